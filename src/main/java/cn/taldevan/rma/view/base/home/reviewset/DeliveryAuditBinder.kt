package cn.taldevan.rma.view.base.home.reviewset

import android.widget.CheckBox
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.PaAreaAuditCfgData

/**
 * Checks the box unless the flag is 0; a missing flag counts as checked.
 */
class DeliveryAuditBinder(private val box: CheckBox) : (Observer<PaAreaAuditCfgData>, PaAreaAuditCfgData?) -> Unit {

    override fun invoke(observer: Observer<PaAreaAuditCfgData>, data: PaAreaAuditCfgData?) {
        // The observer argument is never read. Null data gives checked, a flag of 0 unchecked, a
        // flag of 1 checked.
        box.isChecked = data?.deliveryauditflag == null || data.deliveryauditflag != 0
    }
}
