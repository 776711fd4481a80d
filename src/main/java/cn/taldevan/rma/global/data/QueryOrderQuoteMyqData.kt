/*
 * Holds one quote or order row parsed by Gson from JSON, with each listed key mapped to a nullable
 * string and rightData carrying an extra string list. The class also implements Parcelable so a
 * row can travel between Android components. The secondary constructor and writeToParcel must
 * handle the same fields in the same order, and CREATOR rebuilds an instance through that
 * constructor.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QueryOrderQuoteMyqData(
        @SerializedName("buyorsell")
        val buyorsell: String? = "",
        @SerializedName("canbargain")
        val canbargain: String? = "",
        @SerializedName("canpart")
        val canpart: String? = "",
        @SerializedName("delistminqty")
        val delistminqty: String? = "",
        @SerializedName("deliverymonth")
        val deliverymonth: String? = "",
        @SerializedName("enumdicname")
        val enumdicname: String? = "",
        @SerializedName("fixedprice")
        val fixedprice: String? = "",
        @SerializedName("goodscode")
        val goodscode: String? = "",
        @SerializedName("marginflag")
        val marginflag: String? = "",
        @SerializedName("marginvalue")
        val marginvalue: String? = "",
        @SerializedName("minivalue")
        val minivalue: String? = "",
        @SerializedName("orderqty")
        val orderqty: String? = "",
        @SerializedName("ordertime")
        val ordertime: String? = "",
        @SerializedName("performancetemplateid")
        val performancetemplateid: String? = "",
        @SerializedName("pricemove")
        val pricemove: String? = "",
        @SerializedName("templatename")
        val templatename: String? = "",
        @SerializedName("userid")
        val userid: String? = "",
        @SerializedName("username")
        val username: String? = "",
        @SerializedName("validtime")
        val validtime: String? = "",
        @SerializedName("validtype")
        val validtype: String? = "",
        @SerializedName("warehousename")
        val warehousename: String? = "",
        @SerializedName("wrtradeorderid")
        val wrtradeorderid: String? = "",
        @SerializedName("wrtypename")
        val wrtypename: String? = "",
        var rightData: MutableList<String>? = mutableListOf()
) : Parcelable {
    // Reads 23 strings and then one list, in exactly the order writeToParcel writes them. Moving,
    // adding or removing a field on only one side would shift every later value into the wrong
    // property. A string written as null reads back as null, so nulls survive the round trip
    // rather than being replaced by the empty-string defaults.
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
            parcel.createStringArrayList()) {
    }

    // writeString accepts null and records it as null, so no field needs a null check here.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(buyorsell)
            writeString(canbargain)
            writeString(canpart)
            writeString(delistminqty)
            writeString(deliverymonth)
            writeString(enumdicname)
            writeString(fixedprice)
            writeString(goodscode)
            writeString(marginflag)
            writeString(marginvalue)
            writeString(minivalue)
            writeString(orderqty)
            writeString(ordertime)
            writeString(performancetemplateid)
            writeString(pricemove)
            writeString(templatename)
            writeString(userid)
            writeString(username)
            writeString(validtime)
            writeString(validtype)
            writeString(warehousename)
            writeString(wrtradeorderid)
            writeString(wrtypename)
            // The list goes last to match the final createStringArrayList read. A null rightData
            // is written as a null list and comes back as null.
            writeStringList(rightData)
        }
    }

    // Returning 0 declares that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up a static field named CREATOR on Parcelable classes, and naming the
    // companion CREATOR provides that field.
    companion object CREATOR : Parcelable.Creator<QueryOrderQuoteMyqData> {
        override fun createFromParcel(parcel: Parcel): QueryOrderQuoteMyqData {
            return QueryOrderQuoteMyqData(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<QueryOrderQuoteMyqData?> {
            return arrayOfNulls(size)
        }
    }
}
