/*
 * Holds one team member record that Gson fills from JSON, where subList nests further members so
 * that one record can root a tree, and makes that whole tree Parcelable; the parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MyTeamData(
    @SerializedName("accountname")
    val accountname: String? = "",
    @SerializedName("accountstatus")
    val accountstatus: String? = "",
    @SerializedName("createtime")
    val createtime: String? = "",
    @SerializedName("mobile")
    val mobile: String? = "",
    @SerializedName("refereeuserid")
    val refereeuserid: String? = "",
    @SerializedName("refernum")
    val refernum: String? = "",
    @SerializedName("userid")
    val userid: String? = "",
    @SerializedName("SubList")
    var subList: MutableList<MyTeamData>? = mutableListOf(),
    @SerializedName("userinfotype")
    val userinfotype: String? = "",
    var isSelect : Int = 1
) : Parcelable {
    /**
     * Reads the ten values in writeToParcel's order; reordering either side shifts every later
     * value into the wrong field, and createTypedArrayList(CREATOR) rebuilds subList by calling
     * this constructor again for each child.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(CREATOR),
        parcel.readString(),
        parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountname)
        parcel.writeString(accountstatus)
        parcel.writeString(createtime)
        parcel.writeString(mobile)
        parcel.writeString(refereeuserid)
        parcel.writeString(refernum)
        parcel.writeString(userid)
        // writeTypedList writes a count and then each child through its own writeToParcel, so
        // nested levels are written depth-first.
        parcel.writeTypedList(subList)
        parcel.writeString(userinfotype)
        parcel.writeInt(isSelect)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's Parcel machinery can find it when recreating
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<MyTeamData> {
        override fun createFromParcel(parcel: Parcel): MyTeamData {
            return MyTeamData(parcel)
        }

        override fun newArray(size: Int): Array<MyTeamData?> {
            return arrayOfNulls(size)
        }
    }

}
