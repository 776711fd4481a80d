/*
 * Builds the row view holder for the warehouse-receipt selection list, binding every holder to the
 * activity, the view model and the type id taken from the entry captured at construction.
 */
package cn.taldevan.rma.view.base.hnstcdys

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.global.data.FtDeliveryGoodsDataListData
import cn.taldevan.rma.view.base.hnstcdys.viewholder.CdysSelectViewHolder

//创建仓单Visiholder 子布局
internal class CdysSelectViewHolderFactory(private val activity: AppCompatActivity, private val viewModel: HnstcdysViewModel,private val data:FtDeliveryGoodsDataListData?) :
        (Context, Int) -> CdysSelectViewHolder {

    override fun invoke(p1: Context, p2: Int): CdysSelectViewHolder {

        // A null entry or a null id becomes an empty string, so the holder always gets a non-null
        // id; the context and view-type arguments are ignored.
        val dgfactoryitemtypeid = data?.dgfactoryitemtypeid ?: ""
        return CdysSelectViewHolder(activity,viewModel,dgfactoryitemtypeid)
    }
}
