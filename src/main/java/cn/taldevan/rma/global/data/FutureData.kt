/*
 * Holds an account id and name and makes them Parcelable, so they can be put in Intents or
 * Bundles. The Parcel constructor reads accountid before accountname, matching writeToParcel. Both
 * are strings, so changing only one of the two orders would not fail; it would silently swap the
 * values.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

data class FutureData(
        val accountid: String? = "",
        val accountname: String? = ""
) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(accountid)
                parcel.writeString(accountname)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<FutureData> {
                override fun createFromParcel(parcel: Parcel): FutureData {
                        return FutureData(parcel)
                }

                override fun newArray(size: Int): Array<FutureData?> {
                        return arrayOfNulls(size)
                }
        }
}
