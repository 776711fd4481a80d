/*
 * Displays one agreement passed in the intent: a QMUITopBar with the common back button and the
 * agreement name as title, followed by the agreement text in a scroll view. The whole layout is
 * built in code with Anko, and every size goes through autoSize.
 */
package cn.taldevan.rma.view.base

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.login.LoginViewModel
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class AgreementActivity : BaseActivity<LoginViewModel>() {
    /**
     * The extra is read lazily on first use, which happens in onCreate; a missing "data" extra, or
     * one of another type, makes the cast throw.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as UserNodeCfgAndStatusData }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            background = resources.getDrawable(R.color.white)
            // Theme 0 keeps the context's own theme for the top bar.
            ankoView({ QMUITopBar(it) }, 0) {
                // 标题栏底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Replaces the bar's layout params with a fixed height of 120 scaled units.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = data.agreementname
                }
            }

            scrollView {
                verticalLayout {
                    textView {
                        setTextColorInt(R.color.rma_black_33)
                        setTextSizeAuto(31)
                        text = data.agreementcontent
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(25)
                        marginStart = autoSize(32)
                        marginEnd = autoSize(32)
                        bottomMargin = autoSize(100)
                    }

                    // An empty spacer of 100 scaled units sits below the text, in addition to the
                    // text's own 100-unit bottom margin.
                    view().lparams(matchParent, autoSize(100))
                }
            }
        }
    }

}
