/*
 * Builds one 250 by 300 item of the home price strip and binds its parts to the holder's data: a
 * name line, the latest price, the change against the previous close and a small bar. Each part is
 * recomputed when data emits. A tap selects the goods and asks the view model for its chart data.
 * The price lines look up the goods' quote by code in the global quote list on every emission.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.colorType
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * 首页价格列表的一项：商品名、最新价、涨跌幅。点击选中该商品并加载它的走势图。
 * 行情推送时 TjmdHomeFragment 刷新对应的项，最新价从 GlobalDataCollection 的行情中读取。
 */
class TjmdHomeMarketViewHolder(private val activity: AppCompatActivity, private val viewModel: TjmdHomeViewModel) : BaseViewHolder<TjmdDemoData>(activity) {

    /**
     * Same size as the root layout's lparams below.
     */
    override val itemSize = intArrayOf(250.autoSize(), 300.autoSize())

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            gravity = Gravity.CENTER
            data.bindOptional(context, ClickBackgroundObserver(this))
            onThrottleFirstClick {
                // A tap before data is set does nothing. The goods code is upper-cased before it
                // is sent, and a missing code sends an empty string.
                val item = data.value ?: return@onThrottleFirstClick
                viewModel.setOnItemClick(item.goodsid)
                viewModel.queryKChartData(item.goodsInfo?.goodscode?.toUpperCase() ?: "", "11")
            }
            textView {
                data.bindOptional(context, GoodsNameObserver(this))
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_black_33)
            }
            textView {
                data.bindOptional(context) {
                    val quote = quoteOf(it)
                    // With no quote found, the price shows "--" and the colour falls back to
                    // rma_black_33, the same default as the name line.
                    text = if (quote == null) "--" else NumberUtils.roundNum(quote.price, 2)
                    setTextColorInt(quote?.precloseColor?.colorType() ?: R.color.rma_black_33)
                }
                setTextSizeAuto(40)
            }.lparams { topMargin = 20.autoSize() }
            textView {
                data.bindOptional(context) {
                    val quote = quoteOf(it)
                    // The change is (price - preclose) / preclose * 100, rounded to 2 places, so a
                    // price of 10.5 against a preclose of 10.0 gives 5 percent. A zero preclose
                    // shows "--" instead of dividing by zero.
                    text = if (quote == null || quote.preclose == 0.0) "--"
                    else NumberUtils.roundNum((quote.price - quote.preclose) / quote.preclose * 100, 2) + "%"
                    setTextColorInt(quote?.precloseColor?.colorType() ?: R.color.rma_black_33)
                }
                setTextSizeAuto(29)
            }.lparams { topMargin = 10.autoSize() }
            view {
                setBackgroundResource(R.color.main_title_bg_color)
                data.bindOptional(context, ClickVisibilityObserver(this))
            }.lparams(60.autoSize(), 6.autoSize()) { topMargin = 20.autoSize() }
        }.lparams(250.autoSize(), 300.autoSize())
    }

    /**
     * The first quote whose outgoodscode equals the item's upper-cased goods code wins. No global
     * instance, no list or no match gives null, and both price lines then show "--".
     */
    private fun quoteOf(item: TjmdDemoData?) = GlobalDataCollection.instance?.goodsInfoAndQuotesList
            ?.find { it.outgoodscode == item?.goodsInfo?.goodscode?.toUpperCase() }?.quoteDayData
}
