/*
 * Builds the settings screen in code with Anko, stacking a top bar, two tappable rows that open
 * the change-password and reset-password screens, and a logout button. The logout button calls
 * viewModel.loginOut and starts a 3000 ms CountDownTimer at the same moment. A true result cancels
 * the timer, clears GlobalDataCollection and relaunches the app at once. Otherwise the timer does
 * the same clean and relaunch when it finishes. A loading dialog is created while the layout is
 * built and bound to viewModel.loadingDialogStatus, and every size goes through autoSize.
 */
package cn.taldevan.rma.view.base.home.set

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SettingActivity : BaseActivity<SettingViewModel>() {
    /**
     * Clears the global data and relaunches the app once 3000 ms have passed; the 1000 ms ticks do
     * nothing.
     */
    private val countDownTimer = object : CountDownTimer(3000, 1000) {
        // The clean comes before the relaunch so the new start does not see the old global data.
        // When getInstance returns null, the safe call skips the clean, but the app still
        // relaunches.
        override fun onFinish() {
            GlobalDataCollection.getInstance()?.clean()
            AppUtils.relaunchApp()
        }

        override fun onTick(p0: Long) {
        }

    }

    /**
     * loading
     */
    var loadingDialog: Dialog? = null
    /**
     * The whole view tree is built inside one verticalLayout, so the children stack top to bottom
     * in the order they are written: top bar, change-password row, itemView, reset-password row,
     * logout button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            
            
            loadingDialog = this@SettingActivity.createLoadingDialog("登出中..")
            // Nothing in this activity shows or dismisses the dialog directly. Its only link to
            // the logout work is this binding to viewModel.loadingDialogStatus.
            loadingDialog?.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.white)
            
            // ankoView wraps the QMUITopBar constructor so the bar joins the Anko tree. With a
            // theme of 0, the bar uses the surrounding context without a theme override.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar takes the full width and a fixed scaled height of 120.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "设置"
                }
            }
            
            // The change-password row is full width and autoSize(110) tall. Its children are
            // centred vertically and run icon, label, emptyView, arrow.
            linearLayout {
                background=resources.getDrawable(R.color.segtabment_bg_color)
                gravity=Gravity.CENTER_VERTICAL
                
                // The click handler sits on the row itself rather than on a child, so a tap
                // anywhere in the row opens ChangePasswordActivity.
                onThrottleFirstClick {
                    val intent=Intent().apply {
                        setClass(context,ChangePasswordActivity::class.java)
                    }
                    ActivityUtils.startActivity(intent)
                }
                
                imageView {
                    imageResource=R.mipmap.rma_rechange_password
                }.layoutParams = LinearLayout.LayoutParams(autoSize(40), autoSize(40)).apply {
                    marginStart = autoSize(30)
                }
                
                textView("修改登录密码") {
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = autoSize(30)
                }
                
                emptyView()
                
                imageView {
                    imageResource=R.mipmap.rma_more
                }.layoutParams = LinearLayout.LayoutParams(autoSize(50), autoSize(50)).apply {
                    marginEnd = autoSize(30)
                }
                
            }.lparams(width = matchParent, height = autoSize(110))
            
            itemView()
            
            linearLayout {
                background=resources.getDrawable(R.color.segtabment_bg_color)
                gravity=Gravity.CENTER_VERTICAL
                // This row has the same layout as the change-password row, with its own icon and
                // label, and a tap anywhere in it opens ResetPasswordActivity.
                onThrottleFirstClick {
                    val intent=Intent().apply {
                       setClass(context,ResetPasswordActivity::class.java)
                    }
                    ActivityUtils.startActivity(intent)

                }
                
                imageView {
                    imageResource=R.mipmap.rma_reset_password
                }.layoutParams = LinearLayout.LayoutParams(autoSize(40), autoSize(40)).apply {
                    marginStart = autoSize(30)
                }
                
                textView("重置登录密码") {
                    
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = autoSize(30)
                }
                
                emptyView()
                
                imageView {
                    imageResource=R.mipmap.rma_more
                }.layoutParams = LinearLayout.LayoutParams(autoSize(50), autoSize(50)).apply {
                    marginEnd = autoSize(30)
                }
                
            }.lparams(width = matchParent, height = autoSize(110))
            
            // The logout button is a TextView styled with centred white text on a drawable
            // background. It spans the full width minus 36 scaled units on each side.
            textView {
                onThrottleFirstClick {
                    // On success the timer is cancelled and the app relaunches at once, with the
                    // global data cleared first.
                    viewModel.loginOut {
                        // it is the Boolean that loginOut hands back. A false result does nothing
                        // here, which leaves the already-running timer to clean and relaunch once
                        // it finishes.
                        if (it) {
                            // The timer is cancelled first so its onFinish cannot run a second
                            // clean and relaunch after this one.
                            countDownTimer.cancel()
                            GlobalDataCollection.getInstance()?.clean()
                            AppUtils.relaunchApp()
                        }
                    }
                    // Started right after the logout request, so when the logout fails or has not
                    // answered within 3 s, the timer clears the global data and relaunches the app.
                    countDownTimer.start()
                }
                gravity = Gravity.CENTER
                backgroundResource = R.drawable.rma_market_item_botton_bg_2
                setTextSizeAuto(34)
                setTextColorInt(R.color.white)
                text = "退出登录"
            }.lparams(width = matchParent, height = autoSize(100)) {
                // A top margin of 200 scaled units keeps the button well below the reset-password
                // row.
                topMargin = autoSize(200)
                marginStart = autoSize(36)
                marginEnd = autoSize(36)
            }
            
        }
    }

}
