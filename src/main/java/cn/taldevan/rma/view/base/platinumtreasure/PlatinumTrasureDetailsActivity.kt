/*
 * Shows a goods item's detail screen: it takes a comma-separated image path string and a goods
 * name from the launching intent, under the keys "imageString" and "goodsname". The split paths
 * are posted to the view model's list and observed back. The screen is a vertical layout holding a
 * top bar titled with the name, and each observed path becomes a full-width image view loaded by
 * Glide from the stored "openApiUrl" value plus that path.
 */
package cn.taldevan.rma.view.base.platinumtreasure

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * @description : 白銀寶詳情
 */
class PlatinumTrasureDetailsActivity : BaseActivity<PlatinumTreasureViewModel>() {

    /**
     * Lazy, so the intent is read on first use inside onCreate; null when the extra is absent.
     */
    val imageString by lazy { intent.getStringExtra("imageString") }

    val goodsname by lazy { intent.getStringExtra("goodsname") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {

            // Posting a null string posts null. For example "a.jpg,b.jpg" gives two paths, while
            // "" gives one empty path, which still passes the emptiness check below.
            viewModel.platGoodsDetailsImageList.postValue(imageString?.split(","))

            background = resources.getDrawable(R.color.rma_item_bg)

            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                val divider = View(context)
                divider.background = divider.resources.getDrawable(R.color.main_title_bg_color)
                // One scaled unit tall, pinned to the bottom edge of the top bar.
                val dividerParams = RelativeLayout.LayoutParams(matchParent, 1.autoSize())
                dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(divider, dividerParams)

                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()

                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()
                commonTitle {
                    text = "${goodsname}详情"
                }
            }

            viewModel.platGoodsDetailsImageList.bindOptional(context) { list ->
                if (list?.isEmpty() == false) {
                    list?.forEach { path ->
                        imageView {
                            // With a wrapContent height, this lets each image's height follow its
                            // aspect ratio at full width.
                            adjustViewBounds = true
                            scaleType = ImageView.ScaleType.FIT_CENTER

                            // The base URL and path are joined by plain concatenation, with no
                            // separator added.
                            Glide.with(context)
                                    .load(SPUtils.getInstance().getString("openApiUrl") + path)
                                    .into(this)

                            LogUtils.eTag("dashkajhsdkjahsdkja", SPUtils.getInstance().getString("openApiUrl") + path)
                        }.lparams(matchParent, wrapContent)
                    }
                }
            }

        }
    }
}
