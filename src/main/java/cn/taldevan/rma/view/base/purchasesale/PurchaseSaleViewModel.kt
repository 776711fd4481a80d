/*
 * Empty BaseViewModel subclass with no members of its own.
 */
package cn.taldevan.rma.view.base.purchasesale

import cn.taldevan.rma.view.base.BaseViewModel

class PurchaseSaleViewModel : BaseViewModel(){
}
