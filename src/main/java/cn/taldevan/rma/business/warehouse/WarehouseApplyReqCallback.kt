/*
 * Maps a Packet50 socket reply onto a (Boolean, Error?) lambda: WarehouseAdapter judges the
 * received packet, and a failed request reports false with its error.
 */
package cn.taldevan.rma.business.warehouse

import cn.taldevan.rma.business.warehouse.adapter.WarehouseAdapter
import cn.taldevan.rma.netcore.packet.Packet50
import cn.taldevan.rma.netcore.socket.Callback

class WarehouseApplyReqCallback(private val callback: (Boolean, Error?) -> Unit) : Callback<Packet50> {
    override fun onSuccess(rsp: Packet50?) {
        // The adapter's pair is unpacked positionally, so its order must stay flag then error.
        val i = WarehouseAdapter.analysisWarehouseApplyRsq(rsp!!)
        callback(i.first,i.second)
    }

    override fun onFail(err: Error) {
        callback(false, err)
    }
}
