/*
 * Sets up an invoice screen that uses the performance ViewModel type and reads a
 * PerformancePlanData from its launching intent under the key "data"; its layout is an empty
 * vertical container.
 */
package cn.taldevan.rma.view.base.hnstmain.performance

import android.os.Bundle

import cn.taldevan.rma.global.data.PerformancePlanData
import cn.taldevan.rma.view.base.BaseActivity

import org.jetbrains.anko.verticalLayout

/**
 * 发票
 */

class PerformanceInvoiceActivity : BaseActivity<PerformanceInformationViewModel>() {

    /**
     * Lazy, so the intent extra is looked up only on first access.
     */
    val data by lazy { intent.getParcelableExtra<PerformancePlanData>("data") as PerformancePlanData }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
        }
    }
}
