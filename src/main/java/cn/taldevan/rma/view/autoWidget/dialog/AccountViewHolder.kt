/*
 * Builds, in code with Anko, a list row for an AccountData: a round red badge, a column with the
 * account name and id, and a check image at the end. Every widget registers a callback through
 * data.bindOptional that receives the item, possibly null, and sets its text or visibility from
 * it. All sizes and margins pass through autoSize. The check image shows the account whose id
 * matches the one stored under SELECT_ACCOUNT_ID.
 */
package cn.taldevan.rma.view.autoWidget.dialog

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccountData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.SPUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AccountViewHolder(private val activity: AppCompatActivity) : BaseViewHolder<AccountData>(activity) {

    /**
     * Width and height of the item: full width, height from its content.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    /**
     * The row and all its children are added to the frame layout this function receives.
     */
    override fun _FrameLayout.createContentView() {
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            linearLayout {
                gravity = Gravity.CENTER
                backgroundResource = R.drawable.main_cercle_red_bg
                textView {
                    data.bindOptional(context) {
                        // An ismain of 0 shows "子"; any other value, or a null item, shows "母".
                        text = if (it?.ismain == 0) "子" else "母"
                    }
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(31)
                }
            }.lparams(72.autoSize(), 72.autoSize()) {
                marginStart = 52.autoSize()
            }
            verticalLayout {
                textView {
                    // A null item sets the text to null.
                    data.bindOptional(context) { text = it?.accountname }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    topMargin = 30.autoSize()
                }
                textView {
                    // When the item is null, toString on the null id gives the text "null".
                    data.bindOptional(context) { text = it?.accountid.toString() }
                    setTextSizeAuto(29)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, 140.autoSize()) {
                marginStart = 35.autoSize()
            }
            emptyView()
            imageView {
                data.bindOptional(context) {
                    // The stored id is read again on every callback, so a changed selection shows
                    // the next time the row is bound; a null item always hides the image.
                    if (it != null && it.accountid == SPUtils.getInstance().getLong("SELECT_ACCOUNT_ID")) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
                setImageResource(R.mipmap.rma_account_select)
            }.lparams(36.autoSize(), 36.autoSize()) {
                marginEnd = 50.autoSize()
            }
        }.lparams(width = matchParent, height = 140.autoSize())
    }
}
