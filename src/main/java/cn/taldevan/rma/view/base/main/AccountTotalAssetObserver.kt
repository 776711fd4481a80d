/*
 * Shows total assets in a TextView on each AccountData update: position value minus raisedAmount
 * plus available balance, rounded to two places through NumberUtils.
 */
package cn.taldevan.rma.view.base.main

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

/**
 * 账户总资产
 */

class AccountTotalAssetObserver(private val textView: TextView)
    :Function2<Observer<AccountData>, AccountData?, Unit>{
    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        // For example, valueOfposition 1000, raisedAmount 200 and currentbalance 50 give 850.
        val totalAsset = if (p2 != null){
            // 总资产 = 持仓市值 - raisedAmount + 可用资金
            p2.valueOfposition - p2.raisedAmount + p2.currentbalance
        }else{
            // With null data totalAsset is null, and toString() then gives the text "null".
            null
        }
        textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(totalAsset.toString()), 2)
    }
}
