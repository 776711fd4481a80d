/*
 * Submit callback that stores 1 under "isSelect" in SPUtils and finishes the host, whatever
 * Boolean arrives.
 */
package cn.taldevan.rma.view.base.home.hedge

import com.blankj.utilcode.util.SPUtils

class OrderHedgeSubmitDone(private val parent:OrderHedgeSubmitClick): (Boolean) -> Unit{
    override fun invoke(it: Boolean) {
        SPUtils.getInstance().put("isSelect",1)
        parent.host.finish()
    }
}
