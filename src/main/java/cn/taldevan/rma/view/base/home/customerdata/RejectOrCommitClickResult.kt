/*
 * Closes the activity once the code-4 check request answers, whatever the success flag says.
 */
package cn.taldevan.rma.view.base.home.customerdata

/**
 * @ClassName  RejectOrCommitClickResult
 *
 */
class RejectOrCommitClickResult(private val activity: AddCustomerDataActivity) :
    ((Boolean) -> Unit) {
    override fun invoke(p1: Boolean) {
        activity.finish()
    }
}
