/*
 * Shows a full-screen preview of an image whose path arrives as the "url" intent extra. onCreate
 * builds an Anko vertical layout. At the top is a QMUI top bar with a back button, a title and a
 * thin divider along its bottom edge. Below it, an image view fills the remaining space and loads
 * the stored "openApiUrl" base with the path appended.
 */
package cn.taldevan.rma.view.base.main.promotioncode

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.showImage
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 *  描述：显示网络图片的Activity
 */

class ShowImageByUrlActivity : BaseActivity<MyPromotionCodeViewModel>() {
    /**
     * Read lazily on first access, which happens in onCreate, after the intent is available. It is
     * null when the extra is absent.
     */
    val url: String? by lazy {
        intent.getStringExtra("url")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            background = resources.getDrawable(R.color.main_hit_bg_color)
            //topBar with a bottom divider line
            ankoView({ QMUITopBar(it) }, 0) {
                val line = View(context)
                line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                // The divider spans the full width and is autoSize(1) tall. ALIGN_PARENT_BOTTOM
                // pins it to the top bar's bottom edge.
                val params = RelativeLayout.LayoutParams(matchParent, autoSize(1))
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, params)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixes the bar height at autoSize(120) inside the vertical layout.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "预览"
                }
            }
            imageView {
                // substring(1) drops the path's first character before it is appended to the base,
                // so "/img/a.png" becomes "img/a.png".
                val s = url?.substring(1)
                showImage("${SPUtils.getInstance().getString("openApiUrl")}${s}")
            }.lparams(matchParent, matchParent)
        }
    }
}
