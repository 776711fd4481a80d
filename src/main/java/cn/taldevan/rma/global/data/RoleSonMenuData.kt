/*
 * Holds one child menu resource granted to a role, filled from JSON by Gson through the serialized
 * names and passed between Android components as a Parcelable. writeToParcel writes eleven strings
 * and then the flag, and the Parcel constructor reads them back in that same order, so adding or
 * reordering a field means changing both together.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *<岗位包含的子菜单资源>
 */
data class RoleSonMenuData(
    @SerializedName("iconame")
    val iconame: String? = "",//图标
    @SerializedName("menutype")
    val menutype: String? = "",//类型
    @SerializedName("parentcode")
    val parentcode: String? = "",//上级资源编码
    @SerializedName("remark")
    val remark: String? = "",//备注
    @SerializedName("resourcecode")
    val resourcecode: String? = "",//资源编码
    @SerializedName("resourcelevel")
    val resourcelevel: String? = "",//资源级别
    @SerializedName("resourcename")
    val resourcename: String? = "",//资源名称
    @SerializedName("roleid")
    val roleid: String? = "",//角色Id
    @SerializedName("sort")
    val sort: String? = "",//排序
    @SerializedName("url")
    val url: String? = "",
    @SerializedName("userid")
    val userid: String? = "",
    @SerializedName("ishadrole")
    var ishadrole: Boolean? = false
) :
    Parcelable {

    /**
     * A Parcel carries no field names, so these reads must follow writeToParcel exactly, or values
     * shift into the wrong properties; the safe cast turns anything but a Boolean into null.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconame)
        parcel.writeString(menutype)
        parcel.writeString(parentcode)
        parcel.writeString(remark)
        parcel.writeString(resourcecode)
        parcel.writeString(resourcelevel)
        parcel.writeString(resourcename)
        parcel.writeString(roleid)
        parcel.writeString(sort)
        parcel.writeString(url)
        parcel.writeString(userid)
        // writeValue records the type along with the value, so a null ishadrole comes back as null
        // rather than false.
        parcel.writeValue(ishadrole)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field Android looks up to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<RoleSonMenuData> {
        override fun createFromParcel(parcel: Parcel): RoleSonMenuData {
            return RoleSonMenuData(parcel)
        }

        override fun newArray(size: Int): Array<RoleSonMenuData?> {
            return arrayOfNulls(size)
        }
    }
}
