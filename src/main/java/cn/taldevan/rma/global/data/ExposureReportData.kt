/*
 * Holds one row of an exposure report, filled from JSON by Gson through the @SerializedName keys
 * and passed between Android components as a Parcelable. Every field except isOnClick and the
 * cells list is a nullable String, so quantities and ratios stay as text and no parsing happens
 * here. Every constructor parameter has a default, so Kotlin also generates a no-argument
 * constructor, and JSON keys that are absent leave these defaults in place. Parceling is a strict
 * positional pair: writeToParcel writes each field in primary-constructor order, and the Parcel
 * constructor reads them back in that same order. Any field that is added, removed or moved must
 * change at the same position in both places, or every later value lands in the wrong property.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 敞口中继数据
 */
data class ExposureReportData (

    @SerializedName("areauserid")
    val areauserid: String? = "", //业务区域

    var isOnClick: Int = 0, //是否有对冲详情

    @SerializedName("buyfutureqty")
    val buyfutureqty: String? = "", //多头期货对冲合约手数

    @SerializedName("buyplanqty")
    val buyplanqty: String? = "", //多头对冲计划合约手数

    @SerializedName("buypricedqty")
    val buypricedqty: String? = "", //多头对冲已到价合约手数

    @SerializedName("difffutuqty")
    val difffutuqty: String? = "0", //中间品期货品种差对锁

    @SerializedName("diffspotqty")
    val diffspotqty: String? = "0", //中间品现货品种差对锁

    @SerializedName("enumdicname")
    val enumdicname: String? = "", //品种类型

    @SerializedName("middlegoodscode")
    val middlegoodscode: String? = "", //中间品编码

    @SerializedName("middlegoodshedgeratio")
    val middlegoodshedgeratio: String? = "", //中间品对冲比例

    @SerializedName("middlegoodsid")
    val middlegoodsid: String? = "", //中间商品id

    @SerializedName("middlegoodsname")
    val middlegoodsname: String? = "", //中间品名称

    @SerializedName("needhedgeexposoure")
    val needhedgeexposoure: String? = "", //需对冲总敞口

    @SerializedName("needhedgeratio")
    val needhedgeratio: String? = "", //需对冲比例

    @SerializedName("oriTotalFutuQty")
    val oriTotalFutuQty: String? = "", //总原始敞口合约手数

    @SerializedName("oritotalspotqty")
    val oritotalspotqty: String? = "", //总原始敞口重量

    @SerializedName("oribuyfutureqty")
    val oribuyfutureqty: String? = "",

    @SerializedName("oribuyplanqty")
    val oribuyplanqty: String? = "",

    @SerializedName("oribuypricedqty")
    val oribuypricedqty: String? = "",

    @SerializedName("orisellfutureqty")
    val orisellfutureqty: String? = "",

    @SerializedName("orisellplanqty")
    val orisellplanqty: String? = "",

    @SerializedName("orisellpricedqty")
    val orisellpricedqty: String? = "",

    @SerializedName("reckondate")
    val reckondate: String? = "", //计算日期

    @SerializedName("sellfutureqty")
    val sellfutureqty: String? = "", //空头期货对冲合约手数

    @SerializedName("sellplanqty")
    val sellplanqty: String? = "", //空头对冲计划合约手数

    @SerializedName("sellpricedqty")
    val sellpricedqty: String? = "", //空头对冲已到价合约手数

    @SerializedName("totalexposure")
    val totalexposure: String? = "", //多仓+空仓

    @SerializedName("totalfutureqty")
    val totalfutureqty: String? = "", //总期货对冲合约手数

    @SerializedName("totalhedgeratio")
    val totalhedgeratio: String? = "", //总对冲比例

    @SerializedName("totalneedhedgeqty")
    val totalneedhedgeqty: String? = "", //需对冲合约手数

    @SerializedName("totalspotqty")
    val totalspotqty: String? = "", //总现货对冲重量

    @SerializedName("rightData")
    var cells: List<String>? = ArrayList(),

    // 商品敞口
    @SerializedName("accountid")
    val accountid: String? = "", //交易帐户

    @SerializedName("accountname")
    val accountname: String? = "", //交易帐户名称

    @SerializedName("arbitrageqty")
    val arbitrageqty: String? = "", //总套保对冲配平合约手数

    @SerializedName("cycletime")
    val cycletime: String? = "", //生成时间

    @SerializedName("cycletype")
    val cycletype: String? = "", //周期类型  日 周 月

    @SerializedName("diffexposure")
    val diffexposure: String? = "", //品种差对锁

    @SerializedName("diffhedgeqty")
    val diffhedgeqty: String? = "0", //品种差对配

    @SerializedName("diffmgqtya")
    val diffmgqtya: String? = "", //资管A端期货品种差对锁

    @SerializedName("diffmgqtyb")
    val diffmgqtyb: String? = "", //资管B端期货品种差对锁

    @SerializedName("diffqty")
    val diffqty: String? = "", //资管品种差总对锁

    @SerializedName("hedgeqty")
    val hedgeqty: String? = "", //总组合对配合约手数

    @SerializedName("mgneedhedgeratio")
    val mgneedhedgeratio: String? = "", //资管期货库存敞口,[需对锁]比例

    @SerializedName("middlgoodscode")
    val middlgoodscode: String? = "", //中间品编码

    @SerializedName("needarbitrageqty")
    val needarbitrageqty: String? = "", //需配平对冲合约手数

    @SerializedName("needarbitrageratio")
    val needarbitrageratio: String? = "", //需对冲比例

    @SerializedName("needhedgeqty")
    val needhedgeqty: String? = "",

    @SerializedName("oriarbitrageqty")
    val oriarbitrageqty: String? = "",

    @SerializedName("orihedgeqty")
    val orihedgeqty: String? = "", //原始对冲合约

    @SerializedName("orineedarbitrageqty")
    val orineedarbitrageqty: String? = "", //需对冲合约手数

    @SerializedName("orineedhedgeexposoure")
    val orineedhedgeexposoure: String? = "",

    @SerializedName("orineedhedgeqty")
    val orineedhedgeqty: String? = "", //需对冲重量

    @SerializedName("oritotalexposure")
    val oritotalexposure: String? = "", //原始敞口净风险

    @SerializedName("oritotalfutureqty")
    val oritotalfutureqty: String? = "", //对锁合约数量

    @SerializedName("oritotalneedhedgeqty")
    val oritotalneedhedgeqty: String? = "", //对配合约数量

    @SerializedName("unitid")
    val unitid: String? = "",


    @SerializedName("begindate")
    val begindate: String? = "",

    @SerializedName("enddate")
    val enddate: String? = "",

    @SerializedName("updatetime")
    val updatetime: String? = ""

) : Parcelable {

    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // The setter replaces cells itself, so a list assigned through rightData is the same
            // object later read through cells and written to the parcel. rightData has no backing
            // field, so Gson only sees cells, which already takes the "rightData" JSON key.
            cells = value
        }
    // Rebuilds an instance by passing values to the primary constructor in write order: a String,
    // the Int for isOnClick, the Strings up to totalspotqty, the list, then the remaining Strings.
    // readString returns null for a value that was written as null, and that null is passed
    // explicitly, so a default such as "0" for difffutuqty is not restored. createStringArrayList
    // likewise yields null when the list was written as null.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    // Writes the fields in exactly the primary-constructor order that the Parcel constructor reads
    // them. flags is not used because no field is itself a Parcelable.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This is the first slot, which the reader takes back with its first readString as
        // areauserid.
        parcel.writeString(areauserid)
        // isOnClick is the only Int, so it must stay second, where the reader calls readInt.
        // Writing it as a String or moving it would shift every later read.
        parcel.writeInt(isOnClick)
        parcel.writeString(buyfutureqty)
        parcel.writeString(buyplanqty)
        parcel.writeString(buypricedqty)
        parcel.writeString(difffutuqty)
        parcel.writeString(diffspotqty)
        parcel.writeString(enumdicname)
        parcel.writeString(middlegoodscode)
        parcel.writeString(middlegoodshedgeratio)
        parcel.writeString(middlegoodsid)
        parcel.writeString(middlegoodsname)
        parcel.writeString(needhedgeexposoure)
        parcel.writeString(needhedgeratio)
        parcel.writeString(oriTotalFutuQty)
        parcel.writeString(oritotalspotqty)
        parcel.writeString(oribuyfutureqty)
        parcel.writeString(oribuyplanqty)
        parcel.writeString(oribuypricedqty)
        parcel.writeString(orisellfutureqty)
        parcel.writeString(orisellplanqty)
        parcel.writeString(orisellpricedqty)
        parcel.writeString(reckondate)
        parcel.writeString(sellfutureqty)
        parcel.writeString(sellplanqty)
        parcel.writeString(sellpricedqty)
        parcel.writeString(totalexposure)
        parcel.writeString(totalfutureqty)
        parcel.writeString(totalhedgeratio)
        parcel.writeString(totalneedhedgeqty)
        parcel.writeString(totalspotqty)
        // Written through rightData, which returns cells. writeStringList stores a null list as a
        // marker that the reader turns back into null. A non-null list is stored as its size
        // followed by each String, so ["a", "b"] is written as the count 2 followed by "a" and
        // "b".
        parcel.writeStringList(rightData)
        // The commodity exposure fields start here with accountid, matching the reads that follow
        // createStringArrayList in the Parcel constructor.
        parcel.writeString(accountid)
        parcel.writeString(accountname)
        parcel.writeString(arbitrageqty)
        parcel.writeString(cycletime)
        parcel.writeString(cycletype)
        parcel.writeString(diffexposure)
        parcel.writeString(diffhedgeqty)
        parcel.writeString(diffmgqtya)
        parcel.writeString(diffmgqtyb)
        parcel.writeString(diffqty)
        parcel.writeString(hedgeqty)
        parcel.writeString(mgneedhedgeratio)
        parcel.writeString(middlgoodscode)
        parcel.writeString(needarbitrageqty)
        parcel.writeString(needarbitrageratio)
        parcel.writeString(needhedgeqty)
        parcel.writeString(oriarbitrageqty)
        parcel.writeString(orihedgeqty)
        parcel.writeString(orineedarbitrageqty)
        parcel.writeString(orineedhedgeexposoure)
        parcel.writeString(orineedhedgeqty)
        parcel.writeString(oritotalexposure)
        parcel.writeString(oritotalfutureqty)
        parcel.writeString(oritotalneedhedgeqty)
        parcel.writeString(unitid)
        parcel.writeString(begindate)
        parcel.writeString(enddate)
        // This is the last field written, so the reader must end with the matching readString for
        // updatetime.
        parcel.writeString(updatetime)
    }

    // Returns 0 because none of the written values carry file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The companion object is named CREATOR so that Kotlin exposes it as the static CREATOR field,
    // which the Android Parcelable mechanism looks up to rebuild instances.
    companion object CREATOR : Parcelable.Creator<ExposureReportData> {
        /**
         * Delegates to the Parcel constructor, which consumes values in the order writeToParcel
         * produced them.
         */
        override fun createFromParcel(parcel: Parcel): ExposureReportData {
            return ExposureReportData(parcel)
        }

        /**
         * Supplies an array of the requested size with every slot null; for size 3 it returns
         * [null, null, null], which the caller then fills.
         */
        override fun newArray(size: Int): Array<ExposureReportData?> {
            return arrayOfNulls(size)
        }
    }

}
