/*
 * Fills a TextView with division names looked up through the shared database's address DAO, one
 * name per observed item, when the first item has no address name of its own. It then colors the
 * text rma_black_33.
 */
package cn.taldevan.rma.view.base.home.customerdata

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressItemData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

/**
 * 地址名称 Observer
 */
internal class AddressNameTextObserver(
    private val textView: TextView
) : (Observer<List<AddressItemData>>, List<AddressItemData>?) -> Unit
{
    override fun invoke(observer: Observer<List<AddressItemData>>, data: List<AddressItemData>?)
    {
        // A null list also passes this check, so the text is left empty but still recolored.
        if (data?.get(0)?.addressName.isNullOrEmpty())
        {
            val addressNameBuilder = StringBuilder()
            data?.forEach {
                // Names are joined in list order, each followed by a space, so two items give "A B
                // ".
                addressNameBuilder.append(DataBase.instance.addressDao().getAddressData(it.autoid).divisionname)
                addressNameBuilder.append(" ")
            }
            textView.text = addressNameBuilder
            textView.setTextColorInt(R.color.rma_black_33)
        }
    }
}
