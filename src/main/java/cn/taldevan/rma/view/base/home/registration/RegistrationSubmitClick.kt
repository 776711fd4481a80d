/*
 * Submit click handler. If checkUpdate passes, it sends one areaInOutStockApply request through
 * the view model, built from the selected model, brand and warehouse, the activity data's goods
 * and contract ids, and the quantity typed in. The activity finishes in the request's completion
 * callback.
 */
package cn.taldevan.rma.view.base.home.registration

import android.view.View

class RegistrationSubmitClick(
    private val marginPadding: Int,
    private val activity: WarehouseRegistrationActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Nothing is submitted unless checkUpdate returns true.
        if (!activity.checkUpdate()) return
        // A type of "1" sends 5 as the first argument. Any other type, null included, sends 6. All
        // other arguments are the same in both branches.
        if (activity.type == "1") {
             // A selection or id that is unset becomes 0 through the ?: 0 fallbacks.
             activity.viewModel.areaInOutStockApply(
                 5,
                 activity.selectWrStandModel.value?.id?.toLong() ?: 0,
                 0,
                 activity.selectWrStandBrand.value?.id?.toLong() ?: 0,
                 activity.data.deliverygoodsid?.toLong() ?: 0,
                 activity.data.spotcontractid?.toLong() ?: 0,
                 activity.selectWareHouse.value?.id?.toLong() ?: 0,
                 activity.inventory_quantity.text.toString().toDouble(),
                 0
             ) {
                  // finish runs only when the view model calls this callback.
                  activity.finish()
             }
        } else {
            activity.viewModel.areaInOutStockApply(
                6,
                activity.selectWrStandModel.value?.id?.toLong() ?: 0,
                0,
                activity.selectWrStandBrand.value?.id?.toLong() ?: 0,
                activity.data.deliverygoodsid?.toLong() ?: 0,
                activity.data.spotcontractid?.toLong() ?: 0,
                activity.selectWareHouse.value?.id?.toLong() ?: 0,
                activity.inventory_quantity.text.toString().toDouble(),
                0
            ) {
                 activity.finish()
            }
        }
    }
}
