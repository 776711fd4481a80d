/*
 * A holder whose root is an Anko _FrameLayout. Subclasses fill the root in createContentView,
 * which both adapters call once per created holder. The bound item is exposed through data for
 * observers.
 */
package mtp.polymer.com.autowidget.adapter

import android.content.Context
import androidx.lifecycle.MutableLiveData
import org.jetbrains.anko._FrameLayout

abstract class BaseViewHolder<T> constructor(context: Context) :
        com.chad.library.adapter.base.viewholder.BaseViewHolder(_FrameLayout(context)) {
    val data: MutableLiveData<T> = MutableLiveData()

    /**
     * Stays -1 until the adapter first binds this holder.
     */
    var dataIndex: Int = -1

    var dataCount: Int = 0

    internal fun createContent() {
        (itemView as? _FrameLayout)?.let { content ->
            content.createContentView()
        }
    }

    abstract fun _FrameLayout.createContentView()

    abstract val itemSize: IntArray
}
