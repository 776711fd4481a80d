/*
 * Turns raw field values, which arrive as strings, into display text, color resource IDs, numbers
 * or Date objects through top-level String extension functions. Most functions return the
 * placeholder "--" for an empty receiver before doing any work. The code-to-label functions
 * compare the whole string against fixed numeric codes in a when block, and an unmatched code
 * leaves the result as an empty string. The time functions build new SimpleDateFormat instances on
 * every call, so no formatter state is shared between calls or threads. The percentage helpers
 * scale the parsed double and hand the rounding to NumberUtils.roundNum.
 */
package cn.taldevan.rma.global

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 是否显示时间
 */
fun String.isShowTimeString(format: String): String {
    // The empty check runs before any parsing, so an empty string never reaches TimeUtils.
    if (this.isEmpty()) {
        return "--"
    }
    // The receiver is parsed to epoch millis with TimeUtils' own default pattern and is then
    // rendered again in the caller's format, so the input has to match that default pattern rather
    // than format.
    return TimeUtils.millis2String(TimeUtils.string2Millis(this), TimeUtils.getSafeDateFormat(format))
}

/**
 * 是否显示字符串
 */
fun String.isBlankString(): String {
    if (this.isEmpty()) {
        return "--"
    }
    // Only a zero-length string is replaced, because the check uses isEmpty and not isBlank:
    // whitespace-only text such as " " is returned unchanged.
    return this
}

/**
 * 使用数据前判断是否为空
 */
fun String.toDoubleNoNull(): Double {
    return when {
        this.isEmpty() -> 0.0
        else -> this.toDouble()
    }
}

/**
 * 是否显示字符串（0, 0.00, 0.0 都显示 “--”）
 */
fun String.isZeroBlankString(): String {
    // Zero is matched by exact spelling only, so "0.000", "00" or "-0" are returned unchanged
    // rather than as "--".
    if (this.isEmpty() || this == "0" || this == "0.0" || this == "0.00") {
        return "--"
    }
    return this
}

/**
 * 获取对应的颜色
 */
fun String.colorType(): Int {
    // The result is a color resource ID, not a resolved color, so callers still have to resolve it
    // through a Context. The default also covers empty and unknown codes.
    var color = R.color.rma_black_33
    if (this.isEmpty()) {
        return color
    }
    // Code "1" assigns the same resource as the default, so only "2" and "3" actually change the
    // result.
    when (this) {
        "1" -> {
            //灰色
            color = R.color.rma_black_33
        }
        "2" -> {
            //绿色
            color = R.color.rma_green_color
        }
        "3" -> {
            //红色
            color = R.color.rma_red_color
        }
    }
    return color
}

/**
 * 是否显示字符串
 */
fun String.signstatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    // Starting from "" means an unknown non-empty code yields an empty label, while an empty input
    // yields "--". Callers therefore see two different blank forms.
    var status = ""
    // The when compares the whole string, so padded or zero-prefixed codes such as " 1" or "01"
    // fall through to the empty label.
    when (this) {
        "1" -> {
            status = "未签约"
        }
        "2" -> {
            status = "签约待审核"
        }
        "3" -> {
            status = "签约中"
        }
        "4" -> {
            status = "已签约"
        }
        "5" -> {
            status = "解约待审核"
        }
        "6" -> {
            status = "解约中"
        }
        "7" -> {
            status = "已解约"
        }
        "8" -> {
            status = "已解绑"
        }
        "9" -> {
            status = "绑卡中"
        }
        "10" -> {
            status = "审核拒绝"
        }
        "11" -> {
            status = "换签待审核"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.bargainapplystatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    // Codes "1" to "7" are recognised, and anything else gives "".
    var status = ""
    when (this) {
        "1" -> {
            status = "待确认"
        }
        "2" -> {
            status = "已确认"
        }
        "3" -> {
            status = "已拒绝"
        }
        "4" -> {
            status = "已撤销"
        }
        "5" -> {
            status = "系统撤销"
        }
        "6" -> {
            status = "处理失败"
        }
        "7" -> {
            status = "确认中"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.validtype(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // Four validity codes, "1" to "4", are recognised.
    when (this) {
        "1" -> {
            status = "当日有效"
        }
        "2" -> {
            status = "本周有效"
        }
        "3" -> {
            status = "指定日期有效"
        }
        "4" -> {
            status = "一直有效"
        }
    }
    return status
}

/**
 * 使用数据前判断是否为空
 */
fun String.isBlankNumber(): String {
    return when {
        // An empty string becomes "0" so that later numeric parsing gets a valid number. All other
        // text, numeric or not, is returned unchanged.
        this.isEmpty() -> "0"
        else -> this
    }
}

/**
 * 转换为百分比
 */
fun String.toPercentage(): String {
    if (this.isEmpty()) {
        return "--"
    }
    return "${NumberUtils.roundNum(this.toDouble() * 100, 2)}%"
}

/**
 * 转换为万分比
 */
fun String.toWanPercentage(): String {
    if (this.isEmpty()) {
        return "--"
    }
    // The value is scaled by 10000 for a per-ten-thousand display. For example, "0.0005" becomes
    // 5.0 before rounding and is shown with "‱".
    return "${NumberUtils.roundNum(this.toDouble() * 10000, 2)}‱"
}

/**
 * 是否显示字符串
 */
fun String.channelbuildtype(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    when (this) {
        "1" -> {
            status = "建仓"
        }
        else -> {
            status = "平仓"
        }
    }
    return status
}

/**
 * 展示时间
 */
fun String.toShowTime(
    format: String = "yyyy-MM-dd HH:mm:ss"
): String {
    if (this.isEmpty()) {
        return "--"
    }
    // The "+08:00" in the pattern is matched as literal text and is not read as a zone offset, so
    // the time is interpreted in the device's default time zone. Input with any other suffix fails
    // to parse.
    val parseFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss+08:00",
        Locale.CHINA
    )
    val toFormat = SimpleDateFormat(format, Locale.CHINA)
    // SimpleDateFormat.parse(String) throws ParseException on mismatching text instead of
    // returning null, so bad input surfaces as that exception.
    val date: Date = parseFormat.parse(this)!!
    val dateFormat: String = toFormat.format(date)
    // Today is rendered as yyyy-MM-dd and compared with the part of the output before its first
    // space. This shortcut can only trigger when format starts with that same date pattern, as the
    // default does.
    val nowTime = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
    val timeArray = dateFormat.split(" ")
    // 当天的时间只显示时间部分
    if (nowTime == timeArray[0] && timeArray.size > 1) {
        return timeArray[1]
    }
    return dateFormat
}

/**
 * 展示时间
 */
fun String.toShowTime2(
    format: String = "yyyy-MM-dd HH:mm:ss"
): String {
    if (this.isEmpty()) {
        return "--"
    }
    val parseFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss+08:00",
        Locale.CHINA
    )
    val toFormat = SimpleDateFormat(format, Locale.CHINA)
    // Parsing works as in toShowTime, but without the same-day shortening, so the full formatted
    // string is always returned for non-empty input.
    val date: Date = parseFormat.parse(this)!!
    return toFormat.format(date)
}

/**
 * 按指定格式转换时间
 */
fun String.toShowTime3(
    format: String = "yyyy-MM-dd",
    timeFormat: String = "yyyy-MM-dd HH:mm:ss"
): String {
    if (this.isEmpty()) {
        return "--"
    }
    // Both patterns come from the caller. The defaults read a "yyyy-MM-dd HH:mm:ss" string and
    // output only the date part.
    val parseFormat = SimpleDateFormat(timeFormat, Locale.CHINA)
    val toFormat = SimpleDateFormat(format, Locale.CHINA)
    val date: Date = parseFormat.parse(this)!!
    return toFormat.format(date)
}

/**
 * 转换时间
 */
fun String.toTimeData(
    format: String = "yyyy-MM-dd HH:mm:ss"
): Date {
    // No empty check is made here, so an empty or mismatching string throws ParseException instead
    // of returning a placeholder. The input must carry the literal "T" separator and "+08:00"
    // suffix.
    val parseFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss+08:00",
        Locale.CHINA
    )
    return parseFormat.parse(this)!!
}

/**
 * 转换时间
 */
fun String.toTimeNormalData(): Date {
    // This accepts the plain space-separated form that has no "T" or offset. As in toTimeData,
    // empty input is not special-cased.
    val parseFormat = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.CHINA
    )
    return parseFormat.parse(this)!!
}

/**
 * 是否显示字符串
 */
fun String.channelinnerorderstatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    when (this) {
        "1" -> {
            status = "委托请求"
        }
        "2" -> {
            status = "冻结成功"
        }
        "3" -> {
            status = "委托失败"
        }
        "4" -> {
            status = "委托部成部失败"
        }
        "5" -> {
            status = "委托成功"
        }
        "6" -> {
            status = "全部撤销"
        }
        "7" -> {
            status = "部成部撤"
        }
        "8" -> {
            status = "部成部撤部失败"
        }
        "9" -> {
            status = "全部成交"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.tradeorderstatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    when (this) {
        "1" -> {
            status = "委托请求"
        }
        "2" -> {
            status = "待冻结"
        }
        "3" -> {
            status = "委托成功"
        }
        "4" -> {
            status = "委托失败"
        }
        "5" -> {
            status = "配对成功"
        }
        "6" -> {
            status = "已撤销"
        }
        "7" -> {
            status = "部分成交"
        }
        "8" -> {
            status = "已成交"
        }
        "9" -> {
            status = "部成部撤"
        }
        "10" -> {
            status = "成交失败"
        }
        "11" -> {
            status = "已拒绝"
        }
        "12" -> {
            status = "经过摘牌"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.performancestatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // Codes "1" to "10" are mapped, and anything else gives "".
    when (this) {
        "1" -> {
            status = "待激活"
        }
        "2" -> {
            status = "正常"
        }
        "3" -> {
            status = "处理错误"
        }
        "4" -> {
            status = "违约待处理"
        }
        "5" -> {
            status = "违约处理中"
        }
        "6" -> {
            status = "完成"
        }
        "7" -> {
            status = "违约已完成"
        }
        "8" -> {
            status = "释放冻结失败"
        }
        "9" -> {
            status = "超时待处理"
        }
        "10" -> {
            status = "超时关闭"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.performancetype(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // The codes in this table start at "0" rather than "1".
    when (this) {
        "0" -> {
            status = "通用"
        }
        "1" -> {
            status = "交割"
        }
        "2" -> {
            status = "仓单贸易"
        }
        "3" -> {
            status = "预售集采"
        }
        "4" -> {
            status = "竞拍-降价式 (无仓单)"
        }
        "5" -> {
            status = "挂牌期权"
        }
        "6" -> {
            status = "竞拍-降价式"
        }
        "7" -> {
            status = "竞拍-竞价式"
        }
        "8" -> {
            status = "竞拍-大宗式"
        }
        "9" -> {
            status = "荷兰式"
        }
        "10" -> {
            status = "法币C2C"
        }
        "11" -> {
            status = "报价系统"
        }
        "12" -> {
            status = "挂牌系统"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.wrtradeorderstatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // This is a longer, separate table from tradeorderstatus. Codes "1" to "5" share the same
    // labels, but several later codes use different wording, so the two functions are not
    // interchangeable.
    when (this) {
        "1" -> {
            status = "委托请求"
        }
        "2" -> {
            status = "待冻结"
        }
        "3" -> {
            status = "委托成功"
        }
        "4" -> {
            status = "委托失败"
        }
        "5" -> {
            status = "配对成功"
        }
        "6" -> {
            status = "已撤"
        }
        "7" -> {
            status = "部成"
        }
        "8" -> {
            status = "已成"
        }
        "9" -> {
            status = "部成部撤"
        }
        "10" -> {
            status = "成交失败"
        }
        "11" -> {
            status = "委托拒绝"
        }
        "12" -> {
            status = "经过摘牌"
        }
        "13" -> {
            status = "冻结成功"
        }
        "14" -> {
            status = "通道已撤"
        }
        "15" -> {
            status = "通道部成部撤"
        }
        "16" -> {
            status = "成交失败违约"
        }
        "17" -> {
            status = "冻结PD成功"
        }
        "18" -> {
            status = "冻结PD失败"
        }
        "19" -> {
            status = "冻结能量成功"
        }
        "20" -> {
            status = "冻结能量失败"
        }
        "21" -> {
            status = "预约已报价"
        }
        "22" -> {
            status = "过期未付"
        }
        "23" -> {
            status = "优惠券处理中"
        }
        "24" -> {
            status = "仓单生成失败"
        }
        "25" -> {
            status = "首付扣款失败"
        }
        "26" -> {
            status = "履约失"
        }
        "27" -> {
            status = "撤单解冻贷款失"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.inouttype(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // Only codes "5" to "8" are recognised, and lower codes such as "1" give "".
    when (this) {
        "5" -> {
            status = "采购入库"
        }
        "6" -> {
            status = "销售出库"
        }
        "7" -> {
            status = "生产入库"
        }
        "8" -> {
            status = "生产出库"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.inventoryapplystatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    when (this) {
        "1" -> {
            status = "待审核"
        }
        "2" -> {
            status = "审核通过"
        }
        "3" -> {
            status = "审核拒绝"
        }
        "4" -> {
            status = "处理失败"
        }
        "5" -> {
            status = "已撤回"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.pickupapplystatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // Codes "0" and "2" both produce 初审通过, so the label alone cannot tell them apart.
    when (this) {
        "0" -> {
            status = "初审通过"
        }
        "1" -> {
            status = "待初审"
        }
        "2" -> {
            status = "初审通过"
        }
        "3" -> {
            status = "初审拒绝"
        }
        "4" -> {
            status = "初审失败"
        }
        "5" -> {
            status = "复审通过"
        }
        "6" -> {
            status = "复审拒绝"
        }
        "7" -> {
            status = "复审失败"
        }
        "8" -> {
            status = "已撤销"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.agreementapplystatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // This table starts at "0" for the not-submitted state, while applystatus begins at "1".
    when (this) {
        "0" -> {
            status = "未提交"
        }
        "1" -> {
            status = "待审核"
        }
        "2" -> {
            status = "审核中"
        }
        "3" -> {
            status = "审核通过"
        }
        "4" -> {
            status = "审核拒绝"
        }
        "5" -> {
            status = "审核失败"
        }
        "6" -> {
            status = "已撤销"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.applyFlowstatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // The labels for "1" to "5" are identical to inventoryapplystatus.
    when (this) {
        "1" -> {
            status = "待审核"
        }
        "2" -> {
            status = "审核通过"
        }
        "3" -> {
            status = "审核拒绝"
        }
        "4" -> {
            status = "处理失败"
        }
        "5" -> {
            status = "已撤回"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.applystatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    when (this) {
        "1" -> {
            status = "待审核"
        }
        "2" -> {
            status = "审核中"
        }
        "3" -> {
            status = "审核通过"
        }
        "4" -> {
            status = "审核拒绝"
        }
        "5" -> {
            status = "审核失败"
        }
        "6" -> {
            status = "已撤销"
        }
        "7" -> {
            status = "自动审核"
        }
        "8" -> {
            status = "融资失败"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.scfcontractstatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // Besides "1" to "11", the separate code "99" is mapped to 未提交.
    when (this) {
        "1" -> {
            status = "待确认"
        }
        "2" -> {
            status = "已确认"
        }
        "3" -> {
            status = "确认拒绝"
        }
        "4" -> {
            status = "已支付保证金"
        }
        "5" -> {
            status = "已激活"
        }
        "6" -> {
            status = "已违约"
        }
        "7" -> {
            status = "到期结束"
        }
        "8" -> {
            status = "延期结束"
        }
        "9" -> {
            status = "违约结束"
        }
        "10" -> {
            status = "已注销"
        }
        "11" -> {
            status = "已关闭"
        }
        "99" -> {
            status = "未提交"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.warehousestatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    when (this) {
        "1" -> {
            status = "正常"
        }
        "2" -> {
            status = "注销"
        }
        "3" -> {
            status = "待审核"
        }
        "4" -> {
            status = "审核拒绝"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.loginstatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // Three account login codes are mapped.
    when (this) {
        "1" -> {
            status = "正常"
        }
        "2" -> {
            status = "冻结"
        }
        "3" -> {
            status = "无效"
        }
    }
    return status
}

/**
 * 是否显示字符串
 */
fun String.tradestatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // Seven trading-permission codes are mapped.
    when (this) {
        "1" -> {
            status = "正常"
        }
        "2" -> {
            status = "受限"
        }
        "3" -> {
            status = "冻结"
        }
        "4" -> {
            status = "禁止建仓"
        }
        "5" -> {
            status = "禁止交易"
        }
        "6" -> {
            status = "待激活"
        }
        "7" -> {
            status = "已注销"
        }
    }
    return status
}

/**
 * 提货状态
 */
fun String.takeorderstatus(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // Codes "1" to "8" cover the pickup lifecycle.
    when (this) {
        "1" -> {
            status = "备货中"
        }
        "2" -> {
            status = "待取货"
        }
        "3" -> {
            status = "已取货"
        }
        "4" -> {
            status = "待收货"
        }
        "5" -> {
            status = "已收货"
        }
        "6" -> {
            status = "自动收货"
        }
        "7" -> {
            status = "已拒绝"
        }
        "8" -> {
            status = "已撤销"
        }
    }
    return status
}

/**
 * 支付状态
 */
fun String.payflag(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // Codes "3" and "5" both produce 已过期.
    when (this) {
        "1" -> {
            status = "未支付"
        }
        "2" -> {
            status = "已支付"
        }
        "3" -> {
            status = "已过期"
        }
        "4" -> {
            status = "已撤销"
        }
        "5" -> {
            status = "已过期"
        }
        "6" -> {
            status = "预售终止"
        }
    }
    return status
}

/**
 * 币种
 */
fun String.currencyid(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // Only code "1" is mapped, so every other currency code yields "".
    when (this) {
        "1" -> {
            status = "元"
        }
    }
    return status
}

/**
 * 履约步骤
 */
fun String.steptypeid(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // The codes jump from "12" to "90"–"92", and "1" and "92" share the label 买方支付.
    when (this) {
        "1" -> {
            status = "买方支付"
        }
        "2" -> {
            status = "卖方收款"
        }
        "3" -> {
            status = "买方自提"
        }
        "4" -> {
            status = "卖方发货"
        }
        "5" -> {
            status = "买方确认货"
        }
        "6" -> {
            status = "卖方发票"
        }
        "7" -> {
            status = "买方确认票"
        }
        "8" -> {
            status = "仓单转移"
        }
        "9" -> {
            status = "释放卖方冻结"
        }
        "10" -> {
            status = "货款溢短"
        }
        "11" -> {
            status = "生成合同"
        }
        "12" -> {
            status = "运费"
        }
        "90" -> {
            status = "确认支付"
        }
        "91" -> {
            status = "确认放行"
        }
        "92" -> {
            status = "买方支付"
        }
    }
    return status
}

/**
 * 证件类型
 */
fun String.cardtype(): String {
    if (this.isEmpty()) {
        return "--"
    }
    var status = ""
    // Codes "0" to "22" are mapped, so any other value yields "".
    when (this) {
        "0" -> {
            status = "身份证"
        }
        "1" -> {
            status = "港澳通行证"
        }
        "2" -> {
            status = "组织机构代码证"
        }
        "3" -> {
            status = "驾驶证"
        }
        "4" -> {
            status = "营业执照"
        }
        "5" -> {
            status = "军官证"
        }
        "6" -> {
            status = "解放军文职干部证"
        }
        "7" -> {
            status = "警官证"
        }
        "8" -> {
            status = "解放军士兵证"
        }
        "9" -> {
            status = "户口簿"
        }
        "10" -> {
            status = "临时身份证"
        }
        "11" -> {
            status = "(外国）护照"
        }
        "12" -> {
            status = "中国）护照"
        }
        "13" -> {
            status = "武警文职干部证"
        }
        "14" -> {
            status = "武警士兵证"
        }
        "15" -> {
            status = "海外客户编号"
        }
        "16" -> {
            status = "学员证"
        }
        "17" -> {
            status = "退休证"
        }
        "18" -> {
            status = "对公营业执照号码"
        }
        "19" -> {
            status = "台湾通行证"
        }
        "20" -> {
            status = "统一社会信用代码"
        }
        "21" -> {
            status = "个人其他类证件"
        }
        "22" -> {
            status = "非个人其他类证件"
        }
    }
    return status
}
