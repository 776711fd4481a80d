/*
 * Closes the activity when the type "6" submission returns, success or not.
 */
package cn.taldevan.rma.view.base.home.contract

internal class ContractDetailsRejectFinish(
  private val parent: ContractDetailsRejectClick
) : Function1<Boolean, Unit> {
  override fun invoke(success: Boolean) {
    parent.activity.finish()
  }
}
