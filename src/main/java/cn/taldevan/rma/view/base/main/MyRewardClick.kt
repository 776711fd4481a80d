/*
 * Click handler that opens MyRewardActivity using the held LinearLayout's context. The clicked
 * view argument is unused.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.main.reward.MyRewardActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko._LinearLayout

/**
 * 我的收益点击
 */

class MyRewardClick(private val linearLayout: _LinearLayout):Function1<View, Unit>{
    override fun invoke(p1: View) {
        val intent = Intent().apply {
            // 我的收益
            setClass(linearLayout.context, MyRewardActivity::class.java)
        }
        // The intent carries no extras, only the target class.
        ActivityUtils.startActivity(intent)
    }

}
