/*
 * Save callback that stores 0 under "isSelect" in SPUtils and finishes the host, whatever Boolean
 * arrives.
 */
package cn.taldevan.rma.view.base.home.hedge

import com.blankj.utilcode.util.SPUtils

class OrderHedgeSaveDone(private val parent:OrderHedgeSaveClick): (Boolean) -> Unit{
    override fun invoke(it: Boolean) {
        SPUtils.getInstance().put("isSelect",0)
        parent.host.finish()
    }
}
