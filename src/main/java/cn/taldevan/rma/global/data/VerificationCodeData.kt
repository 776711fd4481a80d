/*
 * Holds a Gson-parsed reply with two success flags and two message texts, each false or empty when
 * its key is absent.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

data class VerificationCodeData (
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("isSuccess")
    val isSuccess: Boolean = false,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("message")
    val message: String = ""
)
