/*
 * Turns one trading day's minute bars into the series a time-sharing chart draws.
 * getTimeChartPriceTime builds the minute labels from startTime and endTime and pads the minutes
 * that have no bar. getTimeChartPriceData and getTimeChartAVG then walk those same labels. Bars
 * are matched to labels by their time rewritten through toShowTime2, so labels and bar keys must
 * share one text format. getMaxValue and getMinValue give the price range over the bars alone,
 * ignoring the labels.
 */
package cn.taldevan.rma.global.data.chart

import cn.taldevan.rma.view.autoWidget.toArrayList
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every field is nullable with an empty default, so an instance can be built with any field left
 * out.
 */
data class ChartTSData(
        /**
         * 小数位
         */
        val decimalPlace: String? = "",
        /**
         * 结束时间
         */
        val endTime: String? = "",
        /**
         * 商品编号
         */
        val goodsCode: String? = "",
        /**
         * 历史实时数据
         */
        val historyDatas: List<HistoryDatas>? = arrayListOf(),
        /**
         * 行情编号
         */
        val outGoodsCode: String? = "",
        /**
         * 昨收
         */
        val preSettle: String? = "",
        /**
         * 开始时间
         */
        val startTime: String? = "",
        /**
         * 交易日期
         */
        val tradeDate: String? = "",
        val Count: Int? = 0
){
        /**
         * Looks up each label in a map from bar time to close price and yields that price, or -1.0
         * where no bar has that time. When two bars share a time, the later one wins. Example:
         * labels 09:01 and 09:02 with a single bar at 09:02 closing at 10 give [-1.0, 10.0].
         */
        fun getTimeChartPriceData(timeList:List<String>):  List<Double> {
                val priceMap = HashMap<String, Double>()
                if (!historyDatas.isNullOrEmpty()) {
                        historyDatas.forEach {
                                priceMap[it.time.toShowTime2()] = it.c!!.toDouble()
                        }
                }
                val timeList = timeList.map {
                        priceMap[it] ?: -1.0
                }.toArrayList()
                return timeList
        }

        fun getTimeChartPriceTime(): List<String> {
                // Session bounds in milliseconds, used in the minute arithmetic below, where 60000
                // is one minute.
                var nowsetTime=startTime?.toLongTime()
                var endSetTime=endTime?.toLongTime()
                return if (!historyDatas.isNullOrEmpty()) {
                        val timeList = ArrayList<String>()
                        // Bar times are stripped of T and +08:00 and read in the device zone, so
                        // they compare directly with the bounds.
                        val startTime = historyDatas.first().time.replace("T"," ").replace("+08:00","").toLongFormatTime()
                        var endTime = historyDatas.last().time.replace("T"," ").replace("+08:00","").toLongFormatTime()
                        if (nowsetTime != null) {
                                // When the first bar sits exactly on startTime, the bar labels go
                                // in as they are, with no leading padding.
                                if (startTime == nowsetTime){
                                        historyDatas.forEach {
                                                timeList.add(it.time.toShowTime2())
                                        }
                                }
                        }
                        //用开始时间补全数据
                        if (startTime>nowsetTime!!){
                                val count=(startTime-nowsetTime)/60000
                                // Labels begin one minute after nowsetTime. With nowsetTime 09:00
                                // and a first bar at 09:03, the count is 3 and the labels are 09:01
                                // and 09:02, followed by the bar times.
                                for (i in 1 until count){
                                        nowsetTime+=60000
                                        timeList.add(nowsetTime.toStringTime())
                                }
                                timeList.addAll(historyDatas.map {
                                        it.time.toShowTime2()
                                })
                        }
                        // Trailing padding runs through endSetTime inclusive. With the last bar at
                        // 14:57 and endTime at 15:00, the count is 3 and the labels 14:58, 14:59
                        // and 15:00 are appended.
                        if (endTime<endSetTime!!){
                                val count=(endSetTime-endTime)/60000
                                for (i in 1..count){
                                        endTime+=60000
                                        timeList.add(endTime.toStringTime())
                                }
                        }
                        timeList
                } else {
                        // No bars means no labels, whatever the bounds.
                        ArrayList<String>()
                }
        }
        /**
         * An empty string gives "--". Takes the bars' "yyyy-MM-dd'T'HH:mm:ss+08:00" and the
         * ticks' "yyyy-MM-dd HH:mm:ss" (refreshDate appends a tick), read in the device zone.
         */
        fun String.toShowTime2(format:String="yyyy-MM-dd HH:mm:ss"):String{
                return if (this.isEmpty()){
                        "--"
                }else{
                        // The input is always read with the fixed pattern and only the output uses
                        // format, so the default gives back the same instant as plain "yyyy-MM-dd
                        // HH:mm:ss" text.
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        val simpleDateFormat2 = SimpleDateFormat(format, Locale.CHINA)
                        val ptime = simpleDateFormat.parse(this.replace("T"," ").replace("+08:00",""))
                        simpleDateFormat2.format(ptime!!)
                }

        }
        fun String.toLongFormatTime():Long{
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                // Parsing starts at position 0 and stops at the end of the match, so any text
                // after the seconds is ignored.
                return simpleDateFormat.parse(this, ParsePosition(0)).time
        }
        fun String.toLongTime():Long{
                // The +08:00 in this pattern is literal text to match, not a zone, so the instant
                // is read in the device zone.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+08:00", Locale.CHINA)
                return simpleDateFormat.parse(this, ParsePosition(0)).time
        }
        fun Long.toStringTime():String{
                // The output pattern matches toShowTime2's default, so padded labels and bar
                // labels look alike and can be matched as map keys.
                return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this)
        }
        /**
         * 根据time获取averagePrice 均线
         * avg:多少条数据进行一次平均
         */
        fun getTimeChartAVG(avg:Int,list:List<String>): List<Double> {
                val datas = arrayListOf<Double>()
                val databuff = arrayListOf<Double>()
                val priceMap = HashMap<String, HistoryDatas>()
                var closeDatas = arrayListOf<Double>()
                if (!historyDatas.isNullOrEmpty()) {
                        historyDatas.forEach {
                                priceMap[it.time.toShowTime2()] = it
                        }
                        // A label with no bar counts as a bar closing at preSettle. Its f is
                        // "false", so it enters the average window like a real bar.
                        val startTimeData=HistoryDatas().apply {
                                f="false"
                                c=preSettle!!
                        }
                        list.map {
                                if (priceMap[it] != null){
                                        priceMap[it]!!
                                }else{
                                        startTimeData
                                }

                        }.toArrayList().forEach {
                                // A bar flagged as supplementary repeats the last average, or adds
                                // nothing before the first average exists, so the result can be
                                // shorter than list.
                                if (it.isSupplementaryData){
                                        if (datas.size>0){
                                                datas.add(datas.last())
                                        }
                                }else{
                                        // Keeps a sliding window of the last avg closes; until it
                                        // fills, the mean covers whatever has arrived. With avg 3
                                        // and closes 10, 11, 12 and 13, the output is 10, 10.5, 11
                                        // and 12.
                                        closeDatas.add(it.closePrice.toDouble())
                                        if (closeDatas.size==avg){
                                                val average = closeDatas.sum()/closeDatas.size
                                                datas.add(average)
                                        }else if (closeDatas.size>avg){
                                                // Dropping the oldest close keeps the window at
                                                // exactly avg entries.
                                                closeDatas.removeAt(0)
                                                val average = closeDatas.sum()/closeDatas.size
                                                datas.add(average)
                                        }else{
                                                val average = closeDatas.sum()/closeDatas.size
                                                datas.add(average)
                                        }
                                }


                        }
                }
                return  datas
        }


        /**
         * 获取最大值
         */
        fun getMaxValue():Double{
                // Starting from 0.0 means an empty list gives 0.0 and the result is never below
                // 0.0.
                var max=0.0
                if (!historyDatas.isNullOrEmpty()) {
                historyDatas.forEach {
                        if (max< it.highestPrice.toDouble())
                                max= it.highestPrice.toDouble()
                }}
                return max
        }
        /**
         * 获取最小值
         */
        fun getMinValue():Double{
                if (!historyDatas.isNullOrEmpty()) {
                        // Seeded from the first bar's low, so the minimum comes from actual lows;
                        // an empty list gives 0.0.
                        var min = historyDatas[0].lowestPrice.toDouble()
                        historyDatas.forEach {
                                if (min > it.lowestPrice.toDouble()) {
                                        min = it.lowestPrice.toDouble()
                                }
                        }
                        return min
                }
                return 0.0
        }
}
