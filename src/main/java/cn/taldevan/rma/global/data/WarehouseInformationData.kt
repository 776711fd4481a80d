/*
 * Collects a warehouse's fields as mutable nullable Strings that Gson serializes under annotated
 * keys matching the property names.
 */
package cn.taldevan.rma.global.data

import com.google.gson.annotations.SerializedName

/**
 * 仓库信息的新增/修改/停用/恢复请求内容；地区未选时 provinceid、cityid、districtid 为 "0"
 */
class WarehouseInformationData {
    @SerializedName("autoid") var autoid: String? = ""
    @SerializedName("warehousecode") var warehousecode: String? = ""
    @SerializedName("warehousename") var warehousename: String? = ""
    @SerializedName("warehouseadd") var warehouseadd: String? = ""
    @SerializedName("warehousetype") var warehousetype: String? = ""
    /**
     * Gson omits null fields, so setting a region id to null drops its key from the JSON instead
     * of sending "0".
     */
    @SerializedName("provinceid") var provinceid: String? = "0"
    @SerializedName("cityid") var cityid: String? = "0"
    @SerializedName("districtid") var districtid: String? = "0"
    @SerializedName("contactname") var contactname: String? = ""
    @SerializedName("contactnum") var contactnum: String? = ""
    @SerializedName("status") var status: String? = ""
}
