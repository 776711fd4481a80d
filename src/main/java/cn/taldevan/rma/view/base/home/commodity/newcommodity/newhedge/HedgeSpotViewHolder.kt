/*
 * Builds one list row for a TBWrstandard item: a vertical layout holding a single horizontal row
 * of four text views. Each text view binds to the holder's `data` and shows one field of the
 * current item: the name with its dictionary name, the VAT rate, the delivery goods name and the
 * conversion ratio. The same text size and colour are set in each view, and `emptyView()` calls
 * sit between the four views.
 */
package cn.taldevan.rma.view.base.home.commodity.newcommodity.newhedge

import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.Ermcp3Wrstandard
import cn.taldevan.rma.global.data.TBWrstandard
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.commodity.newcommodity.NewCommodityInformationViewModel
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class HedgeSpotViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: NewCommodityInformationViewModel,
    private val index: Int
) :
    BaseViewHolder<TBWrstandard>(activity) {
    /**
     * The row takes the full parent width, and its height follows the content.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    private val hedgeSpotCategoryAdapter =
        BaseAdapter<Ermcp3Wrstandard, HedgeSpotCategoryViewHolder> { _, _ ->
            HedgeSpotCategoryViewHolder(activity, viewModel)
        }

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                backgroundResource = R.drawable.rma_list_item_bg
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // Inside the block, `it` can be null. String templates turn null into the text
                    // "null", so a null item shows "null(null)". An item with name "A" and
                    // dictionary name "B" shows "A(B)".
                    bindOptional(data, context) {
                        this@textView.text = "${it?.wrstandardname}(${it?.enumdicname})"
                    }
                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33

                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = 20.autoSize()
                }
                emptyView()
                textView {
                    bindOptional(data, context) {
                        // With a null item, this sets the text to null, and the view's text
                        // becomes empty, not "null".
                        this@textView.text = it?.vatrate
                    }
                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 31
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                emptyView()
                textView {
                    bindOptional(data, context) {
                        this@textView.text = it?.deliverygoodsname
                    }
                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 31
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                emptyView()
                textView {
                    bindOptional(data, context) {
                        this@textView.text = it?.convertratio
                    }

                    textSizeAuto = 31
                    textColorInt = R.color.rma_black_33
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginEnd = 20.autoSize()
                }

            }.layoutParams = LinearLayout.LayoutParams(matchParent, 96.autoSize()).apply {
                marginStart = 102.autoSize()
                marginEnd = 78.autoSize()
            }
        }
    }
}
