/*
 * Holds the server addresses and ports the app reads from JSON, and can be passed between Android
 * components as a Parcelable. Gson fills it through the SerializedName keys, while the secondary
 * constructor and writeToParcel carry all fifteen fields as strings in one fixed order, and
 * CREATOR lets the platform rebuild instances.
 */
package cn.taldevan.rma.global

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, matching readString and writeString, which both allow null; ports are
 * kept as strings rather than numbers.
 */
data class BaseUrlData(
        @SerializedName("commSearchUrl")
        val commSearchUrl: String?,
        @SerializedName("goCommonSearchUrl")
        val goCommonSearchUrl: String?,
        @SerializedName("mobileAuthUrl")
        val mobileAuthUrl: String?,
        @SerializedName("mobileOpenUrl")
        val mobileOpenUrl: String?,
        // 资讯服务地址(新闻资讯
        @SerializedName("newsUrl")
        val newsUrl: String?,
        // OpenAPI服务地址
        @SerializedName("openApiUrl")
        val openApiUrl: String?,
        // 行情服务器地址
        @SerializedName("quoteHost")
        val quoteHost: String?,
        // 行情端口号
        @SerializedName("quotePort")
        val quotePort: String?,
        // 行情服务地址
        @SerializedName("quoteUrl")
        val quoteUrl: String?,
        // 交易服务器地址
        @SerializedName("tradeHost")
        val tradeHost: String?,
        // 交易端口号
        @SerializedName("tradePort")
        val tradePort: String?,
        // 交易服务地址
        @SerializedName("tradeUrl")
        val tradeUrl: String?,
        // 文件上传地址
        @SerializedName("uploadUrl")
        val uploadUrl: String?,
        // 第三方支付地址
        @SerializedName("otherPayUrl")
        val otherPayUrl: String?,
        //OEM
        @SerializedName("oem")
        val oem: String?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering only one side
     * would shift values into the wrong properties, for example quoteHost landing in quotePort.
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
            parcel.readString()) {
    }

    /**
     * Writes the fifteen strings in declaration order to match the reading constructor, so a new
     * field must go in at the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commSearchUrl)
        parcel.writeString(goCommonSearchUrl)
        parcel.writeString(mobileAuthUrl)
        parcel.writeString(mobileOpenUrl)
        parcel.writeString(newsUrl)
        parcel.writeString(openApiUrl)
        parcel.writeString(quoteHost)
        parcel.writeString(quotePort)
        parcel.writeString(quoteUrl)
        parcel.writeString(tradeHost)
        parcel.writeString(tradePort)
        parcel.writeString(tradeUrl)
        parcel.writeString(uploadUrl)
        parcel.writeString(otherPayUrl)
        parcel.writeString(oem)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Parcelable needs to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<BaseUrlData> {
        override fun createFromParcel(parcel: Parcel): BaseUrlData {
            return BaseUrlData(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the platform to fill.
         */
        override fun newArray(size: Int): Array<BaseUrlData?> {
            return arrayOfNulls(size)
        }
    }

}
