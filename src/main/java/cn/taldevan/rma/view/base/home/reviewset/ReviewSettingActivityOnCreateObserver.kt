/*
 * Sets a check box from the produce-in audit flag of each audit config it is handed.
 */
package cn.taldevan.rma.view.base.home.reviewset

import android.widget.CheckBox
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.PaAreaAuditCfgData

internal class ReviewSettingActivityOnCreateObserver(
    val checkBox: CheckBox
) : Function2<Observer<PaAreaAuditCfgData>, PaAreaAuditCfgData?, Unit> {

    override fun invoke(observer: Observer<PaAreaAuditCfgData>, data: PaAreaAuditCfgData?) {

        // Null data also checks the box, because null is not 0.
        checkBox.isChecked = data?.produceinauditflag != 0

    }

}
