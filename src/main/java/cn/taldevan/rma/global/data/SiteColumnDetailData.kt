/*
 * Holds one record of eighteen nullable string fields, filled from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. writeToParcel writes
 * every field in a fixed order, and the Parcel constructor reads them back in that same order. The
 * CREATOR companion is the entry point Android calls to rebuild instances from a Parcel.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SiteColumnDetailData(

        @SerializedName("author")
        val author: String? = "",

        @SerializedName("brief")
        val brief: String? = "",

        @SerializedName("columnid")
        val columnid: String? = "",

        @SerializedName("context")
        val context: String? = "",

        @SerializedName("coverimage")
        val coverimage: String? = "",

        @SerializedName("creaedate")
        val creaedate: String? = "",

        @SerializedName("creatorid")
        val creatorid: String? = "",

        @SerializedName("hits")
        val hits: String? = "",

        @SerializedName("id")
        val id: String? = "",

        @SerializedName("isshow")
        val isshow: String? = "",

        @SerializedName("istop")
        val istop: String? = "",

        @SerializedName("modifierid")
        val modifierid: String? = "",

        @SerializedName("publishdate")
        val publishdate: String? = "",

        @SerializedName("status")
        val status: String? = "",

        @SerializedName("title")
        val title: String? = "",

        @SerializedName("updatedate")
        val updatedate: String? = "",

        @SerializedName("userid")
        val userid: String? = "",

        @SerializedName("username")
        val username: String? = ""

) : Parcelable {
    /**
     * Reads strictly by position, so each readString must match writeToParcel's order; swapping
     * two writes would, for example, put the title value into status. A null written by
     * writeString comes back as null, which the nullable fields accept.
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
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * This sequence is the parcel layout, so add or reorder fields here and in the Parcel
     * constructor together. The flags argument is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(author)
        parcel.writeString(brief)
        parcel.writeString(columnid)
        parcel.writeString(context)
        parcel.writeString(coverimage)
        parcel.writeString(creaedate)
        parcel.writeString(creatorid)
        parcel.writeString(hits)
        parcel.writeString(id)
        parcel.writeString(isshow)
        parcel.writeString(istop)
        parcel.writeString(modifierid)
        parcel.writeString(publishdate)
        parcel.writeString(status)
        parcel.writeString(title)
        parcel.writeString(updatedate)
        parcel.writeString(userid)
        parcel.writeString(username)
    }

    /**
     * Returns zero because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android finds it by that name when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<SiteColumnDetailData> {
        override fun createFromParcel(parcel: Parcel): SiteColumnDetailData {
            return SiteColumnDetailData(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<SiteColumnDetailData?> {
            return arrayOfNulls(size)
        }
    }

}
