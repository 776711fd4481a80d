/*
 * Carries one role row for account management, parsed by Gson. It also holds a mutable indexSelect
 * that marks whether the list item is selected. indexSelect also has a JSON name, so Gson maps it
 * like the other fields. Parceling writes eight strings and then an Int, and the Parcel
 * constructor reads them back in that order. This lets CREATOR rebuild the object with its
 * selection state.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * <B>说明：</B>获取账户管理中角色Data类
 */
data class AccMgrRoleData(
        @SerializedName("areauserid")
        val areauserid: String? = "",     // areauserid	userid
        @SerializedName("autoid")
        val autoid: String? = "",     // autoid	自增长id
        @SerializedName("modifierid")
        val modifierid: String? = "",     // modifierid	更新人
        @SerializedName("modifiername")
        val modifiername: String? = "",     // modifiername	更新人名称
        @SerializedName("modifytime")
        val modifytime: String? = "",     // modifytime	更新时间
        @SerializedName("rolename")
        val rolename: String? = "",     // rolename	角色名称
        @SerializedName("rolestatus")
        val rolestatus: String? = "",     // rolestatus	角色状态
        @SerializedName("roletype")
        val roletype: String? = "",     // roletype	角色类型
        /**
         * 当前item选中状态
         */
        @SerializedName("indexSelect")
        var indexSelect: Int = 0
) : Parcelable {
    /**
     * The last value uses readInt because indexSelect is a non-null Int rather than a nullable
     * String.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel){
        writeString(areauserid)
        writeString(autoid)
        writeString(modifierid)
        writeString(modifiername)
        writeString(modifytime)
        writeString(rolename)
        writeString(rolestatus)
        writeString(roletype)
        // Written last, so it lines up with the trailing readInt in the constructor.
        writeInt(indexSelect)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AccMgrRoleData> {
        override fun createFromParcel(parcel: Parcel): AccMgrRoleData {
            return AccMgrRoleData(parcel)
        }

        /**
         * Returns null slots that the framework fills through createFromParcel.
         */
        override fun newArray(size: Int): Array<AccMgrRoleData?> {
            return arrayOfNulls(size)
        }
    }

}
