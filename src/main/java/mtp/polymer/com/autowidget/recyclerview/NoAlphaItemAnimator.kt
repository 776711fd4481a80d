package mtp.polymer.com.autowidget.recyclerview

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The default item animator without the cross-fade on item changes, so rows that are rebound
 * with new data (quotes, counters) do not flash.
 */
class NoAlphaItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
