/*
 * Picks the arrow image for an ImageView from a goods detail's isSpotTypeSelect flag, in step with
 * SpotTypeListObserver, which shows its list under the same value.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.widget.ImageView

import androidx.lifecycle.Observer

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MiddleGoodsDetail

import org.jetbrains.anko.imageResource

class SpotTypeArrowObserver(private val imageView: ImageView) : (Observer<MiddleGoodsDetail>, MiddleGoodsDetail?) -> Unit {

    override fun invoke(p1: Observer<MiddleGoodsDetail>, p2: MiddleGoodsDetail?) {
        // Only 1 maps to second_list_floding; a null detail or any other value maps to
        // second_list_can_floding.
        if (p2 != null && p2.isSpotTypeSelect == 1) {
            imageView.imageResource = R.mipmap.second_list_floding
        } else {
            imageView.imageResource = R.mipmap.second_list_can_floding
        }
    }
}
