/*
 * Opens the tapped banner's link in WebActivity, passing the banner's url and title as intent
 * extras. The held banner supplies the context for the intent.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.content.Intent
import android.view.View

import cn.bingoogolapple.bgabanner.BGABanner
import cn.taldevan.rma.global.data.BannerData
import cn.taldevan.rma.view.base.WebActivity

import com.blankj.utilcode.util.ActivityUtils

class TjmdHomeBannerItemClick<V : View, M> (private val layoutBanner: BGABanner): BGABanner.Delegate<View, Any> {
    override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
        // The model must be a BannerData; any other value, including null, makes this cast throw.
        val data = model as BannerData
        val intent = Intent()
        intent.putExtra("url",data.url)
        intent.putExtra("title",data.title)
        intent.setClass(layoutBanner.context,WebActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
