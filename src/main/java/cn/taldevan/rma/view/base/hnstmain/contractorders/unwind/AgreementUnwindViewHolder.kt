/*
 * Builds one card of the unwind order list, using the Anko layout DSL to show a
 * TradeHolderDetailData item in a header row and a three-cell detail row. Tapping the header
 * passes the item's tradeid to AgreementUnwindViewModel.setOnItemOnClick, and the header icon
 * follows the item's isClick flag. The right-hand cell works out floating profit or loss from the
 * shared GlobalDataCollection quote list and the goods row read through DataBase, and colours it
 * by sign. The other cells show item fields as text, and sizes are given in design units passed
 * through autoSize.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.unwind

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.TradeHolderDetailData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.global.database.DataBase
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

/**
 * The activity is only handed to the base holder; the view model only receives header taps.
 */
class AgreementUnwindViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: AgreementUnwindViewModel
) :
    BaseViewHolder<TradeHolderDetailData>(activity) {

    /**
     * Each card spans the list width, and its height comes from the fixed 216-unit card built
     * inside.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    /**
     * Views are built once here and filled through bindOptional blocks, each of which receives the
     * bound item, possibly null.
     */
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)

            linearLayout {
                // A missing item or tradeid sends an empty string, so the view model gets "" as
                // the id in that case.
                onThrottleFirstClick {
                    viewModel.setOnItemOnClick(data.value?.tradeid?:"")
                }
                gravity = Gravity.CENTER_VERTICAL

                imageView {
                    data.bindOptional(context) {
                        // An isClick of 0 shows the normal icon and 1 the selected one; any other
                        // value, or a null item, leaves the icon as it was.
                        if (it?.isClick == 0) {
                            setImageResource(R.mipmap.yrdz_delivery_normal_icon)
                        } else if (it?.isClick == 1) {
                            setImageResource(R.mipmap.yrdz_delivery_select_icon)
                        }
                    }
                    // Sets the unselected icon as the starting image.
                    setImageResource(R.mipmap.yrdz_delivery_normal_icon)

                }.lparams(43.autoSize(), 43.autoSize()) {
                    marginStart = 23.autoSize()
                }

                textView {
                    data.bindOptional(context) {
                        text = it?.tradeid
                    }
                    setTextSizeAuto(32)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 28.autoSize()
                }

                emptyView()
                textView {
                    data.bindOptional(context) {
                        text = it?.expiredate
                    }
                    setTextSizeAuto(32)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 76.autoSize())

            itemView()
            // The three cells use weights 1, 2 and 1, so the middle quantity/price/amount cell
            // takes half the row width.
            linearLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        data.bindOptional(context) {
                            // Only the string "0" counts as buy; null or any other value shows
                            // sell.
                            if (it?.buyorsell == "0") {
                                text = "买入"
                            } else {
                                text = "卖出"
                            }
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 30.autoSize()
                    }
                }.lparams(0, 139.autoSize(), 1f)

                linearLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) {
                            // Fields are joined with slashes, so openqty 5, openprice 3200 and
                            // tradeamount 16000 show as "5/3200/16000".
                            text =
                                "${it?.openqty}/${it?.openprice}/${it?.tradeamount}"
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, 139.autoSize(), 2f)

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView {
                        data.bindOptional(context) {
                            var bean: QuoteDayData? = null

                            // Takes the first quote entry whose outgoodscode equals the item's
                            // refgoodscode; with no match, bean stays null and the cell shows
                            // "--".
                            GlobalDataCollection.instance?.goodsInfoAndQuotesList?.find { g ->
                                it?.refgoodscode == g?.outgoodscode
                            }?.let { andQuotes ->
                                bean = andQuotes?.quoteDayData
                            }
                            val goodsInfoDao = DataBase.instance.goodsInfoDao()
                            // The goods row supplies agreeunit. A null goodsid looks up id 0, and
                            // a missing row makes the unit 0, which makes the result zero.
                            var goodsInfo: GoodsInfo? = goodsInfoDao.getGoodsInfo(it?.goodsid?.toInt() ?: 0)

                            if (bean != null) {
                                // A buy ("0") keeps the sign of price minus holder price, and any
                                // other value reverses it.
                                var buyple= if (it?.buyorsell == "0") {
                                    1
                                }else{
                                    -1
                                }
                                // Floating profit/loss: (price - holder price) * quantity * contract unit, signed by direction
                                val temp =
                                    (bean!!.price - ((it?.holderprice?.toDouble() ?: 0.0))) * (it?.holderqty?.toInt()
                                        ?: 0) * (goodsInfo?.agreeunit?:0) * buyple

                                // Example: quote price 105, holderprice 100, holderqty 2 and
                                // agreeunit 10 on a buy give (105-100)*2*10*1 = 100, shown in red;
                                // the same sell gives -100, shown in green; exactly 0 stays black.
                                if (temp > 0) {
                                    setTextColorInt(R.color.rma_red_color)
                                } else if (temp < 0) {
                                    setTextColorInt(R.color.rma_green_color)
                                } else {
                                    setTextColorInt(R.color.rma_black_33)
                                }

                                var str = NumberUtils.roundNum(temp, 2)
                                // A small negative result can round to "-0.00", which is shown as
                                // "0.00" so that zero has no sign.
                                if (str == "-0.00") {
                                    str = "0.00"
                                }
                                text = str
                            } else {
                                // With no quote there is no current price, so a placeholder is
                                // shown instead of a figure.
                                text = "--"
                                setTextColorInt(R.color.rma_black_33)
                            }
                        }
                        setTextSizeAuto(31)
                        // Starting colour, which the bound block replaces according to the sign.
                        setTextColorInt(R.color.rma_red_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = 30.autoSize()
                    }
                }.lparams(0, 139.autoSize(), 1f)
            }.lparams(matchParent, 139.autoSize())
        }.lparams(matchParent, 216.autoSize()) {
            // Cards are inset 25 units on each side, and each card has 24 units of space above it.
            topMargin = 24.autoSize()
            marginStart = 25.autoSize()
            marginEnd = 25.autoSize()
        }

    }
}
