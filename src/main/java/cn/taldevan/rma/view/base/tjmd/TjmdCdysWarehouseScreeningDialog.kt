package cn.taldevan.rma.view.base.tjmd

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.global.data.WrStandardFactoryItem
import cn.taldevan.rma.view.base.tjmd.cdysviewholder.TjmdCdysSelectViewHolder
import cn.taldevan.rma.view.base.tjmd.cdysviewholder.TjmdCdysWrStandardFactoryItemViewHolder
import cn.taldevan.rma.view.base.tjmd.cdysviewholder.TjmdCdysWrstandardnameViewHolder
import kotlin.jvm.internal.Ref
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.createCustomDialog

/**
 * Builds the filter dialog: the panel is CdysScreeningDialogContent. Each picker writes its choice
 * into a LiveData on the view model, so the selections stay on the view model after the dialog
 * closes.
 */
fun AppCompatActivity.CdysScreeningDialog(viewModel: TjmdMarketViewModel, activity: AppCompatActivity, buyOrSell: String, type: String): CustomDialogFragment {
    // Filled by the content below: the warehouse list and the delivery-month text view.
    val warehouseRecycview = Ref.ObjectRef<RecyclerView?>()
    val tradedatetextview = Ref.ObjectRef<TextView?>()
    val warehousename = BaseAdapter<FtDeliveryGoodsData, TjmdCdysWrstandardnameViewHolder> { _, _ ->
        TjmdCdysWrstandardnameViewHolder(activity, viewModel)
    }
    val warehouseAdapter = BaseAdapter<FtDeliveryGoodsDataListData, TjmdCdysWrStandardFactoryItemViewHolder> { _, _ ->
        TjmdCdysWrStandardFactoryItemViewHolder(activity, viewModel)
    }
    val content = CdysScreeningDialogContent(viewModel, warehousename, warehouseRecycview, activity,
            tradedatetextview, type, warehouseAdapter, buyOrSell)

    return createCustomDialog(true) { dialog ->
        // Only the entry with type id "1" fills the warehouse list
        viewModel.WrStandardFactoryItemDataList.observe(activity) { it1 ->
            val defdata = it1?.firstOrNull { it.dgfactoryitemtypeid == "1" }
            // Clears the list below when the list is null or has no entry with id "1".
            if (!defdata?.dgfactoryitemtypeid.isNullOrEmpty()) {
                // A new adapter is built on every emission and replaces the one on the list.
                val selectAdapter = BaseAdapter<WrStandardFactoryItem, TjmdCdysSelectViewHolder> { _, _ ->
                    TjmdCdysSelectViewHolder(activity, viewModel, defdata?.dgfactoryitemtypeid ?: "")
                }
                warehouseRecycview.element?.adapter = selectAdapter
                selectAdapter.setNewData(defdata?.itemlst?.toMutableList())
            } else {
                warehouseRecycview.element?.adapter = null
            }
        }
        content.invoke(this, dialog)
    }
}
