/*
 * Models a role menu tree: each node holds one RoleSonMenuData entry and a list of child nodes of
 * the same type, mapped from the JSON keys Menu and SubMenu.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AccMgrRoleMenuData(
        @SerializedName("Menu")
        var menu: RoleSonMenuData? = RoleSonMenuData(),

        @SerializedName("SubMenu")
        var subMenu: MutableList<AccMgrRoleMenuData>? = mutableListOf()
) : Parcelable {
    /**
     * createTypedArrayList calls CREATOR for each child, which re-enters this constructor, so
     * nested submenus are rebuilt recursively.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(RoleSonMenuData::class.java.classLoader),
            parcel.createTypedArrayList(AccMgrRoleMenuData.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeParcelable(menu, flags)
        // writeTypedList calls writeToParcel on each child, so the subtree is written in the same
        // nested order the constructor reads.
        writeTypedList(subMenu)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AccMgrRoleMenuData> {
        override fun createFromParcel(parcel: Parcel): AccMgrRoleMenuData {
            return AccMgrRoleMenuData(parcel)
        }

        override fun newArray(size: Int): Array<AccMgrRoleMenuData?> {
            return arrayOfNulls(size)
        }
    }

}
