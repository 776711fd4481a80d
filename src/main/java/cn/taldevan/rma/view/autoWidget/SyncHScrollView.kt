/*
 * Turns a horizontal scroll view into a source of scroll events that other views can follow. Each
 * instance owns one observer. Every onScrollChanged passes the new and old offsets to the
 * observer's listeners, in the order they were added, before the base class handles the scroll.
 */
package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class SyncHScrollView : HorizontalScrollView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The observer is nullable. If it is set to null, notification is skipped, but the add and
     * remove methods throw NullPointerException.
     */
    internal var mScrollViewObserver: SyncHScrollView.ScrollViewObserver? = ScrollViewObserver()

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Listeners run before super.onScrollChanged, so they see the offsets before any
        // base-class scroll callbacks.
        mScrollViewObserver?.NotifyOnScrollChanged(l, t, oldl, oldt)
        super.onScrollChanged(l, t, oldl, oldt)
    }

    fun AddOnScrollChangedListener(listener: SyncHScrollView.OnScrollChangedListener) {
        mScrollViewObserver!!.AddOnScrollChangedListener(listener)
    }

    fun RemoveOnScrollChangedListener(listener: SyncHScrollView.OnScrollChangedListener) {
        mScrollViewObserver!!.RemoveOnScrollChangedListener(listener)
    }


    interface OnScrollChangedListener {
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    class ScrollViewObserver {
        /**
         * Duplicates are allowed, so a listener added twice is called twice per scroll, and each
         * remove drops only its first occurrence.
         */
        internal var mList: MutableList<OnScrollChangedListener>? = ArrayList()

        fun AddOnScrollChangedListener(listener: SyncHScrollView.OnScrollChangedListener) {
            mList!!.add(listener)
        }

        fun RemoveOnScrollChangedListener(listener: SyncHScrollView.OnScrollChangedListener) {
            mList!!.remove(listener)
        }

        fun NotifyOnScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            // With no listeners, the method returns before the loop.
            if (mList == null || mList!!.size == 0)
                return

            // The range end is read once, when the loop starts.
            for (i in 0 until mList!!.size) {
                val itemList = mList!!.get(i)
                if (itemList != null)
                    itemList.onScrollChanged(l, t, oldl, oldt)
            }
        }
    }

}
