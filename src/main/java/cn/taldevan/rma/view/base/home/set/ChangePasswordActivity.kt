/*
 * Builds the login-password change screen entirely in code with Anko. It lays out a top bar, a
 * hidden account row, three masked password fields and a submit button. onCreate stores each
 * field's EditText in a lateinit property so the submit click handler can read the values later.
 * Submission runs local checks in a fixed order, stopping at the first failure with a toast. It
 * then hands the old and new passwords to the view model's modifyPwd, and relaunches the app when
 * that reports success.
 */
package cn.taldevan.rma.view.base.home.set

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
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
import org.jetbrains.anko.wrapContent

/**
 * 修改密码
 */
class ChangePasswordActivity : BaseActivity<ChangePasswordViewModel>() {

    /**
     * Set once in onCreate; stays null if createLoadingDialog returns null, and in that case no
     * status binding happens.
     */
    var loadingDialog: Dialog? = null

    /**
     * Assigned inside the editText builder in onCreate; the submit handler is the reader, and it
     * can only run after onCreate has built the views, so the property is initialised by then.
     */
    lateinit var oldPaw: EditText

    /**
     * Assigned in onCreate like oldPaw; read by the submit handler for the emptiness, same-as-old
     * and confirmation checks.
     */
    lateinit var newPsw: EditText

    /**
     * Compared only against newPsw in the submit handler; its own value is never sent to the view
     * model.
     */
    lateinit var againNewPsw: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anko's verticalLayout on an Activity becomes the content view, and its children stack
        // top to bottom in the order they are declared below.
        this.verticalLayout {
            //加载框跟随 viewModel 的请求状态显示
            loadingDialog = this@ChangePasswordActivity.createLoadingDialog("请求中...")?.also {
                it.bindTaskStatus(context, viewModel.loadingDialogStatus)
            }

            // Shared start/end margin for every row and the submit button, so all labels and
            // fields line up on the same insets.
            var space = 32.autoSize()

            // A color resource loaded through getDrawable yields a solid ColorDrawable filling the
            // whole screen.
            background = resources.getDrawable(R.color.white)
            //顶部标题栏（登录密码修改）
            ankoView({ QMUITopBar(it) }, 0) {
                // A divider 1.autoSize() high, pinned to the bottom edge of the bar by the
                // ALIGN_PARENT_BOTTOM rule below.
                addView(View(context).apply {

                    background = resources.getDrawable(R.color.main_title_bg_color)

                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val toolbarHeight = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()

                // Padding is cleared and the height fixed at 120.autoSize(), so the bar's own
                // default sizing does not apply.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()

                commonTitle { text = "登录密码修改" }

            }

            //登录账号
            linearLayout {
                // GONE removes the whole account row from layout, so it takes no space even though
                // it is fully built.
                visibility = View.GONE
                gravity = Gravity.CENTER_VERTICAL
                background = resources.getDrawable(R.color.p_global_write_color)

                textView {
                    text = "*"
                    // INVISIBLE still reserves the star's width, keeping this row's label aligned
                    // with the required-field rows below that show a visible star.
                    visibility = View.INVISIBLE
                    setTextColorInt(R.color.rma_red_color)
                    setTextSizeAuto(34)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = space
                }

                textView {
                    text = "登录账号"
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(34)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = space
                }

                emptyView()

                //account
                textView {
                    // Each link in the chain is null-safe; if any is null the TextView receives
                    // null and shows no text.
                    text = GlobalDataCollection.instance?.loginQueryData?.loginAccount?.logincode
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = space
                }

            }.lparams(matchParent, 120.autoSize()) {}


            //原密码
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                background = resources.getDrawable(R.color.p_global_write_color)

                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_red_color)
                    setTextSizeAuto(34)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = space
                }

                textView {
                    text = "原密码"
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(34)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = space
                }

                //oldPaw
                editText {
                    oldPaw = this
                    hint = "请输入原密码"
                    // The password variation masks the typed characters; the same input type is
                    // repeated on all three fields.
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    setHintColorStr("#cccccc")
                    // Removing the background drops the default EditText underline, so the row's
                    // white background shows through.
                    background = null
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(34)
                }.lparams(0, matchParent, 1f) {
                    marginEnd = space
                }

                textView {
                    text = "忘记密码"
                    setTextColorInt(R.color.rma_blue_color)
                    setTextSizeAuto(34)
                    onThrottleFirstClick {
                        // Opens ResetPasswordActivity with an explicit Intent; this screen is not
                        // finished, so back navigation returns here.
                        ActivityUtils.startActivity(Intent().apply {
                            setClass(this@textView.context, ResetPasswordActivity::class.java)
                        })
                    }
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = space
                }

            }.lparams(matchParent, 120.autoSize()) {}


            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                background = resources.getDrawable(R.color.p_global_write_color)

                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_red_color)
                    setTextSizeAuto(34)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = space
                }

                textView {
                    text = "新密码"
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(34)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = space
                }

                //newPsw
                editText {
                    newPsw = this
                    // The 8-20 length appears only in the hint; the submit handler checks
                    // emptiness and equality, never length.
                    hint = "请输入8-20个字符的新密码"
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    setHintColorStr("#cccccc")
                    background = null
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(34)
                }.lparams(0, matchParent, 1f) {
                    marginEnd = space
                }

            }.lparams(matchParent, 120.autoSize()) {}

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                background = resources.getDrawable(R.color.p_global_write_color)

                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_red_color)
                    setTextSizeAuto(34)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = space
                }

                textView {
                    text = "确认新密码"
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(34)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = space
                }
                //againNewPsw
                editText {
                    againNewPsw = this
                    hint = "请再次确认新密码"
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    setHintColorStr("#cccccc")
                    background = null
                    setTextColorInt(R.color.rma_black_33)
                    setTextSizeAuto(34)
                }.lparams(0, matchParent, 1f) {
                    marginEnd = space
                }


            }.lparams(matchParent, 120.autoSize()) {}

            itemView()



            textView {
                gravity = Gravity.CENTER
                backgroundResource = R.drawable.rma_market_item_botton_bg_2

                setTextSizeAuto(34)

                setTextColorInt(R.color.white)

                text = "提交"

                onThrottleFirstClick {
                    // Checks run top to bottom and the first failure returns, so only one toast
                    // appears per tap. Example: old "abc", new "abc", confirm "abd" stops at the
                    // same-as-old check and never reaches the confirmation mismatch.
                    if (oldPaw.text.toString().isEmpty()) {
                        ToastUtils.showLong("请输入原密码")
                        return@onThrottleFirstClick
                    }

                    if (newPsw.text.toString().isEmpty()) {
                        ToastUtils.showLong("请输入新密码")
                        return@onThrottleFirstClick
                    }


                    if (againNewPsw.text.toString().isEmpty()) {
                        ToastUtils.showLong("请再次确认输入新密码")
                        return@onThrottleFirstClick
                    }

                    // Comparison is exact string equality, so values differing only by case or
                    // surrounding spaces count as different and pass.
                    if (oldPaw.text.toString() == newPsw.text.toString()) {
                        ToastUtils.showLong("新密码不能与原密码相同")
                        return@onThrottleFirstClick
                    }

                    // Reached only when all three fields are non-empty and the new value differs
                    // from the old.
                    if (newPsw.text.toString() != againNewPsw.text.toString()) {
                        ToastUtils.showLong("两次新密码输入不一致")
                        return@onThrottleFirstClick
                    }


                    // The callback receives a Boolean; on false nothing further happens here, and
                    // the screen stays open with the entered values intact.
                    viewModel.modifyPwd(oldPaw.text.toString(), newPsw.text.toString()){
                        if (it){
                            // The toast is shown before the relaunch call so the success message
                            // is issued before the app restarts into its login flow.
                            ToastUtils.showLong("密码修改成功，请重新登录！")
                            //修改成功后，重新启动app。
                            AppUtils.relaunchApp()
                        }
                    }

                }


            }.lparams(matchParent, 100.autoSize()) {
                // The 80.autoSize() top margin separates the button from the last divider, and the
                // start/end margins match the field rows.
                topMargin = 80.autoSize()
                marginStart = space
                marginEnd = space
            }


        }
    }

}
