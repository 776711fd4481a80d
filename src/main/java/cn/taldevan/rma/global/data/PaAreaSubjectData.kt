/*
 * Holds one subject record that Gson fills from the JSON keys named in each annotation, plus a
 * mutable isClick int with no JSON key, and lets that record travel between Android components as
 * a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * called from CREATOR, reads them back in that same order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; a key absent
 * from the JSON keeps its empty-string default, while a key sent as null sets the field to null.
 */
data class PaAreaSubjectData(
    @SerializedName("areauserid") val areauserid: String? = "",
    @SerializedName("canmodify") val canmodify: String? = "",
    @SerializedName("createtime") val createtime: String? = "",
    @SerializedName("creatorid") val creatorid: String? = "",
    @SerializedName("creatorsrc") val creatorsrc: String? = "",
    @SerializedName("modifierid") val modifierid: String? = "",
    @SerializedName("modifiersrc") val modifiersrc: String? = "",
    @SerializedName("modifytime") val modifytime: String? = "",
    @SerializedName("parentsubjectid") val parentsubjectid: String? = "",
    @SerializedName("remark") val remark: String? = "",
    @SerializedName("subjectid") val subjectid: String? = "",
    @SerializedName("subjectname") val subjectname: String? = "",
    @SerializedName("subjectstatus") val subjectstatus: String? = "",

    var isClick: Int = 0,

    @SerializedName("subjecttype") val subjecttype: String? = ""
) : Parcelable {
    /**
     * Reads must follow writeToParcel exactly: thirteen strings, then isClick as an int, then
     * subjecttype; a null string written earlier reads back as null.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    /**
     * This order is the parcel format, so adding or moving a field on only one side shifts every
     * later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areauserid)
        parcel.writeString(canmodify)
        parcel.writeString(createtime)
        parcel.writeString(creatorid)
        parcel.writeString(creatorsrc)
        parcel.writeString(modifierid)
        parcel.writeString(modifiersrc)
        parcel.writeString(modifytime)
        parcel.writeString(parentsubjectid)
        parcel.writeString(remark)
        parcel.writeString(subjectid)
        parcel.writeString(subjectname)
        parcel.writeString(subjectstatus)
        parcel.writeInt(isClick)
        parcel.writeString(subjecttype)
    }

    /**
     * Returns 0 because no fields are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaAreaSubjectData> {
        override fun createFromParcel(parcel: Parcel): PaAreaSubjectData {
            return PaAreaSubjectData(parcel)
        }

        /**
         * Slots start null until the framework fills them.
         */
        override fun newArray(size: Int): Array<PaAreaSubjectData?> {
            return arrayOfNulls(size)
        }
    }


}
