/*
 * Holds one broker reward log record as nineteen nullable strings that Gson fills from the JSON
 * keys of the same names, and lets the record pass between Android components as a Parcelable.
 * writeToParcel flattens the fields in declaration order, and the Parcel constructor, reached
 * through CREATOR.createFromParcel, reads them back in that same order, so the two sequences form
 * one layout and must change together.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Each field falls back to an empty string only when a Kotlin caller omits that argument; a null
 * written into a Parcel comes back as null, not as the default.
 */
data class BrokerRewardLogData(
  @SerializedName("accountid")
  val accountid: String? = "",
  @SerializedName("createtime")
  val createtime: String? = "",
  @SerializedName("handlestatus")
  val handlestatus: String? = "",
  @SerializedName("logid")
  val logid: String? = "",
  @SerializedName("marketid")
  val marketid: String? = "",
  @SerializedName("mmaccountid")
  val mmaccountid: String? = "",
  @SerializedName("mmuserid")
  val mmuserid: String? = "",
  @SerializedName("rewardamount")
  val rewardamount: String? = "",
  @SerializedName("rewardmodel")
  val rewardmodel: String? = "",
  @SerializedName("rewardtype")
  val rewardtype: String? = "",
  @SerializedName("rewardvalue")
  val rewardvalue: String? = "",
  @SerializedName("srcamount")
  val srcamount: String? = "",
  @SerializedName("srcgoodsid")
  val srcgoodsid: String? = "",
  @SerializedName("srctime")
  val srctime: String? = "",
  @SerializedName("srctradeid")
  val srctradeid: String? = "",
  @SerializedName("srcuserid")
  val srcuserid: String? = "",
  @SerializedName("srcusername")
  val srcusername: String? = "",
  @SerializedName("tradedate")
  val tradedate: String? = "",
  @SerializedName("userid")
  val userid: String? = ""
) : Parcelable {
  /**
   * Each readString takes the next slot by position, so the first read fills accountid and the
   * nineteenth fills userid; a string added on only one side would shift every later field by one.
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
    parcel.readString(),
    parcel.readString()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(accountid)
    parcel.writeString(createtime)
    parcel.writeString(handlestatus)
    parcel.writeString(logid)
    parcel.writeString(marketid)
    parcel.writeString(mmaccountid)
    parcel.writeString(mmuserid)
    parcel.writeString(rewardamount)
    parcel.writeString(rewardmodel)
    parcel.writeString(rewardtype)
    parcel.writeString(rewardvalue)
    parcel.writeString(srcamount)
    parcel.writeString(srcgoodsid)
    parcel.writeString(srctime)
    parcel.writeString(srctradeid)
    parcel.writeString(srcuserid)
    parcel.writeString(srcusername)
    parcel.writeString(tradedate)
    parcel.writeString(userid)
  }

  /**
   * Zero says the flattened data holds no file descriptors, which fits since only strings are
   * written.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * The Android framework looks up a field named CREATOR to rebuild instances when unparcelling.
   */
  companion object CREATOR : Parcelable.Creator<BrokerRewardLogData> {
    override fun createFromParcel(parcel: Parcel): BrokerRewardLogData {
      return BrokerRewardLogData(parcel)
    }

    override fun newArray(size: Int): Array<BrokerRewardLogData?> {
      return arrayOfNulls(size)
    }
  }
}
