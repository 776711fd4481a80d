/*
 * Builds one row of a financing-product list with the Anko layout DSL. The row has a top line with
 * the user name and a fast-loan tag, then a five-column line with product name, financing days,
 * margin ratio, interest rate and settlement terms, and then itemView. Each text view subscribes
 * to the holder's data through bindOptional, so its text is recomputed whenever a new
 * FaProductDetailData is bound. A throttled click anywhere on the row posts the bound item to
 * viewModel.slectfinancingData, which is how a selection leaves the holder. orderQuoteData is
 * fixed at construction and only supplies the unit name for mode "3" interest rates.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FaProductDetailData
import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.toWanPercentage
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * activity is handed to BaseViewHolder, while viewModel and orderQuoteData are kept for the
 * holder's whole life, so every item this holder shows is formatted against the same quote data.
 */
class SelectFincningViewHolder(private val activity: AppCompatActivity,
                               private val viewModel : BusinessHallViewModel,
                               private val orderQuoteData: OrderQuoteData)
    : BaseViewHolder<FaProductDetailData>(activity) {

    /**
     * Width fills the parent and height wraps the content. The two fixed rows take 100 plus 140
     * autoSize units, and itemView adds its own height below them.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // data.value is read when the click happens, so the posted item is whichever item is
            // bound at that moment, not the one present when the view was built.
            onThrottleFirstClick {
                viewModel.slectfinancingData.postValue(data.value)
            }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // The bound value may be null. The safe call then yields a null text, which
                    // leaves the view showing nothing.
                    data.bindOptional(context) {
                        text = it?.username
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(36)
                }
                emptyView()
                textView {
                    data.bindOptional(context) {
                        // The fast-loan label is assigned only when isautoloan is "1". Otherwise
                        // the label is cleared.
                        if (it?.isautoloan == "1"){
                            text = "放款快"
                        }else{
                            text = ""
                        }
                    }
                    setTextSizeAuto(32)
                    setTextColorInt(R.color.rma_green_color)
                }.lparams(wrapContent, wrapContent){
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(100))
            // All five columns have width 0, so the row width is split by weight, 2:1:1:1:2 out of
            // 7. For example, a 700 px row gives 200 px to the product name, 100 px to each middle
            // column and 200 px to the settlement column.
            linearLayout {
                verticalLayout {
                    // The first column is left-aligned, the three middle columns are centered and
                    // the last is right-aligned, so text lines up with the column edges.
                    gravity = Gravity.LEFT
                    textView {
                        data.bindOptional(context) {
                            text = it?.productname
                        }
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.buy_hall_color)
                    }.lparams(wrapContent, wrapContent){
                        topMargin = autoSize(20)
                        marginStart = autoSize(36)
                    }
                }.lparams(0, autoSize(140), 2f)
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        data.bindOptional(context) {
                            text = it?.financingdays
                        }
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent){
                        topMargin = autoSize(20)
                    }
                }.lparams(0, autoSize(140), 1f)
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        data.bindOptional(context) {
                            // A null marginratio short-circuits the safe-call chain, so
                            // toPercentage is never called and the text is cleared.
                            text = it?.marginratio?.toPercentage()
                        }
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent){
                        topMargin = autoSize(20)
                    }
                }.lparams(0, autoSize(140), 1f)
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        // Interest rate display depends on the rate mode
                        data.bindOptional(context) {
                            // Rate mode "1" is shown with toPercentage, mode "2" with
                            // toWanPercentage, and mode "3" as a fixed amount in 元 per the unit
                            // named by orderQuoteData. Any other mode clears the text.
                            if (it?.interestratemode == "1"){
                                text = it?.interestrate?.toPercentage()
                            }else if (it?.interestratemode == "2"){
                                text = it?.interestrate?.toWanPercentage()
                            }else if (it?.interestratemode == "3"){
                                text = NumberUtils.roundNum(it?.interestrate, 2) + "元/" + orderQuoteData?.enumdicname
                            }else{
                                text = ""
                            }
                        }
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent){
                        topMargin = autoSize(20)
                    }
                }.lparams(0, autoSize(140), 1f)
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        data.bindOptional(context) {
                            // Only "1" maps to daily settlement. Any other value, including a null
                            // item or field, falls through to monthly, so unlike the interest-rate
                            // column this text is never blank.
                            text = if (it?.interestsettlemode == "1") {
                                "日结"
                            }else{
                                "月结"
                            }
                        }
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent){
                        topMargin = autoSize(20)
                        marginEnd = autoSize(36)
                    }
                    // The minimum interest length sits directly under the settlement mode in the
                    // right column. It has no top margin, so the two lines stack as one block
                    // below the first text's 20-unit offset.
                    textView {
                        data.bindOptional(context) {
                            text = it?.interestminlen + "天"
                        }
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent){
                        marginEnd = autoSize(36)
                    }
                }.lparams(0, autoSize(140), 2f)
            }.lparams(matchParent, autoSize(140))
            itemView()
        }.lparams(matchParent, wrapContent)

    }
}
