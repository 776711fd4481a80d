/*
 * Holds one stock record whose string fields Gson fills from the JSON keys named in each
 * annotation, plus a mutable click flag and a mutable list of cells that the parsed JSON does not
 * name. The class is Parcelable, so it can travel through a Parcel: writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. rightData is a second name for cells
 * and shares its list.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor. A key missing from the
 * JSON keeps its default, but an explicit JSON null still yields null, which is why the types are
 * nullable.
 */
data class AreaStockData(@SerializedName("brandname")
                         val brandname: String? = "",
                         var isOnClick: Int = 0,
                         @SerializedName("curstock")
                         val curstock: String? = "",
                         @SerializedName("deliverygoodsid")
                         val deliverygoodsid: String? = "",
                         @SerializedName("deliverygoodsname")
                         val deliverygoodsname: String? = "",
                         @SerializedName("deliverygoodscode")
                         val deliverygoodscode: String? = "",
                         @SerializedName("enumdicname")
                         val enumdicname: String? = "",
                         @SerializedName("modelname")
                         val modelname: String? = "",
                         @SerializedName("oristock")
                         val oristock: String? = "",
                         @SerializedName("spotgoodsbrandid")
                         val spotgoodsbrandid: String? = "",
                         @SerializedName("spotgoodsmodelid")
                         val spotgoodsmodelid: String? = "",
                         @SerializedName("todaybuyinqty")
                         val todaybuyinqty: String? = "",
                         @SerializedName("todayproduceinqty")
                         val todayproduceinqty: String? = "",
                         @SerializedName("todayproduceoutqty")
                         val todayproduceoutqty: String? = "",
                         @SerializedName("todayselloutqty")
                         val todayselloutqty: String? = "",
                         @SerializedName("unitid")
                         val unitid: String? = "",
                         @SerializedName("updatetime")
                         val updatetime: String? = "",
                         @SerializedName("userid")
                         val userid: String? = "",
                         @SerializedName("username")
                         val username: String? = "",
                         @SerializedName("warehousecode")
                         val warehousecode: String? = "",
                         @SerializedName("warehouseinfoid")
                         val warehouseinfoid: String? = "",
                         @SerializedName("warehousename")
                         val warehousename: String? = "",
                         @SerializedName("warehousetype")
                         val warehousetype: String? = "",
                         @SerializedName("wrstandardcode")
                         val wrstandardcode: String? = "",
                         @SerializedName("wrstandardid")
                         val wrstandardid: String? = "",
                         @SerializedName("wrstandardname")
                         val wrstandardname: String? = "",
                         var cells: MutableList<String?>? = mutableListOf()) : Parcelable {

    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: MutableList<String?>?
        get() = cells
        set(value) {
            // The setter replaces the backing list, so after assigning through either name,
            // rightData and cells hold the same reference again.
            cells = value
        }
	// Arguments are positional and must follow writeToParcel's order: brandname, the isOnClick
	// int, 24 further strings, then the list. A null written by writeString comes back as null
	// here, not as the "" default.
	constructor(parcel: Parcel) : this(
			parcel.readString(),
			parcel.readInt(),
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
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.createStringArrayList()) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(brandname)
		// The int sits second in the stream. Moving it on either side alone shifts every later
		// read by one slot.
		parcel.writeInt(isOnClick)
		parcel.writeString(curstock)
		parcel.writeString(deliverygoodsid)
		parcel.writeString(deliverygoodsname)
		parcel.writeString(deliverygoodscode)
		parcel.writeString(enumdicname)
		parcel.writeString(modelname)
		parcel.writeString(oristock)
		parcel.writeString(spotgoodsbrandid)
		parcel.writeString(spotgoodsmodelid)
		parcel.writeString(todaybuyinqty)
		parcel.writeString(todayproduceinqty)
		parcel.writeString(todayproduceoutqty)
		parcel.writeString(todayselloutqty)
		parcel.writeString(unitid)
		parcel.writeString(updatetime)
		parcel.writeString(userid)
		parcel.writeString(username)
		parcel.writeString(warehousecode)
		parcel.writeString(warehouseinfoid)
		parcel.writeString(warehousename)
		parcel.writeString(warehousetype)
		parcel.writeString(wrstandardcode)
		parcel.writeString(wrstandardid)
		parcel.writeString(wrstandardname)
		// This writes cells through its alias. A null list is written as a marker, and
		// createStringArrayList reads it back as null.
		parcel.writeStringList(rightData)
	}

	// Returning 0 declares that no file descriptors are written into the parcel.
	override fun describeContents(): Int {
		return 0
	}

	// The companion is named CREATOR so that the class exposes a static CREATOR field. Android
	// looks up that field by reflection when unparcelling this type.
	companion object CREATOR : Parcelable.Creator<AreaStockData> {
		override fun createFromParcel(parcel: Parcel): AreaStockData {
			return AreaStockData(parcel)
		}

		/**
		 * This returns a typed array of the requested size with every slot null. The framework
		 * fills the slots itself when it reads Parcelable arrays.
		 */
		override fun newArray(size: Int): Array<AreaStockData?> {
			return arrayOfNulls(size)
		}
	}
}
