/*
 * Carries one change log entry, with before and after values, operation type and applicant
 * details, as eleven nullable strings that Gson maps from the matching JSON keys. As a Parcelable
 * it can pass between Android components: writeToParcel emits the fields in declaration order, and
 * the Parcel constructor, called through CREATOR, reads them back in that order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so Kotlin callers must pass all eleven values, though any of them
 * may be null.
 */
data class ChangeLogData(
  @SerializedName("aftervalue")
  val aftervalue: String?,
  @SerializedName("applyid")
  val applyid: String?,
  @SerializedName("applyname")
  val applyname: String?,
  @SerializedName("beforevalue")
  val beforevalue: String?,
  @SerializedName("biztype")
  val biztype: String?,
  @SerializedName("contracttype")
  val contracttype: String?,
  @SerializedName("logvalue")
  val logvalue: String?,
  @SerializedName("operatelogtype")
  val operatelogtype: String?,
  @SerializedName("operatelogtypedesc")
  val operatelogtypedesc: String?,
  @SerializedName("relatedid")
  val relatedid: String?,
  @SerializedName("updatetime")
  val updatetime: String?
) : Parcelable {
  /**
   * Reads are positional, so this list must stay aligned with writeToParcel: the sixth read fills
   * contracttype only because contracttype is the sixth value written.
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
    parcel.readString()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(aftervalue)
    parcel.writeString(applyid)
    parcel.writeString(applyname)
    parcel.writeString(beforevalue)
    parcel.writeString(biztype)
    parcel.writeString(contracttype)
    parcel.writeString(logvalue)
    parcel.writeString(operatelogtype)
    parcel.writeString(operatelogtypedesc)
    parcel.writeString(relatedid)
    parcel.writeString(updatetime)
  }

  /**
   * Zero signals no file descriptors in the flattened data.
   */
  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ChangeLogData> {
    override fun createFromParcel(parcel: Parcel): ChangeLogData {
      return ChangeLogData(parcel)
    }

    override fun newArray(size: Int): Array<ChangeLogData?> {
      return arrayOfNulls(size)
    }
  }

}
