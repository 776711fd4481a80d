package cn.taldevan.rma.view.autoWidget

import android.content.Context
import android.util.AttributeSet

import com.tencent.smtt.sdk.WebView

/**
 * The TBS web view with the settings the screens rely on: scripts run (the pages resize their
 * images through javascript: urls) and pages may use DOM storage.
 */
class X5WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
