/*
 * Builds one row of a swaps trading hall list for a sell order: a price, quantity and user column,
 * and under them an action bar. Callbacks registered with bindOptional on the row's data set the
 * texts and switch the row between a tinted look and a white look with the bar shown, keyed on
 * isClick. The price text is written by two bindings: one driven by the row data and one by
 * viewModel.quoteDayData. The quote binding also colors the price against the quote's presettle.
 * Tapping the row reports the order id to the view model, and tapping the bar's button opens
 * SwapsDelistingActivity.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.business

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.global.data.QuoteGoodsListData
import cn.taldevan.rma.global.data.TjmdTradeOrderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.yrdzpurchase.swaps.delisting.SwapsDelistingActivity
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * viewModel supplies the day quote and receives row taps, while goodsCode and quoteGoodsListData
 * are only forwarded as extras to the delisting screen.
 */
class SwapsBusinessSellHallViewHolder(
        private val activity: AppCompatActivity,
        internal val viewModel: SwapsBusinessHallViewModel,
        internal val goodsCode : String,
        internal val quoteGoodsListData : QuoteGoodsListData
) : BaseViewHolder<TjmdTradeOrderDetailData>(activity) {

    /**
     * Each row spans the list width and takes the height its content needs.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // This is the look before any data arrives. The binding below switches to white only
            // for isClick 1 and back for 0, and leaves any other value or a null order as it was.
            background = resources.getDrawable(cn.taldevan.rma.R.color.sell_color_bg)
            bindOptional(data,context){resultData ->
                if (resultData != null && resultData.isClick == 0){
                    background = resources.getDrawable(cn.taldevan.rma.R.color.sell_color_bg)
                }else if (resultData != null && resultData.isClick == 1){
                    background = resources.getDrawable(cn.taldevan.rma.R.color.white)
                }
            }

            onThrottleFirstClick {
                // A missing order or order id becomes an empty string, so setOnSellItemClick
                // always receives a non-null id.
                var orderId = data.value?.orderid ?: ""
                viewModel.setOnSellItemClick(orderId)
            }
            // The three columns each have width 0 and weight 1, so they split the row into equal
            // thirds, 90 auto units tall.
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        bindOptional(data,context){data ->
                            // Price mode "3": the shown price is the day quote (or the order price when the quote is 0) plus marketmaxsub
                            if (data != null && data.pricemode == "3"){
                                var value = viewModel.quoteDayData.value
                                // This branch needs a quote that exists but has a zero price. The
                                // price then falls back to orderprice plus marketmaxsub, e.g. 10.5
                                // + 0.3 gives 10.8, rounded to 2 places.
                                if (value != null && value?.price == 0.0){
                                    setText(NumberUtils.roundNum(
                                            data.orderprice?.let { it.toDouble() + (data.marketmaxsub?.toDouble() ?: 0.0) } ?: 0.0,
                                            2
                                    ))
                                }else{
                                    // If quoteDayData has no value at all, this branch runs and
                                    // the let is skipped, so the text becomes 0.0 rounded.
                                    setText(NumberUtils.roundNum(
                                            viewModel.quoteDayData.value?.let { it.price + (data.marketmaxsub?.toDouble() ?: 0.0) } ?: 0.0,
                                            2
                                    ))
                                }
                            }else{
                                // For any other price mode, or a null order, the raw orderprice is
                                // rounded to 2 places with no marketmaxsub added.
                                setText(NumberUtils.roundNum(data?.orderprice,2))
                            }
                        }
                        // This binding sets the same text view as the one above, so whichever
                        // fires later wins. It shows the day quote price plus marketmaxsub only for
                        // price mode "3" with a non-zero quote. When no quote exists, the price is 0.0.
                        bindOptional(viewModel.quoteDayData,context){data ->
                            var price = if (data != null){
                                (data.price ?: 0.0) + (this@SwapsBusinessSellHallViewHolder.data.value?.marketmaxsub?.toDouble() ?: 0.0)
                            }else{
                                0.0
                            }
                            val order = this@SwapsBusinessSellHallViewHolder.data.value
                            if (order != null && order.pricemode == "3" && data?.price != 0.0) {
                                setText(NumberUtils.roundNum(
                                        price,
                                        2))
                            }
                            // The color check runs for every price mode, not only mode "3", and
                            // compares quote plus marketmaxsub against presettle. For example, a
                            // price of 100 with marketmaxsub 2 and presettle 101 gives 1, so the
                            // text turns red. With no quote, both sides are 0 and the text is
                            // black.
                            if ((price - (data?.presettle ?: 0.0)) > 0){
                                setTextColorInt(this@textView, cn.taldevan.rma.R.color.rma_red_color)
                            }else if ((price - (data?.presettle ?: 0.0)) < 0){
                                setTextColorInt(this@textView, cn.taldevan.rma.R.color.rma_green_color)
                            }else{
                                setTextColorInt(this@textView, cn.taldevan.rma.R.color.rma_black_33)
                            }
                        }
                        // This size and black color are the defaults until the quote binding first
                        // recolors the text.
                        setTextSizeAuto(this, 34)
                        setTextColorInt(this, cn.taldevan.rma.R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36 * 1)
                    }

                }.lparams(0, autoSize(90), 1f)
                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        // The quantity is shown exactly as it comes, with no rounding or
                        // formatting.
                        bindOptional(data, context) { data ->
                            text = data?.orderqty
                        }
                        setTextSizeAuto(this, 34)
                        setTextColorInt(this, cn.taldevan.rma.R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, autoSize(90), 1f)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView {
                        // The id and name are joined by two spaces, and a null field is rendered
                        // by the string template as the text "null".
                        bindOptional(data, context) { data ->
                            text = "${data?.userid}  ${data?.username}"
                        }
                        setTextSizeAuto(this, 34)
                        setTextColorInt(this, cn.taldevan.rma.R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(36 * 1)
                    }

                }.lparams(0, autoSize(90), 1f)

            }.lparams(matchParent,autoSize(90))
            linearLayout {
                // This uses the same isClick test as the row background, so a row with isClick 1
                // is white and shows this bar, and any other value keeps the bar's previous
                // visibility.
                bindOptional(data,context){data ->
                    if (data != null && data.isClick == 0){
                        visibility = View.GONE
                    }else if (data != null && data.isClick == 1){
                        visibility = View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        // The whole order goes along with its goods id, the hall's goodsCode, a
                        // fixed type of "1" and the goods list data. Renaming a key changes what
                        // the started screen receives under it.
                        intent.putExtra("data", data.value)
                        intent.putExtra("goodsId", data.value?.goodsid)
                        intent.putExtra("goodsCode", goodsCode)
                        intent.putExtra("type", "1")
                        intent.putExtra("quoteGoodsListData",quoteGoodsListData)
                        intent.setClass(context, SwapsDelistingActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = cn.taldevan.rma.R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "摘牌"
                    setTextColorInt(this, cn.taldevan.rma.R.color.rma_item_click_color)
                    setTextSizeAuto(this, 26)
                }.lparams(autoSize(120), autoSize(48)) {
                    marginEnd = autoSize(24)
                }

            }.lparams(matchParent,autoSize(72))

        }.lparams(matchParent, wrapContent)
    }

}
