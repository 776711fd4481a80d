/*
 * Renders one group row of a two-level list: a header showing the bound item's type name, and
 * below it a nested RecyclerView laid out as a three-column vertical staggered grid. Each time the
 * data binding fires, a fresh BaseAdapter is built whose child holders get the activity, the
 * shared view model and the group's dgfactoryitemtypeid, then filled from the group's itemlst. The
 * recyclerView field is set during layout creation, before the binding at the end reads it.
 */
package cn.taldevan.rma.view.base.hnstcdys.viewholder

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
import cn.taldevan.rma.view.base.hnstcdys.HnstcdysViewModel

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

class CdysWrStandardFactoryItemViewHolder(val activity: AppCompatActivity,
                                          val viewModel: HnstcdysViewModel) : BaseViewHolder<FtDeliveryGoodsDataListData>(activity) {

    /**
     * The row spans the parent's width and wraps its height, so the nested grid's content decides
     * how tall the row is.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    lateinit var recyclerView: RecyclerView

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            //上级
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    data.bindOptional(context) { item ->
                        this@textView.text = item?.itemtypename
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = autoSize(36)
                }
            }.lparams(width = matchParent, height = autoSize(80))
            //下级
            ankoView(::RecyclerView, theme = 0) {
                // This LinearLayoutManager is replaced a few lines below by the staggered grid
                // manager, so only the three-column grid takes effect.
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                // Stored here so the binding at the bottom can attach adapters; lateinit would
                // throw if that binding read it before this assignment.
                this@CdysWrStandardFactoryItemViewHolder.recyclerView = this
                //设置布局管理器
                layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                background = resources.getDrawable(R.color.white)
            }.lparams {
                width = matchParent
                height = wrapContent
            }
            // A new adapter is created on every bind; a null item gives children an empty type id
            // and passes null to setNewData.
            data.bindOptional(context) { item ->
                val adapter = BaseAdapter { _, _ ->
                    CdysWrStandardFactoryItemSonViewHolder(activity, viewModel, item?.dgfactoryitemtypeid ?: "")
                }
                recyclerView.adapter = adapter
                adapter.setNewData(item?.itemlst?.toMutableList())
            }
        }.lparams {
            width = matchParent
            height = wrapContent
        }
    }
}
