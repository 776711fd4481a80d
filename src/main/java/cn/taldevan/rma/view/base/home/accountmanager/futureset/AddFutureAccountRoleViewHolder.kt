/*
 * Builds one selectable row in an account list: a state icon and an "accountname/accountid" label,
 * both drawn from the holder's bound AccMgrTaaccountSonData. A throttled tap on the row passes the
 * account id to FutureSetViewModel. The row never changes its own icon, and shows only what the
 * item's isSelect field says.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureset

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko._FrameLayout

class AddFutureAccountRoleViewHolder(
        private val activity: AppCompatActivity,
        private val viewModel: FutureSetViewModel
) : BaseViewHolder<AccMgrTaaccountSonData>(activity) {
    /**
     * Rows span the parent's width and wrap their height. The inner layout then fixes the height
     * at autoSize(110).
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        linearLayout {
            onThrottleFirstClick {
                // The call still goes out when the item or its id is missing, with an empty string
                // as the id.
                viewModel.setOnClickLoginRoleChange(data.value?.accountid ?: "")
            }
            gravity = Gravity.CENTER_VERTICAL
            imageView {
                // A null item falls to the else branch, so the selected icon shows until an item
                // is bound.
                data.bindOptional(context) { value ->
                    // only an item whose isSelect is 0 shows the unselected icon
                    if (value != null && value.isSelect == 0) {
                        imageResource = R.mipmap.rma_normal_click
                    } else {
                        imageResource = R.mipmap.rma_select_click
                    }
                }
            }.lparams(
                    autoSize(38),
                    autoSize(38)
            ) {
                marginStart = autoSize(65)
            }
            textView {
                // Kotlin templates print null as "null", so a missing item shows "null/null".
                data.bindOptional(context) { value ->
                    text = "${value?.accountname}/${value?.accountid}"
                }
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_blue_color)
            }.lparams {
                marginStart = autoSize(16)
            }
        }.lparams(matchParent, autoSize(110))
    }
}
