/*
 * Gives two debounce helpers and a moving-average calculation for K-line data. Each debounce
 * helper returns a closure that holds its own pending job or runnable, so only calls to that same
 * returned function cancel one another. getMDatesAdapter returns one average per history bar.
 */
package cn.taldevan.rma.view.base.chart

import android.os.Handler
import android.os.Looper

import cn.taldevan.rma.global.data.chart.HistoryDatas

import com.garnerel.chart.util.MathUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KChartTools {
    companion object {

        /**
         * @property delayMs 默认延时500ms执行
         * @property f 需要执行的方法
         * @return 节流，防抖，防手抖方法
         */
        fun debounceSuspend(
            delayMs: Long = 500L,
            coroutineScope: CoroutineScope,
            f: suspend CoroutineScope.() -> Unit
        ): () -> Unit {
            var job: Job? = null // job == null 一开始代表着啥都没有干
            // Calls at 0 ms and 300 ms with delayMs 500 cancel the first launch, so f runs once,
            // near 800 ms.
            return {
                job?.cancel() // 如果当前线程方法被反馈就把 取消执行
                // 创建新的线程 协程作用域
                job = coroutineScope.launch {
                    delay(delayMs) // 执行延时
                    job = null // 清空线程
                    f() // 更改线程 维持线程引用 和清空 就都成功执行了一边现在的 job
                }
            }
        }

        /**
         * 处理点击防抖
         *
         * @param delayMs 延时ms
         * @param T
         * @param callback
         * @return
         */
        fun <T> debounceOnMainThread(
            delayMs: Long = 500L, callback: (T) -> Unit
        ): (T) -> Unit {
            // Posting to the main looper runs callback on the main thread from whatever thread the
            // returned function is called on.
            val handler = Handler(Looper.getMainLooper())
            var runnable: Runnable? = null
            return {
                // The last argument wins, because each call replaces the pending runnable with one
                // that captures the new value.
                runnable?.let { handler.removeCallbacks(it) }
                runnable = Runnable {
                    callback(it)
                }
                handler.postDelayed(runnable!!, delayMs)
            }
        }
    }

    /**
     * 获取均线数据
     *
     * @param day 天数
     * @return
     */
    fun getMDatesAdapter(day: Int, history: List<HistoryDatas>): ArrayList<Double> {
        val datas = arrayListOf<Double>()
        if (history.isNullOrEmpty()) return datas
        // Bars before index day are averaged over all closes so far, and later bars over a sliding
        // window; for day 3 and closes 1, 2, 3, 4 the result is 1.0, 1.5, 2.0, 3.0.
        val count = history.size
        var mValue = 0.0
        var mAverage = 0.0
        for (i in 0 until count) {
            if (i < day) {
                mValue += history[i].c!!.toDouble()
                mAverage = mValue / (i + 1)
            } else if (history.size >= i - day) {
                mValue += history[i].c!!.toDouble() - history[i - day].c!!.toDouble()
                mAverage = mValue / day
            }
            // mValue keeps the unrounded sum, so rounding each output never builds up error in
            // later averages.
            mAverage = MathUtil.roundNum(mAverage, 3).toDouble()
            datas.add(mAverage)
        }
        return datas
    }
}
