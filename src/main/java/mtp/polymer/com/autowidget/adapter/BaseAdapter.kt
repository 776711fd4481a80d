/*
 * Binds a list of DATA to view holders that build their own content. Each new holder is made by
 * the optional factory or the library default, then builds its views and sizes its root. Each bind
 * pushes the count, the index and the item into the holder. Replacing one item goes through the
 * shared notify helper.
 */
package mtp.polymer.com.autowidget.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.chad.library.adapter.base.BaseQuickAdapter
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

open class BaseAdapter<DATA, VIEW_HOLDER : BaseViewHolder<DATA>>(
        protected open val onCreateViewHolder: ((Context, Int) -> VIEW_HOLDER)? = null
) : BaseQuickAdapter<DATA, VIEW_HOLDER>(0, arrayListOf<DATA>()), BaseAdapterDelegate<DATA> {

    override val dataCount: Int get() = data.size

    @CallSuper
    override fun convert(holder: VIEW_HOLDER, item: DATA) {
        holder?.dataCount = dataCount
        // The index comes from the holder's position, so duplicate items each get their own index.
        holder?.dataIndex = holder.layoutPosition - headerLayoutCount
        // Assigned after the count and index, so an observer reacting to the new item already sees
        // both.
        holder?.data?.value = item
    }

    final override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VIEW_HOLDER {
        // An optional factory takes priority and falls back to the library's default creation; the
        // !! throws if the result is null.
        val viewHolder = (onCreateViewHolder?.invoke(parent.context, viewType)
                ?: super.onCreateDefViewHolder(parent, viewType))!!
        viewHolder.createContent()
        // itemSize[0] is the width and [1] the height. Missing entries fall back to
        // match_parent and wrap_content.
        viewHolder.itemView.layoutParams = ViewGroup.LayoutParams(
                viewHolder.itemSize.getOrNull(0) ?: matchParent,
                viewHolder.itemSize.getOrNull(1) ?: wrapContent
        )
        return viewHolder
    }

    final override fun notifyDataChange(data: DATA, equalsFunc: (DATA, DATA) -> Boolean) {
        this.notify(data, equalsFunc)
    }
}
