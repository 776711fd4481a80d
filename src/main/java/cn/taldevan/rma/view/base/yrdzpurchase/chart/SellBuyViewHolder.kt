/*
 * Builds one row of an order list showing a user name, order price and order quantity, each bound
 * to the holder's WrTradeOrderDetailData. Tapping the row opens PurchaseDelistingActivity with the
 * bound order, its goods id, its buy/sell side and the goodsCode given to the constructor, so the
 * next screen knows which order and goods it acts on. The layout mirrors DealViewHolder: a
 * 300-unit-wide, 70-unit-high horizontal row with auto-sized margins only on its outer edges.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.chart

import android.content.Intent
import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrTradeOrderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.yrdzpurchase.delisting.PurchaseDelistingActivity

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class SellBuyViewHolder(@Suppress("UNUSED_PARAMETER") private val activity: AppCompatActivity,
                        @Suppress("UNUSED_PARAMETER") private val viewModel: YrdzChartViewModel, val goodsCode: String) : BaseViewHolder<WrTradeOrderDetailData>(activity) {
    companion object {
        private const val margin = 5
    }

    override val itemSize: IntArray = intArrayOf(
                300.autoSize(),
                wrapContent
        )

    override fun _FrameLayout.createContentView() {
        linearLayout {
            onThrottleFirstClick {
                ActivityUtils.startActivity(Intent().apply {
                    // data must be qualified here, because inside Intent.apply a bare data would
                    // resolve to the Intent's own Uri property. The value is read at click time,
                    // so the extras carry whichever order is bound to this holder at that moment.
                    // A null value sends null extras.
                    putExtra("data", this@SellBuyViewHolder.data.value)
                    putExtra("goodsId", this@SellBuyViewHolder.data.value?.goodsid)
                    putExtra("goodsCode", goodsCode)
                    putExtra("type", this@SellBuyViewHolder.data.value?.buyorsell)
                    // context resolves to the row view's context, since Intent has none of its
                    // own.
                    setClass(context, PurchaseDelistingActivity::class.java)
                })
            }
            gravity = Gravity.CENTER_VERTICAL
            textView {
                bindOptional(data, context) {
                    text = it?.username
                }
                setTextSizeAuto(27)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                marginStart = margin.autoSize()
            }
            emptyView()
            textView {
                bindOptional(data, context) {
                    text = it?.orderprice
                }
                setTextSizeAuto(27)
                setTextColorInt(R.color.rma_red_color)
            }.lparams(wrapContent, wrapContent){}
            emptyView()
            textView {
                bindOptional(data, context) {
                    text = it?.orderqty
                }
                setTextSizeAuto(27)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(wrapContent, wrapContent) {
                marginEnd = margin.autoSize()
            }
        }.lparams(300.autoSize(), 70.autoSize())
    }
}
