/*
 * Holds one stock in/out application row, filled from JSON by Gson through the @SerializedName
 * keys, and makes it Parcelable so it can travel between Android components. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so both must change
 * together when a field is added or moved. isOnClick and cells are mutable per-row state, and
 * rightData reads and writes the same list as cells.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * des  出入库申请列表实体类
 */
data class WrOutInApplyData(
    @SerializedName(value = "applyid") val applyid: String? = "",
    var isOnClick : Int =0,
    @SerializedName(value = "applystatus") val applystatus: String? = "",
    @SerializedName(value = "applytime") val applytime: String? = "",
    @SerializedName(value = "applytype") val applytype: String? = "",
    @SerializedName(value = "deliverygoodscode") val deliverygoodscode: String? = "",
    @SerializedName(value = "deliverygoodsid") val deliverygoodsid: String? = "",
    @SerializedName(value = "deliverygoodsname") val deliverygoodsname: String? = "",

//    申请类型的文字描述
    @SerializedName(value = "enumdicname") val enumdicname: String? = "",
    @SerializedName(value = "expresscompany") val expresscompany: String? = "",
    @SerializedName(value = "expressnum") val expressnum: String? = "",
    @SerializedName(value = "minivalue") val minivalue: String? = "",
    @SerializedName(value = "optioncompare") val optioncompare: String? = "",

//    增减库存
    @SerializedName(value = "qty") val qty: String? = "",
    @SerializedName(value = "userid") val userid: String? = "",
//    仓库id
    @SerializedName(value = "warehouseid") val warehouseid: String? = "",
//    仓库名称
    @SerializedName(value = "warehousename") val warehousename: String? = "",
//    出入库分类
    @SerializedName(value = "wrfactortypeid") val wrfactortypeid: String? = "",
    @SerializedName(value = "wrfactortypename") val wrfactortypename: String? = "",
    @SerializedName(value = "wrstandardcode") val wrstandardcode: String? = "",
    @SerializedName(value = "wrstandardid") val wrstandardid: String? = "",
    @SerializedName(value = "wrstandardname") val wrstandardname: String? = "",
//    出入库类型
   @SerializedName(value = "wrtypename") val wrtypename: String? = "",
    var cells: MutableList<String>? = mutableListOf() ,
): Parcelable {

    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: MutableList<String>?
        get() = cells
        set(value) {
            // Assigning rightData replaces cells itself, so both names always refer to one list,
            // possibly null.
            cells = value
        }
  // Reads values back in declaration order, matching writeToParcel value for value; any mismatch
  // shifts every later field. createStringArrayList gives null when a null list was written, so
  // cells can come back null despite its default.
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
  parcel.createStringArrayList()
  ) {
  }

  // The write order here defines the Parcel layout that the Parcel constructor depends on. Null
  // strings are written as null and read back as null, not as the empty-string defaults.
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(applyid)
    parcel.writeInt(isOnClick)
    parcel.writeString(applystatus)
    parcel.writeString(applytime)
    parcel.writeString(applytype)
    parcel.writeString(deliverygoodscode)
    parcel.writeString(deliverygoodsid)
    parcel.writeString(deliverygoodsname)
    parcel.writeString(enumdicname)
    parcel.writeString(expresscompany)
    parcel.writeString(expressnum)
    parcel.writeString(minivalue)
    parcel.writeString(optioncompare)
    parcel.writeString(qty)
    parcel.writeString(userid)
    parcel.writeString(warehouseid)
    parcel.writeString(warehousename)
    parcel.writeString(wrfactortypeid)
    parcel.writeString(wrfactortypename)
    parcel.writeString(wrstandardcode)
    parcel.writeString(wrstandardid)
    parcel.writeString(wrstandardname)
    parcel.writeString(wrtypename)
    // rightData is cells, so this is the list read back by createStringArrayList as the last
    // value.
    parcel.writeStringList(rightData)
  }

  // Returns 0 because no field holds a file descriptor.
  override fun describeContents(): Int {
    return 0
  }

  // Android looks for a static CREATOR on Parcelable classes, and Kotlin exposes a named companion
  // object as a static field of that name.
  companion object CREATOR : Parcelable.Creator<WrOutInApplyData> {
    override fun createFromParcel(parcel: Parcel): WrOutInApplyData {
      return WrOutInApplyData(parcel)
    }

    /**
     * Elements start as null and are filled by the caller.
     */
    override fun newArray(size: Int): Array<WrOutInApplyData?> {
      return arrayOfNulls(size)
    }
  }
}
