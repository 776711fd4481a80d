/*
 * Empty view model whose only role is to supply SpotAuditActivity's type argument.
 */
package cn.taldevan.rma.view.base.home.spotaudit

import cn.taldevan.rma.view.base.BaseViewModel

class SpotAuditViewModel : BaseViewModel() {

}
