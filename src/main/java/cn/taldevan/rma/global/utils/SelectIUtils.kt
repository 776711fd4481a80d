/*
 * Builds SelectData option lists from the enum dictionary cached in GlobalDataCollection, keeping
 * entries whose enumdiccode equals the given type. The result is an empty list when the collection
 * or its list is null or nothing matches.
 */
package cn.taldevan.rma.global.utils

import cn.taldevan.rma.global.GlobalDataCollection
import mtp.polymer.com.autowidget.dialog.SelectData

object SelectIUtils {
    /**
     * 角色类型类型（全部）
     */
    fun getDocumentType(type: String): MutableList<SelectData> {
        val list = mutableListOf<SelectData>()
        GlobalDataCollection.instance?.enumDicEntityList?.filter { it.enumdiccode == type }?.forEach {
            // SelectData receives the item name first and the dictionary name second.
            list.add(SelectData(it.enumitemname, it.enumdicname))
        }
        return list
    }

    /**
     * 角色类型类型(机构、银行、法人、经纪)
     */
    fun getCustomerDocumentType(type: String): MutableList<SelectData> {
        val list = mutableListOf<SelectData>()
        // Besides the code match, only entries whose autoid is one of these four fixed ids are
        // kept.
        GlobalDataCollection.instance?.enumDicEntityList?.filter { it.enumdiccode == type && (it.autoid == 34 || it.autoid == 35 || it.autoid == 42 || it.autoid == 44) }?.forEach {
            list.add(SelectData(it.enumitemname, it.enumdicname))
        }
        return list
    }
}
