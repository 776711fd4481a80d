/*
 * Shows the price change against presettle as a signed number and sets an up or down arrow on the
 * activity's updowm_image. The text is coloured by precloseColor. A quote whose last is 0.0 shows
 * "--" in rma_black_33 and leaves the arrow untouched.
 */
package cn.taldevan.rma.view.base.yrdzpurchase.business

import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.R
import cn.taldevan.rma.global.colorType
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import org.jetbrains.anko.imageResource

/**
 * 涨跌
 */
class UpdownPriceObserver(private val textView: TextView, private val activity: ContractBusinessHallActivity
) : (Observer<QuoteDayData>, QuoteDayData?) -> Unit {
    override fun invoke(observer: Observer<QuoteDayData>, data: QuoteDayData?) {
        var colorRes: Int
        if (data != null && data.last == 0.0) {
            textView.text = "--"
            colorRes = R.color.rma_black_33
        } else {
            // Example: a price of 10.5 with a presettle of 10.0 gives 0.5. That value is shown as
            // "+" followed by roundNum's output, together with the up icon.
            var lc = if (data != null) data.price - data.presettle else null                //涨跌
            if ((lc ?: 0.0) > 0) {
                activity.updowm_image.imageResource = R.mipmap.rydz_price_up_icon
                var u = NumberUtils.roundNum(lc?.toString(), 2)
                textView.text = "+" + u
            } else if ((lc ?: 0.0) < 0) {
                activity.updowm_image.imageResource = R.mipmap.yrdz_price_down
                var u = NumberUtils.roundNum(lc?.toString(), 2)
                textView.text = u
            } else {
                textView.text = "0"
            }
            colorRes = data?.precloseColor?.let { colorType(it) } ?: R.color.rma_black_33
        }
        setTextColorInt(textView, colorRes)
    }
}
