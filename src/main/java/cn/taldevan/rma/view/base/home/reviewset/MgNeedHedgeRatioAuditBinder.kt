package cn.taldevan.rma.view.base.home.reviewset

import android.widget.CheckBox
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.PaAreaAuditCfgData

/**
 * Checks the box unless the flag is 0; a missing flag counts as checked.
 */
class MgNeedHedgeRatioAuditBinder(private val box: CheckBox) : (Observer<PaAreaAuditCfgData>, PaAreaAuditCfgData?) -> Unit {

    override fun invoke(observer: Observer<PaAreaAuditCfgData>, data: PaAreaAuditCfgData?) {
        // The second check runs only for non-null data. Missing data or a missing flag checks the
        // box, and 0 alone clears it.
        box.isChecked = data?.mgneedhedgeratioauditflag == null || data.mgneedhedgeratioauditflag != 0
    }
}
