/*
 * Shows the detail screen for one news item passed in the intent: a top bar with back button and
 * title, the item title, its publish date as yyyy-MM-dd, a row from itemView(), then an X5 web
 * view that renders the item's HTML body. Before loadData, the body goes through
 * HtmlUtils.replaceHtmlTag for img src attributes, using a prefix built from the "openApiUrl"
 * value saved in SPUtils. When the page finishes, and only if the body contains "src=", a script
 * caps image widths at the screen width. The web view's height is then reset from its content
 * height.
 */
package cn.taldevan.rma.view.base.home

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.toShowTime3
import cn.taldevan.rma.global.data.SiteColumnDetailData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.X5WebView
import cn.taldevan.rma.view.autoWidget.utils.HtmlUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class InformationDetailsActivity : BaseActivity<HomeViewModel>() {
    /**
     * Read lazily on first use in onCreate. The caller must put a SiteColumnDetailData under the
     * key "data"; if the extra is missing or has another type, the cast throws.
     */
    val data by lazy {
        intent.getParcelableExtra<Parcelable>("data") as SiteColumnDetailData
    }

    /**
     * Assigned at the end of the ankoView block below, before any page load can finish, so
     * onPageFinished can resize it.
     */
    lateinit var itemView1: X5WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            background = resources.getDrawable(R.color.main_hit_bg_color)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar's height is fixed at autoSize(120), independent of the values computed
                // just above.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "资讯详情"
                }
            }
            val title = textView(data.title) {
                setTextSizeAuto(36)
                setTextColorInt(R.color.rma_black_33)
            }.lparams{
                marginStart= autoSize(36)
                topMargin= autoSize(30)

            }
            // If publishdate is null, the safe call passes null and the date line shows no text.
            val content = textView(data.publishdate?.toShowTime3("yyyy-MM-dd")) {
                setTextSizeAuto(26)
                setTextColorInt(R.color.rma_hint_text_color_ccc)
            }.lparams{
                marginStart= autoSize(36)
                topMargin= autoSize(15)

            }
            itemView()
            itemView1= ankoView({ X5WebView(context) }, theme = 0) {


                // If the tag rewrite or loadData throws, the stack trace is printed and the
                // settings below are still applied; the view just stays without content.
                try {
                    val mData = HtmlUtils .replaceHtmlTag(data.context,"img","src", "src=\""+
                            SPUtils .getInstance().getString("openApiUrl"), "\"")
                    loadData(mData,"text/html", "utf-8")
                } catch (e:Exception){
                   e.printStackTrace()
                }
                settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.userAgentString = "user-agent-string"
                settings.textSize = WebSettings.TextSize.LARGEST
                settings.textZoom = 250;
                //设置支持缩放
                settings.builtInZoomControls = true;
                settings.setSupportZoom(true);
                //自适应手机屏幕
                settings.useWideViewPort = true;
                //初始加载自适应屏幕
                settings.loadWithOverviewMode = true;
                settings.displayZoomControls = false;
                var loadingOver: Boolean = false
                webChromeClient = object : WebChromeClient() {
                    override fun onReceivedTitle(view: WebView?, title: String?) {
                    }

                    override fun onProgressChanged(view: WebView, newProgress: Int) {
                        /**
                         * 当前进度大于100 允许操作
                         * */
                        if (newProgress >= 100) {
                            loadingOver = true
                        }

                    }
                }
                webViewClient = object : WebViewClient() {

                    override fun onPageFinished(view: WebView?, p1: String?) {
                        super.onPageFinished(view, p1)


                        // With a null body, finish stays empty, the "src=" check fails and no
                        // image or height adjustment happens.
                        var finish = ""
                        if (null != data.context) {
                            finish = data.context!!

                        }
                        if (finish.contains("src=")) {
                            val ScreenWidth: Int = ScreenUtils.getScreenWidth()
                            // Defines ResizeImages in the page. The limit is the device screen
                            // width in pixels, embedded as a literal. For example, with a 1080
                            // screen, a 1600-wide image becomes 1080 and an 800-wide image is left
                            // alone.
                            val jsImage = ("javascript:function ResizeImages() {"
                                    + "var myimg,oldwidth;"
                                    + "var maxwidth = document.body.clientWidth;" //屏幕宽度
                                    + "for(i=0;i <document.images.length;i++){"
                                    + "myimg = document.images[i];"
                                    + "if(myimg.width > "
                                    + ScreenWidth.toString() + "){"
                                    + "oldwidth = myimg.width;"
                                    + "myimg.width =" + ScreenWidth.toString() + ";"
                                    + "}" + "}" + "}")
                                view?.loadUrl(jsImage)

                            // Must come after the definition is loaded above, or the function does
                            // not exist yet when called.
                            view?.loadUrl("javascript:ResizeImages();")
                            // Scales the reported content height up by 1/0.9, so 900 gives 1000.0,
                            // then converts it with autoSize. New LinearLayout params are used
                            // because the parent is the vertical layout.
                            val contentHeight = (view!!.contentHeight/0.9).toFloat()
                            itemView1.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                autoSize(contentHeight))

                            // Logs the same scaled height computed just above.
                            LogUtils.eTag("contentHeight111112",autoSize((view!!.contentHeight / 0.9).toFloat()));


                        }
                    }
                }
            }.lparams(matchParent, wrapContent)

        }
    }

}
