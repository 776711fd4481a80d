/*
 * Builds one rounded white card per held trade on the unwind screen. The layout is made with Anko
 * views inside BaseViewHolder. Each view registers a block on `data` through bindOptional, which
 * is where its text, visibility, icon and colour are set. Tapping the header row sends the tradeid
 * to the view model only when holderdays is "0". The profit cell is worked out inside its block
 * from the global quote list and a goods lookup in the database.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.unwind

import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.global.data.TradeHolderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ContractUnwindViewHolder(
    private val activity: AppCompatActivity,
    private  val viewModel: ContractUnWindViewModel
) : BaseViewHolder<TradeHolderDetailData>(activity) {

    /**
     * The row spans the full width of the list, and its height follows its content.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {

        verticalLayout {
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)

            linearLayout {
                // Clicks pass through only when holderdays is exactly "0", meaning the trade can
                // be closed now. Every other value, and null data, is ignored. A missing tradeid
                // is sent as an empty string.
                onThrottleFirstClick{
                   if(data.value?.holderdays == "0"){
                       viewModel.setOnItemOnClick(data.value?.tradeid?:"")
                   }
                }
                lparams(matchParent, autoSize(76))

                gravity = Gravity.CENTER_VERTICAL
                imageView {

                    // An isClick of 0 shows the normal icon and 1 shows the selected icon. Any
                    // other value, including null, leaves the current image as it is.
                    data.bindOptional(context) {
                        when (it?.isClick) {
                            0 -> {
                                setImageResource(R.mipmap.yrdz_delivery_normal_icon)
                            }
                            1 -> {
                                setImageResource(R.mipmap.yrdz_delivery_select_icon)
                            }
                        }
                    }

                    setImageResource(R.mipmap.yrdz_delivery_normal_icon)
                }.lparams(autoSize(43), autoSize(43)) {
                    marginStart = autoSize(23)
                }

                textView {
                    data.bindOptional(context) {
                        text = it?.tradeid
                    }
                    setTextSizeAuto(32)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(28)
                }

                emptyView()

                textView {
                    data.bindOptional(context) {
                        // The countdown hides itself when the trade can be closed today, which is
                        // the same "0" check the click handler uses. Otherwise it shows something
                        // like "3天后可平" for a holderdays of "3".
                        if (it?.holderdays == "0") {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                        }
                        text = "${it?.holderdays}天后可平"
                    }

                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)

                emptyView()

                textView {
                    data.bindOptional(context) {
                        text = it?.expiredate
                    }
                    setTextSizeAuto(32)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = autoSize(36)
                }
            }

            itemView()

            // The three columns below split the width by weights 1:2:1, so the middle column takes
            // half the row.
            linearLayout {
                lparams(matchParent, autoSize(139))

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        data.bindOptional(context) {
                            // Only "0" counts as a buy. Any other value, including null, is shown
                            // as a sell.
                            if (it?.buyorsell == "0") {
                                text = "买入"
                            } else {
                                text = "卖出"
                            }

                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)

                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(30)
                    }

                }.lparams(0, autoSize(139)) {
                    weight = 1F
                }

                linearLayout {
                    gravity = Gravity.CENTER

                    textView {
                        data.bindOptional(context) {
                            // Shows quantity, open price and trade amount joined by slashes, for
                            // example "2/100.0/200.0".
                            text = "${it?.openqty}/${it?.openprice}/${it?.tradeamount}"
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)

                }.lparams(0, autoSize(139)) {
                    weight = 2F
                }

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView {
                        data.bindOptional(context) {
                            // Finds the live quote whose outgoodscode equals this trade's
                            // refgoodscode. With no match, or no global collection, cur is null
                            // and the cell falls back to "--".
                            val cur = GlobalDataCollection.instance?.goodsInfoAndQuotesList
                                ?.find { quotes -> quotes?.outgoodscode == it?.refgoodscode }?.quoteDayData

                            // goodsid is parsed to an Int and becomes 0 when it is missing.
                            // agreeunit comes from this row and is the contract multiplier used in
                            // the profit.
                            val goodsInfo = DataBase.instance.goodsInfoDao()
                                .getGoodsInfo(it?.goodsid?.toInt() ?: 0)

                            cur?.let { quoteDayData ->

                                val isDir = if (it?.buyorsell == "0") 1 else -1
                                // Profit is (price − holderprice) × holderqty × agreeunit ×
                                // direction. For example, a buy at 100 now quoted at 105, with qty
                                // 2 and agreeunit 10, gives 5 × 2 × 10 = 100. The same trade as a
                                // sell gives -100. If no goods row is found, agreeunit is 0 and
                                // the profit is 0.
                                val profit =
                                    (quoteDayData.price - (it?.holderprice?.toDouble()
                                        ?: 0.0)) * (it?.holderqty?.toInt() ?: 0) *
                                            (goodsInfo?.agreeunit ?: 0) * isDir

                                // Gains are shown in red, losses in green and zero in black.
                                if (profit > 0) {
                                    setTextColorInt(R.color.rma_red_color)
                                } else if (profit < 0) {
                                    setTextColorInt(R.color.rma_green_color)
                                } else {
                                    setTextColorInt(R.color.rma_black_33)
                                }
                                // A tiny loss such as -0.001 rounds to "-0.00", which is shown as
                                // "0.00". Its colour stays green because the colour check uses the
                                // unrounded value.
                                if(NumberUtils.roundNum(profit,2) == "-0.00"){
                                    text ="0.00"
                                }else {
                                    text = NumberUtils.roundNum(profit, 2)
                                }
                            } ?: let {
                                // With no matching quote, no profit can be worked out, so a dash
                                // is shown in the neutral colour.
                                text = "--"
                                setTextColorInt(R.color.rma_black_33)
                            }

                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_red_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(30)
                    }

                }.lparams(0, autoSize(139)) {
                    weight = 1F
                }
            }
        }.lparams(matchParent, autoSize(216)) {
            // Side and top margins separate the cards from the screen edges and from the card
            // above.
            marginStart = autoSize(25)
            marginEnd = autoSize(25)
            topMargin = autoSize(24)
        }

    }
}
