/*
 * Holds one plan-progress template that Gson fills from JSON and that Android passes between
 * components as a Parcelable, along with an isClick selection flag. The secondary constructor
 * reads fields in the same order that writeToParcel writes them, and CREATOR rebuilds instances
 * through that constructor.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 履约保障良性-计划进度-模板类
 * @param paymenttype 支付方式，付款时的状态，操作 DEF_EXPECTPAYTYPE_DICTIONARIE
 * @param takemode 提货方式，仓单方式，操作 DEF_PERFORMANCEGOODSTAKEMODE
 */
data class PermancePlanTmpData(
    @SerializedName("autoid")
    val autoid: String? = "",
    @SerializedName("createtime")
    val createtime: String? = "",
    @SerializedName("creatorid")
    val creatorid: String? = "",
    @SerializedName("LstStep")
    val lstStep: MutableList<WrGoodsPerformanceStepData>? = mutableListOf(),
    @SerializedName("paymenttype")
    val paymenttype: String? = "",//支付方式，付款时的状态，操作 DEF_EXPECTPAYTYPE_DICTIONARIE
    @SerializedName("takemode")
    val takemode: String? = "",//提货方式，仓单方式，操作 DEF_PERFORMANCEGOODSTAKEMODE
    @SerializedName("templatename")
    val templatename: String? = "",
    @SerializedName("templatetype")
    val templatetype: String? = "",
    @SerializedName("userid")
    val userid: String? = "",
    /**
     * 自定义，是不是选中状态
     */
    var isClick: Int = 0
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * shifts every later field. The step list is rebuilt through the step class's own CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(WrGoodsPerformanceStepData.CREATOR),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(autoid)
        parcel.writeString(createtime)
        parcel.writeString(creatorid)
        // A null step list is written as a marker, and createTypedArrayList reads that marker back
        // as null.
        parcel.writeTypedList(lstStep)
        parcel.writeString(paymenttype)
        parcel.writeString(takemode)
        parcel.writeString(templatename)
        parcel.writeString(templatetype)
        parcel.writeString(userid)
        // isClick is written last as an int, so the constructor reads it last.
        parcel.writeInt(isClick)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up the creator by the name CREATOR, so the companion object must
     * keep that name.
     */
    companion object CREATOR : Parcelable.Creator<PermancePlanTmpData> {
        override fun createFromParcel(parcel: Parcel): PermancePlanTmpData {
            return PermancePlanTmpData(parcel)
        }

        override fun newArray(size: Int): Array<PermancePlanTmpData?> {
            return arrayOfNulls(size)
        }
    }


}
