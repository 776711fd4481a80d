/*
 * Carries one delivery relation as thirty nullable strings that Gson fills from JSON keys and that
 * Android can pass between components as a Parcel. Writing goes field by field through
 * writeToParcel, and reading goes through CREATOR into the Parcel constructor, which consumes the
 * strings positionally. Both paths depend on one shared field order, so the constructor and
 * writeToParcel must always change together.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to an empty string, so Kotlin also generates a no-argument constructor.
 * A JSON key that is absent therefore stays "", while a key sent as explicit null becomes null.
 * Callers must handle both cases. Numeric-looking values such as mindeliveryqty or the ratio
 * fields stay strings and are never parsed here.
 */
data class DeliveryRelationData(
        @SerializedName("begindate") val begindate: String? = "",
        @SerializedName("buytemplateid") val buytemplateid: String? = "",
        @SerializedName("deliverygoodscode") val deliverygoodscode: String? = "",
        @SerializedName("deliverygoodsid") val deliverygoodsid: String? = "",
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        @SerializedName("deliverymode") val deliverymode: String? = "",
        @SerializedName("deliverypricerule") val deliverypricerule: String? = "",
        @SerializedName("deliverytype") val deliverytype: String? = "",
        @SerializedName("enddate") val enddate: String? = "",
        @SerializedName("goodscode") val goodscode: String? = "",
        @SerializedName("goodsid") val goodsid: String? = "",
        @SerializedName("goodsname") val goodsname: String? = "",
        @SerializedName("marketid") val marketid: String? = "",
        @SerializedName("pgoodscode") val pgoodscode: String? = "",
        @SerializedName("enumdicname") val enumdicname: String? = "",
        @SerializedName("mindeliveryqty") val mindeliveryqty: String? = "",
        @SerializedName("p2deliveryprice") val p2deliveryprice: String? = "",
        @SerializedName("p2deliveryratio") val p2deliveryratio: String? = "",
        @SerializedName("p2goodsid") val p2goodsid: String? = "",
        @SerializedName("p2pricemode") val p2pricemode: String? = "",
        @SerializedName("pdeliveryprice") val pdeliveryprice: String? = "",
        @SerializedName("pdeliveryratio") val pdeliveryratio: String? = "",
        @SerializedName("pgoodsid") val pgoodsid: String? = "",
        @SerializedName("ppricemode") val ppricemode: String? = "",
        @SerializedName("rratio") val rratio: String? = "",
        @SerializedName("rratio1") val rratio1: String? = "",
        @SerializedName("rratio2") val rratio2: String? = "",
        @SerializedName("selltemplateid") val selltemplateid: String? = "",
        @SerializedName("wrstandardid") val wrstandardid: String? = "",
        @SerializedName("xdeliveryratio") val xdeliveryratio: String? = ""
) : Parcelable {
    // Each readString call fills the next primary-constructor parameter in declaration order, and
    // it returns null where null was written. For example, the 16th string read becomes
    // mindeliveryqty because writeToParcel writes mindeliveryqty 16th. Inserting a field in one
    // place but not the other would shift every later value into the wrong property without any
    // error.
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
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    // Writes all thirty properties in the same order the Parcel constructor reads them, and null
    // values round-trip as null. A new property needs a matching writeString here at the same
    // position as its readString in the constructor. The flags argument is not used.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(begindate)
        parcel.writeString(buytemplateid)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(deliverymode)
        parcel.writeString(deliverypricerule)
        parcel.writeString(deliverytype)
        parcel.writeString(enddate)
        parcel.writeString(goodscode)
        parcel.writeString(goodsid)
        parcel.writeString(goodsname)
        parcel.writeString(marketid)
        parcel.writeString(pgoodscode)
        parcel.writeString(enumdicname)
        parcel.writeString(mindeliveryqty)
        parcel.writeString(p2deliveryprice)
        parcel.writeString(p2deliveryratio)
        parcel.writeString(p2goodsid)
        parcel.writeString(p2pricemode)
        parcel.writeString(pdeliveryprice)
        parcel.writeString(pdeliveryratio)
        parcel.writeString(pgoodsid)
        parcel.writeString(ppricemode)
        parcel.writeString(rratio)
        parcel.writeString(rratio1)
        parcel.writeString(rratio2)
        parcel.writeString(selltemplateid)
        parcel.writeString(wrstandardid)
        parcel.writeString(xdeliveryratio)
    }

    // Returns 0 because the object holds only strings and no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up this companion by the name CREATOR when it unparcels the class, so the
    // companion name must stay unchanged.
    companion object CREATOR : Parcelable.Creator<DeliveryRelationData> {
        override fun createFromParcel(parcel: Parcel): DeliveryRelationData {
            return DeliveryRelationData(parcel)
        }

        /**
         * The array slots start as null until the framework fills them with unparcelled items.
         */
        override fun newArray(size: Int): Array<DeliveryRelationData?> {
            return arrayOfNulls(size)
        }
    }
}
