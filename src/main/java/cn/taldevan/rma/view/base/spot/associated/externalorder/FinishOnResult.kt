/*
 * Closes the given activity when called, whatever the Boolean it receives.
 */
package cn.taldevan.rma.view.base.spot.associated.externalorder

class FinishOnResult(private val activity: RemoveExternalOrderAssociationActivity) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        activity.finish()
    }

}
