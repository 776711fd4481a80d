package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * Every count is a String defaulting to "0". Since all parameters have defaults, Gson can use the
 * no-arg constructor, so a field absent from the JSON keeps "0".
 */
data class PendingAuditInfoData (
    @SerializedName("areastockqty")
    val areastockqty:String = "0",//待审核的区域期现货数据监测
    @SerializedName("businessdjqty")
    val businessdjqty:String = "0",//待审核的仓单登记
    @SerializedName("businessfpqty")
    val businessfpqty:String = "0",//待审核的敞口仓单拆分
    @SerializedName("businessjsqty")
    val businessjsqty:String = "0",//待审核的套保结算数据
    @SerializedName("businesskxqty")
    val businesskxqty:String = "0",//待审核的敞口数据跟踪
    @SerializedName("hedgeplanqty")
    val hedgeplanqty:String = "0",//待审核的企业套保计划
    @SerializedName("spotcontractqty")
    val spotcontractqty:String = "0",//待审核的今日签订符含保价类要求的现货合同
    @SerializedName("userqty")
    val userqty:String = "0"//待审核的用户注册
) {
    // Home-tab badges (to-do, risk, customer, system): whether each count has loaded, and the count
    var todoLoadState = false
    var todoNum = 0
    var riskLoadState = false
    var riskNum = 0
    var customerLoadState = false
    var customerNum = 0
    var systemLoadState = false
    var systemNum = 0
}
