/*
 * Holds one application record as a flat set of string fields, filled from JSON by Gson through
 * the SerializedName keys and passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel move the same 29 values in one fixed order, and CREATOR is what
 * the framework calls to rebuild a record from a Parcel. Adding, removing or reordering a property
 * needs the same change in both Parcel methods, or every later value lands in the wrong field.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can use it,
 * and keys missing from the JSON keep "" or 0, while an explicit JSON null still yields null. The
 * property invoiceAmount is read from the key "invoiceamount", and indexSelect is the only
 * mutable, non-string field.
 */
data class FinancialManageData(
    // 申请id
    @SerializedName(value = "applyid") val applyid: String? = "",
    // 申请人
    @SerializedName(value = "applyname") val applyname: String? = "",
    // 申請狀態
    @SerializedName(value = "applystatus") val applystatus: String? = "",
    // 申请时间
    @SerializedName(value = "applytime") val applytime: String? = "",
    // 审核人
    @SerializedName(value = "auditname") val auditname: String? = "",
    // 审核时间
    @SerializedName(value = "audittime") val audittime: String? = "",
    // 买方名称
    @SerializedName(value = "buyusername") val buyusername: String? = "",
    // 合同编号
    @SerializedName(value = "contractno") val contractno: String? = "",
    // 合同状态
    @SerializedName(value = "contractstatus") val contractstatus: String? = "",
    // 合同类型
    @SerializedName(value = "contracttype") val contracttype: String? = "",
    // 數字字典名稱
    @SerializedName(value = "enumdicname") val enumdicname: String? = "",
    // 商品代碼
    @SerializedName(value = "goodscode") val goodscode: String? = "",
    // 商品名稱
    @SerializedName(value = "goodsname") val goodsname: String? = "",
    // 开票金额（发票金额）
    @SerializedName(value = "invoiceamount") val invoiceAmount: String? = "",
    // 操作申请编号
    @SerializedName(value = "operateapplyid") val operateapplyid: String? = "",
    // 操作申请类型
    @SerializedName(value = "operateapplytype") val operateapplytype: String? = "",
    // 升贴水
    @SerializedName(value = "pricemove") val pricemove: String? = "",
    // 文件鏈接
    @SerializedName(value = "attachurl") val attachurl: String? = "",
    // 计价类型
    @SerializedName(value = "pricetype") val pricetype: String? = "",
    // 关联单据编号
    @SerializedName(value = "relatedid") val relatedid: String? = "",
    // 卖方名称
    @SerializedName(value = "sellusername") val sellusername: String? = "",
    // 用户id
    @SerializedName(value = "userid") val userid: String? = "",
    @SerializedName(value = "kxtype") val kxtype: String? = "",
    @SerializedName(value = "payamount") val payamount: String? = "",
    // 列表中選中的index
    @SerializedName(value = "indexSelect") var indexSelect: Int = 0,
    @SerializedName(value = "deductamount") val deductamount: String? = "",
    // 所用仓单标准名称
    @SerializedName(value = "wrstandardname") val wrstandardname: String? = "",
    // 所用仓单标准代码
    @SerializedName(value = "wrstandardcode") val wrstandardcode: String? = "",
    // 所用仓单标准id
    @SerializedName(value = "wrstandardid") val wrstandardid: String? = ""
) : Parcelable {
    // Reads values back in exactly the order writeToParcel wrote them: 24 strings, the Int for
    // indexSelect, then 4 strings. readString may return null, which the nullable properties
    // accept, so a null written out comes back as null and not as the "" default.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    // Order here is the wire format for the Parcel constructor above.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applyid)
        parcel.writeString(applyname)
        parcel.writeString(applystatus)
        parcel.writeString(applytime)
        parcel.writeString(auditname)
        parcel.writeString(audittime)
        parcel.writeString(buyusername)
        parcel.writeString(contractno)
        parcel.writeString(contractstatus)
        parcel.writeString(contracttype)
        parcel.writeString(enumdicname)
        parcel.writeString(goodscode)
        parcel.writeString(goodsname)
        parcel.writeString(invoiceAmount)
        parcel.writeString(operateapplyid)
        parcel.writeString(operateapplytype)
        parcel.writeString(pricemove)
        parcel.writeString(attachurl)
        parcel.writeString(pricetype)
        parcel.writeString(relatedid)
        parcel.writeString(sellusername)
        parcel.writeString(userid)
        parcel.writeString(kxtype)
        parcel.writeString(payamount)
        // The only non-string value, sitting between payamount and deductamount; moving it on one
        // side only would make the reader take a string slot as an Int.
        parcel.writeInt(indexSelect)
        parcel.writeString(deductamount)
        parcel.writeString(wrstandardname)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
    }

    // Returning 0 declares that no file descriptors are written into the Parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion object CREATOR gives the class the static CREATOR field that Android
    // looks up when it unparcels this type.
    companion object CREATOR : Parcelable.Creator<FinancialManageData> {
        override fun createFromParcel(parcel: Parcel): FinancialManageData {
            return FinancialManageData(parcel)
        }

        /**
         * The array starts all null; the caller fills its slots.
         */
        override fun newArray(size: Int): Array<FinancialManageData?> {
            return arrayOfNulls(size)
        }
    }
}
