/*
 * Holds one customer record as mutable fields: login, identity card with photo URLs, contact, tax,
 * region ids and state, each defaulting to zero or an empty string so an instance can be built
 * empty and filled later.
 */
package cn.taldevan.rma.view.base.home.customerdata

/**
 * Being a data class, equality, hashCode, toString and copy cover every constructor property, so
 * two records are equal only when all fields match.
 */
data class updataCustomerData (
    var operatetype : Int = 0,
     var userid : Long = 0,
     var areaid : Long = 0,
     var logincode : String = "",
     var loginpwd : String = "",
     var userinfotype : Int = 0,
     var username : String = "",
     var nickname : String = "",
     var cardtype : Int = 0,
     var cardnum : String = "",
     var cardfrontphotourl : String = "",
     var cardbackphotourl :String = "",
     var email : String = "",
     var referral : String = "",
     var legalpersonname : String = "",
     var taxpayernum : String = "",
     var proxystatementurl : String = "",
     var contactname : String = "",
     var mobilephone : String= "",
     var telphone : String = "",
     var provinceid : Long = 0,
     var cityid : Long = 0,
     var districtid : Long = 0,
     var ipaddress : String= "",
     var remark : String = "",
     var userstate  : Int = 0)
