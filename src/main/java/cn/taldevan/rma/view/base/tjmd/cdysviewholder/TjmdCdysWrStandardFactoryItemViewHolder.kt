/*
 * Builds a list row that shows an item type name as a header above a three-column grid of that
 * type's goods. The bound row data drives both the header text and a new adapter, whose child view
 * holders get the activity, the shared view model and the row's factory item type id. The grid is
 * reached through a field that is filled in while the layout is built.
 */
package cn.taldevan.rma.view.base.tjmd.cdysviewholder

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.tjmd.TjmdMarketViewModel
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TjmdCdysWrStandardFactoryItemViewHolder(internal val activity: AppCompatActivity, internal val viewModel: TjmdMarketViewModel) : BaseViewHolder<FtDeliveryGoodsDataListData>(activity) {

    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)


    /**
     * Set inside createContentView before the binding below reads it, so the adapter always has a
     * grid to attach to.
     */
    lateinit var recyclerView: RecyclerView

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    data.bindOptional(context) { value ->
                        text = value?.itemtypename
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(36)
                }
            }.lparams(matchParent, autoSize(80))

            ankoView({ RecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)

                itemAnimator = NoAlphaItemAnimator()
                recyclerView = this
                // Replaces the linear layout manager set a few lines above, so rows are laid out
                // as three vertical spans.
                layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                background = resources.getDrawable(R.color.white)
            }.lparams(matchParent, wrapContent) {}

            // Each new value builds a fresh adapter, so child holders always see the current type
            // id. A null value falls back to an empty id and passes a null list to setNewData.
            data.bindOptional(context) { value ->
                val adapter = BaseAdapter { _, _ ->
                    TjmdCdysWrStandardFactoryItemSonViewHolder(activity, viewModel, value?.dgfactoryitemtypeid ?: "")
                }
                recyclerView.adapter = adapter
                adapter.setNewData(value?.itemlst?.toMutableList())
            }
        }.lparams(matchParent, wrapContent)
    }
}
