/*
 * Records, per key, the uptime when a fetch was last allowed, and allows another only once more
 * than the timeout has elapsed. shouldFetch stamps the key when it returns true. leftTime reports
 * the remaining wait. reset forgets the key so the next check passes. All three methods
 * synchronize on the instance.
 */
package cn.taldevan.rma.lifecycle

import android.os.SystemClock
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 描述: 频率限制器
 */
class RateLimiter<in KEY>(timeout: Long, timeUnit: TimeUnit) : Antiquated<KEY> {

    private val timestamps = HashMap<KEY, Long>()
    private var timeout = timeUnit.toMillis(timeout)

    /**
     * 涮新
     */
    @Synchronized
    override fun shouldFetch(key: KEY): Boolean {
        val lastFetched = timestamps[key]
        // Uptime does not advance during deep sleep, so the wait can last longer in wall-clock
        // time.
        val now = SystemClock.uptimeMillis()
        if (lastFetched == null) {
            timestamps[key] = now
            return true
        }
        // The comparison is strict: with a 10 000 ms timeout and a stamp at 1 000, now = 11 000
        // returns false and 11 001 returns true.
        if (now - lastFetched > timeout) {
            timestamps[key] = now
            return true
        }
        return false
    }

    /**
     * 剩余时间
     */
    @Synchronized
    fun leftTime(key: KEY): Long {
        val lastFetched = timestamps[key] ?: return 0
        val now = SystemClock.uptimeMillis()
        val outOfDate = now - lastFetched > timeout
        if (outOfDate) {
            return 0
        }
        // For example, timeout 10 000, stamp 1 000, now 4 000 gives 7 000 ms left.
        return timeout - (now - lastFetched)
    }

    /**
     * 重置涮新
     */
    @Synchronized
    fun reset(key: KEY) {
        timestamps.remove(key)
    }
}
