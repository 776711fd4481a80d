/*
 * Serializes a quote subscription request into big-endian bytes in a fixed order: an 8-byte
 * account ID, the UTF-8 token padded with zero bytes up to 64, a 4-byte count, then each goods
 * entry's own bytes in list order.
 */
package cn.taldevan.rma.business.quote.models

import java.nio.ByteBuffer
import java.nio.ByteOrder

class MoQuotaSubscriptReq(
    var accountID:Long = 0,
    var token:String = "",
    var count:Int = 0,
    var quoteSubscriptGoodsInfo:MutableList<MoQuoteSubscriptGoodsInfo> = mutableListOf()
) {

    fun getData():ByteArray{
        var data = byteArrayOf()
        data += ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putLong(accountID).array()
        val accountIdDatas = token.toByteArray()
        data += accountIdDatas
        // token is zero-padded to 64 bytes
        val diff = 64 - accountIdDatas.size
        for (i in 1..diff){
            data += 0
        }
        // The count is written exactly as stored, not taken from the list size.
        data += ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(count).array()
        for (item in quoteSubscriptGoodsInfo) {
            data += item.getData()
        }
        return data
    }
}
