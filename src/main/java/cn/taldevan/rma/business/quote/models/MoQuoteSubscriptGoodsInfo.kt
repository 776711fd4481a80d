package cn.taldevan.rma.business.quote.models

class MoQuoteSubscriptGoodsInfo(
    var subState:Int = 0,//订阅状态
    var exchangeCode:Int = 0xFA,//交易所代码
    var goodsCode:String = ""//商品编号
) {

    /**
     * Accepts only the 66-byte form getData writes: state, exchange code, 64-byte code; any other
     * length throws.
     */
    constructor(data:ByteArray) : this() {
        if (data.size != 66){
            throw Exception("错误的数据长度")
        }
        subState = data[0].toInt()
        // Bytes are signed, so the exchange code is masked to read back as 0..255.
        exchangeCode = data[1].toInt() and 0xFF
        goodsCode = String(data.sliceArray(2..65), Charsets.US_ASCII).replace("\u0000","")

    }

    fun getData():ByteArray{
        var data = byteArrayOf()
        data += subState.toByte()
        data += exchangeCode.toByte()

        val goodsCodeDatas = goodsCode.toByteArray()
        data += goodsCodeDatas
        // goods code is zero-padded to 64 bytes
        val diff = 64 - goodsCodeDatas.size
        for (i in 1..diff){
            data += 0
        }
        return data
    }
}
