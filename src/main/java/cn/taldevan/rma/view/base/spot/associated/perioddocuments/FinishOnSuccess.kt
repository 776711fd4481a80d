/*
 * Closes the activity when a link request reports back, whatever the success flag holds.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

class FinishOnSuccess(private val listener: SubmitClickListener) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        listener.activity.finish()
    }
}
