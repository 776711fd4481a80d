/*
 * Adapts a Packet50 socket Callback into a (Boolean, Error?) lambda, decoding received packets
 * with WarehouseAdapter and reporting transport failures as false with their error.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.business.warehouse.adapter.WarehouseAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class RequeryWrListingOrderReqCallback(private val callback: (Boolean, Error?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50?) {
        // A null rsp throws at the !! and the lambda is never called.
        val i = WarehouseAdapter.analysisWRListingOrderRsp(rsp!!)
        callback(i.first,i.second)
    }

    override fun onFail(err: Error) {
        callback(false, err)
    }
}
