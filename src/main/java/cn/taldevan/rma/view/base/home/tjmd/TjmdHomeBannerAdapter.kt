/*
 * Loads each banner card's image into a Fresco view. The image URL is built from the base upload
 * URL stored in shared preferences plus the model's image path, with the path's first character
 * dropped.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.net.Uri

import androidx.cardview.widget.CardView

import cn.bingoogolapple.bgabanner.BGABanner
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.BannerData

import com.blankj.utilcode.util.SPUtils
import com.facebook.drawee.view.SimpleDraweeView

class TjmdHomeBannerAdapter() : BGABanner.Adapter<CardView,BannerData> {
    override fun fillBannerItem(banner: BGABanner?, itemView: CardView?, model: BannerData?, position: Int) {
        // The card layout must contain this view id; requireViewById throws if it is missing.
        val imageView: SimpleDraweeView = itemView!!.requireViewById(R.id.sdv_item_fresco_content)
        val uploadUrl = SPUtils.getInstance().getString("uploadUrl")
        // Image paths are relative to the server root, so drop any "/upload" suffix from the base URL
        val imageUri = if (uploadUrl.contains("upload")) {
            (SPUtils.getInstance().getString("uploadUrl").replace("/upload","") + model?.imagepath?.substring(1))
        } else {
            (SPUtils.getInstance().getString("uploadUrl") + model?.imagepath?.substring(1))
        }
        imageView.setImageURI(Uri.parse(imageUri))
    }
}
