/*
 * Writes the selected address into a TextView and sets the text colour to rma_black_33. The branch
 * is chosen only by whether the first item has a name. Without one, each id is looked up through
 * DataBase.getInstance().addressDao(). Otherwise the item names are joined directly.
 */
package cn.taldevan.rma.view.base.home.warehouse

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressItemData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

class WarehouseAddressTextObserver(private val textView: TextView) :
    (Observer<List<AddressItemData>>, List<AddressItemData>?) -> Unit {
    override fun invoke(observer: Observer<List<AddressItemData>>, tempAddress: List<AddressItemData>?) {
        // Without address names, look up the division names by id
        if (tempAddress?.firstOrNull()?.addressName.isNullOrEmpty()) {
            // A null list also takes this branch, and since nothing is looped over, the text
            // becomes "".
            var text = ""
            tempAddress?.forEach {
                text += DataBase.getInstance().addressDao().getAddressData(it.autoid).divisionname + " "
            }
            textView.text = text
            textView.setTextColorInt(R.color.rma_black_33)
        } else {
            var text = ""
            tempAddress?.forEach {
                // Every name is followed by a space, so names A and B give "A B " with a trailing
                // space.
                text += it.addressName + " "
            }
            textView.text = text
            textView.setTextColorInt(R.color.rma_black_33)
        }
    }
}
