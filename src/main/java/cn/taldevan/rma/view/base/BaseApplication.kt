/*
 * Application base class for extending; attachBaseContext only calls the superclass.
 */
package cn.taldevan.rma.view.base

import android.app.Application
import android.content.Context

open class BaseApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

    }
}
