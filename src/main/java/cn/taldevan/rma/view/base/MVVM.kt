/*
 * Holds the app-wide GlobalConfig, starting with a default that keeps every interface method's
 * default until install replaces it.
 */
package cn.taldevan.rma.view.base

object MVVM {
    fun install(config: GlobalConfig) {
        mConfig = config
    }

    val config: GlobalConfig?
        get() = mConfig
    private val DEFULT: GlobalConfig = object : GlobalConfig {}
    private var mConfig: GlobalConfig? = DEFULT
}
