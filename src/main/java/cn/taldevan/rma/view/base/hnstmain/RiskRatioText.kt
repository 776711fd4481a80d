/*
 * Shows the account risk ratio as a percentage: used margin divided by an equity figure, rounded
 * to four decimals. Asterisks replace it when the fragment's eye toggle is not true.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class RiskRatioText(private val textView: TextView,private val fragment: HnstMainFragment): (Observer<AccountData>,AccountData?)->Unit {

    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        //风险率
        if (fragment.isOpenEye().value == true) {
            val value =
                if (GlobalDataCollection.instance?.getSystemParamsValue("087") == "1") {
                    p2?.currentbalance?.plus(p2.valueOfposition)?.plus(p2.valueOfposition_keep_watch_profit_and_loss)?.minus(
                        p2.otherfreezemargin
                    )?.minus(p2.outamountfreeze)?:0.0
                } else {
                    p2?.currentbalance?.plus(p2.valueOfposition_keep_watch_profit_and_loss)?.minus(
                        p2.otherfreezemargin
                    )?.minus(p2.outamountfreeze)?:1.0
                }
            // A position value of exactly zero forces the ratio to 0 without dividing. Example:
            // used margin 200 over equity 1000 gives 0.2, which shows as a percentage after
            // rounding.
            val riskValue = if (p2?.valueOfposition == 0.0){
                0.0
            }else{
                // With null data the comparison above is false, and this falls back to 0.0.
                p2?.usedmargin?.div(value)?:0.0
            }
            textView.text =
                toPercentage(NumberUtils.roundNum(NumberUtils.doubleDistortion(riskValue.toString()),4))
        } else {
            textView.text=  "****"
        }
    }
}
