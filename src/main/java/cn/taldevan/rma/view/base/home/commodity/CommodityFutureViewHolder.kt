/*
 * Builds one list row for a conversion config entry, laid out as three columns: source on the
 * left, conversion ratio in the middle, destination on the right. createContentView builds the
 * view tree, and each text view registers a bindOptional callback on the holder's data, so its
 * text is set from the bound item.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.GGConvertConfigData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CommodityFutureViewHolder(private val activity: AppCompatActivity, private val viewModel: CommodityInformationViewModel) : BaseViewHolder<GGConvertConfigData>(activity) {
    /**
     * The row fills the parent's width, and its height wraps the content, which is the fixed
     * 97-unit inner row.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {

        // One size shared by all five text views through setTextSizeAuto, so changing it rescales
        // the whole row.
        val textSize = 24

        verticalLayout {
            // Horizontal row of fixed-width columns of 370 + 160 + 370 = 900 autoSize units, each
            // 97 units tall to match the row height.
            linearLayout {
                // Source side: exchange/name and code/unit
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        // The item is nullable here; in a string template, a null item or a null
                        // field prints as the literal "null".
                        data.bindOptional(context) { item ->
                            text = "${item?.srcexchangecode}/${item?.srcname}/"
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)

                    }.lparams(wrapContent, wrapContent) {
                        // Only the first line gets a top margin, so the second line sits directly
                        // under it inside the 97-unit column.
                        topMargin = 20.autoSize()
                        marginStart = 36.autoSize()
                    }
                    textView {
                        data.bindOptional(context) { item ->
                            text = "${item?.srccode}/${item?.srcunitidname}"
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(370.autoSize(), 97.autoSize()) {

                }
                // Conversion ratio in the middle
                verticalLayout {
                    // Centres the single ratio line in the middle column.
                    gravity = Gravity.CENTER
                    textView {
                        // Assigned directly rather than templated, so a null ratio gives an empty
                        // text view instead of "null".
                        data.bindOptional(context) { item ->
                            text = item?.convertratio
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {

                    }
                }.lparams(160.autoSize(), 97.autoSize()) {

                }
                // Destination side: exchange/name and code/unit
                verticalLayout {
                    // Mirrors the source column: right-aligned, with marginEnd where the source
                    // side uses marginStart.
                    gravity = Gravity.RIGHT
                    textView {
                        data.bindOptional(context) { item ->
                            text = "${item?.dstexchangecode}/${item?.dstname}/"
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 20.autoSize()
                        // Same 20-unit top margin as the source side, so both columns' first lines
                        // start at the same height.
                        marginEnd = 36.autoSize()
                    }
                    textView {
                        data.bindOptional(context) { item ->
                            text = "${item?.dstcode}/${item?.dstunitidname}"
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = 36.autoSize()
                    }
                }.lparams(370.autoSize(), 97.autoSize()) {

                }
            }.lparams(matchParent, 97.autoSize()) {

            }
        }
    }
}
