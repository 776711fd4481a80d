/*
 * Builds, in code with Anko views, a screen that sets a new login password for one account and
 * sends it through the view model. onCreate first asks the view model to look up the login id for
 * the login code passed in the intent, then lays out a top bar, two hidden rows (login account and
 * old password), two visible new-password fields and a submit bar pinned to the bottom. A submit
 * tap runs check() on the two new-password fields. When it passes, it sends an operate request
 * with code 9, the user id and the login id, and the activity finishes in that request's callback.
 * The loading dialog is bound to the view model's loading status, so its visibility follows the
 * requests.
 */
package cn.taldevan.rma.view.base.home.rolemanagement

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.Userlist
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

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
import org.jetbrains.anko.wrapContent

class ResetAccountPasswordActivity : BaseActivity<ResetAccountPasswordViewModel>() {

    /**
     * Created on first access, which is the bindTaskStatus call inside onCreate's layout.
     */
    val dialog by lazy { createLoadingDialog("请求中...") }

    /**
     * Null when the intent has no "logincode" extra; onCreate then sends an empty string to the
     * lookup, and the hidden account row shows no text.
     */
    private val logincode by lazy { intent.getStringExtra("logincode") }
    /**
     * The row's Userlist; the trading rows hand over only the login code, so it may be null and
     * the submit then takes the login id that loginidQuery found for that code.
     */
    internal val data by lazy { intent.getParcelableExtra<Parcelable>("data") as Userlist? }
    /**
     * All three fields are lateinit and are assigned only while onCreate builds the layout, so
     * reading them before that throws UninitializedPropertyAccessException.
     */
    lateinit var old_password: EditText
    lateinit var new_password: EditText
    lateinit var new_again_password: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is built. Its result is read only at submit time, through
        // loginInfoAccount, and only when data is null.
        viewModel.loginidQuery(logincode ?: "")

        verticalLayout {
            // Ties the loading dialog to the view model's loadingDialogStatus, so the dialog
            // follows the lookup and submit requests.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)

            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)

                // Fixes the bar at 120 scaled units tall and replaces the layout params the bar
                // had before.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()
                commonTitle { text = "重置登录密码" }
            }

            linearLayout {

                // GONE, so this row takes no space; it would show the login code as plain text.
                visibility = View.GONE
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // INVISIBLE rather than GONE keeps the star's width, so this label lines up
                    // with the rows that show a star.
                    visibility = View.INVISIBLE
                    text = "*"
                    textColorInt = R.color.rma_star_color
                    textSizeAuto = 31

                }.lparams(wrapContent, wrapContent) {
                    marginStart = 37.autoSize()
                }
                textView {
                    text = "登录账号："
                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 10.autoSize()
                }
                emptyView()
                textView {
                    text = logincode
                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 31
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = 36.autoSize()
                }

            }.lparams(matchParent, 132.autoSize())


            itemView()
            linearLayout {
                // Also GONE; check() and the submit never read old_password, so no old password is
                // needed.
                visibility = View.GONE
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    textColorInt = R.color.rma_star_color
                    textSizeAuto = 31
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 37.autoSize()
                }
                textView {
                    text = "原密码"
                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 10.autoSize()
                }
                old_password = editText {
                    gravity = Gravity.RIGHT
                    hint = "请输入原密码"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    this.hintColorStr = "#CCCCCC"
                    this.textSizeAuto = 31
                    this.textColorStr = "#333333"
                }.lparams(matchParent, 132.autoSize()) {
                    marginStart = 80.autoSize()
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 132.autoSize())

            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    textColorInt = R.color.rma_star_color
                    textSizeAuto = 31
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 37.autoSize()
                }
                textView {
                    text = "新密码"
                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 10.autoSize()
                }
                // The 8-20 in the hint is the same range that check() enforces.
                new_password = editText {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    hint = "请输入8-20个字符的新密码"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    this.hintColorStr = "#CCCCCC"
                    this.textSizeAuto = 31
                    this.textColorStr = "#333333"
                }.lparams(matchParent, 132.autoSize()) {
                    marginStart = 80.autoSize()
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 132.autoSize())

            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    textColorInt = R.color.rma_star_color
                    textSizeAuto = 31
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 37.autoSize()
                }
                textView {
                    text = "确认新密码"
                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 10.autoSize()
                }
                new_again_password = editText {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    hint = "请再次确认新密码"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    this.hintColorStr = "#CCCCCC"
                    this.textSizeAuto = 31
                    this.textColorStr = "#333333"
                }.lparams(matchParent, 132.autoSize()) {
                    marginStart = 80.autoSize()
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 132.autoSize())

            // Zero height with weight 1 takes all spare vertical space, which pushes the submit
            // bar to the bottom of the screen.
            view().lparams(matchParent, 0, 1f)

            linearLayout {
                background = resources.getDrawable(R.color.white)

                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        // On failure check() has already shown a toast, so the click just stops
                        // here and nothing is sent.
                        if (!check()) {
                            return@onThrottleFirstClick
                        }
                        // The user id comes from data, or 0 when data is null. The login id comes
                        // from data.loginid first, then the looked-up loginInfoAccount, then 0.
                        // For example, with data null and a lookup result of "1001", it sends user
                        // id 0 and login id 1001. A non-numeric id makes toLong throw
                        // NumberFormatException. finish() runs in the request's callback, which
                        // closes the screen.
                        viewModel.LoginaccountOperateReq(9, data?.userid?.toLong() ?: 0, (data?.loginid ?: viewModel.loginInfoAccount.value)?.toLong()
                                ?: 0, password = new_password.text.toString()) {
                            finish()
                        }
                    }

                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "提交"
                    textColorInt = R.color.white
                    textSizeAuto = 38
                }.lparams(matchParent, 119.autoSize()) {
                    marginStart = 60.autoSize()
                    marginEnd = 60.autoSize()
                }

            }.lparams(matchParent, 144.autoSize()) {
                // Places the submit bar at the bottom of its slot under the spacer.
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * Checks only the two new-password fields, in a fixed order, and stops at the first failure
     * with a toast. Emptiness is tested first so that a blank field gets its own message rather
     * than the length message. Then the length range is checked, then that the two fields match.
     * Returns true only when all three checks pass.
     */
    fun check(): Boolean {
        if (new_password.text.toString().isEmpty()) {
            ToastUtils.showLong("请输入新密码")
            return false
        }

        // Both limits are inclusive and count String length in UTF-16 units. "abc" (3) fails and
        // 20 characters pass, while 21 fail.
        if(new_password.text.toString().length<8||new_password.text.toString().length>20){
            ToastUtils.showLong("请输入8-20个字符的新密码")
            return false
        }


        // An exact, case-sensitive comparison in which spaces count, so "Abcdefgh" and "abcdefgh "
        // do not match. Only the confirm field is checked here, because the new field's length was
        // already checked.
        if (new_password.text.toString() != new_again_password.text.toString()) {
            ToastUtils.showLong("两次新密码输入不一致")
            return false
        }


        return true
    }
}
