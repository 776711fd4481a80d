/*
 * Builds one row of an address selection list for a UserReceiveInfoData item using the Anko layout
 * DSL. A horizontal row holds an icon, a text column and a check mark image. Each text view
 * registers a bindOptional callback on the holder's data, so its text follows the bound item.
 * Sizes and margins pass through autoSize. The row sits inside an outer vertical layout, followed
 * by an itemView() call.
 */
package cn.taldevan.rma.view.base.main.addressmanagement

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.UserReceiveInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko.*

class AddressSelectViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: MyAddressViewModel
) : BaseViewHolder<UserReceiveInfoData>(activity) {
    // Each row spans the parent's width, and its height comes from its content.
    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            linearLayout {
                imageView {
                    imageResource = R.mipmap.qhj_address_icon
                }.layoutParams = LinearLayout.LayoutParams(43.autoSize(), 43.autoSize()).apply {
                    marginStart = 36.autoSize()
                    topMargin = 36.autoSize()
                }
                // Its lparams give width 0 and weight 1, so this column takes all the width left
                // between the icon and the check mark, at the same 168-unit height as the row.
                verticalLayout {
                    linearLayout {
                        textView {
                            // The callback gets a nullable item, so with no item the text is set
                            // to null and shows empty.
                            data.bindOptional(context) {
                                text = it?.receivername
                            }
                            setTextSizeAuto(32)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                        textView {
                            data.bindOptional(context) {
                                text = it?.phonenum
                            }
                            setTextSizeAuto(32)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = 36.autoSize()
                        }
                    }.lparams(matchParent, wrapContent) {
                        topMargin = 30.autoSize()
                    }
                    textView {
                        data.bindOptional(context) {
                            // Null parts become empty strings and are joined without separators:
                            // province "A", city null, district "C", address "D" gives "ACD".
                            text = "${it?.provincename ?: ""}${it?.cityname ?: ""}${it?.districtname ?: ""}${it?.address ?: ""}"
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                        // One line with an end ellipsis keeps a long address inside the column's
                        // fixed height.
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(wrapContent, wrapContent)
                }.lparams(0, 168.autoSize(), 1f) {
                    marginStart = 30.autoSize()
                }

                // Selection mark, hidden by default
                imageView {
                    visibility = View.GONE
                    imageResource = R.drawable.ic_check_number
                }.layoutParams = LinearLayout.LayoutParams(40.autoSize(), 40.autoSize()).apply {
                    marginEnd = 36.autoSize()
                    topMargin = 72.autoSize()
                }
            }.lparams(matchParent, 168.autoSize())
            itemView()
        }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
    }
}
