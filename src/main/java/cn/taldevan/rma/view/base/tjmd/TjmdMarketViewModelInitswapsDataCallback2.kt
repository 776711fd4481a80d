/*
 * Wraps a (success, error) lambda as a function-type class that forwards both arguments unchanged.
 */
package cn.taldevan.rma.view.base.tjmd

private class TjmdMarketViewModelInitswapsDataCallback2(
    private val callback: (isSuccess: Boolean, error: Error?) -> Unit
) : (Boolean, Error?) -> Unit {

    override fun invoke(isSuccess: Boolean, error: Error?) {
        callback(isSuccess, error)
    }

}
