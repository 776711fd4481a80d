/*
 * Multi-type counterpart of BaseAdapter with the same creation, sizing and binding. The library
 * chooses the layout by each item's type, which reaches createVHBlock as viewType, so one factory
 * can return a different holder for each type.
 */
package mtp.polymer.com.autowidget.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

open class BaseMultiAdapter<DATA : MultiItemEntity, VIEW_HOLDER : BaseViewHolder<DATA>>(
        protected open val createVHBlock: ((Context, Int) -> VIEW_HOLDER)? = null
) : BaseMultiItemQuickAdapter<DATA, VIEW_HOLDER>(arrayListOf<DATA>()), BaseAdapterDelegate<DATA> {

    @CallSuper
    override fun convert(holder: VIEW_HOLDER, item: DATA) {
        holder?.dataCount = dataCount
        // The index comes from the holder's position, less any header row.
        holder?.dataIndex = holder.layoutPosition - headerLayoutCount
        // Set last, so observers of data see the updated count and index when the item arrives.
        holder?.data?.value = item
    }

    final override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VIEW_HOLDER {
        // viewType here is the item's type; without createVHBlock the library default runs, and
        // the !! throws on null.
        val vh = (createVHBlock?.invoke(parent.context, viewType)
                ?: super.onCreateDefViewHolder(parent, viewType))!!
        vh.createContent()
        vh.itemView.layoutParams = ViewGroup.LayoutParams(
                vh.itemSize.getOrNull(0) ?: matchParent,
                vh.itemSize.getOrNull(1) ?: wrapContent
        )
        return vh
    }

    final override fun notifyDataChange(data: DATA, equalsFunc: (DATA, DATA) -> Boolean) {
        this.notify(data, equalsFunc)
    }

    override val dataCount: Int get() = data.size
}
