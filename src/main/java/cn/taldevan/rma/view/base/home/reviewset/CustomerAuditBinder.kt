package cn.taldevan.rma.view.base.home.reviewset

import android.widget.CheckBox
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.PaAreaAuditCfgData

/**
 * Checks the box unless the flag is 0; a missing flag counts as checked.
 */
class CustomerAuditBinder(private val box: CheckBox) : (Observer<PaAreaAuditCfgData>, PaAreaAuditCfgData?) -> Unit {

    override fun invoke(observer: Observer<PaAreaAuditCfgData>, data: PaAreaAuditCfgData?) {
        // The second check only runs when data is non-null, so no null access occurs. Null gives
        // checked, 0 unchecked, 2 checked.
        box.isChecked = data?.customerauditflag == null || data.customerauditflag != 0
    }
}
