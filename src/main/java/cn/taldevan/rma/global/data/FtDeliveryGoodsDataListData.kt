/*
 * Holds a factory item type that Gson fills from JSON, linked to a standard by wrstandardid, with
 * a list of WrStandardFactoryItem entries, and makes it Parcelable. writeToParcel and the Parcel
 * constructor must agree on order: three strings, then the typed list.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/*
* 厂家商品类型
* */
data class FtDeliveryGoodsDataListData(

        @SerializedName("dgfactoryitemtypeid")
        val dgfactoryitemtypeid: String? = "",

        @SerializedName("itemtypename")
        val itemtypename: String? = "",

        @SerializedName("wrstandardid")
        val wrstandardid: String? = "",

        @SerializedName("itemlst")
        val itemlst: List<WrStandardFactoryItem>? = mutableListOf()
): Parcelable {
        /**
         * createTypedArrayList needs WrStandardFactoryItem's companion as its Parcelable.Creator.
         * A list written as null reads back as null, not as an empty list.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createTypedArrayList(WrStandardFactoryItem)) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(dgfactoryitemtypeid)
                parcel.writeString(itemtypename)
                parcel.writeString(wrstandardid)
                parcel.writeTypedList(itemlst)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * The framework calls createFromParcel to rebuild an instance and newArray to size arrays
         * of them.
         */
        companion object CREATOR : Parcelable.Creator<FtDeliveryGoodsDataListData> {
                override fun createFromParcel(parcel: Parcel): FtDeliveryGoodsDataListData {
                        return FtDeliveryGoodsDataListData(parcel)
                }

                override fun newArray(size: Int): Array<FtDeliveryGoodsDataListData?> {
                        return arrayOfNulls(size)
                }
        }

}
