/*
 * Carries the current-day order margin for one account and goods item, built from JSON by Gson,
 * with a nested Infoc object. It travels between components as a Parcelable, and the nested object
 * is written in place between the strings.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 *当日订单保证金
 */
data class TjmdTodayAccountMarginData(
    @SerializedName(value = "accountid")
    val accountid: String? = "",
    @SerializedName(value = "goodsid")
    val goodsid: String? = "",
    @SerializedName(value = "infoc")
    val infoc: Infoc? = Infoc(),
    @SerializedName(value = "marketid")
    val marketid: String? = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Infoc::class.java.classLoader),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountid)
        parcel.writeString(goodsid)
        // writeParcelable records the object's class name before its contents, so the constructor
        // reads it back with Infoc's class loader. A null infoc is read back as null.
        parcel.writeParcelable(infoc, flags)
        parcel.writeString(marketid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TjmdTodayAccountMarginData> {
        override fun createFromParcel(parcel: Parcel): TjmdTodayAccountMarginData {
            return TjmdTodayAccountMarginData(parcel)
        }

        override fun newArray(size: Int): Array<TjmdTodayAccountMarginData?> {
            return arrayOfNulls(size)
        }
    }
}
