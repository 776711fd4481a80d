/*
 * Builds one address-list row from a bound UserReceiveInfoData: a fixed-height top line with
 * receiver name, phone number and a right-hand default marker, then the full address text, then
 * itemView(). Each text view subscribes to the holder's data through bindOptional, so the row
 * redraws whenever a new item is bound. The two right-hand labels read the same isdefault flag
 * with opposite results, so one shows a plain "默认" tag and the other a tappable "设为默认" action.
 * Tapping the action asks the view model to make this address the default and then reloads the
 * list.
 */
package cn.taldevan.rma.view.base.main.addressmanagement

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.UserReceiveInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.gravity
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class MyAddressManagementViewHolder(private val activity: AppCompatActivity, val viewModel: MyAddressViewModel) :
        BaseViewHolder<UserReceiveInfoData>(activity) {

    /**
     * The row fills the list's width, and its height follows the content.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)

            linearLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(60)).apply {
                    topMargin = autoSize(20)
                }
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    // The block receives null when no item is bound, and the text is then set to
                    // null.
                    data.bindOptional(context) { text = it?.receivername }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginStart = autoSize(36)
                    }
                }
                textView {
                    data.bindOptional(context) { text = it?.phonenum }
                    setTextSizeAuto(this, 36)
                    setTextColorInt(this, R.color.rma_black_33)
                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginStart = autoSize(72)
                    }
                }

                emptyView()

                textView {
                    onThrottleFirstClick {
                        // The click reads whatever item is bound at tap time, not at build time.
                        // With no item or a null autoid, the id falls back to 0 and is still sent.
                        val receiveId = data.value?.autoid?.toLong() ?: 0
                        // The list is re-queried only inside the completion callback, so the
                        // reload starts after the default change has been handled.
                        viewModel.setUserReceiveIsDefault(receiveId) {
                            viewModel.queryUserReceiveInfo()
                        }
                    }
                    data.bindOptional(context) {
                        // Only the exact string "1" counts as default. Any other value, including
                        // null or a missing item, leaves the action visible.
                        if (it?.isdefault == "1")
                            visibility = View.GONE
                        else
                            visibility = View.VISIBLE
                    }
                    backgroundResource = R.drawable.qhj_transparent_bg
                    gravity = Gravity.CENTER
                    text = "设为默认"
                    setTextSizeAuto(this, 29)
                    setTextColorInt(this, R.color.rma_blue_color)
                    layoutParams = LinearLayout.LayoutParams(autoSize(144), autoSize(43)).apply {
                        marginEnd = autoSize(36)
                    }
                }

                textView {
                    // This check mirrors the one on the action label with its outcome inverted, so
                    // exactly one of the two labels is visible for any bound state.
                    data.bindOptional(context) {
                        if (it?.isdefault == "1")
                            visibility = View.VISIBLE
                        else
                            visibility = View.GONE
                    }
                    gravity = Gravity.CENTER
                    background = createRoundRectDrawable("#FFE8D3", 5)
                    text = "默认"
                    setTextSizeAuto(this, 29)
                    setTextColorInt(this, R.color.qhj_yellow_text_color)
                    layoutParams = LinearLayout.LayoutParams(autoSize(84), autoSize(43)).apply {
                        marginEnd = autoSize(36)
                    }
                }
            }
            textView {
                // The address is rebuilt from the newly bound item each time, in province, city,
                // district, street order.
                data.bindOptional(context) {
                    // The parts are joined with no separator. A null field is rendered as an empty
                    // string.
                    text = "${it?.provincename.orEmpty()}${it?.cityname.orEmpty()}${it?.districtname.orEmpty()}${it?.address.orEmpty()}"
                }
                setTextSizeAuto(this, 31)
                setTextColorInt(this, R.color.rma_gray_color)
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                    topMargin = autoSize(10)
                    bottomMargin = autoSize(30)
                }
            }
            itemView()
        }
    }
}
