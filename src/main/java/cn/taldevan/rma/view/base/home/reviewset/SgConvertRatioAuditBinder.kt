package cn.taldevan.rma.view.base.home.reviewset

import android.widget.CheckBox
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.PaAreaAuditCfgData

/**
 * Checks the box unless the flag is 0; a missing flag counts as checked.
 */
class SgConvertRatioAuditBinder(private val box: CheckBox) : (Observer<PaAreaAuditCfgData>, PaAreaAuditCfgData?) -> Unit {

    override fun invoke(observer: Observer<PaAreaAuditCfgData>, data: PaAreaAuditCfgData?) {
        // Only the exact value 0 unchecks the box. A null flag or any other number, such as 1,
        // leaves it checked.
        box.isChecked = data?.sgconvertratioauditflag == null || data.sgconvertratioauditflag != 0
    }
}
