/*
 * Observer callback that hands each emitted banner list to the banner, which builds its pages from
 * the item_fresco layout.
 */
package cn.taldevan.rma.view.base.home.tjmd

import androidx.lifecycle.Observer

import cn.bingoogolapple.bgabanner.BGABanner
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.BannerData

class TjmdHomeBannerObserver (private val layoutBanner: BGABanner): Function2<Observer<List<BannerData>>, List<BannerData>?,Unit> {
    override fun invoke(view: Observer<List<BannerData>>, it: List<BannerData>?) {
        layoutBanner.setData(R.layout.item_fresco,it,null)
    }
}
