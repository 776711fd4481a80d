/*
 * Holds one area's finance and consumption-mode settings, with every value, including ratios,
 * rates and true/false or 0/1 switches, kept as a nullable string. Gson fills each field from the
 * JSON key named in its SerializedName. The class also implements Parcelable so a whole set can
 * travel inside an Android Parcel. writeToParcel writes the eighteen fields in declaration order,
 * and the Parcel constructor reads them back by position in that same order, so the two lists must
 * change together.
 */
package cn.taldevan.rma.global.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Any field not
 * supplied starts as an empty string, while an explicit null stays null.
 */
data class AreaFinanceConfigData(
        // 可使用额度百分比
        @SerializedName("additionalratio")
        val additionalratio: String? = "",
        // 预支比例
        @SerializedName("advanceratio")
        val advanceratio: String? = "",
        // 报警比例
        @SerializedName("alarmratio")
        val alarmratio: String? = "",
        // 消费全民模式：是否按比例发放直接(一级)返点开关
        @SerializedName("consumptiondirectreward")
        val consumptiondirectreward: String? = "",
        // 消费全民模式：是否启用(true/false)
        @SerializedName("consumptionenabled")
        val consumptionenabled: String? = "",
        // 消费全民模式：是否按比例发放间接(二级)返点开关
        @SerializedName("consumptionindirectreward")
        val consumptionindirectreward: String? = "",
        // 消费全民模式开关（0:不显示  1：显示）
        @SerializedName("consumptionmodel")
        val consumptionmodel: String? = "",
        // 联系客服电话
        @SerializedName("customerservicenum")
        val customerservicenum: String? = "",
        // 固化利率(年化利率)
        @SerializedName("dayinterestrate")
        val dayinterestrate: String? = "",
        // 是否关闭消费全民模式风险统计确认弹窗(true/false)
        @SerializedName("disableconsumptiontips")
        val disableconsumptiontips: String? = "",
        // 修改人ID
        @SerializedName("modifierid")
        val modifierid: String? = "",
        // 修改来源
        @SerializedName("modifysrc")
        val modifysrc: String? = "",
        // 修改时间
        @SerializedName("modifytime")
        val modifytime: String? = "",
        // 优惠额度倍数
        @SerializedName("promotionvalue")
        val promotionvalue: String? = "",
        // 消费全民-首存送额度/倍
        @SerializedName("scoreconfigvalue1")
        val scoreconfigvalue1: String? = "",
        // 消费全民模式-流水倍数
        @SerializedName("scoreconfigvalue2")
        val scoreconfigvalue2: String? = "",
        // 用户ID
        @SerializedName("userid")
        val userid: String? = "",
        // 用户代号
        @SerializedName("username")
        val username: String? = ""
):Parcelable{
    // The Android framework finds this Creator through the CREATOR name and uses it to rebuild
    // instances from a Parcel.
    companion object CREATOR : Parcelable.Creator<AreaFinanceConfigData> {
        override fun createFromParcel(parcel: Parcel): AreaFinanceConfigData {
            // Hands the Parcel to the secondary constructor, which consumes the eighteen strings
            // in order.
            return AreaFinanceConfigData(parcel)
        }

        override fun newArray(size: Int): Array<AreaFinanceConfigData?> {
            // Returns an array of the requested length with every slot null, for the framework to
            // fill.
            return arrayOfNulls(size)
        }
    }

    // Arguments bind by position: the first readString goes to additionalratio and the third to
    // alarmratio. A value that was written as null comes back as null rather than the "" default.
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
            parcel.readString(),
            parcel.readString()) {
    }

    // flags is not consulted; each field is written as one string in declaration order.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(additionalratio)
        parcel.writeString(advanceratio)
        parcel.writeString(alarmratio)
        parcel.writeString(consumptiondirectreward)
        parcel.writeString(consumptionenabled)
        parcel.writeString(consumptionindirectreward)
        parcel.writeString(consumptionmodel)
        parcel.writeString(customerservicenum)
        parcel.writeString(dayinterestrate)
        parcel.writeString(disableconsumptiontips)
        parcel.writeString(modifierid)
        parcel.writeString(modifysrc)
        parcel.writeString(modifytime)
        parcel.writeString(promotionvalue)
        parcel.writeString(scoreconfigvalue1)
        parcel.writeString(scoreconfigvalue2)
        parcel.writeString(userid)
        parcel.writeString(username)
    }

    // Returns 0 because no file descriptors are written into the Parcel.
    override fun describeContents(): Int {
        return 0
    }
}
