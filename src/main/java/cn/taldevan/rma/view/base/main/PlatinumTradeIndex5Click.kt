/*
 * Click handler that launches PlatinumTradeActivity with index 5 and both goods ids set to the
 * string "0", taking the context from the held LinearLayout.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View

import cn.taldevan.rma.view.base.platinumtreasure.trade.PlatinumTradeActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko._LinearLayout

/**
 * 打开交易页面 index = 5
 */
class PlatinumTradeIndex5Click(private val linearLayout: _LinearLayout): Function1<View, Unit> {
    override fun invoke(p1: View) {
        val intent = Intent().apply {
            // The ids are the string "0", not a number, matching the other trade index clicks.
            putExtra("goodsId", "0")
            putExtra("outGoodsCode", "0")
            putExtra("index", 5)
            setClass(linearLayout.context, PlatinumTradeActivity::class.java)
        }
        ActivityUtils.startActivity(intent)
    }

}
