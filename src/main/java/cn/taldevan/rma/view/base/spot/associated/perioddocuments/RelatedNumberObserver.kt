/*
 * Rebuilds the related-quantity hint when the observed goods list changes, although it reads the
 * activity's spot cash list, not the list passed in. It adds up the inputs of rows with isClick ==
 * 1 and shows that total against the lots still open.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.text.TextUtils
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.taldevan.rma.global.data.SCMiddleGoodsData
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils

class RelatedNumberObserver(
    private val textView: TextView,
    private val activity: BusinessAssociationsActivity
) : (Observer<List<SCMiddleGoodsData>>, List<SCMiddleGoodsData>?) -> Unit {

    override fun invoke(observer: Observer<List<SCMiddleGoodsData>>, list: List<SCMiddleGoodsData>?) {
        // Sum of the quantities entered for the selected spot records
        var num = 0.0
        activity.viewModel.associationsSpotCashDataList.value?.let {
            for (data in it) {
                if (data.isClick == 1)
                    if (!TextUtils.isEmpty(data.inputNumber) && data.inputNumber!!.isNotEmpty()) {
                        num += data.inputNumber!!.toDouble()
                    }
            }
        }
        // A zero total leaves the text unchanged. With tradelot 10, relatedlot 3 and inputs 2 and
        // 1.5, it shows 3.5 against 10 − 3, rounded by roundNum to 2. A null relatedlot counts as
        // 0.
        if (num > 0.0) {
            textView.text = "当前关联数量${num}手<=${NumberUtils.roundNum(activity.data.tradelot?.toDouble()
                ?.minus(activity.data.relatedlot?.toDouble() ?: 0.0).toString(), 2)}手(已关联数量${activity.data.relatedlot}手)"
        }
    }
}
