/*
 * Finishes the activity when the submit request calls back, whatever the Boolean value.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

internal class FillFinishOnSuccess(
    private val parent: FillSubmitClickListener
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        parent.activity.finish()
    }
}
