/*
 * Builds a placeholder view for a fragment: a frame layout holding a vertical layout with one
 * large black "资讯" label placed 200 auto-sized units from the top.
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

class InformationUI(private val baseFragment: Fragment, private val viewModule: HomeViewModel) {

    /**
     * Built at construction. baseFragment.context!! means the fragment must already have a
     * context, or this throws.
     */
    val root = _FrameLayout(baseFragment.context!!).apply {
            verticalLayout {
                textView("资讯") {
                    setTextColorInt(R.color.black)
                    setTextSizeAuto(100)

                }.lparams(matchParent, wrapContent) {
                    topMargin = autoSize(200)
                }

            }
    }
}
