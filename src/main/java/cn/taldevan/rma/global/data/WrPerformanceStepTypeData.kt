/*
 * Holds one fulfilment step type as three nullable strings mapped by Gson and passes it through a
 * Parcel. writeToParcel and the Parcel constructor handle canauto, steptypeid and steptypename in
 * the same order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * des  履约步骤类型实体类
 */

data class WrPerformanceStepTypeData(
        @SerializedName(value = "canauto") val canauto: String? = "",
        @SerializedName(value = "steptypeid") val steptypeid: String? = "",

        @SerializedName(value = "steptypename") val steptypename: String? = "",
        ) : Parcelable {
  /**
   * Must read in the same order writeToParcel writes, or fields swap values.
   */
  constructor(parcel: Parcel) : this(
  parcel.readString(),
  parcel.readString(),
  parcel.readString()
  ) {
  }

  /**
   * Null fields stay null after the round trip rather than becoming "".
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(canauto)
    parcel.writeString(steptypeid)
    parcel.writeString(steptypename)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Named CREATOR so Android finds it as the static field.
   */
  companion object CREATOR : Parcelable.Creator<WrPerformanceStepTypeData> {
    override fun createFromParcel(parcel: Parcel): WrPerformanceStepTypeData {
      return WrPerformanceStepTypeData(parcel)
    }

    override fun newArray(size: Int): Array<WrPerformanceStepTypeData?> {
      return arrayOfNulls(size)
    }
  }
}
