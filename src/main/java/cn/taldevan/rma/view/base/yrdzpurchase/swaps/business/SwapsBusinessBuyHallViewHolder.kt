/*
 * Builds one row of a buy-side order list with the Anko DSL: a line of price, quantity and user,
 * plus an action strip that holds a delisting button. Each update of the holder's data, bound
 * through bindOptional, recolours the background, rewrites the texts and shows or hides the strip
 * by isClick. Tapping the row sends its orderid to the view model. Tapping the button opens
 * SwapsDelistingActivity with the row and the constructor values as extras. The price cell also
 * follows viewModel.quoteDayData, so it can change between row updates.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.swaps.business

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.QuoteGoodsListData
import cn.taldevan.rma.global.data.TjmdTradeOrderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils.roundNum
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
 * goodsCode and quoteGoodsListData are used only as extras for the delisting screen, while
 * activity is passed to BaseViewHolder.
 */
class SwapsBusinessBuyHallViewHolder(private val activity: AppCompatActivity, private val viewModel: SwapsBusinessHallViewModel, private val goodsCode: String, private val quoteGoodsListData: QuoteGoodsListData) :
        BaseViewHolder<TjmdTradeOrderDetailData>(activity) {

    /**
     * Each row fills the list width and takes the height of its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        apply {
            verticalLayout {
                // This background shows before any data arrives, and an isClick other than 0 or 1,
                // a null row included, keeps whatever background the row already has, so a row
                // with isClick 1 is white.
                background = resources.getDrawable(R.color.buy_color_bg)
                data.bindOptional(context){ value ->
                    if (value?.isClick == 0){
                        background = resources.getDrawable(R.color.buy_color_bg)
                    }else if (value?.isClick == 1){
                        background = resources.getDrawable(R.color.white)
                    }
                }
                onThrottleFirstClick {
                    // A missing row or orderid reports an empty string to the view model.
                    viewModel.setOnBuyItemClick(data.value?.orderid ?: "")
                }
                linearLayout{
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        textView{
                            data.bindOptional(context){ value ->
                                when {
                                    // For pricemode "3", a quote price of exactly 0.0 falls back
                                    // to orderprice plus marketmaxsub, so orderprice 10 and
                                    // marketmaxsub 0.5 show "10.5". A null quote value fails the
                                    // 0.0 test and the else branch then yields 0.0.
                                    value?.pricemode == "3" -> {
                                        if (viewModel.quoteDayData.value?.price == 0.0) {
                                            text = roundNum(value.orderprice?.toDouble()?.plus(value.marketmaxsub?.toDouble() ?:0.0) ?: 0.0, 2)
                                        } else {
                                            text =  roundNum(viewModel.quoteDayData.value?.price?.plus(value?.marketmaxsub?.toDouble() ?:0.0) ?: 0.0,2)
                                        }
                                    }
                                    else -> {
                                        // Other modes show orderprice rounded to two places, and
                                        // this path sets no colour because only the quote binding
                                        // below colours the price.
                                        text = roundNum(value?.orderprice, 2)
                                    }
                                }
                            }
                            // Each quote update rewrites the price as quote price plus this row's
                            // marketmaxsub for pricemode "3" with a non-zero quote only, with a null
                            // price giving 0.0.
                            // The colour compares it with presettle, a null presettle counting as
                            // 0: above is red, below is green, equal is black. Example: price 12,
                            // marketmaxsub 0.5, presettle 12 gives 12.5 in red.
                            viewModel.quoteDayData.bindOptional(context){ value ->
                                if (data.value?.pricemode != "3" || value?.price == 0.0) return@bindOptional
                                val price = value?.price?.plus(data.value?.marketmaxsub?.toDouble()?:0.0)?:0.0
                                text = roundNum(price,2)
                                if(price - (value?.presettle?:0.0) > 0){
                                    setTextColorInt(R.color.rma_red_color)
                                }else if(price - (value?.presettle?:0.0) < 0){
                                    setTextColorInt(R.color.rma_green_color)
                                }else{
                                    setTextColorInt(R.color.rma_black_33)
                                }
                            }
                            // Setting the size after the bindings is harmless, since bindOptional
                            // callbacks change only text and colour.
                            setTextSizeAuto(34)
                        }.lparams{
                            marginStart = autoSize(36)
                        }
                    }.lparams {
                        // Zero width with weight 1 in each of the three cells splits the 90-high
                        // line into equal thirds: price on the left, quantity in the centre, user
                        // on the right.
                        width = 0
                        height = autoSize(90)
                        weight = 1f
                    }
                    linearLayout {
                        gravity = Gravity.CENTER
                        textView {
                            // orderqty is shown as it comes, with no rounding.
                            data.bindOptional(context){ value ->
                                text = value?.orderqty
                            }
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams {
                        width = 0
                        height = autoSize(90)
                        weight = 1f
                    }
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                        textView {
                            // A Kotlin string template renders a null userid or username as the
                            // word "null".
                            data.bindOptional(context){ value ->
                                text = "${value?.userid}  ${value?.username}"
                            }
                            setTextSizeAuto(34)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams {
                            marginEnd = autoSize(36)
                        }
                    }.lparams {
                        width = 0
                        height = autoSize(90)
                        weight = 1f
                    }
                }.lparams {
                    width = matchParent
                    height = autoSize(90)
                }
                linearLayout {
                    // Together with the background binding, isClick 1 gives a white row with the
                    // strip shown, and isClick 0 gives the buy colour with the strip gone. Other
                    // values leave both as they were.
                    data.bindOptional(context){ value ->
                        if (value?.isClick == 0){
                            visibility = View.GONE
                        }else if (value?.isClick == 1){
                            visibility = View.VISIBLE
                        }
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    emptyView()
                    textView {
                        // The extras are read from data.value at tap time, so they describe the
                        // item currently bound to this recycled holder.
                        onThrottleFirstClick {
                            val intent = Intent()
                            // The whole row object travels under "data", while goodsid is also
                            // sent on its own under "goodsId".
                            intent.putExtra("data", data.value)
                            intent.putExtra("goodsId",data.value?.goodsid)
                            intent.putExtra("goodsCode",goodsCode)
                            // "type" is always the string "0" from this holder.
                            intent.putExtra("type","0")
                            intent.putExtra("quoteGoodsListData",quoteGoodsListData)
                            intent.setClass(context,SwapsDelistingActivity::class.java)
                            // The intent is started through ActivityUtils, so the activity field
                            // is not used to start it.
                            ActivityUtils.startActivity(intent)
                        }
                        backgroundResource = R.drawable.rma_item_click_bg
                        gravity = Gravity.CENTER
                        // The button label "摘牌" is a fixed string, not a string resource, so it is
                        // not localised.
                        text = "摘牌"
                        setTextColorInt(R.color.rma_item_click_color)
                        setTextSizeAuto(26)
                    }.lparams {
                        width = autoSize(120)
                        height = autoSize(48)
                        marginEnd = autoSize(24)
                    }
                }.lparams {
                    // The strip is 72 high under the 90-high data line, so a selected row is 162
                    // auto-sized units tall.
                    width = matchParent
                    height = autoSize(72)
                }
            }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        }
    }
}
