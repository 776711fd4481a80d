/*
 * Shows a web page inside an activity, with the address and the header text taken from the "url"
 * and "title" extras of the launching intent. onCreate builds a vertical layout in a fixed order.
 * First comes a QMUITopBar with a divider, a left button and a title view that is stored in
 * pageTitle. Next comes a StatusLayout wrapping the content frame. Last, showWeb puts an X5WebView
 * into that frame and loads the address. The web view's progress callbacks switch the status
 * layout from loading to success, and links whose scheme is not http are handed to other apps
 * through an intent.
 */
package cn.taldevan.rma.view.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.X5WebView
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.statusLayout

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.util.concurrent.atomic.AtomicBoolean

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class WebActivity : AppCompatActivity() {

    private lateinit var statusLayout: StatusLayout

    /**
     * Read lazily from the "url" extra. It is null when the extra is absent, and onCreate replaces
     * null with an empty string.
     */
    val url by lazy {
        intent.getStringExtra("url")
    }

    val titleString by lazy {
        intent.getStringExtra("title")
    }

    private lateinit var content: FrameLayout

    /**
     * Becomes true at the first progress of 100 or more. After that, progress events leave the
     * status layout alone, so later navigations show no loading text.
     */
    private val initPage = AtomicBoolean(false)

    /**
     * Assigned inside the top bar's commonTitle block. showWeb writes to it, so the bar must be
     * built before showWeb is called.
     */
    lateinit var pageTitle:TextView

    private lateinit var webView:WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout() {
            background = ContextCompat.getDrawable(context, R.color.white)
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the top bar
                val line = View(context)
                line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                val params = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, params)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // These layout params fix the bar's height at autoSize(120).
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    pageTitle = this
                }
            }
            // The lambda creates the content frame and returns it as the view that statusLayout
            // wraps, so content is assigned before showWeb uses it below.
            statusLayout = statusLayout({
                content = frameLayout()
                content
            })

            showWeb(content, url ?: "")
        }
    }

    private fun showPDF(frame: FrameLayout, pdfName: String) {
        pageTitle.setText(titleString)
    }

    private fun showWeb(frame: FrameLayout, url: String) {

        pageTitle.setText(titleString)
        frame.apply {
               ankoView({ X5WebView(context) }, 0) {
                webView=this
                val webSettings = settings
                webSettings.run {
                    // Caching is switched off, so each load fetches the page again.
                    cacheMode = WebSettings.LOAD_NO_CACHE
                }
                this.loadUrl(url)

                webChromeClient = object : WebChromeClient() {


                    // Keeps the intent's title in the header instead of the title the page
                    // reports.
                    override fun onReceivedTitle(p0: WebView?, title: String?) {
                        pageTitle.setText(titleString)
                    }

                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        // Example: a progress of 40 shows the loading text "40%". The first
                        // progress at or above 100 sets initPage and shows success, and from then
                        // on this branch is skipped.
                        if (!initPage.get()) {
                            if (newProgress >= 100) {
                                initPage.compareAndSet(false, true)
                                statusLayout.showSuccess()
                            } else {
                                statusLayout.showLoading("$newProgress%")
                            }
                        }

                    }
                }
                webViewClient = object : WebViewClient() {
                    // non-http links are handed over to the system
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                        try {
                            // Matches any address whose text does not start with "http", which
                            // also leaves https to the web view. Such an address goes to
                            // ACTION_VIEW in a new task. The method returns true even when
                            // starting the activity throws, because the failure is only logged.
                            if (!url.startsWith("http")) {
                                try {
                                    val intent = Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(url)
                                    )
                                    intent.flags =
                                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    this@WebActivity.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                return true
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Addresses starting with http fall through to the default handling.
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                }
            }
        }
    }


}
