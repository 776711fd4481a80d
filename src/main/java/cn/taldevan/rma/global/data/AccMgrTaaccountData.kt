/*
 * Holds one main account and a list of sub-accounts, which Gson fills from JSON and Android passes
 * between components as a Parcel. The Parcel constructor reads the fields in the order
 * writeToParcel writes them: main account, typed sub-account list, then isSelect.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AccMgrTaaccountData(@SerializedName("mainAcc") val mainAcc: AccMgrTaaccountSonData? = AccMgrTaaccountSonData(),
                               @SerializedName("subacclist") val subacclist: List<AccMgrTaaccountSonData>? = arrayListOf(),
                               @SerializedName("isSelect") var isSelect: Int = 1) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(AccMgrTaaccountSonData::class.java.classLoader),
            parcel.createTypedArrayList(AccMgrTaaccountSonData),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(mainAcc, flags)
        parcel.writeTypedList(subacclist)
        parcel.writeInt(isSelect)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccMgrTaaccountData> {
        override fun createFromParcel(parcel: Parcel): AccMgrTaaccountData {
            return AccMgrTaaccountData(parcel)
        }

        override fun newArray(size: Int): Array<AccMgrTaaccountData?> {
            return arrayOfNulls(size)
        }
    }

}
