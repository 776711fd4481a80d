/*
 * Builds the About screen in code with Anko. The vertical layout holds a top bar, a logo, a
 * version label and a "version update" row. The top bar carries a bottom divider, a back button
 * and a title. The logo depends on the stored oem value. All sizes pass through autoSize.
 */
package cn.taldevan.rma.view.base.main.about

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AboutActivity : BaseActivity<AboutViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            background = resources.getDrawable(R.color.white)
            // theme = 0 makes the Anko wrapper apply no extra theme to the QMUITopBar.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                //标题栏底部分割线
                val line = View(context)
                line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                val lineParams = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                // QMUITopBar is a RelativeLayout, so this rule pins the one-unit divider to the
                // bar's bottom edge.
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Replaces the bar's layout params with full width and a fixed height of
                // autoSize(120).
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                // Invokes the AboutTitleSetter object with the lambda's receiver to set the title
                // text.
                commonTitle { AboutTitleSetter(this) }
            }

            imageView {
                // Only the exact stored value "tjmd" picks the tjmd icon. Any other value,
                // including a missing key, shows the other icon.
                if (SPUtils.getInstance().getString("oem") == "tjmd"){
                    setImageResource(R.mipmap.tjmd_about_icon)
                }else {
                    setImageResource(R.mipmap.yrdz_about_icon)
                }
            }.lparams(width = autoSize(480), height = autoSize(240)) {
                topMargin = autoSize(150)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            textView {
                // The version text is a fixed string and is not read from the package info.
                text = "版本号V5.0.42" //版本号
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = autoSize(20)
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = autoSize(20)
            }
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "版本更新"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = autoSize(36)
                }
                emptyView()
                // The arrow follows the label and emptyView in the row and keeps an end margin of
                // autoSize(36).
                imageView {
                    setImageResource(R.mipmap.rma_more)
                }.lparams(width = autoSize(40), height = autoSize(40)) {
                    marginEnd = autoSize(36)
                }
            }.lparams(width = matchParent, height = autoSize(100))
        }
    }

}
