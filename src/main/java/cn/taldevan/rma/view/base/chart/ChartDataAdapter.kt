/*
 * Turns quote data held in GlobalDataCollection and lists of HistoryDatas into chart entities. A
 * live tick is built from one goods' daily quote. History rows are parsed into OHLCEntity or
 * ChartData candles. The stick methods then walk the ChartData list in order, chaining EMA12,
 * EMA26, DIF, DEA and MACD values, with each row reading the values stored on the row before it.
 * The stick methods clear and refill the caller's list, so that list serves as both buffer and
 * output.
 */
package cn.taldevan.rma.view.base.chart

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes
import cn.taldevan.rma.global.data.chart.HistoryDatas
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.global.toTimeNormalData
import cn.taldevan.rma.view.base.chart.old.controls.MTPChartControl
import com.garnerel.chart.data.ChartData
import com.garnerel.chart.entity.OHLCEntity
import com.garnerel.chart.entity.StickEntity
import java.util.ArrayList
import java.util.Calendar

/**
 * Des：处理Chart所需要的源数据
 */
class ChartDataAdapter {
    // 获取所有的行情数据
    fun getGoodsData(): GlobalDataCollection? = GlobalDataCollection.getInstance()


    // 根据商品代码获取某条行情
    fun getGoodsInfoMarket(goodsCode: String): GoodsInfoAndQuotes? =
        GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.find { it.outgoodscode == goodsCode }


    /**
     * 查看是否为同一分钟的数据
     */
    fun checkSameMin(time1: String, time2: String): Boolean {
        val calendar1 = Calendar.getInstance()
        calendar1.time = toTimeNormalData(time1)
        val calendar2 = Calendar.getInstance()
        calendar2.time = toTimeNormalData(time2)

        // Only day of year, hour and minute are compared, and year and seconds are ignored, so
        // 09:30:05 and 09:30:59 on the same day count as the same minute.
        return calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR] &&
                calendar1[Calendar.HOUR_OF_DAY] == calendar2[Calendar.HOUR_OF_DAY] &&
                calendar1[Calendar.MINUTE] == calendar2[Calendar.MINUTE]
    }

    // 获取当前商品实时信息
    fun getHisTikData(goodsCode: String): HistoryDatas {
        // When no entry has a matching outgoodscode, quoteDayData is null and every templated
        // field below becomes the text "null".
        val quoteDayData = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList
            ?.find { it.outgoodscode == goodsCode }?.quoteDayData
        // The last price fills every price slot, so the tick is a flat candle at the latest price,
        // and lasttime is the only time value passed.
        return HistoryDatas(
            "${quoteDayData?.last}",
            "",
            "${quoteDayData?.last}",
            "${quoteDayData?.last}",
            "${quoteDayData?.last}",
            "${quoteDayData?.last}",
            "${quoteDayData?.last}",
            "${quoteDayData?.lasttime}",
            "${quoteDayData?.last}",
            "${quoteDayData?.last}"
        )
    }


    /**
     * OHLC
     */
    fun historyDataToOHLDate(history: List<HistoryDatas>): List<OHLCEntity> {
        if (history.isNotEmpty()) {
            var entity: OHLCEntity
            val list: MutableList<OHLCEntity> = ArrayList(history.size)
            history.forEach {
                entity = OHLCEntity()
                entity.close = it.closePrice.toDouble()
                entity.high = it.highestPrice.toDouble()
                entity.low = it.lowestPrice.toDouble()
                entity.open = it.openingPrice.toDouble()
                entity.time = it.time.toShowTime()
                list.add(entity)
            }
            return list
        }
        return ArrayList()
    }


    /**
     * 通用数据
     */
    fun historyDataToChartData(history: List<HistoryDatas>): List<ChartData> {
        // Same mapping as historyDataToOHLDate, but producing ChartData, whose indicator fields
        // the stick methods fill in.
        if (history.isNotEmpty()) {
            var entity: ChartData
            val list: MutableList<ChartData> = ArrayList(history.size)
            history.forEach {
                entity = ChartData()
                entity.close = it.closePrice.toDouble()
                entity.high = it.highestPrice.toDouble()
                entity.low = it.lowestPrice.toDouble()
                entity.open = it.openingPrice.toDouble()
                entity.time = it.time.toShowTime()
                list.add(entity)
            }
            return list
        }
        return ArrayList()
    }


    /**
     * 通用数据直接生成Stick和相关指数
     */
    fun historyDataToStickList(history: List<HistoryDatas>, ohldate: ArrayList<OHLCEntity>): List<StickEntity> {
        val list = ArrayList<StickEntity>()
        if (history.isNotEmpty()) {
            // The caller's list is cleared and refilled only when history is non-empty; otherwise
            // it keeps its old contents and an empty stick list is returned.
            ohldate.clear()
            ohldate.addAll(historyDataToChartData(history))
            var ema12 = 0.0
            var ema26 = 0.0
            var dif = 0.0
            var dea = 0.0
            var macd = 0.0
            for (index in ohldate.indices) {
                // The cast holds because historyDataToChartData filled ohldate just above.
                val entity = ohldate[index] as ChartData
                // The first row seeds both EMAs with its own close and leaves DIF, DEA and MACD at
                // 0, e.g. close 10 gives EMA12 = EMA26 = 10 and MACD 0.
                if (index == 0) {
                    ema12 = entity.close
                    ema26 = entity.close
                } else {
                    // Each later row chains from the values stored on the previous row, so the
                    // field writes below must happen before the next iteration reads them.
                    ema12 = MTPChartControl.getEMA12((ohldate[index - 1] as ChartData).emA12, entity.close)
                    ema26 = MTPChartControl.getEMA26((ohldate[index - 1] as ChartData).emA26, entity.close)
                    dif = MTPChartControl.getDIF(ema12, ema26)
                    dea = MTPChartControl.getDEA((ohldate[index - 1] as ChartData).dea, dif)
                    macd = MTPChartControl.getMACD(dif, dea)
                }
                entity.emA12 = ema12
                entity.emA26 = ema26
                entity.dif = dif
                entity.dea = dea
                entity.macd = macd
                if (index < list.size) {
                    if (macd > 0) {
                        list[index].high = macd
                        list[index].low = 0.0
                    } else {
                        list[index].high = 0.0
                        list[index].low = macd
                    }
                } else {
                    // A positive MACD becomes a bar from 0 up to macd, otherwise a bar from macd
                    // up to 0: macd 0.5 gives (0.5, 0.0), macd -0.3 gives (0.0, -0.3), and the
                    // zero first row gives (0.0, 0.0).
                    if (macd > 0) {
                        list.add(StickEntity(macd, 0.0, 2014))
                    } else {
                        list.add(StickEntity(0.0, macd, 2014))
                    }
                }
            }
        }
        return list
    }


    /**
     * 通用数据直接生成Stick和相关指数
     */
    fun historyDataToStickList_2(history: List<HistoryDatas>, ohldate: ArrayList<ChartData>) {
        val list = ArrayList<StickEntity>()
        if (history.isNotEmpty()) {
            // Same indicator pass as historyDataToStickList, but typed for ChartData so no casts
            // are needed; its results reach the caller only through the fields written on the
            // ohldate entries.
            ohldate.clear()
            ohldate.addAll(historyDataToChartData(history))
            var ema12 = 0.0
            var ema26 = 0.0
            var dif = 0.0
            var dea = 0.0
            var macd = 0.0
            for (index in ohldate.indices) {
                val entity = ohldate[index]
                if (index == 0) {
                    ema12 = entity.close
                    ema26 = entity.close
                } else {
                    ema12 = MTPChartControl.getEMA12((ohldate[index - 1]).emA12, entity.close)
                    ema26 = MTPChartControl.getEMA26((ohldate[index - 1]).emA26, entity.close)
                    dif = MTPChartControl.getDIF(ema12, ema26)
                    dea = MTPChartControl.getDEA((ohldate[index - 1]).dea, dif)
                    macd = MTPChartControl.getMACD(dif, dea)
                }
                // These stored fields are what the next row reads back as its previous EMA12,
                // EMA26 and DEA.
                entity.emA12 = ema12
                entity.emA26 = ema26
                entity.dif = dif
                entity.dea = dea
                entity.macd = macd
                if (index < list.size) {
                    if (macd > 0) {
                        list[index].high = macd
                        list[index].low = 0.0
                    } else {
                        list[index].high = 0.0
                        list[index].low = macd
                    }
                } else {
                    if (macd > 0) {
                        list.add(StickEntity(macd, 0.0, 2014))
                    } else {
                        list.add(StickEntity(0.0, macd, 2014))
                    }
                }
            }
        }
    }

}
