/*
 * Holds one delivery-goods entry that Gson fills from the JSON keys in @SerializedName, with a
 * nested list of WrFtWrstandard entries, and lets it pass between Android components as a
 * Parcelable. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them: three strings, the typed list, then the int. Adding a field means changing both places in
 * step.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/*
* 交收标的tree
* */
data class FtDeliveryGoodsData(

        @SerializedName("deliverygoodscode")
        val deliverygoodscode: String? = "",

        @SerializedName("deliverygoodsid")
        val deliverygoodsid: String? = "",

        @SerializedName("deliverygoodsname")
        val deliverygoodsname: String? = "",

        @SerializedName("wdlst")
        var wdlst: MutableList<WrFtWrstandard>? = mutableListOf(),

        val isSelectIndex: Int = 0
): Parcelable {
        /**
         * Null strings and a null list come back as null. The list is rebuilt through
         * WrFtWrstandard's companion, which must be its Parcelable.Creator.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createTypedArrayList(WrFtWrstandard),
                parcel.readInt()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(deliverygoodscode)
                parcel.writeString(deliverygoodsid)
                parcel.writeString(deliverygoodsname)
                parcel.writeTypedList(wdlst)
                // isSelectIndex has no JSON key annotation, but it is still carried across
                // parcels.
                parcel.writeInt(isSelectIndex)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<FtDeliveryGoodsData> {
                override fun createFromParcel(parcel: Parcel): FtDeliveryGoodsData {
                        return FtDeliveryGoodsData(parcel)
                }

                override fun newArray(size: Int): Array<FtDeliveryGoodsData?> {
                        return arrayOfNulls(size)
                }
        }

}
