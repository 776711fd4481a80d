/*
 * Click callback that opens MyIntegralActivity. It builds an explicit Intent from the stored
 * layout's context and starts it through ActivityUtils.
 */
package cn.taldevan.rma.view.base.main

import android.content.Intent
import android.view.View
import cn.taldevan.rma.view.base.main.integral.MyIntegralActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._LinearLayout

class MyIntegralClickHandler constructor(val layout: _LinearLayout) : (View) -> Unit {
    /**
     * The clicked view p1 is ignored, so the context always comes from the layout given at
     * construction.
     */
    override fun invoke(p1: View) {
        val intent = Intent()
        intent.setClass(layout.context, MyIntegralActivity::class.java)
        ActivityUtils.startActivity(intent)
    }
}
