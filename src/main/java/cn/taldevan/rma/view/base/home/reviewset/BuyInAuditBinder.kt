package cn.taldevan.rma.view.base.home.reviewset

import android.widget.CheckBox
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.PaAreaAuditCfgData

/**
 * Checks the box unless the flag is 0; a missing flag counts as checked.
 */
class BuyInAuditBinder(private val box: CheckBox) : (Observer<PaAreaAuditCfgData>, PaAreaAuditCfgData?) -> Unit {

    override fun invoke(observer: Observer<PaAreaAuditCfgData>, data: PaAreaAuditCfgData?) {
        // The second check only runs when data is non-null. A flag of 0 unchecks the box and any
        // other value checks it.
        box.isChecked = data?.buyinauditflag == null || data.buyinauditflag != 0
    }
}
