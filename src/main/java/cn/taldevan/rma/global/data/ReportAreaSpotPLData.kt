/*
 * Holds one row of the area spot profit-and-loss report as read from JSON. Each server key maps
 * through @SerializedName onto a nullable String, and the row also carries a click flag and a list
 * of right-hand column cells. Values stay as text, since nothing here parses or computes them. The
 * class extends GsonParcelable and reuses its Creator, so one type serves both for JSON parsing
 * and for passing between Android components.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReportAreaSpotPLData(
        //实货盯市平仓盈亏
        @SerializedName("actualpl") val actualpl: String? = "",
        //所属区域
        @SerializedName("areauserid") val areauserid: String? = "",
        //品牌名称
        @SerializedName("brandname") val brandname: String? = "",
        //当前库存总货款
        @SerializedName("curamount") val curamount: String? = "",
        //当前库存均价
        @SerializedName("curaverageprice") val curaverageprice: String? = "",
        //当期买进总货款
        @SerializedName("curbuyamount") val curbuyamount: String? = "",
        //当期买入总量
        @SerializedName("curbuyqty") val curbuyqty: String? = "",
        //当前库存总市值
        @SerializedName("curmarketvalue") val curmarketvalue: String? = "",
        //当期库存量
        @SerializedName("curqty") val curqty: String? = "",
        //当期卖出总货款
        @SerializedName("cursellamount") val cursellamount: String? = "",
        //当前卖出总量
        @SerializedName("cursellqty") val cursellqty: String? = "",
        //当前市场现货价格(基准价)
        @SerializedName("curspotprice") val curspotprice: String? = "",
        //交货品种编号
        @SerializedName("deliverygoodscode") val deliverygoodscode: String? = "",
        //交货品种 ID
        @SerializedName("deliverygoodsid") val deliverygoodsid: String? = "",
        //交货品种名称
        @SerializedName("deliverygoodsname") val deliverygoodsname: String? = "",
        //产地
        @SerializedName("enumdicname") val enumdicname: String? = "",
        //实货浮动盈亏
        @SerializedName("floatpl") val floatpl: String? = "",
        //用途类型
        @SerializedName("gbenumdicname") val gbenumdicname: String? = "",
        //计量单位 ID
        @SerializedName("gbunitid") val gbunitid: String? = "",
        //规格型号
        @SerializedName("modelname") val modelname: String? = "",
        //原当期货款
        @SerializedName("oriamount") val oriamount: String? = "",
        //原当期均价(原当期货款/原当期量 )
        @SerializedName("oriaverageprice") val oriaverageprice: String? = "",
        //原当期买进货款
        @SerializedName("oribuyamount") val oribuyamount: String? = "",
        //原当期买入量
        @SerializedName("oribuyqty") val oribuyqty: String? = "",
        //原当期库存量
        @SerializedName("oriqty") val oriqty: String? = "",
        //原当期卖出货款
        @SerializedName("orisellamount") val orisellamount: String? = "",
        //原当期卖出量
        @SerializedName("orisellqty") val orisellqty: String? = "",
        //现货品牌 ID
        @SerializedName("spotgoodsbrandid") val spotgoodsbrandid: String? = "",
        //今买入货款
        @SerializedName("todaybuyamount") val todaybuyamount: String? = "",
        //今买入均价
        @SerializedName("todaybuyaverageprice") val todaybuyaverageprice: String? = "",
        //今买入数量
        @SerializedName("todaybuyqty") val todaybuyqty: String? = "",
        //今卖出货款
        @SerializedName("todaysellamount") val todaysellamount: String? = "",
        //今卖出均价
        @SerializedName("todaysellaverageprice") val todaysellaverageprice: String? = "",
        //今卖出数量
        @SerializedName("todaysellqty") val todaysellqty: String? = "",
        //计价单位 ID
        @SerializedName("unitid") val unitid: String? = "",
        //更新时间
        @SerializedName("updatetime") val updatetime: String? = "",
        //公司代码
        @SerializedName("wrstandardcode") val wrstandardcode: String? = "",
        //公司 ID
        @SerializedName("wrstandardid") val wrstandardid: String? = "",
        //公司名称
        @SerializedName("wrstandardname") val wrstandardname: String? = "",

        //币种、周期与起止日期（/Ermcp3/QryAreaSpotplReport 的行带有这些字段）
        @SerializedName("currencyid") val currencyid: String? = "",
        @SerializedName("currencyname") val currencyname: String? = "",
        @SerializedName("cycletype") val cycletype: String? = "",
        @SerializedName("cycletime") val cycletime: String? = "",
        @SerializedName("reckondate") val reckondate: String? = "",
        @SerializedName("begindate") val begindate: String? = "",
        @SerializedName("enddate") val enddate: String? = "",
        var isOnClick: Int = 0,

        //计算规则
        @SerializedName("rightData") var cells: List<String>? = ArrayList()

) : GsonParcelable() {
    /** Java 适配器读取的右侧列，与 cells 为同一列表 */
    var rightData: List<String>?
        get() = cells
        set(value) {
            // rightData has no backing field, and both accessors go straight to cells, so a write
            // through either name is seen by the other. Because only cells exists as a field, Gson
            // finds a single field under the "rightData" key and does not report a duplicate name.
            cells = value
        }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // when it rebuilds a Parcelable. Creation is delegated to GsonParcelable.Creator, bound to
    // this class.
    companion object CREATOR : Parcelable.Creator<ReportAreaSpotPLData> by GsonParcelable.Creator(ReportAreaSpotPLData::class.java)
}
