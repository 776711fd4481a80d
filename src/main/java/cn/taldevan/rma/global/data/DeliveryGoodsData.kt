/*
 * Holds one delivery goods record that Gson fills from JSON by the keys in its SerializedName
 * annotations, and that can be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same order: fifteen strings in
 * declaration order, then the indexSelect int.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Each string field may be null from JSON or a Parcel and defaults to empty. Only indexSelect is
 * mutable and defaults to 0.
 */
data class DeliveryGoodsData(

	@SerializedName("agreeunit")
	val agreeunit: String? = "",
	@SerializedName("areauserid")
	val areauserid: String? = "",	//	String 		所属交易中心用户标识
	@SerializedName("auditflag")
	val auditflag: String? = "",	//	String 		标记是否通过审核，0未通过1通过
	@SerializedName("categoryid")
	val categoryid: String? = "",	//	String 		商品类别id
	@SerializedName("deliverygoodscode")
	val deliverygoodscode: String? = "",	//	String 		交收商品编码
	@SerializedName("deliverygoodsid")
	val deliverygoodsid: String? = "",	//	String 		标识
	@SerializedName("deliverygoodsname")
	val deliverygoodsname: String? = "",	//	String 		名称
	@SerializedName("deliverygoodstype")
	val deliverygoodstype: String? = "",	//	String 		交收商品类型
	@SerializedName("dgstatus")
	val dgstatus: String? = "",	//	String 		交收商品状态，0启用1暂停交易2停用
	@SerializedName("enumdicname")
	val enumdicname: String? = "",	//	String 		商品信息
	@SerializedName("goodsunitid")
	val goodsunitid: String? = "",	//	String 		交收计量单位
	@SerializedName("isvalid")
	val isvalid: String? = "",	//	String 		数据有效性，1代表有效，0代表无效
	@SerializedName("qtydecimalplace")
	val qtydecimalplace: String? = "",	//	String 		数量精度
	@SerializedName("standardqty")
	val standardqty: String? = "",	//	String 		每份标准数量
	@SerializedName("standardqtyrange")
	val standardqtyrange: String? = "",	//	String 		标准倍数

	@SerializedName("indexSelect")
	var indexSelect:Int = 0

) : Parcelable {
	/**
	 * Reads the values back in the order writeToParcel wrote them. Adding or reordering a field
	 * here without the same change there shifts values into the wrong properties.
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
		parcel.readInt()
	)

	/**
	 * A null string is written as null and read back as null, so it is not turned back into the
	 * empty default.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(agreeunit)
		parcel.writeString(areauserid)
		parcel.writeString(auditflag)
		parcel.writeString(categoryid)
		parcel.writeString(deliverygoodscode)
		parcel.writeString(deliverygoodsid)
		parcel.writeString(deliverygoodsname)
		parcel.writeString(deliverygoodstype)
		parcel.writeString(dgstatus)
		parcel.writeString(enumdicname)
		parcel.writeString(goodsunitid)
		parcel.writeString(isvalid)
		parcel.writeString(qtydecimalplace)
		parcel.writeString(standardqty)
		parcel.writeString(standardqtyrange)
		// Written last to match the final readInt in the Parcel constructor.
		parcel.writeInt(indexSelect)
	}

	/**
	 * Returns 0 because the record holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The companion is named CREATOR so Android can find the creator it needs to rebuild instances
	 * from a Parcel.
	 */
	companion object CREATOR : Parcelable.Creator<DeliveryGoodsData> {
		override fun createFromParcel(parcel: Parcel): DeliveryGoodsData {
			return DeliveryGoodsData(parcel)
		}

		/**
		 * Returns an array of the given size filled with nulls, for the framework to fill.
		 */
		override fun newArray(size: Int): Array<DeliveryGoodsData?> {
			return arrayOfNulls(size)
		}
	}
}
