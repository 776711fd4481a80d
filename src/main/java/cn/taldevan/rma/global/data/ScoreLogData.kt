/*
 * Holds one score log record as fifteen nullable strings, filled from JSON by the keys in the
 * annotations, and lets Android pass it between components as a Parcelable. writeToParcel writes
 * the fields in declaration order and the parcel constructor reads them back positionally in that
 * same order. Adding, removing or reordering a field in one list but not the other shifts every
 * later value into the wrong property.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Each property is nullable because Parcel.readString returns String?, and writeString accepts
 * null, so a null value survives a round trip through a parcel.
 */
data class ScoreLogData(
        @SerializedName("accountid")      val accountid:String?="",
        @SerializedName("createtime")     val createtime :String?="",
        @SerializedName("goodsid")        val goodsid:String?="",
        @SerializedName("hasuploaded")    val hasuploaded :String?="",
        @SerializedName("logid")          val logid:String?="",
        @SerializedName("marketid")       val marketid:String?="",
        @SerializedName("relatedamount")  val relatedamount :String?="",
        @SerializedName("relatedorderid") val relatedorderid:String?="",
        @SerializedName("scoreconfigvalue1") val scoreconfigvalue1:String?="",
        @SerializedName("scoreconfigvalue2") val scoreconfigvalue2:String?="",
        @SerializedName("scoretype")      val scoretype:String?="",
        @SerializedName("scorevalue")     val scorevalue :String?="",
        @SerializedName("tradedate")      val tradedate :String?="",
        @SerializedName("uploadedtime")   val uploadedtime:String?="",
        @SerializedName("userid")         val userid:String?="") : Parcelable{


    /**
     * Reads by position only. For example, the fifth readString becomes logid because
     * writeToParcel writes logid fifth.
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
            parcel.readString()
    ) {
    }

    /**
     * The flags argument is not used; the order of these writes is what the parcel constructor
     * depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountid)
        parcel.writeString(createtime)
        parcel.writeString(goodsid)
        parcel.writeString(hasuploaded)
        parcel.writeString(logid)
        parcel.writeString(marketid)
        parcel.writeString(relatedamount)
        parcel.writeString(relatedorderid)
        parcel.writeString(scoreconfigvalue1)
        parcel.writeString(scoreconfigvalue2)
        parcel.writeString(scoretype)
        parcel.writeString(scorevalue)
        parcel.writeString(tradedate)
        parcel.writeString(uploadedtime)
        parcel.writeString(userid)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the static field named CREATOR, so the companion must
     * keep that name. createFromParcel delegates to the parcel constructor, and newArray returns a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ScoreLogData> {
        override fun createFromParcel(parcel: Parcel): ScoreLogData {
            return ScoreLogData(parcel)
        }

        override fun newArray(size: Int): Array<ScoreLogData?> {
            return arrayOfNulls(size)
        }
    }
}
