/*
 * Click handler that opens MyCastSurelyActivity, taking the launch context from the held
 * LinearLayout. The clicked view passed in is not used.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.main.castsurely.MyCastSurelyActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko._LinearLayout

/**
 * 我的定投
 */

class MyCastSurelyClick(private val linearLayout: _LinearLayout):Function1<View, Unit>{
    override fun invoke(p1: View) {
        val intent = Intent().apply {
            // 我的定投
            setClass(linearLayout.context, MyCastSurelyActivity::class.java)
        }
        // Hands the launch to ActivityUtils from the utilcode library.
        ActivityUtils.startActivity(intent)
    }
}
