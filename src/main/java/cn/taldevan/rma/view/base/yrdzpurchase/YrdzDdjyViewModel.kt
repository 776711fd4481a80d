/*
 * Empty view model used as YrdzDdjyFragment's BaseFragment type argument.
 */
package cn.taldevan.rma.view.base.yrdzpurchase

import cn.taldevan.rma.view.base.BaseViewModel

class YrdzDdjyViewModel : BaseViewModel() {

}
