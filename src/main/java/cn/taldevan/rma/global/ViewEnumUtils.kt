/*
 * Turns numeric string codes from the backend into Chinese display labels, and formats timestamp
 * strings for display. Every mapper matches the whole string exactly, so a code with spaces or
 * leading zeros falls through to its fallback branch. The fallback differs by method: an empty
 * string, "--" or a default label, which decides whether an unknown code shows as a blank or as a
 * real label. Both time helpers return "--" for an empty input.
 */
package cn.taldevan.rma.global

import com.blankj.utilcode.util.TimeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ViewEnumUtils {
    /**
     * 套保标识  0：无 1：投机 2：套保 3：套利
     */
    fun gethedgeflagStatus(hedgeflag:String):String{
        // Codes "4" and "9" share this label, and "3" and "10" both map to 套利, so the mapping
        // cannot be reversed back to a single code.
        val hedgingValue = "套期保值"
        // Any code outside "0" to "12", including null-free empty input, returns an empty string.
        when(hedgeflag){
            // 无
            "0" ->{
                return "无"
            }
            // 投机
            "1" ->{
                return "投机"
            }
            // 套保
            "2" ->{
                return "套保"
            }
            // 套利
            "3" ->{
                return "套利"
            }

            "4" ->{
                return hedgingValue
            }
            // 单边
            "5" ->{
                return "单边"
            }
            // 移仓
            "6" ->{
                return "移仓"
            }
            // 错单处理
            "7" ->{
                return "错单处理"
            }
            // 跨期套利
            "8" ->{
                return "跨期套利"
            }

            "9" ->{
                return hedgingValue
            }
            // 套利
            "10" ->{
                return "套利"
            }
            // 换月
            "11" ->{
                return "换月"
            }

            "12" ->{
                return "交割"
            }
            else->{
                return ""
            }
        }
    }

    /*
    合同状态 0-未提交 1-待审核  2-执行中  3-已完成 4-审核拒绝  5-异常完结 6-已撤回
     */
    fun getContractStatus(status:String):String{
        // Codes "0" to "6" each have their own label; anything else returns an empty string.
        when(status){
            "0" ->{
                return "未提交"
            }
            // 待审核
            "1" ->{
                return "待审核"
            }
            // 执行中
            "2" ->{
                return "执行中"
            }

            "3" ->{
                return "已完成"
            }
            // 审核拒绝
            "4" ->{
                return "审核拒绝"
            }
            // 异常完结
            "5" ->{
                return "异常完结"
            }

            "6" ->{
                return "已撤回"
            }
            else->{
                return ""
            }
        }
    }

    /**
     * 方案审核状态  1：待审核 5：已撤回 3:审核拒绝 2 审核通过  4 处理失败
     *
     */
    fun getDuctAuditStatus(status:String):String{
        // This uses the same code-to-label mapping as getBusinessManagementStatus, with the
        // branches in a different order.
        when(status){
            "1" ->{
                return "待审核"
            }
            "5" ->{
                return "已撤回"
            }
            "3" ->{
                return "审核拒绝"
            }

            "2" ->{
                return "审核通过"
            }
            "4" ->{
                return "处理失败"
            }
            else->{
                return ""
            }
        }
    }
    /**
     * 方案审核状态  1-待审核 2-审核通过 3-审核拒绝 4-处理失败 5-已撤回
     */
    fun getBusinessManagementStatus(status:String):String{
        when(status){
            "1" ->{
                return "待审核"
            }
            "2" ->{
                return "审核通过"
            }
            "3" ->{
                return "审核拒绝"
            }

            "4" ->{
                return "处理失败"
            }
            "5" ->{
                return "已撤回"
            }
            else->{
                return ""
            }
        }
    }


    /*
     contracttype	string	合同类型 1 采购  2 销售
    */
    fun getContractType(status:String):String{
        // Only "1" gives 采购, so an empty or unknown type shows as 销售.
        return if (status.equals("1")){
            "采购"
        }else{
            "销售"
        }
    }
    /*
     pricetype	string	定价方式 1 一口价 2 点价 其他 暂定价
    */
    fun getPriceType(type:String):String{
        // Unknown and empty types fall to 暂定价, so this never returns a blank.
        when(type){
            // 一口价
            "1" ->{
                return "一口价"
            }
            // 点价
            "2" ->{
                return "点价"
            }
            // 暂定价
            else->{
                return "暂定价"
            }
        }
    }
    /*productType	string	合约类型  0-非标  1-标准仓单 2-等标

    */
    fun getProductType(type:String):String{
        // "0" has no branch of its own and reaches 非标 through else, together with every unknown
        // code.
        when(type){
            "1" ->{
                return "标准仓单"
            }
            "2" ->{
                return "等标"
            }
            else->{
                return "非标"
            }
        }
    }

    fun getHedgeplanstatus(type:String):String{
        // The codes here start at "1". Anything other than "1" to "6", such as "7" or "", shows as
        // 已撤回.
        when(type){
            "1" ->{
                return "未提交"
            }
            "2" ->{
                return "待审核"
            }
            "3" ->{
                return "执行中"
            }
            "4" ->{
                return "正常完结"
            }
            "5" ->{
                return "审核拒绝"
            }
            "6" ->{
                return "异常完结"
            }
            else->{
                return "已撤回"
            }
        }

    }

    fun getNewHedgeplanstatus(type:String):String{
        // This has the same labels as getHedgeplanstatus shifted down by one code. For example,
        // "3" gives 正常完结 here but 执行中 there.
        when(type){
            "0" ->{
                return "未提交"
            }
            "1" ->{
                return "待审核"
            }
            "2" ->{
                return "执行中"
            }
            "3" ->{
                return "正常完结"
            }
            "4" ->{
                return "审核拒绝"
            }
            "5" ->{
                return "异常完结"
            }
            else->{
                return "已撤回"
            }
        }

    }

    fun getSpotPositionType(contracttype:String="",logtype:String=""):String{
        // The two halves are picked on their own and joined. For example, ("1","1") gives 采购计划,
        // and the default empty arguments give 销售合同.
        return (if(contracttype.equals("1")) "采购" else "销售" )+ if(logtype.equals("1")) "计划" else "合同"
    }

    fun getBuyorsellType(buyorsell:String):String{
         // Only "0" means buy, so any other value, including "", shows as 卖.
         return if (buyorsell.equals("0")){
             "买"
        }else{
            "卖"
        }
    }
    /*
     channelbuildtype	string	开平仓标志 0-平 1- 开
    */
    fun getchannelbuildtype(channelbuildtype:String):String{
        return  if(channelbuildtype.equals("1")) "开" else "平"
    }

    /**
     * 委托类
     * type:买卖 0买
     * channelbuildtype	string	开平仓标志 0-平 1- 开
     *
     */
    fun getDealOrderType(buyOrSell: String,channelbuildtype:String):String{
        // Only buyOrSell "0" is the buy side. For example, ("0","1") gives 买入开仓, while ("2","0")
        // gives 卖出平仓.
        return if(buyOrSell=="0")(if(channelbuildtype.equals("1")) "买入开仓" else "买入平仓") else {
            if(channelbuildtype.equals("1")) "卖出开仓" else "卖出平仓"
        }
    }
    /*channeloperatetype	string	交易系统委托类型 1-正常委托; 2-斩仓委托; 3-强平委托
    */
    fun getchanneloperatetype(channeloperatetype:String):String{
        // Unlike getchannelinnerorderstatus, an unknown type returns an empty string rather than
        // "--".
        return if(channeloperatetype.equals("1")){
            "正常委托"
        }else if(channeloperatetype.equals("2")){
            "斩仓委托"
        }else if(channeloperatetype.equals("3")){
            "强平委托"
        }else ""
    }
    /*tradetype	string	成交类型  1-正常委托成交 2-风控斩仓成交 3-修正持仓成交 4-管理端斩仓成交
    */
    fun gettradetype(tradetype:String):String{
        return if(tradetype.equals("1")){
            "正常委托成交"
        }else if(tradetype.equals("2")){
            "风控斩仓成交"
        }else if(tradetype.equals("3")){
            "修正持仓成交"
        }else if(tradetype.equals("4")){
            "管理端斩仓成交"
        }else ""
    }

    /*
    1-委托请求,2-冻结成功,3-委托失败,4-委托部成部失败,
    5-委托成功,6-全部撤销,7-部成部撤,8-部成部撤部失败,9-全部成交
     */
     fun getchannelinnerorderstatus(status:String):String{
        // This is the only mapper whose fallback for unknown codes is "--".
        return if(status.equals("1")){
            "委托请求"
        }else if(status.equals("2")){
            "冻结成功"
        }else if(status.equals("3")){
            "委托失败"
        }else if(status.equals("4")){
            "委托部成部失败"
        }else if(status.equals("5")){
            "委托成功"
        }else if(status.equals("6")){
            "全部撤销"
        }else if(status.equals("7")){
            "部成部撤"
        }else if(status.equals("8")){
            "部成部撤部失败"
        }else if(status.equals("9")){
            "全部成交"
        }else{
            "--"
        }
    }

    /**
     * Parsing needs the input to end in the literal text "+08:00". That text is matched as a
     * literal, not read as a zone, so the clock fields are taken in the device's default time
     * zone. Any other shape throws ParseException to the caller.
     */
    @Throws(ParseException::class)
    fun toShowTime(time:String,format:String="yyyy-MM-dd HH:mm:ss"):String{
        if (time.length==0) return "--"
        //先用指定的时间格式
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+08:00", Locale.CHINA)
        val sdfShow =  SimpleDateFormat(format, Locale.CHINA)
        val dt: Date = sdf.parse(time)
        var str = sdfShow.format(dt)
        // 是否是当天
        val currentDate = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
        // Today's date is found by taking the text before the first space. With the default
        // format, a time from today shows only as HH:mm:ss, and any other day keeps the full
        // string.
        if (currentDate == str.split(" ")[0]) {
            // If the output has no space, getOrElse returns str itself. For example, with format
            // "yyyy-MM-dd", today's date is returned unchanged.
            str = str.split(" ").getOrElse(1) { str }
        }

        return str
    }

    fun isShowTimeString(time:String,format:String):String{
        if (time.length==0) return "--"
        //先用指定的时间格式
        val millis = TimeUtils.string2Millis(time)
       var str = TimeUtils.millis2String(millis, TimeUtils.getSafeDateFormat(format))

        return str
    }
}
