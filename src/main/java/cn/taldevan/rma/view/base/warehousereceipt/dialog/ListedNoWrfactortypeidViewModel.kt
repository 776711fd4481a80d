/*
 * Declares an empty view model that gives ListedNoWrfactortypeidActivity its BaseViewModel type.
 */
package cn.taldevan.rma.view.base.warehousereceipt.dialog

import cn.taldevan.rma.view.base.BaseViewModel

class ListedNoWrfactortypeidViewModel  : BaseViewModel() {
}
