package cn.taldevan.rma.view.base.spot.associated.perioddocuments

internal class FinishOnSuccess(
    private val parent: SubmitClickListener
) : (Boolean) -> Unit {
    /**
     * Closes the screen when the submit request reports back. The flag is not read.
     */
    override fun invoke(success: Boolean) {
        parent.activity.finish()
    }
}
