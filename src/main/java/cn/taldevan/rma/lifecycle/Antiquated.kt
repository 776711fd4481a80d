/*
 * Per-key check of whether data should be fetched again; RateLimiter implements it by elapsed
 * time.
 */
package cn.taldevan.rma.lifecycle

interface Antiquated<in KEY> {
    fun shouldFetch(key: KEY): Boolean
}
