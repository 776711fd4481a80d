/*
 * Click handler that opens HedgeSpeciesDetailsActivity with the holder's current data value as the
 * data extra; unlike OpenHedgeGoodsClick, it adds no type extra.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView

import cn.taldevan.rma.view.base.home.commodity.HedgeSpeciesDetailsActivity

import com.blankj.utilcode.util.ActivityUtils

class OpenSpeciesDetailClick(private val textView: TextView, private val holder: NewHedgeSpeciesViewHolder) : (View) -> Unit {

    override fun invoke(p1: View) {
        val intent = Intent()
        // The same cast rule applies: null is allowed, and a value that is not Parcelable throws
        // at click time.
        intent.putExtra("data", holder.data.value as Parcelable?)
        intent.setClass(textView.context, HedgeSpeciesDetailsActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
