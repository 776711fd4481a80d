/*
 * Holds one hedge plan record whose JSON keys are mapped by Gson through the SerializedName
 * annotations, and lets the record be passed between Android components as a Parcelable.
 * writeToParcel writes 27 strings and one Int in a fixed order. The Parcel constructor reads them
 * back in that same order, and CREATOR hands that constructor to the framework. The two methods
 * share no state but must stay in step field by field.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Values such as
 * planqty and convertfactor are kept as text, not numbers. indexSelect is the only mutable
 * property and the only non-String one.
 */
data class HedgePlanData(
    @SerializedName("areauserid")
    val areauserid: String? = "",
    @SerializedName("contracttype")
    val contracttype: String? = "",
    @SerializedName("convertfactor")
    val convertfactor: String? = "",
    @SerializedName("deliverygoodsid")
    val deliverygoodsid: String? = "",
    @SerializedName("deliverygoodsname")
    val deliverygoodsname: String? = "",
    @SerializedName("hedgeplanid")
    val hedgeplanid: String? = "",
    @SerializedName("hedgeplanno")
    val hedgeplanno: String? = "",
    @SerializedName("hedgeplanstatus")
    val hedgeplanstatus: String? = "",
    @SerializedName("planqty")
    val planqty: String? = "",
    @SerializedName("plantime")
    val plantime: String? = "",
    @SerializedName("producttype")
    val producttype: String? = "",
    @SerializedName("remark")
    val remark: String? = "",
    @SerializedName("spotgoodsdesc")
    val spotgoodsdesc: String? = "",
    @SerializedName("wrstandardid")
    val wrstandardid: String? = "",
    @SerializedName("wrstandardname")
    val wrstandardname: String? = "",
    var indexSelect: Int = 0,
    @SerializedName("unitid")
    val unitid: String? = "",
    @SerializedName("deliverygoodscode")
    val deliverygoodscode: String? = "",
    @SerializedName("enumdicname")
    val enumdicname: String? = "",
    @SerializedName("audittime")
    val audittime: String? = "",
    @SerializedName("createtime")
    val createtime: String? = "",
    @SerializedName("updatetime")
    val updatetime: String? = "",
    @SerializedName("currencyid")
    val currencyid: String? = "",
    @SerializedName("currencyname")
    val currencyname: String? = "",
    @SerializedName("tradeuserid")
    val tradeuserid: String? = "",
    @SerializedName("wrunitidame")
    val wrunitidame: String? = "",
    @SerializedName("wrunitid")
    val wrunitid: String? = "",
    @SerializedName("tradeusername")
    val tradeusername: String? = ""
) : Parcelable {
    // Reads values by position, not by name: 15 strings, then the Int for indexSelect, then 12
    // strings, exactly as writeToParcel wrote them. Adding, removing or reordering a property
    // needs the same change in both places, or every later value lands in the wrong field. The
    // String? parameter types accept readString's nullable result.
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
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(contracttype)
        parcel.writeString(convertfactor)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(hedgeplanid)
        parcel.writeString(hedgeplanno)
        parcel.writeString(hedgeplanstatus)
        parcel.writeString(planqty)
        parcel.writeString(plantime)
        parcel.writeString(producttype)
        parcel.writeString(remark)
        parcel.writeString(spotgoodsdesc)
        parcel.writeString(wrstandardid)
        parcel.writeString(wrstandardname)
        // This 16th slot is written with writeInt and read with readInt. Writing it any other way
        // would shift all 12 strings after it.
        parcel.writeInt(indexSelect)
        parcel.writeString(unitid)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(enumdicname)
        parcel.writeString(audittime)
        parcel.writeString(createtime)
        parcel.writeString(updatetime)
        parcel.writeString(currencyid)
        parcel.writeString(currencyname)
        parcel.writeString(tradeuserid)
        parcel.writeString(wrunitidame)
        parcel.writeString(wrunitid)
        parcel.writeString(tradeusername)
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The framework looks for this object under the name CREATOR when it unparcels a
    // HedgePlanData.
    companion object CREATOR : Parcelable.Creator<HedgePlanData> {
        override fun createFromParcel(parcel: Parcel): HedgePlanData {
            return HedgePlanData(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<HedgePlanData?> {
            return arrayOfNulls(size)
        }
    }
}
