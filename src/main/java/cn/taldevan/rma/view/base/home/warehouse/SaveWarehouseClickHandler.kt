/*
 * Handles the save button for the warehouse form and picks a request from activity.type. It reads
 * three region ids from the address list in activity.mData. Code "1" sends a create request and
 * code "5" sends an update. Code "2" changes the state to 2 and code "3" changes it to 1. Each
 * request gets a callback that finishes the activity.
 */
package cn.taldevan.rma.view.base.home.warehouse

import android.view.View
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressItemData

class SaveWarehouseClickHandler(val activity: AddWareHouseInformationActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        // When activity.checkUpdate() returns false, the handler stops here and sends no request.
        if (!activity.checkUpdate()) {
            return
        }
        // Region ids of the selected address: first, second and third level
        var parseLong1 = 0L
        var parse1 = 0
        var parse2 = 0L
        // A null or empty address list leaves all three ids at 0. A missing autoid also falls back
        // to 0.
        if (!activity.mData.value.isNullOrEmpty()) {
            parseLong1 =
                (activity.mData.value as MutableList<AddressItemData>?)?.get(0)?.autoid?.toLong()
                    ?: 0L
            parse2 =
                (activity.mData.value as MutableList<AddressItemData>?)?.get(1)?.autoid?.toLong()
                    ?: 0L
            // Index 1 goes to parse2 (cityid, a Long) and index 2 goes to parse1 (districtid, an
            // Int). For example, autoids 11, 1101 and 110101 give provinceid 11, cityid 1101 and
            // districtid 110101.
            parse1 =
                (activity.mData.value as MutableList<AddressItemData>?)?.get(2)?.autoid?.toInt() ?: 0
        }

        // Any type value other than "1", "5", "2" or "3" matches no branch, so the click does
        // nothing.
        when (activity.type) {

            "1" -> {

                // Create request: no warehouseid is passed. An unset warehouse type is sent as 0.
                activity.viewModel.warehouseApply(
                    type = 1,
                    warehousecode = activity.warehouse_referred.text.toString(),
                    warehousename = activity.warehouse_name.text.toString(),
                    warehousetype = activity.selectWareHouseType.value?.id?.toInt() ?: 0,
                    provinceid = parseLong1,
                    cityid = parse2,
                    districtid = parse1,
                    address = activity.detailed_address.text.toString(),
                    contactname = activity.contact_edittext.text.toString(),
                    contactnum = activity.contact_phone.text.toString(),
                    isSuccess = CreateWarehouseFinishCallback(this)
                )

            }
            "5" -> {

                // Update request: it sends type 2 together with the id of activity.data. A null
                // autoid becomes 0.
                activity.viewModel.warehouseApply(
                    type = 2,
                    warehouseid = activity.data.autoid?.toLong() ?: 0L,
                    warehousecode = activity.warehouse_referred.text.toString(),
                    warehousename = activity.warehouse_name.text.toString(),
                    warehousetype = activity.selectWareHouseType.value?.id?.toInt() ?: 0,
                    provinceid = parseLong1,
                    cityid = parse2,
                    districtid = parse1,
                    address = activity.detailed_address.text.toString(),
                    contactname = activity.contact_edittext.text.toString(),
                    contactnum = activity.contact_phone.text.toString(),
                    isSuccess = UpdateWarehouseFinishCallback(this)
                )
            }
            "2" -> {
                // Type code "2" asks for state 2 on the current warehouse.
                activity.viewModel.warehouseStateChange(
                    activity.data.autoid?.toLong() ?: 0L,
                    2,
                    StateChangeTo2FinishCallback(this)
                )
            }
            "3" -> {
                // Type code "3" asks for state 1 on the current warehouse.
                activity.viewModel.warehouseStateChange(
                    activity.data.autoid?.toLong() ?: 0L,
                    1,
                    StateChangeTo1FinishCallback(this)
                )
            }
        }
    }
}
