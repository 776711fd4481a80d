/*
 * Writes space-separated address names from an observed list of address items into a text view and
 * recolours it; the first item alone decides where the names come from.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressItemData

internal class AddressNameObserver(val textView: TextView) : (Observer<List<AddressItemData>>, List<AddressItemData>?) -> Unit {
    override fun invoke(observer: Observer<List<AddressItemData>>, list: List<AddressItemData>?) {
        // Only the first item is checked here, and a null list gives null, so a null list takes
        // the lookup branch.
        val addressName = list?.get(0)?.addressName
        if (addressName.isNullOrEmpty()) {
            // No names given: look up each division name by id
            val s = StringBuilder()
            // One database row is read per item's autoid, and a null list appends nothing, which
            // leaves the text empty.
            list?.forEach {
                s.append(DataBase.instance.addressDao().getAddressData(it.autoid).divisionname)
                s.append(" ")
            }
            textView.text = s

            textView.setTextColorInt(R.color.rma_black_33)
        } else {
            // Names "A" and "B" give the text "A B ", with a trailing space.
            val s = StringBuilder()
            list?.forEach {
                s.append(it.addressName)
                s.append(" ")
            }
            textView.text = s

            textView.setTextColorInt(R.color.rma_black_33)
        }
    }
}
