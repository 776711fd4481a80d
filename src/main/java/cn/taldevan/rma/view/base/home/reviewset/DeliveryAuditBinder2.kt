package cn.taldevan.rma.view.base.home.reviewset

import android.widget.CheckBox
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.PaAreaAuditCfgData

/**
 * Checks the box unless the flag is 0; a missing flag counts as checked.
 */
class DeliveryAuditBinder2(private val box: CheckBox) : (Observer<PaAreaAuditCfgData>, PaAreaAuditCfgData?) -> Unit {

    override fun invoke(observer: Observer<PaAreaAuditCfgData>, data: PaAreaAuditCfgData?) {
        // This reads the same deliveryauditflag as DeliveryAuditBinder, so the two boxes always
        // agree for a given data value.
        box.isChecked = data?.deliveryauditflag == null || data.deliveryauditflag != 0
    }
}
