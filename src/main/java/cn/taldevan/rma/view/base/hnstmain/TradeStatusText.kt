/*
 * Maps the observed account's trade status code to a label and colour. Code 1 shows normal in
 * green. Codes 2 to 7 show restricted, frozen, no opening positions, no trading, pending
 * activation and deregistered, all in red.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.view.autoWidget.setTextColorInt

class TradeStatusText(private val textView: TextView):(Observer<AccountData>,AccountData?)->Unit{

    override fun invoke(p1: Observer<AccountData>, p2: AccountData?) {
        //交易状态
        if (p2 != null && p2.tradestatus.toInt() == 1) {
            textView.text =  "正常"
            textView.setTextColorInt(R.color.rma_green_color)

        } else if (p2 != null && p2.tradestatus.toInt() == 2) {
            textView.text ="受限"
            textView.setTextColorInt(R.color.rma_red_color)

        } else if (p2 != null && p2.tradestatus.toInt() == 3) {
            textView.text =  "冻结"
            textView.setTextColorInt(R.color.rma_red_color)

        } else if (p2 != null && p2.tradestatus.toInt() == 4) {
            textView.text =  "禁止建仓"
            textView.setTextColorInt(R.color.rma_red_color)

        } else if (p2 != null && p2.tradestatus.toInt() == 5) {
            textView.text =  "禁止交易"
            textView.setTextColorInt(R.color.rma_red_color)

        } else if (p2 != null && p2.tradestatus.toInt() == 6) {
            textView.text =  "待激活"
            textView.setTextColorInt(R.color.rma_red_color)

        } else if (p2 != null && p2.tradestatus.toInt() == 7) {
            textView.text =  "已注销"
            textView.setTextColorInt(R.color.rma_red_color)
        }
    }
}
