package cn.taldevan.rma.view.base.warehousereceipt

import cn.taldevan.rma.global.data.AccountData

/**
 * 选择资金账户弹窗的对应点击监听器
 */
internal class SelectAccountCallback(private val listener: SelectAccountClickListener) :
    (AccountData) -> Unit {
    /**
     * 选择资金账户的回调
     */
    override fun invoke(data: AccountData) {
        // 将选择的账户数据设置给LiveData
        listener.ui.selectAccountData.postValue(data)
    }
}
