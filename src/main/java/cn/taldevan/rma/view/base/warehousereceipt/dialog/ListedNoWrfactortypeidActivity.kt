/*
 * Shows a white screen built with Anko's DSL whose content is a QMUI top bar. The bar holds a back
 * button, a title read from the "titlename" intent extra, and a thin divider along its bottom
 * edge. Its height and the divider thickness are scaled through autoSize.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class ListedNoWrfactortypeidActivity : BaseActivity<ListedNoWrfactortypeidViewModel>() {
    /**
     * The lazy delegate defers reading intent until first use. A missing extra gives a null title.
     */
    private val titleName by lazy { intent.getStringExtra("titlename") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            background = resources.getDrawable(R.color.white)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 标题栏底部分割线
                val bottomLine = View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }
                // The divider is 1 unit high, scaled by autoSize, and ALIGN_PARENT_BOTTOM keeps it
                // on the bar's bottom edge.
                addView(bottomLine, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // Fixes the bar at 120 scaled units tall and the full parent width.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = titleName }
            }
        }
    }
}
