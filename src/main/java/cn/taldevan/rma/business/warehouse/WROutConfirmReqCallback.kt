/*
 * Sends the WR out confirm socket reply to one (Boolean, Error?) lambda for both outcomes.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.business.warehouse.adapter.WarehouseAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class WROutConfirmReqCallback(private val callback: (Boolean, Error?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50?) {
        val i = WarehouseAdapter.analysisWROutConfirmRsp(rsp!!)
        callback(i.first, i.second)
    }

    /**
     * Failure reports false and the transport error without calling WarehouseAdapter.
     */
    override fun onFail(err: Error) {
        callback(false, err)
    }
}
