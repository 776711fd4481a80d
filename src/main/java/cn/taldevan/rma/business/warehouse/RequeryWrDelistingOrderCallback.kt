/*
 * Bridges a socket Callback for Packet50 to a (Boolean, Error?) lambda: a received packet is
 * decoded by WarehouseAdapter and its pair passed on, while a failure passes through as false.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.business.warehouse.adapter.WarehouseAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

/**
 * request returan, onSuccess.
 * */
class RequeryWrDelistingOrderCallback(private val callback: (Boolean, Error?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50?) {
        // rsp must be non-null; the !! throws before the lambda runs otherwise.
        val i = WarehouseAdapter.analysisWRDelistingOrderRsp(rsp!!)
        callback(i.first, i.second)
    }

    override fun onFail(err: Error) {
        callback(false, err)
    }
}
