package cn.taldevan.rma.global.data.database

/**
 * Every field has a default, so a no-argument constructor exists; equality compares all eleven
 * fields, autoid included.
 */
data class EnumDicEntity constructor(
        var autoid: Int = 0, //自增Id
        var bankmappedvalue: String = "", //银行的状态值
        var enumdiccode: String = "", //集合代码
        var enumdicid: Int = 0, //集合Id
        var enumdicname: String = "", //集合名称
        var enumitemname: String = "", //状态名称
        var enumitemstatus: Int = 0, //状态值
        var enumitemvalue: String = "", //枚举项值
        var param1: String = "", //参数1
        var param2: String = "", //参数2
        var remark: String = "" //备注
)
