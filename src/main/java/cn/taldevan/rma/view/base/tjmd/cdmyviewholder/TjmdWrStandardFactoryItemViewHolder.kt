/*
 * Shows one group of the area list: a title row with the group's itemtypename above a nested
 * two-column grid of factory tiles. Each binding builds a new adapter over the group's itemlst.
 * Every child holder gets this group's dgfactoryitemtypeid, so a tap on any tile reports its
 * group.
 */
package cn.taldevan.rma.view.base.tjmd.cdmyviewholder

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

/**
 *
 * 管理区域列表 ViewHolder  管理区域中的厂家信息的
 */
class TjmdWrStandardFactoryItemViewHolder constructor(
     private val activity: AppCompatActivity,
     private val viewModel: TjmdMarketViewModel
) : BaseViewHolder<FtDeliveryGoodsDataListData>(activity) {

    /**
     * Assigned while the grid is built and read by the data binding further down. It must be set
     * before that binding first runs, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerview : RecyclerView
    /**
     *
     * 区域大小
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        verticalLayout{

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    data.bindOptional(context) { value: FtDeliveryGoodsDataListData? ->
                        text = value?.itemtypename
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(
                        R.color.rma_black_33
                    )
                }.lparams(wrapContent, wrapContent){
                    marginStart = autoSize(36)
                }
            }.lparams(matchParent, autoSize(80))

            // The layout manager that takes effect is the two-column vertical staggered grid set
            // last in this block. With a wrapContent height, the grid grows to fit all its tiles.
            ankoView({ RecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                recyclerview = this
                //设置布局管理器
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                background = resources.getDrawable(R.color.white)
            }.lparams(matchParent, wrapContent)

            // A new adapter is made on every binding, so a recycled holder never keeps the tiles
            // or the type id of an earlier group. The type id falls back to empty when no item is
            // bound.
            data.bindOptional(context) { value: FtDeliveryGoodsDataListData? ->
                val adapter = BaseAdapter { _, _ ->
                    TjmdWrStandardFactoryItemSonViewHolder(activity,viewModel,
                        value?.dgfactoryitemtypeid ?: ""
                    )
                }
                recyclerview.adapter = adapter
                // toMutableList hands the adapter a new list. A null item or null itemlst passes
                // null.
                adapter.setNewData(value?.itemlst?.toMutableList())
            }


        }.lparams(matchParent, wrapContent)
    }


}
