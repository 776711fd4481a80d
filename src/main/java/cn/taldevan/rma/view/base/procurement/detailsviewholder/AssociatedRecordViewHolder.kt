/*
 * Builds the list row for one trade-link record as a horizontal strip of four columns with a fixed
 * scaled height, followed by whatever itemView() adds below it. Each TextView reads one field of
 * the row's data through bindOptional, so the text is set inside those binding lambdas rather than
 * in a separate bind step. The columns hold create and trade time, a hedge-flag label, an
 * order-type label built from buy/sell plus build type, and price over related quantity with its
 * unit name. All text shares one scaled size and the hint colour.
 */
package cn.taldevan.rma.view.base.procurement.detailsviewholder

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.PaTradeLinkDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AssociatedRecordViewHolder(private val activity: AppCompatActivity) : BaseViewHolder<PaTradeLinkDetailData>(activity) {

    /**
     * The width fills the parent and the height wraps, so the row's real height comes from the
     * outer 101-unit lparams.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    /**
     * These are unscaled units; each is passed through autoSize or setTextSizeAuto before it is
     * used.
     */
    companion object {
        /**字体大小*/
        private const val textSize = 24
        /**第一行 TextView topMargin*/
        private const val firstMargin = 20
        /**第二行 TextView topMargin*/
        private const val secondMargin = 10
        /**行高*/
        private const val rowHeight = 100
    }

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                verticalLayout {
                    // CENTER_HORIZONTAL leaves the two stacked lines starting from the top, spaced
                    // by the 20 and 10 margins, unlike the single-line columns, which are centred.
                    gravity = Gravity.CENTER_HORIZONTAL
                    //创建时间
                    textView {
                        // The bound record can be null, so every field is read with ?. and a null
                        // record or field sets the text to null here.
                        bindOptional(data, context) { data ->
                            text = data?.createtime
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(firstMargin)
                    }
                    //成交时间
                    textView {
                        bindOptional(data, context) { data ->
                            text = data?.tradetime
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(secondMargin)
                    }
                }.lparams(0, autoSize(rowHeight), 1.5f)
                verticalLayout {
                    // CENTER places the single label in the middle of the 100-unit column, both
                    // vertically and horizontally.
                    gravity = Gravity.CENTER
                    //投机套保
                    textView {
                        bindOptional(data, context) { data ->
                            text = ViewEnumUtils.gethedgeflagStatus(data?.hedgeflag
                                    ?: "")
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(rowHeight), 1f)
                verticalLayout {
                    gravity = Gravity.CENTER
                    textView {
                        bindOptional(data, context) { data ->
                            text = ViewEnumUtils.getDealOrderType(data?.buyorsell
                                    ?: "", data?.channelbuildtype ?: "")
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(rowHeight), 1f)
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    //成交价
                    textView {
                        bindOptional(data, context) { data ->
                            text = NumberUtils.roundNum(data?.tradeprice, 2)
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(firstMargin)
                    }
                    //关联数量
                    textView {
                        bindOptional(data, context) { data ->
                            text = "${data?.relatedqty ?: ""}${data?.enumdicname ?: ""}"
                        }
                        setTextSizeAuto(textSize)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(secondMargin)
                    }
                }.lparams(0, autoSize(rowHeight), 1f)
            }.lparams(matchParent, autoSize(rowHeight))
            // This is called inside the outer vertical layout after the row, so what it adds sits
            // below the columns.
            itemView()
        }.lparams(matchParent, autoSize(101))
    }
}
