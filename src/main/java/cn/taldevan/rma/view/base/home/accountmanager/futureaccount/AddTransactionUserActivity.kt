/*
 * Builds, in code, a form screen for creating or editing a trading user, then submits it through
 * the view model. The "type" extra picks the mode. "1" gives the create title and a single submit
 * button. Any other value gives the edit title, and "2" also prefills the fields from the passed
 * user record and shows a second button. Both buttons validate the user-name field with check
 * before calling LoginaccountOperateReq with an operation code, passing a callback that finishes
 * the activity.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureaccount

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 *  添加交易用户
 */
class AddTransactionUserActivity : BaseActivity<FutureAccountViewModel>() {
    //1--新增，2--修改
    val type by lazy { intent.getStringExtra("type") }
    /**
     * This is lazy, so the extra is only read when first accessed: by the type "2" prefill, the
     * edit branch of the submit button, or the second button. A missing or null extra makes the
     * non-null cast throw at that moment. Create mode never touches it.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as AccMgrLoginUserData }
    /**
     * This is created on first use, which is the bindTaskStatus call in onCreate.
     */
    val dialog: Dialog by lazy { createLoadingDialog(this, "请求中...") }

    /**
     * Assigned while the layout is built in onCreate, so check and the click handlers only work
     * after that point; reading it earlier throws.
     */
    lateinit var user_name: EditText
    /**
     * Assigned like user_name, but its row is built with GONE visibility.
     */
    lateinit var phone_number: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Ties the loading dialog to the view model's loading-status source, so requests sent
            // below can show it.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    // Pins the one-unit divider to the bottom edge of the top bar.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // Fixes the bar height at 120 scaled units and replaces any earlier layout params.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()
                commonTitle {
                    // Any type other than "1", including a null extra, gets the edit title.
                    text = if (type == "1") "创建交易用户" else "修改用户信息"
                }
            }

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // Kept INVISIBLE, not GONE, so the star's width still offsets the label the
                    // same way as rows that show it.
                    visibility = View.INVISIBLE
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams {
                    marginStart = 37.autoSize()
                }
                textView {
                    text = "用户名"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = 10.autoSize()
                }
                editText {
                    // Only edit mode prefills, so create mode never reads data here.
                    if (type == "2")
                        setText(data.rolename)
                    user_name = this

                    hint = "请输入用户名"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(matchParent, 132.autoSize()) {
                    marginStart = 80.autoSize()
                }

            }.lparams(matchParent, 132.autoSize())
            itemView()
            linearLayout {
                // GONE removes the phone row from layout entirely, so the spacer below starts
                // right after the user-name row.
                visibility = View.GONE
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    visibility = View.INVISIBLE
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams {
                    marginStart = 37.autoSize()
                }
                textView {
                    text = "手机号码"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = 10.autoSize()
                }
                editText {
                    if (type == "2")
                        setText(data.mobile)
                    phone_number = this

                    hint = "请输入手机号码"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(matchParent, 132.autoSize()) {
                    marginStart = 40.autoSize()
                }
            }.lparams(matchParent, 132.autoSize())
            // A zero-height view with weight 1 takes all leftover vertical space, which pushes the
            // button row to the bottom of the screen.
            view {
            }.lparams(1.autoSize(), 0, 1f)
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        // The request is skipped when the name is empty. check shows its own
                        // toast, so nothing else is needed here.
                        if (!check())
                            return@onThrottleFirstClick
                        // Type "1" sends operation 1 with the entered name and a fixed one-entry
                        // role list. Every other type goes to the else branch, which sends
                        // operation 13 and reads data, so the extra must be present there. A null
                        // roleid becomes user id 0, for example.
                        if (type == "1")
                            viewModel.LoginaccountOperateReq(
                                    1,
                                    accountname = user_name.text.toString(),
                                    roleids = arrayListOf(24L)
                            ) {
                                finish()
                            }
                        else
                            viewModel.LoginaccountOperateReq(
                                    13,
                                    userid = data.roleid?.toLong() ?: 0L,
                                    accountname = user_name.text.toString(),
                                    roleids = arrayListOf()
                            ) {
                                finish()
                            }

                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "完成"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(0, 119.autoSize(), 1f) {
                    marginStart = 60.autoSize()
                    marginEnd = 60.autoSize()
                }
                textView {
                    // The second button exists in every mode but takes space only for type "2".
                    if (type == "2")
                        visibility = View.VISIBLE
                    else
                        visibility = View.GONE
                    onThrottleFirstClick {
                        if (!check())
                            return@onThrottleFirstClick
                        // Sends operation 11 with the same user id rule as the edit branch: roleid
                        // converted to Long, or 0 when null. The role list is empty.
                        viewModel.LoginaccountOperateReq(
                                11,
                                userid = data.roleid?.toLong() ?: 0L,
                                accountname = user_name.text.toString(),
                                roleids = arrayListOf()
                        ) {
                            finish()
                        }
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "注销"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.white)
                }.lparams(0, 119.autoSize(), 1f) {
                    marginEnd = 60.autoSize()
                }
            }.lparams(matchParent, 144.autoSize())
        }
    }

    fun check(): Boolean {
        // toString never returns null, so this only rejects an empty field. Input of spaces, such
        // as "  ", passes and is sent as the account name.
        if ((user_name.text.toString() as CharSequence?).isNullOrEmpty()) {
            ToastUtils.showLong("请输入用户名称")
            return false
        }
        return true
    }
}
