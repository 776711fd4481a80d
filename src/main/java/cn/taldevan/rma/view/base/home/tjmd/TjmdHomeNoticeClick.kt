/*
 * Click handler that opens YrdzNoticeActivity. The image view is used only for its context, and
 * the clicked view is ignored.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.content.Intent
import android.view.View
import android.widget.ImageView

import cn.taldevan.rma.view.base.home.yrdz.YrdzNoticeActivity

import com.blankj.utilcode.util.ActivityUtils

class TjmdHomeNoticeClick (private val imageView: ImageView):(View?)->Unit{
    override fun invoke(p1: View?) {
        val intent = Intent()
        intent.setClass(imageView.context, YrdzNoticeActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
