/*
 * Builds one row of the platinum trade record list with the Anko layout DSL, as a BaseViewHolder
 * for ContractTradeDetailData. Every text view subscribes to the holder's data through
 * bindOptional, so the row's content comes from whatever record is currently bound rather than
 * from values fixed at construction. The row has three parts stacked vertically: a four-column
 * summary line, the divider or filler produced by itemView(), and an action bar whose visibility
 * follows the record's isClick flag. Tapping the row hands the record's tradeid to
 * PlatinumTradeViewModel, while the action bar's button opens DealDetailsActivity with the full
 * record.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractTradeDetailData
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 成交记录列表项（白金）
 */
class DealViewHolder(private val activity: AppCompatActivity, private val viewModel: PlatinumTradeViewModel) : BaseViewHolder<ContractTradeDetailData>(activity) {

    /**
     * Each row spans the full list width and takes only the height its content needs.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {

        verticalLayout {
            onThrottleFirstClick {
                // The record is read when the tap happens, so the current binding is used; with no
                // bound record the view model receives an empty string as the id.
                val id = data.value?.tradeid ?: ""
                viewModel.setOnDealItemClick(id)
            }

            // Four columns of zero width weighted 3:2:2:2 share the width in ninths, so the name
            // column gets 3/9 (one third) and each of the others 2/9.
            linearLayout {

                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        data.bindOptional(this.context) { _, t ->
                            text = t?.goodsname
                        }
                        setTextSizeAuto(31)
                        setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                        // Long names wrap to at most two lines, and uniform autosizing shrinks the
                        // text so it fits the weighted height.
                        maxLines = 2
                        textColorInt = R.color.rma_black_33
                    }.lparams(width = matchParent, height = 0, weight = 1f) {
                        topMargin = autoSize(25)
                        marginStart = autoSize(35)
                    }

                    textView {
                        data.bindOptional(this.context) { _, t ->
                            text = t?.tradetime?.toShowTime()
                        }
                        setTextSizeAuto(21)
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(35)
                    }
                }.lparams(width = 0 , height = autoSize( 149), weight = 3f)

                verticalLayout {
                    gravity = Gravity.RIGHT

                    textView {
                        data.bindOptional(this.context) { _, t ->
                            text = NumberUtils.roundNum(t?.tradeprice, 2)
                        }
                        setTextSizeAuto(31)
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(25)
                    }

                    textView {
                        data.bindOptional(this.context) { _, t ->
                            text =  "${NumberUtils.doubleDistortion((t?.tradeqty?.toDouble()).toString())}${t?.enumdicname}"
                        }
                        setTextSizeAuto(31)
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent)
                }.lparams( width = 0 , height = autoSize( 149) , weight = 2f )

                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        data.bindOptional(this.context) { _, t ->
                            if (t?.buyorsell == "0") {
                                textColorInt = R.color.rma_red_color
                            } else {
                                textColorInt = R.color.rma_green_color
                            }
                            text = NumberUtils.roundNum(t?.tradeamount, 2)
                        }
                        setTextSizeAuto(31)
                        textColorInt = R.color.rma_black_33
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(50)
                    }
                }.lparams(width = 0 , height = autoSize( 149) , weight = 2f )

                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        data.bindOptional(this.context) { _, t ->
                            if (t?.buyorsell == "0") {
                                // Within buys, tradetype "27" is labelled 融资买入 (margin buy) and
                                // every other type is labelled 买入. Any non-"0" buyorsell shows 卖出
                                // (sell) in green.
                                if(t?.tradetype == "27"){
                                    text = "融资买入"
                                    textColorInt = R.color.rma_red_color
                                }else{
                                    text = "买入"
                                    textColorInt = R.color.rma_red_color
                                }
                            } else {
                                text = "卖出"
                                textColorInt = R.color.rma_green_color
                            }
                        }
                        textColorInt = R.color.rma_black_33
                        setTextSizeAuto(31)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = autoSize(50)
                        marginEnd = autoSize(30)
                    }
                }.lparams(width = 0 , height = autoSize( 149) , weight = 2f )
            }.lparams( width = matchParent , height = autoSize( 149 ))

            itemView()

            linearLayout {
                // 操作栏只在条目被选中时显示
                data.bindOptional(this.context) { _, t ->
                    visibility = if (t?.isClick == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                gravity= Gravity.CENTER_VERTICAL
                emptyView()
                textView {

                    onThrottleFirstClick {
                        val intent = Intent()
                        // The whole bound record goes into the intent under the key "data", and
                        // DealDetailsActivity must read that same key.
                        intent.putExtra("data", data.value)
                        intent.setClass(context, DealDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    text = "详情"
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity =  Gravity.CENTER
                    textColorInt = R.color.rma_item_click_color
                    setTextSizeAuto(26)
                }.lparams (width = autoSize(120) , height = autoSize(48)){
                    marginEnd = autoSize(36)
                }

            }.lparams( width = matchParent , height = autoSize( 72 ))
        }.lparams(width = matchParent, height = wrapContent)
    }
}
