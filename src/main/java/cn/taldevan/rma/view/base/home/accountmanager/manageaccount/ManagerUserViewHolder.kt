/*
 * Builds one row of the managed-user list with the Anko layout DSL: a header line with the user's
 * name, login code and status label, and below it a bar of action buttons. Each piece registers a
 * bindOptional block on the holder's data, so it re-applies its part whenever the bound Userlist
 * changes. The loginstatus value "1", "2" or "3" picks the background, the label colour and which
 * actions show. Each action button also needs the matching third-level menu permission from
 * GlobalDataCollection. Clicks either open AddRoleActivity or ResetAccountPasswordActivity, or
 * send an operation code to AccountManagerViewModel and then reload the list.
 */
package cn.taldevan.rma.view.base.home.accountmanager.manageaccount

import android.content.Intent
import android.os.Parcelable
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
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.rolemanagement.AddRoleActivity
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
 * The row keeps the constructor's index for its lifetime and sends it with the bound dataIndex on
 * a row click, so the view model gets both numbers.
 */
class ManagerUserViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel:AccountManagerViewModel,
    private val index:Int
) : BaseViewHolder<Userlist>(activity) {
    /**
     * The row fills the list width, and its height follows the content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // The when has no else branch, so a status other than "1", "2" or "3", or null data,
            // leaves the background as the previous bind set it.
            bindOptional(data, context) { data ->
                when (data?.loginstatus) {
                    "1" -> {
                        backgroundResource = R.drawable.rma_list_item_bg
                    }
                    "2" -> {
                        backgroundResource = R.drawable.rma_list_item_bg

                    }
                    "3" -> {
                        backgroundResource = R.drawable.rma_list_item_nouse_bg
                    }
                }
            }
            // A click anywhere on the row not taken by a button reports this holder's index and
            // the current dataIndex to the view model.
            onThrottleFirstClick {
                viewModel.setOnManagerSonItemClick(index, dataIndex)
            }

            linearLayout {

                gravity = Gravity.CENTER_VERTICAL
                // With null data, Kotlin's string template prints null for both parts, for example
                // "null  -  null".
                textView {
                    bindOptional(data, context) { data ->
                        this@textView.text = "${data?.loginname}  -  ${data?.logincode}"
                    }
                    setTextColorInt(this, R.color.rma_black_33)
                    setTextSizeAuto(this, 31)

                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(31)
                }

                emptyView()

                // The status label's text comes from loginstatus(status). A null status sets the
                // text to null. Its colour is set only for the three known codes: green for "1",
                // red for "2" and the light hint colour for "3".
                textView {
                    bindOptional(data, context) { data ->
                        this@textView.text = data?.loginstatus?.let { loginstatus(it) }
                        when (data?.loginstatus) {
                            "1" -> {
                                setTextColorInt(this@textView, R.color.rma_green_color)
                            }
                            "2" -> {
                                setTextColorInt(this@textView, R.color.rma_red_color)

                            }
                            "3" -> {
                                setTextColorInt(this@textView, R.color.rma_hint_text_color_ccc)

                            }
                        }
                    }
                    setTextSizeAuto(this, 31)

                }.lparams(wrapContent, wrapContent) {
                    marginEnd = autoSize(31)
                }
            }.lparams(matchParent, autoSize(96))

            // The action bar is hidden only when isSelect equals 0. Null data makes the comparison
            // false, so the bar shows.
            linearLayout {
                bindOptional(data, context) { data ->
                    visibility = if (data?.isSelect == 0) View.GONE else View.VISIBLE
                }

                gravity = Gravity.CENTER_VERTICAL

                emptyView()

                // 详情 opens AddRoleActivity with the row record as data1, an empty
                // AccMgrLoginUserData as data, an empty seletType list and type "2".
                textView {
                    onThrottleFirstClick {
                        var intent: Intent? = Intent()
                        intent?.putExtra("data1", data.value as Parcelable)

                        intent?.putExtra("data", AccMgrLoginUserData() as Parcelable)
                        intent?.putExtra("seletType", arrayListOf<String>())
                        intent?.putExtra("type", "2")

                        intent?.setClass(context, AddRoleActivity::class.java)
                        ActivityUtils.startActivity(intent!!)

                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "详情"
                    setTextColorInt(this, R.color.rma_item_click_color)
                    setTextSizeAuto(this, 26)

                }.lparams(autoSize(110), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                //修改
                textView {
                    onThrottleFirstClick {
                        var intent: Intent? = Intent()
                        intent?.putExtra("data1", data.value as Parcelable)

                        intent?.putExtra("data", AccMgrLoginUserData() as Parcelable)
                        intent?.putExtra("seletType", arrayListOf<String>())
                        intent?.putExtra("type", "3")

                        intent?.setClass(context, AddRoleActivity::class.java)
                        ActivityUtils.startActivity(intent!!)

                    }
                    // This permission check runs when the view is built. Each later bind sets
                    // visibility again from the status and the same permission.
                    visibility =  if (GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage","client_accountmanage_manage","client_accountmanage_update") == true) View.VISIBLE else View.GONE

                    // After binding, the button shows only for status "1" and with the update
                    // permission, so a row with any other status hides it even when the user holds
                    // the permission.
                    bindOptional(data, context) { data ->
                        visibility = if (data?.loginstatus == "1" && GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage","client_accountmanage_manage","client_accountmanage_update") == true) View.VISIBLE else View.GONE
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "修改"
                    setTextColorInt(this, R.color.rma_item_click_color)
                    setTextSizeAuto(this, 26)

                }.lparams(autoSize(110), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                //重置密码
                textView {
                    onThrottleFirstClick {
                        // As the login-account rows' 重置密码: the row's login code and record.
                        val intent = Intent()
                        // data.value is cast as a nullable Parcelable here, so a missing record is
                        // put into the intent as null, and logincode is null in that case too.
                        intent.putExtra("logincode", data.value?.logincode)
                        intent.putExtra("data", data.value as Parcelable?)
                        intent.setClass(context, ResetAccountPasswordActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    visibility =  if (GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage","client_accountmanage_manage","client_accountmanage_resetpwd") == true) View.VISIBLE else View.GONE
                    // Same rule as 修改, but with the resetpwd permission: status "1" only.
                    bindOptional(data, context) { data ->
                        visibility = if (data?.loginstatus == "1" && GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage","client_accountmanage_manage","client_accountmanage_resetpwd") == true) View.VISIBLE else View.GONE
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "重置密码"
                    setTextColorInt(this, R.color.rma_item_click_color)
                    setTextSizeAuto(this, 26)

                }.lparams(autoSize(146), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                //冻结
                textView {
                    // 冻结 sends operation code 5. The value named logincode is the row's loginid
                    // converted to Long, and a missing loginid or userid becomes 0L. For example,
                    // userid 12 and loginid 34 give LoginaccountOperateReq(5, 12, 34).
                    onThrottleFirstClick {
                        var logincode: Long = 0
                        logincode = data.value?.loginid?.toLong() ?: 0L
                        viewModel.LoginaccountOperateReq(5,data.value?.userid?.toLong() ?: 0L, logincode){
                            // The callback reloads the managed account list, so the row's status
                            // and buttons come from fresh data, not from a local change.
                            viewModel.queryManagerAccMgrLoginUser()
                        }
                    }
                    visibility =  if (GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage","client_accountmanage_manage","client_accountmanage_lock") == true) View.VISIBLE else View.GONE
                    // The freeze button shows only for status "1" with the lock permission.
                    bindOptional(data, context) { data ->
                        visibility = if (data?.loginstatus == "1" && GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage","client_accountmanage_manage","client_accountmanage_lock") == true) View.VISIBLE else View.GONE
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "冻结"
                    setTextColorInt(this, R.color.rma_item_click_color)
                    setTextSizeAuto(this, 26)

                }.lparams(autoSize(110), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                //注销
                textView {
                    // 注销 follows the same path as 冻结 with operation code 7, and is shown only for
                    // status "1" with the close permission.
                    onThrottleFirstClick {
                        var logincode: Long = 0
                        logincode = data.value?.loginid?.toLong() ?: 0L
                        viewModel.LoginaccountOperateReq(
                            7,
                            data.value?.userid?.toLong() ?: 0L,
                            logincode
                        ){
                            viewModel.queryManagerAccMgrLoginUser()
                        }
                    }
                    visibility =  if (GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage","client_accountmanage_manage","client_accountmanage_close") == true) View.VISIBLE else View.GONE
                    bindOptional(data, context) { data ->
                        visibility = if (data?.loginstatus == "1" && GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage","client_accountmanage_manage","client_accountmanage_close") == true) View.VISIBLE else View.GONE
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "注销"
                    setTextColorInt(this, R.color.rma_item_click_color)
                    setTextSizeAuto(this, 26)

                }.lparams(autoSize(110), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                //解冻
                textView {
                    // 解冻 uses operation code 6 and then reloads the list the same way.
                    onThrottleFirstClick {
                        var logincode: Long = 0
                        logincode = data.value?.loginid?.toLong() ?: 0L
                        viewModel.LoginaccountOperateReq(
                            6,
                            data.value?.userid?.toLong() ?: 0L,
                           logincode
                        ){
                            viewModel.queryManagerAccMgrLoginUser()
                        }
                    }
                    visibility =  if (GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage","client_accountmanage_manage","client_accountmanage_unlock") == true) View.VISIBLE else View.GONE

                    // The unfreeze button is the only action tied to status "2". With status "3",
                    // or null data, every button in the bar is hidden, so the bar can show as an
                    // empty strip.
                    bindOptional(data, context) { data ->
                        visibility = if (data?.loginstatus == "2" && GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage","client_accountmanage_manage","client_accountmanage_unlock") == true) View.VISIBLE else View.GONE
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "解冻"
                    setTextColorInt(this, R.color.rma_item_click_color)
                    setTextSizeAuto(this, 26)

                }.lparams(autoSize(110), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
            }.lparams(matchParent, autoSize(72))
        }.lparams(matchParent, wrapContent) {
            // The whole content block is inset from both sides by different amounts and spaced
            // from the next row by a bottom margin.
            marginStart = autoSize(102)
            marginEnd = autoSize(78)
            bottomMargin = autoSize(10)
        }
    }

}
