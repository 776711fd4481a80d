/*
 * Click handler that opens PickUpGoodsSearchActivity, taking the context from the held
 * LinearLayout and ignoring the clicked view.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.main.pickup.PickUpGoodsSearchActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko._LinearLayout

/**
 * 提货管理搜索
 */

class PickUpGoodsSearchClick(private val linearLayout: _LinearLayout):Function1<View, Unit>{
    override fun invoke(p1: View) {
        val intent = Intent().apply {
            // No extras are set; only the target class is given.
            setClass(linearLayout.context, PickUpGoodsSearchActivity::class.java)
        }
        ActivityUtils.startActivity(intent)
    }

}
