/*
 * Holds one record of string fields that Gson fills from the JSON keys named in each
 * @SerializedName, plus an int isClick flag that has no annotation, and makes the record
 * Parcelable so Android can pass it between components. The parcel constructor and writeToParcel
 * form a pair that must keep one shared field order, and CREATOR is the entry point the framework
 * uses to rebuild instances from a Parcel.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 交割库存列表
 */
data class WrDeliveryAvalidHoldLBData(
    @SerializedName("accountid")
    val accountid: String? = "",
    @SerializedName("avalidqty")
    val avalidqty: String? = "",
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String? = "",
    @SerializedName("goodsid")
    val goodsid: String? = "",
    @SerializedName("ladingbillid")
    val ladingbillid: String? = "",
    @SerializedName("pgoodscode")
    val pgoodscode: String? = "",
    @SerializedName("enumdicname")
    val enumdicname: String? = "",
    @SerializedName("pgoodsid")
    val pgoodsid: String? = "",
    @SerializedName("pgoodsname")
    val pgoodsname: String? = "",
    @SerializedName("pricemove")
    val pricemove: String? = "",
    @SerializedName("qty")
    val qty: String? = "",
    @SerializedName("subnum")
    val subnum: String? = "",
    @SerializedName("uqty")
    val uqty: String? = "",
    @SerializedName("userid")
    val userid: String? = "",
    @SerializedName("username")
    val username: String? = "",
    @SerializedName("warehousecode")
    val warehousecode: String? = "",
    @SerializedName("warehouseid")
    val warehouseid: String? = "",
    @SerializedName("warehousename")
    val warehousename: String? = "",
    @SerializedName("wrfactortypeid")
    val wrfactortypeid: String? = "",
    @SerializedName("wrfactortypename2")
    val wrfactortypename2: String? = "",
    @SerializedName("wrstandardcode")
    val wrstandardcode: String? = "",
    @SerializedName("wrstandardid")
    val wrstandardid: String? = "",
    @SerializedName("wrstandardname")
    val wrstandardname: String? = "",
    @SerializedName("xgoodscode")
    val xgoodscode: String? = "",
    @SerializedName("wrtypename")
    val wrtypename: String? = "",
    @SerializedName("xgoodsname")
    val xgoodsname: String? = "",
    val isClick: Int = 0
) : Parcelable {
    // Reads the 26 strings and then the int strictly by position, so this order must match
    // writeToParcel exactly; if two strings were swapped in only one place, every later field
    // would get the wrong value. Null strings come back as null, which the nullable types accept.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    // Writes in the same order the parcel constructor reads, so any new field must be added at the
    // same position in both places.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountid)
        parcel.writeString(avalidqty)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(goodsid)
        parcel.writeString(ladingbillid)
        parcel.writeString(pgoodscode)
        // enumdicname sits between pgoodscode and pgoodsid, matching its position in the primary
        // constructor and in the parcel constructor's reads.
        parcel.writeString(enumdicname)
        parcel.writeString(pgoodsid)
        parcel.writeString(pgoodsname)
        parcel.writeString(pricemove)
        parcel.writeString(qty)
        parcel.writeString(subnum)
        parcel.writeString(uqty)
        parcel.writeString(userid)
        parcel.writeString(username)
        parcel.writeString(warehousecode)
        parcel.writeString(warehouseid)
        parcel.writeString(warehousename)
        parcel.writeString(wrfactortypeid)
        parcel.writeString(wrfactortypename2)
        parcel.writeString(wrstandardcode)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
        parcel.writeString(xgoodscode)
        parcel.writeString(wrtypename)
        parcel.writeString(xgoodsname)
        // Written last so it lines up with the single readInt that ends the parcel constructor.
        parcel.writeInt(isClick)
    }

    // Returning 0 declares that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
    // unparcel this class.
    companion object CREATOR : Parcelable.Creator<WrDeliveryAvalidHoldLBData> {
        override fun createFromParcel(parcel: Parcel): WrDeliveryAvalidHoldLBData {
            return WrDeliveryAvalidHoldLBData(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to fill when
         * unparcelling arrays.
         */
        override fun newArray(size: Int): Array<WrDeliveryAvalidHoldLBData?> {
            return arrayOfNulls(size)
        }
    }
}
