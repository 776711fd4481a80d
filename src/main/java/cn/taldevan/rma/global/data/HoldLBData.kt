/*
 * Models one record of holding data whose fields Gson fills from the JSON keys named in each
 * SerializedName annotation, and lets the record be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same fixed
 * order, with the string list last, for a record to round-trip. isOnClick and cells stay mutable
 * after parsing. rightData is only a second name for cells, so writing either one changes both.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and missing text
 * fields start as empty strings. Quantities such as enableqty, qty and minivalue are kept as
 * strings, so callers must parse them before doing arithmetic.
 */
data class HoldLBData(
    @SerializedName("accountid")
    val accountid: String? = "",
    var isOnClick: Int = 0,
    @SerializedName("createtime")
    val createtime: String? = "",
    /**
     * 交割货物编码
     */
    @SerializedName("deliverygoodscode")
    val deliverygoodscode: String? = "",
    /**
     * 交割货物id
     */
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String? = "",
    /**
     * 交割货物名称
     */
    @SerializedName("deliverygoodsname")
    val deliverygoodsname: String? = "",
    /**
     * 可用数量/kg
     */
    @SerializedName("enableqty")
    val enableqty: String? = "",
    /**
     * 可交割批次名称
     */
    @SerializedName("enumdicname")
    val enumdicname: String? = "",
    /**
     * 输入框最小值
     */
    @SerializedName("minivalue")
    val minivalue: String? = "",
    /**
     * 冻结数量/kg
     */
    @SerializedName("freezerqty")
    val freezerqty: String? = "",
    /**
     * 提单id
     */
    @SerializedName("ladingbillid")
    val ladingbillid: String? = "",
    /**
     * 数量范围
     */
    @SerializedName("optioncompare")
    val optioncompare: String? = "",
    /**
     * 仓单编号
     */
    @SerializedName("parentsubnum")
    val parentsubnum: String? = "",
    /**
     * 总数量
     */
    @SerializedName("qty")
    val qty: String? = "",
    /**
     * 检验编号
     */
    @SerializedName("subnum")
    val subnum: String? = "",
    /**
     * 交易日期
     */
    @SerializedName("tradedate")
    val tradedate: String? = "",
    /**
     * 用户id
     */
    @SerializedName("userid")
    val userid: String? = "",
    /**
     * 仓库编码
     */
    @SerializedName("warehouseid")
    val warehouseid: String? = "",
    /**
     * 仓库名称
     */
    @SerializedName("warehousename")
    val warehousename: String? = "",
    /**
     * 仓单类型id
     */
    @SerializedName("wrfactortypeid")
    val wrfactortypeid: String? = "",
    /**
     * 仓单类型名
     */
    @SerializedName("wrfactortypename")
    val wrfactortypename: String? = "",
    /**
     * 持仓编号
     */
    @SerializedName("wrholdeno")
    val wrholdeno: String? = "",
    /**
     * 仓单id
     */
    @SerializedName("wrid")
    val wrid: String? = "",
    /**
     * 仓单标准编码
     */
    @SerializedName("wrstandardcode")
    val wrstandardcode: String? = "",
    /**
     *仓单标准Id
     */
    @SerializedName("wrstandardid")
    val wrstandardid: String? = "",
    /**
     *仓单标准名称
     */
    @SerializedName("wrstandardname")
    val wrstandardname: String? = "",
    /**
     * 仓单类型名称
     */
    @SerializedName("wrtypename")
    val wrtypename: String? = "",

    var cells: List<String>? = ArrayList()

) : Parcelable {

    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // The setter stores into cells, so cells and rightData always hold the same list
            // reference and never need to be kept in step.
            cells = value
        }
    // Reads values in exactly the order writeToParcel writes them: accountid, then isOnClick as an
    // int, then 25 strings from createtime through wrtypename, then the string list. Adding,
    // removing or reordering a field on only one side shifts every later value into the wrong
    // property. Nulls that were written come back as null.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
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
        parcel.readString(),
        parcel.createStringArrayList()
    )

    // Nullable strings and a null list are written as is, so null values survive the round trip
    // rather than turning into empty strings.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountid)
        parcel.writeInt(isOnClick)
        parcel.writeString(createtime)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(enableqty)
        parcel.writeString(enumdicname)
        parcel.writeString(minivalue)
        parcel.writeString(freezerqty)
        parcel.writeString(ladingbillid)
        parcel.writeString(optioncompare)
        parcel.writeString(parentsubnum)
        parcel.writeString(qty)
        parcel.writeString(subnum)
        parcel.writeString(tradedate)
        parcel.writeString(userid)
        parcel.writeString(warehouseid)
        parcel.writeString(warehousename)
        parcel.writeString(wrfactortypeid)
        parcel.writeString(wrfactortypename)
        parcel.writeString(wrholdeno)
        parcel.writeString(wrid)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
        parcel.writeString(wrtypename)
        // Writes cells through its rightData alias. This must stay last, because
        // createStringArrayList is the constructor's final read. The list comes back as an
        // ArrayList whatever List type was written.
        parcel.writeStringList(rightData)
    }

    // Returns 0 because the record contains no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR makes Kotlin emit a static field with that name, which is the
    // field Android's Parcel looks up when it recreates HoldLBData.
    companion object CREATOR : Parcelable.Creator<HoldLBData> {
        override fun createFromParcel(parcel: Parcel): HoldLBData {
            return HoldLBData(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the framework then fills with
         * records read by createFromParcel.
         */
        override fun newArray(size: Int): Array<HoldLBData?> {
            return arrayOfNulls(size)
        }
    }

}
