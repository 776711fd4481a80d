/*
 * Builds one list row, autoSize(160) tall, that shows an item's title, publish date and brief, and
 * opens a details screen when tapped. The views are built once in createContentView. Each text
 * view then subscribes to the holder's data through bindOptional, so binding another item
 * refreshes the title, date and brief without rebuilding the layout. A tap sends the currently
 * held item to InformationDetailsActivity as the "data" extra.
 */
package cn.taldevan.rma.view.base.qhjhome

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.SiteColumnDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.home.HomeViewModel
import cn.taldevan.rma.view.base.home.InformationDetailsActivity

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * The superclass receives baseFragment.context!!, so creating a holder for a fragment that has no
 * context throws at once.
 */
class QhjInformationViewHolder(
    private val baseFragment: Fragment,
    private val viewModel: HomeViewModel
) : BaseViewHolder<SiteColumnDetailData>(baseFragment.context!!) {

    /**
     * The row size reported to the adapter is full width by autoSize(160) in height, the same
     * height given to the root layout at the end of createContentView.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, autoSize(160))

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // data.value is read when the tap happens, not when the view is built, so the extra
            // always carries whichever item the holder shows at that moment.
            onThrottleFirstClick {
                ActivityUtils.startActivity(Intent().apply {
                    putExtra("data", this@QhjInformationViewHolder.data.value)
                    setClass(context, InformationDetailsActivity::class.java)
                })
            }
            linearLayout {
                imageView {
                    // The icon is always hidden once data is bound
                    data.bindOptional(context) {
                        visibility = View.GONE
                    }
                }.layoutParams = LinearLayout.LayoutParams(autoSize(56), autoSize(41)).apply {
                    marginStart = autoSize(32)
                }
                textView {
                    // A null item sets the text to null, which clears the title rather than
                    // keeping the previous item's title.
                    data.bindOptional(context) { value ->
                        text = value?.title
                    }
                    // A long title is cut to one line of at most 14 ems and ends with an ellipsis,
                    // which leaves room for the date on the same row.
                    maxEms = 14
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    setTextColorInt(R.color.black)
                    setTextSizeAuto(34)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = autoSize(14)
                }
                // This spacer has zero width and weight 1, so it takes all leftover width and
                // pushes the date against the right margin.
                view {}.layoutParams = LinearLayout.LayoutParams(0, autoSize(1), 1.0f)
                textView {
                    data.bindOptional(context) { value ->
                        text = value?.publishdate
                    }
                    setTextColorInt(R.color.text_hit_color)
                    setTextSizeAuto(26)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = autoSize(32)
                }
            }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                topMargin = autoSize(30)
            }
            textView {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                data.bindOptional(context) { value ->
                    text = value?.brief
                }
                setTextColorInt(R.color.text_hint_color_two)
                setTextSizeAuto(26)
            }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                marginStart = autoSize(36)
                topMargin = autoSize(20)
            }
            // This spacer has zero height and weight 1, so it fills whatever is left of the 160
            // height and keeps the divider at the bottom whatever the text heights are.
            view {}.layoutParams = LinearLayout.LayoutParams(autoSize(1), 0, 1.0F)
            // A full-width line autoSize(1) tall, drawn with a color resource, separates this row
            // from the next.
            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(1))
        }.layoutParams = FrameLayout.LayoutParams(matchParent, autoSize(160))
    }
}
