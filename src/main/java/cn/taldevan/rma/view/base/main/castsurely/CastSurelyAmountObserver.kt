/*
 * Fills a text view with one trigger log line: the trigger date as yyyy-MM-dd, the trigger
 * quantity rounded to the goods' quantity decimal places, the dictionary name, and the amount in
 * parentheses.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.RSTriggerLogData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class CastSurelyAmountObserver(var textView: TextView) : Function2<Observer<RSTriggerLogData>, RSTriggerLogData?, Unit>{

    override fun invoke(rmaObserver: Observer<RSTriggerLogData>, data: RSTriggerLogData?) {
        // A missing goods id looks up goods 0.
        var dbGoodsInfo = DataBase.instance.goodsInfoDao().getGoodsInfo(data?.goodsid?.toInt()?:0)
        textView?.text = "${data?.triggertime?.let { isShowTimeString(it, "yyyy-MM-dd") }}   ${NumberUtils.roundNum(data?.triggerqty?.toDouble().toString(),dbGoodsInfo.qtydecimalplace)}${data?.enumdicname}(${data?.triggeramount}元)"
    }


}
