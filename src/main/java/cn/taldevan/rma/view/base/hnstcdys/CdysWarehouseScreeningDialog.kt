/*
 * Assembles the screening dialog. It creates two adapters whose holders are bound to the activity
 * and view model, and two empty Refs for the trade-date text view and the list view. It passes all
 * of these, with the type and buy/sell strings, to CdysScreeningDialogContent, and
 * createCustomDialog wraps that content. The Refs let callbacks created now reach views that do
 * not exist yet, so each reader has to cope with a null element.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.global.data.FtDeliveryGoodsData
import cn.taldevan.rma.view.base.hnstcdys.viewholder.CdysWrStandardFactoryItemViewHolder
import cn.taldevan.rma.view.base.hnstcdys.viewholder.CdysWrstandardnameViewHolder
import kotlin.jvm.internal.Ref
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.createCustomDialog

fun AppCompatActivity.CdysScreeningDialog(viewModel: HnstcdysViewModel, activity: AppCompatActivity,
                                       buyOrSell: String, type: String): CustomDialogFragment {
    // Both factories ignore their two arguments, so every row of either list gets a fresh holder
    // of a single type.
    val warehouseAdapter:BaseAdapter<FtDeliveryGoodsData, CdysWrstandardnameViewHolder> = BaseAdapter { _, _ ->
        //交收品种
        CdysWrstandardnameViewHolder(activity, viewModel)
    }
    val producttreeadapter:BaseAdapter<FtDeliveryGoodsDataListData, CdysWrStandardFactoryItemViewHolder> = BaseAdapter{_,_ ->
        //字段名称
        CdysWrStandardFactoryItemViewHolder(activity, viewModel)
    }
    // filled in once the dialog content has been built
    val tradeDateTextView = Ref.ObjectRef<TextView?>()
    // DeliveryGoodsObserver reads this kind of Ref and throws if it is still empty when a matching
    // list arrives.
    val warehouseRecycview = Ref.ObjectRef<RecyclerView?>()

    val content = CdysScreeningDialogContent(viewModel,warehouseAdapter,warehouseRecycview,activity,
            tradeDateTextView,type,producttreeadapter,buyOrSell)

    return createCustomDialog(true, content)
}
