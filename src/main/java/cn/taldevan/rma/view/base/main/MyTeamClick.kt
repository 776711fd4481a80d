/*
 * Click handler that opens MyTeamActivity with the held LinearLayout's context and ignores the
 * clicked view.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.main.team.MyTeamActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko._LinearLayout

/**
 * 我的团队点击
 */

class MyTeamClick(private val linearLayout: _LinearLayout):Function1<View, Unit>{
    override fun invoke(p1: View) {
        val intent = Intent().apply {
            // 我的团队
            setClass(linearLayout.context, MyTeamActivity::class.java)
        }
        // No extras are attached, and ActivityUtils performs the start.
        ActivityUtils.startActivity(intent)
    }

}
