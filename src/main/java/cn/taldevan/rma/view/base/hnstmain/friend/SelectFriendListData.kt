/*
 * Carries the chosen friends as a Parcelable. The Parcel constructor and CREATOR rebuild it from
 * the typed list that writeToParcel writes.
 */
package cn.taldevan.rma.view.base.hnstmain.friend

import android.os.Parcel
import android.os.Parcelable

import cn.taldevan.rma.global.data.WrUserFriendData

data class SelectFriendListData(var selectFriendList : List<WrUserFriendData>? = arrayListOf()):
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(WrUserFriendData.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Parcel constructor reads this back with createTypedArrayList, so both sides must
        // keep the same format.
        parcel.writeTypedList(selectFriendList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectFriendListData> {
        override fun createFromParcel(parcel: Parcel): SelectFriendListData {
            return SelectFriendListData(parcel)
        }

        override fun newArray(size: Int): Array<SelectFriendListData?> {
            return arrayOfNulls(size)
        }
    }
}
