/*
 * Gives bank entries Parcelable support through Gson JSON, with no fields declared here.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable

/**
 * 客户可签约银行（CusBankSignBankData.banklst 的元素），其字段无人读取
 */
class QhjBankInfo : GsonParcelable() {
    companion object CREATOR : Parcelable.Creator<QhjBankInfo> by GsonParcelable.Creator(QhjBankInfo::class.java)
}
