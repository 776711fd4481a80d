/*
 * Carries one warehouse record, parsed from JSON by Gson through the @SerializedName keys:
 * address, region and contact ids, status, type and video details as nullable strings, plus a
 * mutable integer, indexSelect. The same object is also Parcelable, and that binary layout is
 * separate from the JSON. writeToParcel and the Parcel constructor must agree on both the order
 * and the type of each value, with the one Int placed between the sixteenth string and
 * warehousetype.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 仓库信息数据
 */
data class WarehouseInfoData(
        @SerializedName("address")
        val address :String? = "",//仓库地址
        @SerializedName("areauserid")
        val areauserid :String? = "",//交割大区
        @SerializedName("autoid")
        val autoid :String? = "",//仓库ID
        @SerializedName("cityid")
        val cityid :String? = "",//城市
        @SerializedName("contactname")
        val contactname :String? = "",//联系人名称
        @SerializedName("contactnum")
        val contactnum :String? = "",//联系人电话
        @SerializedName("countryid")
        val countryid :String? = "",//国家
        @SerializedName("createtime")
        val createtime :String? = "",//创建时间
        @SerializedName("districtid")
        val districtid :String? = "",//区县
        @SerializedName("hasvideo")
        val hasvideo :String? = "",//是否有视频监控-视频监控0-无1-有
        @SerializedName("provinceid")
        val provinceid :String? = "",//省份
        @SerializedName("remark")
        val remark :String? = "",//备注
        @SerializedName("videourl")
        val videourl :String? = "",//视频网址
        @SerializedName("warehousecode")
        val warehousecode :String? = "",//仓库编码
        @SerializedName("warehousename")
        val warehousename :String? = "",//仓库名称
        @SerializedName("warehousestatus")
        val warehousestatus :String? = "",//仓库状态-01：正在建仓02:暂停建仓03:正常运营04:取消
        @SerializedName("indexSelect")
        var indexSelect :Int = 0,//默认选中
        @SerializedName("warehousetype")
        val warehousetype :String? = ""//仓库类型-01标准，02客户

) : Parcelable {
    // Reads sixteen strings, then indexSelect with readInt, then warehousetype. Reading the Int at
    // any other position would shift every value after it. Strings written as null stay null
    // rather than becoming the "" defaults.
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
        parcel.readInt(),
        parcel.readString())

    // indexSelect is the only var, so its current value, which may have changed since the object
    // was parsed or built, is what gets written and copied.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(areauserid)
        parcel.writeString(autoid)
        parcel.writeString(cityid)
        parcel.writeString(contactname)
        parcel.writeString(contactnum)
        parcel.writeString(countryid)
        parcel.writeString(createtime)
        parcel.writeString(districtid)
        parcel.writeString(hasvideo)
        parcel.writeString(provinceid)
        parcel.writeString(remark)
        parcel.writeString(videourl)
        parcel.writeString(warehousecode)
        parcel.writeString(warehousename)
        parcel.writeString(warehousestatus)
        // Written with writeInt, which matches the readInt in the Parcel constructor; a non-null
        // Int needs no null marker.
        parcel.writeInt(indexSelect)
        parcel.writeString(warehousetype)
    }

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The companion named CREATOR becomes the static CREATOR field that Android uses to rebuild
    // WarehouseInfoData from a parcel.
    companion object CREATOR : Parcelable.Creator<WarehouseInfoData> {
        override fun createFromParcel(parcel: Parcel): WarehouseInfoData {
            return WarehouseInfoData(parcel)
        }

        /**
         * Returns an array filled with nulls, which the caller fills in.
         */
        override fun newArray(size: Int): Array<WarehouseInfoData?> {
            return arrayOfNulls(size)
        }
    }

}
