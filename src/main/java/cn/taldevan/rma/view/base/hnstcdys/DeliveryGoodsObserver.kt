/*
 * Reacts to a new delivery-goods list by showing the item list of one entry in the dialog's
 * RecyclerView. On each update it builds a fresh BaseAdapter from CdysSelectViewHolderFactory,
 * attaches it to the list view held in the Ref, and then loads the entry's itemlst. When there is
 * no matching entry, it detaches the adapter instead.
 */
package cn.taldevan.rma.view.base.hnstcdys

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import kotlin.jvm.internal.Ref
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

//仓单信息列表
internal class DeliveryGoodsObserver(private val activity: AppCompatActivity, private val viewModel: HnstcdysViewModel,
                                  private val warehouseRecycview: Ref.ObjectRef<RecyclerView?>, private val dialog: CustomDialogFragment) :
        (Observer<List<FtDeliveryGoodsDataListData>>, List<FtDeliveryGoodsDataListData>?) -> Unit {

    override fun invoke(observer: Observer<List<FtDeliveryGoodsDataListData>>, list: List<FtDeliveryGoodsDataListData>?) {

        // Only the first entry with type id "1" is shown. A null list or no match clears the
        // current adapter.
        val first = list?.firstOrNull { it.dgfactoryitemtypeid == "1" }
        // first is non-null only when its id is "1", so this is false exactly when there was a
        // match; for example, a list whose ids are "2" and "3" takes the else branch.
        val isNull = first?.dgfactoryitemtypeid.isNullOrEmpty()
        if (!isNull) {

            // A new adapter is made on every update, so the holder factory always captures the
            // current entry.
            val deliveryGoodsAdapter = BaseAdapter(CdysSelectViewHolderFactory(activity, viewModel,first))
            (warehouseRecycview.element
                    ?: throw UninitializedPropertyAccessException("warehouseRecycview")).adapter = deliveryGoodsAdapter
            // The data is set after the adapter is attached; a null itemlst passes null to
            // setNewData.
            deliveryGoodsAdapter.setNewData(first?.itemlst?.toMutableList())

        } else {
            // Uses ?. so an unset Ref is ignored here, unlike the throw in the match branch.
            warehouseRecycview.element?.adapter = null
        }


    }
}
