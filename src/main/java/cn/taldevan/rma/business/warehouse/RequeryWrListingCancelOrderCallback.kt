/*
 * Forwards the outcome of a Packet50 socket request to a (Boolean, Error?) lambda, letting
 * WarehouseAdapter decide success from the packet and passing transport errors through unchanged.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.business.warehouse.adapter.WarehouseAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class RequeryWrListingCancelOrderCallback(private val callback: (Boolean, Error?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50?) {
        // The first element of the pair is the success flag and the second its error.
        val i = WarehouseAdapter.analysisWRListingCancelOrderRsp(rsp!!)
        callback(i.first,i.second)
    }

    override fun onFail(err: Error) {
        callback(false, err)
    }
}
