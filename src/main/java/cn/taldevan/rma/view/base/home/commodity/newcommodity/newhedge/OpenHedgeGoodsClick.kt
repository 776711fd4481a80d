/*
 * Click handler that opens AddHedgeGoodsActivity, with a type extra of "2" and the holder's
 * current data value as the data extra.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import cn.taldevan.rma.view.base.home.commodity.AddHedgeGoodsActivity

import com.blankj.utilcode.util.ActivityUtils

class OpenHedgeGoodsClick(private val textView: TextView, private val holder: NewHedgeSpeciesViewHolder) : (View) -> Unit {

    override fun invoke(p1: View) {
        val intent = Intent()
        intent.putExtra("type", "2")
        // The value is read at click time; null passes the cast, while a non-null value that is
        // not Parcelable throws ClassCastException.
        intent.putExtra("data", holder.data.value as Parcelable?)
        intent.setClass(textView.context, AddHedgeGoodsActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
