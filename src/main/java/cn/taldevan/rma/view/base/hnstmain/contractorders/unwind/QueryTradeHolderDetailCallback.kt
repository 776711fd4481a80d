package cn.taldevan.rma.view.base.hnstmain.contractorders.unwind

// Result of the holder detail query is ignored
internal object QueryTradeHolderDetailCallback : (Boolean, Error?) -> Unit {
    /**
     * Both arguments are dropped, so callers get no success or error signal.
     */
    override fun invoke(p1: Boolean, p2: Error?) {

    }
}
