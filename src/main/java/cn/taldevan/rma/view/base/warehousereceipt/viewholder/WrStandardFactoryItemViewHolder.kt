/*
 * Builds one group row of a warehouse receipt: a header with the group's type name, then a
 * two-column grid of its sub-items. The header text and the grid's adapter are both set inside
 * data.bindOptional blocks, so both follow the holder's current data. The grid's child holders
 * receive the same activity and shared view model, plus this group's type id.
 */
package cn.taldevan.rma.view.base.warehousereceipt.viewholder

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
import cn.taldevan.rma.view.base.warehousereceipt.WarehouseReceiptViewModel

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

class WrStandardFactoryItemViewHolder(val activity: AppCompatActivity,val viewModel: WarehouseReceiptViewModel): BaseViewHolder<FtDeliveryGoodsDataListData>(activity) {
    /**
     * Set while the view tree is built, so it must exist before the bind block below assigns an
     * adapter to it.
     */
    lateinit var recyclerview: RecyclerView

    /**
     * Each group row spans the list's full width and grows to fit its grid.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {

            linearLayout{
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    data.bindOptional(context){
                        text = it?.itemtypename
                    }

                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)

                }.lparams(wrapContent, wrapContent) {
                    marginStart = 36.autoSize()
                }
            }.lparams(matchParent, 80.autoSize())


            ankoView({ RecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = NoAlphaItemAnimator()
                recyclerview = this

                // Two vertical columns; rows of differing height pack without aligning across
                // columns.
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                background = resources.getDrawable(R.color.white)
            }.lparams(matchParent, wrapContent)

            // A fresh adapter is created and attached on each bind, then filled from itemlst
            // copied into a mutable list.
            data.bindOptional(context) {
                // one child holder per item, all sharing this group's item type id
                val adapter = BaseAdapter({ aContext, viewType ->
                    val itemTypeId=it?.dgfactoryitemtypeid ?:""

                    // The viewType argument is ignored, so every child row uses the same holder
                    // class.
                    WrStandardFactoryItemSonViewHolder(activity,viewModel,itemTypeId)

                })
                recyclerview.adapter = adapter
                adapter.setNewData(it?.itemlst?.toMutableList())
            }
        }.lparams(matchParent, wrapContent)
    }
}
