/*
 * Builds a static view in code inside a root FrameLayout. A vertical layout holds one text view
 * with a fixed label in black, with both its text size and its top margin scaled through the
 * autoSize helpers.
 */
package cn.taldevan.rma.view.base.home

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class NewResearchReportUI constructor(private val baseFragment: Fragment, private val viewModule: HomeViewModel) {

    val root: _FrameLayout

    init {
        // The !! throws if the fragment has no context, so construct this only while the fragment
        // is attached.
        root = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                textView {
                    text = "研报"
                    setTextColorInt(R.color.black)
                    setTextSizeAuto(100)
                }.lparams(matchParent, wrapContent) {
                    topMargin = autoSize(200)
                }
            }
        }
    }
}
