/*
 * Renders one row of an account list from a Userlist item, building its views once with the Anko
 * DSL inside a BaseViewHolder and updating them through callbacks registered on data.bindOptional.
 * The top line shows name, code and a status label whose color follows loginstatus. The action bar
 * below appears unless isSelect is 0. Its buttons are gated both by menu permissions from
 * GlobalDataCollection and by loginstatus. Button clicks either start AddLoginRoleActivity or
 * ResetAccountPasswordActivity with extras, or send an operation code to
 * viewModel.LoginaccountOperateReq and then reload the list through queryBusinessAccMgrLoginUser.
 */
package cn.taldevan.rma.view.base.home.accountmanager.accountviewholder

import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.Userlist
import cn.taldevan.rma.global.loginstatus
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.rolemanagement.AddLoginRoleActivity
import cn.taldevan.rma.view.base.home.rolemanagement.ResetAccountPasswordActivity

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The constructor index is not used to read data; it is only forwarded with dataIndex when the row
 * is tapped, so the view model can tell which outer group the row belongs to.
 */
class AccountUserViewHolder(
    private val activity: AppCompatActivity,
    internal val viewModel: AccountManagerViewModel,
    private val index: Int
) :
    BaseViewHolder<Userlist>(activity) {

    /**
     * Rows take the full parent width and size their height to their content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
    override fun _FrameLayout.createContentView() {
        verticalLayout {

            // Statuses "1" and "2" share the normal background and "3" uses the unused-item
            // background. Any other value, or a null item, matches no branch and leaves whatever
            // background the view already had.
            data.bindOptional(context) {
                if (it?.loginstatus == "1") {
                    backgroundResource = R.drawable.rma_list_item_bg
                } else if (it?.loginstatus=="2") {
                    backgroundResource = R.drawable.rma_list_item_bg
                }else if (it?.loginstatus=="3") {
                    backgroundResource = R.drawable.rma_list_item_nouse_bg
                }
            }

            // A tap anywhere on the row that is not taken by a button reports the group index and
            // this row's dataIndex to the view model.
            onThrottleFirstClick {
                viewModel.setOnLoginSonItemClick(index, dataIndex)
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    data.bindOptional(context) {
                        // Kotlin string concatenation on nullable values prints "null", so a
                        // missing name or code shows as that word, e.g. "null  -  A01".
                        text = it?.loginname + "  -  " + it?.logincode
                    }
                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 31
                }.lparams(wrapContent, wrapContent) {
                    this.marginStart = 31.autoSize()
                }

                emptyView()

                textView {
                    data.bindOptional(context) {
                        // The label comes from the imported loginstatus() extension. The color
                        // comes from matching the same code: green for "1", red for "2", light
                        // grey for "3". Other codes keep the previous color.
                        text = it?.loginstatus?.loginstatus()
                        if (it?.loginstatus == "1") {
                            textColorInt = R.color.rma_green_color
                        } else if (it?.loginstatus == "2") {
                            textColorInt = R.color.rma_red_color
                        } else if (it?.loginstatus == "3") {
                            textColorInt = R.color.rma_hint_text_color_ccc
                        }
                    }
                    textSizeAuto = 31
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = 31.autoSize()
                }

            }.lparams(matchParent, 96.autoSize())


            // The bar is hidden only when isSelect equals 0. A null item makes the comparison
            // false, so the bar is shown in that case.
            linearLayout {
                data.bindOptional(context) {
                    if (it?.isSelect == 0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    onThrottleFirstClick {
                        // The details button ("详情") sends the current item as data1, a freshly
                        // built empty AccMgrLoginUserData as data, an empty seletType list and
                        // type "2". The cast works because mutableListOf returns an ArrayList,
                        // which is Serializable.
                        var inte = Intent()
                        var data1: Userlist? = this@AccountUserViewHolder.data.value
                        inte.putExtra("data1", data1)
                        var data: AccMgrLoginUserData? = AccMgrLoginUserData()
                        inte.putExtra("data", data)
                        var list: MutableList<Int> = mutableListOf()
                        inte.putExtra("seletType", list as java.io.Serializable)
                        inte.putExtra("type", "2")
                        inte.setClass(context, AddLoginRoleActivity::class.java)
                        ActivityUtils.startActivity(inte)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "详情"
                    textColorInt =
                        R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(110.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }


                textView {
                    // This permission check runs when the view is built and again on each bind.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu(
                            "client_accountmanage",
                            "client_accountmanage_business",
                            "client_accountmanage_business_update"
                        ) == true
                    ) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    data.bindOptional(context) {
                        // The bind result overrides the build-time check. The modify button stays
                        // visible only when the account status is "1" and the update permission is
                        // granted.
                        if (it?.loginstatus == "1" && GlobalDataCollection.instance?.getThreeLevelMenu(
                                "client_accountmanage",
                                "client_accountmanage_business",
                                "client_accountmanage_business_update"
                            ) == true
                        ) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    onThrottleFirstClick {
                        // The modify button ("修改") builds the same extras as the details button,
                        // with type "3" instead of "2", so AddLoginRoleActivity receives the same
                        // item in a different mode.
                        var inte = Intent()
                        var data1: Userlist? = this@AccountUserViewHolder.data.value
                        inte.putExtra("data1", data1)
                        var data: AccMgrLoginUserData? = AccMgrLoginUserData()
                        inte.putExtra("data", data)
                        var list: MutableList<Int> = mutableListOf()
                        inte.putExtra("seletType", list as java.io.Serializable)
                        inte.putExtra("type", "3")
                        inte.setClass(context, AddLoginRoleActivity::class.java)
                        ActivityUtils.startActivity(inte)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "修改"
                    textColorInt =
                        R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(110.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }


                textView {
                    // The reset password button ("重置密码") is shown at build time only if the
                    // resetpwd permission is granted. It is wider than the other buttons (146
                    // rather than 110) to fit its longer label.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu(
                            "client_accountmanage",
                            "client_accountmanage_business",
                            "client_accountmanage_business_resetpwd"
                        ) == true
                    ) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    data.bindOptional(context) {
                        // After each bind, the reset button is visible only for status "1" with
                        // the resetpwd permission.
                        if (it?.loginstatus == "1" && GlobalDataCollection.instance?.getThreeLevelMenu(
                                "client_accountmanage",
                                "client_accountmanage_business",
                                "client_accountmanage_business_resetpwd"
                            ) == true
                        ) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    onThrottleFirstClick {
                        var inte = Intent()
                        // Here data still refers to the holder's bound value. The local variable
                        // declared on the next line shadows that name, so this read has to stay
                        // above it.
                        inte.putExtra("logincode", data.value?.logincode)
                        var data: Userlist? = this@AccountUserViewHolder.data.value
                        // The full item is sent under the key data, together with its logincode,
                        // to ResetAccountPasswordActivity.
                        inte.putExtra("data", data)
                        inte.setClass(context, ResetAccountPasswordActivity::class.java)
                        ActivityUtils.startActivity(inte)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "重置密码"
                    textColorInt =
                        R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(146.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }


                textView {
                    // The freeze button ("冻结") uses the lock permission at build time.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu(
                            "client_accountmanage",
                            "client_accountmanage_business",
                            "client_accountmanage_business_lock"
                        ) == true
                    ) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    data.bindOptional(context) {
                        // After each bind, freezing is offered only to accounts in status "1" that
                        // also have the lock permission.
                        if (it?.loginstatus == "1" && GlobalDataCollection.instance?.getThreeLevelMenu(
                                "client_accountmanage",
                                "client_accountmanage_business",
                                "client_accountmanage_business_lock"
                            ) == true
                        ) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    onThrottleFirstClick {
                        // Operation code 5 is sent for freeze. Each id string is converted with
                        // plain let, not ?.let, so the null check inside the block runs: null
                        // becomes 0L and "42" becomes 42L. A non-numeric id makes parseLong throw
                        // NumberFormatException inside the click handler.
                        viewModel.LoginaccountOperateReq(
                            5,
                            this@AccountUserViewHolder.data.value?.userid.let {
                                if (it == null) {
                                    0L
                                } else {
                                    java.lang.Long.parseLong(it)
                                }
                            },
                            this@AccountUserViewHolder.data.value?.loginid.let {
                                if (it == null) {
                                    0L
                                } else {
                                    java.lang.Long.parseLong(it)
                                }
                            }
                        ) {
                            // When the operation completes, the trailing lambda reloads the
                            // account list so rows rebind with the new loginstatus and buttons
                            // switch visibility.
                            viewModel.queryBusinessAccMgrLoginUser()
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "冻结"
                    textColorInt =
                        R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(110.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }



                textView {
                    // The close button ("注销") uses the close permission at build time.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu(
                            "client_accountmanage",
                            "client_accountmanage_business",
                            "client_accountmanage_business_close"
                        ) == true
                    ) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    data.bindOptional(context) {
                        // After each bind, closing is offered only to accounts in status "1" that
                        // have the close permission.
                        if (it?.loginstatus == "1" && GlobalDataCollection.instance?.getThreeLevelMenu(
                                "client_accountmanage",
                                "client_accountmanage_business",
                                "client_accountmanage_business_close"
                            ) == true
                        ) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    onThrottleFirstClick {
                        // Operation code 7 is sent for close. It uses the same id conversion as
                        // freeze (null becomes 0L) and reloads the list afterward.
                        viewModel.LoginaccountOperateReq(
                            7,
                            this@AccountUserViewHolder.data.value?.userid.let {
                                if (it == null) {
                                    0L
                                } else {
                                    java.lang.Long.parseLong(it)
                                }
                            },
                            this@AccountUserViewHolder.data.value?.loginid.let {
                                if (it == null) {
                                    0L
                                } else {
                                    java.lang.Long.parseLong(it)
                                }
                            }
                        ) {
                            viewModel.queryBusinessAccMgrLoginUser()
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "注销"
                    textColorInt =
                        R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(110.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }



                textView {
                    // The unfreeze button ("解冻") uses the unlock permission at build time.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu(
                            "client_accountmanage",
                            "client_accountmanage_business",
                            "client_accountmanage_business_unlock"
                        ) == true
                    ) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    data.bindOptional(context) {
                        // Unfreeze is the only action shown for status "2". Status "1" shows the
                        // update, reset, freeze and close actions instead, and status "3" shows
                        // only details.
                        if (it?.loginstatus == "2" && GlobalDataCollection.instance?.getThreeLevelMenu(
                                "client_accountmanage",
                                "client_accountmanage_business",
                                "client_accountmanage_business_unlock"
                            ) == true
                        ) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }
                    onThrottleFirstClick {
                        // Operation code 6 is sent for unfreeze, with the same id conversion and
                        // list reload as the other two operations.
                        viewModel.LoginaccountOperateReq(
                            6,
                            this@AccountUserViewHolder.data.value?.userid.let {
                                if (it == null) {
                                    0L
                                } else {
                                    java.lang.Long.parseLong(it)
                                }
                            },
                            this@AccountUserViewHolder.data.value?.loginid.let {
                                if (it == null) {
                                    0L
                                } else {
                                    java.lang.Long.parseLong(it)
                                }
                            }
                        ) {
                            viewModel.queryBusinessAccMgrLoginUser()
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "解冻"
                    textColorInt =
                        R.color.rma_item_click_color
                    textSizeAuto = 26
                }.lparams(110.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }
            }.lparams(matchParent, 72.autoSize())

        }.lparams(matchParent, wrapContent) {
            // The margins indent the whole row card from both screen edges and leave a small gap
            // before the next row.
            marginStart = 102.autoSize()
            marginEnd = 78.autoSize()
            bottomMargin = 10.autoSize()
        }
    }

}
