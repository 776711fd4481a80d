/*
 * Builds the list row for one pickup address from PickAreaData using Anko layouts: a fixed icon, a
 * column with the user name and a one-line full address, and a check mark that starts hidden. The
 * row's text is filled by callbacks registered with bindOptional on data, and itemView() adds one
 * more view below the row.
 */
package cn.taldevan.rma.view.base.main.addressmanagement

import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PickAreaData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

class StoresAddressViewHolder constructor(private val activity: AppCompatActivity, private val viewModel: MyAddressViewModel) : BaseViewHolder<PickAreaData>(activity) {
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)//item尺寸(单位：px值)
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // The row height is autoSize(168), the same as the text column inside it, so the
            // column fills the row vertically.
            linearLayout {
                imageView{
                    imageResource = R.mipmap.qhj_address_icon
                }.lparams(autoSize(43), autoSize(43)){
                    marginStart = autoSize(36)
                    topMargin = autoSize(36)
                }
                // A width of 0 with weight 1 makes this column take whatever width is left between
                // the left icon and the right check mark.
                verticalLayout {
                    linearLayout {
                        textView {
                            // A null pickAreaData or a null username makes this text null.
                            data.bindOptional(context){pickAreaData ->
                                text = pickAreaData?.username
                            }
                            text = "周星星"
                            this.setTextSizeAuto(32)
                            setTextColorInt(R.color.rma_black_33)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent){
                        topMargin = autoSize(30)
                    }
                    textView {
                        // The four parts are joined with no separator, and each null part becomes
                        // empty through orEmpty. For example, "A" + "B" + null + "D" gives "ABD",
                        // and null data gives an empty string.
                        data.bindOptional(context){pickAreaData ->
                            text = pickAreaData?.provincename.orEmpty()+pickAreaData?.cityname.orEmpty()+pickAreaData?.districtname.orEmpty()+pickAreaData?.address.orEmpty()
                        }
                        this.setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_gray_color)
                        // Long addresses stay on one line and are cut off at the end with an
                        // ellipsis.
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(wrapContent, wrapContent)

                }.lparams(0, autoSize(168), 1f){
                    marginStart = autoSize(30)
                }
                imageView {
                    // GONE keeps the check mark out of the layout, so the text column also gets
                    // its width.
                    visibility = View.GONE
                    imageResource = R.drawable.ic_check_number
                }.lparams(autoSize(40), autoSize(40)){
                    marginEnd = autoSize(36)
                    topMargin = autoSize(72)
                }
            }.lparams(matchParent, autoSize(168))
            itemView()
        }.lparams(matchParent, wrapContent)
    }
}
