/*
 * Holds one banner record in mutable properties, each defaulting to zero or empty.
 */
package cn.taldevan.rma.global.data.database

data class BannerEntity(
        var configid: Int = 0,
        var imagepath: String = "",
        var imagetype: String = "",
        var sort: String = "",
        var title: String = "",
        var url: String = ""
)
