/*
 * Pairs an id with a list of SelectData options, which stays a var so callers can replace it. As a
 * Parcelable, only the id is written out.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import mtp.polymer.com.autowidget.dialog.SelectData

/**
 * Each instance gets its own new mutable list by default, so lists are not shared between
 * default-built objects.
 */
data class RoleTypeData(val id: String? = "",var selectDataList: MutableList<SelectData>? = mutableListOf()) :
    Parcelable {
    // the list is not written to the parcel, so restoring it is not supported
    constructor(parcel: Parcel) : this(parcel.readString(), TODO("selectDataList"))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoleTypeData> {
        override fun createFromParcel(parcel: Parcel): RoleTypeData {
            return RoleTypeData(parcel)
        }

        override fun newArray(size: Int): Array<RoleTypeData?> {
            return arrayOfNulls(size)
        }
    }
}
