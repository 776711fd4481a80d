/*
 * Holds one change-log record as seventeen nullable strings, filled from the JSON keys named by
 * the Gson SerializedName annotations and passed between Android components as a Parcelable.
 * writeToParcel writes every field in declaration order, and CREATOR hands the Parcel to the
 * secondary constructor, which reads the fields back in that same order. The two sequences must
 * stay aligned, because adding, removing or reordering a field in only one of them shifts each
 * later value into the wrong property.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Desc: Area Expourse Param Change Log Detail Data
 */
data class AreaExpourseParamChLogDetailData(

        //accountid
        @SerializedName("accountid")
        val accountid: String? = "",
        //aftervalue
        @SerializedName("aftervalue")
        val aftervalue: String? = "",
        //areauserid
        @SerializedName("areauserid")
        val areauserid: String? = "",
        //beforevalue
        @SerializedName("beforevalue")
        val beforevalue: String? = "",
        //begindate
        @SerializedName("begindate")
        val begindate: String? = "",
        //changelogtype
        @SerializedName("changelogtype")
        val changelogtype: String? = "",
        //curvalue
        @SerializedName("curvalue")
        val curvalue: String? = "",
        //diffvalue
        @SerializedName("diffvalue")
        val diffvalue: String? = "",
        //enddate
        @SerializedName("enddate")
        val enddate: String? = "",
        //logdatetime
        @SerializedName("logdatetime")
        val logdatetime: String? = "",
        //logid
        @SerializedName("logid")
        val logid: String? = "",
        //middlegoodscode
        @SerializedName("middlegoodscode")
        val middlegoodscode: String? = "",
        //middlegoodsid
        @SerializedName("middlegoodsid")
        val middlegoodsid: String? = "",
        //middlegoodsname
        @SerializedName("middlegoodsname")
        val middlegoodsname: String? = "",
        //paramaftervalue
		@SerializedName("paramaftervalue")
		val paramaftervalue: String? = "",
        //parambeforevalue
		@SerializedName("parambeforevalue")
		val parambeforevalue: String? = "",
        //tradedate
		@SerializedName("tradedate")
		val tradedate: String? = ""
) : Parcelable {

	/**
	 * Reads seventeen strings by position into the primary constructor, so a field written as null
	 * comes back as null and its empty-string default does not apply.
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
			parcel.readString()) {
	}

	/**
	 * The write order is the parcel layout, from accountid to tradedate, and must match the
	 * reading constructor; flags is ignored.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(accountid)
		parcel.writeString(aftervalue)
		parcel.writeString(areauserid)
		parcel.writeString(beforevalue)
		parcel.writeString(begindate)
		parcel.writeString(changelogtype)
		parcel.writeString(curvalue)
		parcel.writeString(diffvalue)
		parcel.writeString(enddate)
		parcel.writeString(logdatetime)
		parcel.writeString(logid)
		parcel.writeString(middlegoodscode)
		parcel.writeString(middlegoodsid)
		parcel.writeString(middlegoodsname)
		parcel.writeString(paramaftervalue)
		parcel.writeString(parambeforevalue)
		parcel.writeString(tradedate)
	}

	/**
	 * Returns zero because the parcel holds no file descriptors, only strings.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android looks this object up by the name CREATOR to rebuild instances from a Parcel.
	 */
	companion object CREATOR : Parcelable.Creator<AreaExpourseParamChLogDetailData> {
		override fun createFromParcel(parcel: Parcel): AreaExpourseParamChLogDetailData {
			return AreaExpourseParamChLogDetailData(parcel)
		}

		/**
		 * Returns an array of the requested length with every slot null.
		 */
		override fun newArray(size: Int): Array<AreaExpourseParamChLogDetailData?> {
			return arrayOfNulls(size)
		}
	}
}
