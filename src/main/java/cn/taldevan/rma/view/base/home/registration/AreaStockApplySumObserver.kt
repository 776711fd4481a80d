/*
 * Observer callback that, for each AreaStockApplySumData item in a new list, adds one row to the
 * layout by calling the activity's AreaStockApplySumUI extension. Each row gets the activity's
 * type, the item's position, the item and the activity data's enumdicname, with "" in place of
 * null.
 */
package cn.taldevan.rma.view.base.home.registration

import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.AreaStockApplySumData
import org.jetbrains.anko._LinearLayout

class AreaStockApplySumObserver(
    private val layout: _LinearLayout,
    private val marginPadding: Int,
    private val activity: WarehouseRegistrationActivity
) : (Observer<List<AreaStockApplySumData>>, List<AreaStockApplySumData>?) -> Unit {
    override fun invoke(observer: Observer<List<AreaStockApplySumData>>, data: List<AreaStockApplySumData>?) {
        // A null list adds nothing. The position comes from indexOf, so equal items get the index
        // of the first match.
        data?.forEach { item: AreaStockApplySumData ->
            with(activity) { layout.AreaStockApplySumUI(
                activity.type ?: "",
                data.indexOf(item),
                item,
                activity.data.enumdicname ?: ""
            ) }
        }
    }
}
