/*
 * Builds a fixed screen that shows one hard-coded black heading in large auto-scaled text, placed
 * 200 scaled units below the top. It binds no data.
 */
package cn.taldevan.rma.view.base.qhjhome

import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * @des 研报
 */
class QhjResearchReportUI(
    private val baseFragment: Fragment,
    private val viewModule: QhjHomeViewModel
) {
    /**
     * The root is built eagerly when the object is created, so it calls baseFragment.context!! and
     * throws if the fragment has no context yet.
     */
    val root: _FrameLayout = _FrameLayout(baseFragment.context!!).apply {
        verticalLayout {
            textView{
                text = "研报"
                setTextColorInt(R.color.black)
                setTextSizeAuto(100)
            }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                topMargin = autoSize(200)
            }
        }
    }
}
