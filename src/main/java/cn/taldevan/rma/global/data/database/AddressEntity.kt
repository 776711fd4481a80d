/*
 * Holds one address record in read-only properties, each defaulting to zero or an empty string, so
 * it can be built without arguments.
 */
package cn.taldevan.rma.global.data.database

data class AddressEntity(

        val autoid: Int = 0,
        val divisioncode: String = "",
        val divisionlevel: String = "",
        val divisionname: String = "",
        val modifierid: Int = 0,
        val modifytime: String = "",
        val parentcode: String = "",
        val pathname: String = "",
        val postcode: String = "",
        val separablename: String = "",
        val shortcode: String = ""
)
