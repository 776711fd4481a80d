/*
 * Observer callback that puts the chosen pickup goods name into a text view; null data or a null
 * name clears the text.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.widget.TextView

import androidx.lifecycle.Observer

import cn.taldevan.rma.global.data.PickGoodsData

class PickGoodsNameObserver(private val textView: TextView): (Observer<PickGoodsData>, PickGoodsData?) -> Unit {
    override fun invoke(observer: Observer<PickGoodsData>, data: PickGoodsData?) {
        textView.text = data?.pickupgoodsname
    }
}
