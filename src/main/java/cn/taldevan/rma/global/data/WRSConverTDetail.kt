/*
 * Holds one conversion ratio between a delivery goods type and a variety for non-standard
 * warehouse receipts, as eleven nullable strings that can be passed between Android components as
 * a Parcelable. The parcel carries no field names, so writeToParcel and the Parcel constructor
 * must list the fields in the same order.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

/**
 *非标准仓单
 * 交割商品与品类的换算比例
 */
data class WRSConverTDetail(
        val convertratio :String? = "",//品种/货种换算比率
        val deliverygoodscode :String? = "",//交割货种代码
        val deliverygoodsid :String? = "",//交割货种ID
        val deliverygoodsname :String? = "",//交割货种名称
        val enumdicname :String? = "",//品种单位
        val goodsunitid :String? = "",//品种单位ID
        val middlegoodscode :String? = "",//品种代码
        val middlegoodsid :String? = "",//品种ID
        val middlegoodsname :String? = "",//品种名称
        val modifytime :String? = "",//记录最后修改时刻
        val wrstandardid :String? = ""//标准提货单ID
): Parcelable {
    /**
     * Reads the eleven strings in the order writeToParcel wrote them. A null that was written
     * comes back as null, not as the "" default, because the defaults apply only when an argument
     * is left out.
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

    /**
     * Any field that is added, removed or moved here needs the same change in the Parcel
     * constructor, or every later value is read into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(convertratio)
        parcel.writeString(deliverygoodscode)
        parcel.writeString(deliverygoodsid)
        parcel.writeString(deliverygoodsname)
        parcel.writeString(enumdicname)
        parcel.writeString(goodsunitid)
        parcel.writeString(middlegoodscode)
        parcel.writeString(middlegoodsid)
        parcel.writeString(middlegoodsname)
        parcel.writeString(modifytime)
        parcel.writeString(wrstandardid)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<WRSConverTDetail> {
        override fun createFromParcel(parcel: Parcel): WRSConverTDetail {
            return WRSConverTDetail(parcel)
        }

        override fun newArray(size: Int): Array<WRSConverTDetail?> {
            return arrayOfNulls(size)
        }
    }

}
