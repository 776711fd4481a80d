/*
 * Holds one notice in four nullable String fields, and becomes Parcelable by extending
 * GsonParcelable, which parcels the whole notice as a JSON string and rebuilds it with Gson.
 */
package cn.taldevan.rma.global.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 公告/消息（/Common/QueryNotice 的一行）
 */
data class NoticeData(
        @SerializedName("content") val content: String? = "",
        @SerializedName("createtime") val createtime: String? = "",
        @SerializedName("title") val title: String? = "",
        @SerializedName("msgtype") val msgtype: String? = ""
) : GsonParcelable() {
    companion object CREATOR : Parcelable.Creator<NoticeData> by GsonParcelable.Creator(NoticeData::class.java)
}
