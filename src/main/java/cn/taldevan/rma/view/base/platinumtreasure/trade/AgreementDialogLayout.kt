/*
 * Builds the content of a trade-agreement dialog: a dimmed full-screen frame holding a vertical
 * layout whose single white row sits at the bottom. The row shows a read-state icon, a fixed "read
 * and agree" label and one tappable title for each agreement in dataList. The icon is bound to one
 * of three view-model read flags, chosen by type, so it redraws whenever that flag changes. Row
 * taps and title taps go to separate listener objects, which get this layout or the title's data.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import mtp.polymer.com.autowidget.dialog.CustomDialogFragment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout

/**
 * @Description:    交易协议弹窗
 */

internal class AgreementDialogLayout(val ui: PlatinumBuyOrSellUI,
                                     val type: String,
                                     private val dataList: List<UserNodeCfgAndStatusData>)
    : (_FrameLayout, CustomDialogFragment) -> LinearLayout {
    /**
     * Draws into the dialog's frame and returns the vertical layout created inside it.
     */
    override fun invoke(parent: _FrameLayout, dialog: CustomDialogFragment): LinearLayout {
        parent.apply {
            // The colour string is ARGB, so this is black at alpha 0x5f (about 37%), dimming
            // whatever is behind the dialog.
            backgroundColor = Color.parseColor("#5f000000")
        }
        return with(parent) {
            verticalLayout {
                // The layout fills the parent, so bottom gravity pushes the 140-unit row to the
                // bottom edge of the screen.
                gravity = Gravity.BOTTOM
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER
                    // Tapping the row toggles the read state of the agreement for this trade type
                    onThrottleFirstClick(onClick = ReadAgreementClickListener(this@AgreementDialogLayout))
                    // The icon follows the read flag of this dialog's type ("1" buy, "2" financing
                    // buy, "3" sell), and a null value shows the unselected state.
                    imageView {
                        // The unselected image is set before any binding, so a type other than
                        // "1", "2" or "3" binds nothing and keeps this image.
                        imageResource = R.mipmap.qhj_trade_normal
                        if (type == "1") ui.viewModel.isReadBuyAgreement.bindOptional(context) {
                            imageResource = if (it == true) R.mipmap.qhj_trade_select else R.mipmap.qhj_trade_normal
                        }
                        if (type == "2") ui.viewModel.isReadFinancingBuyAgreement.bindOptional(context) {
                            imageResource = if (it == true) R.mipmap.qhj_trade_select else R.mipmap.qhj_trade_normal
                        }
                        if (type == "3") ui.viewModel.isReadSellAgreement.bindOptional(context) {
                            imageResource = if (it == true) R.mipmap.qhj_trade_select else R.mipmap.qhj_trade_normal
                        }
                    }.lparams(autoSize(35), autoSize(35))
                    textView {
                        text = "我已阅读并同意"
                        setTextSizeAuto(31)
                        setTextColorStr("#83B7FF")
                    }.lparams {
                        marginStart = autoSize(15)
                    }
                    // Titles are added in list order to the same horizontal row, each 15 units
                    // after the previous view. An empty list leaves only the icon and the label.
                    for (data in dataList) {
                        textView {
                            // Tapping a title opens that agreement.
                            onThrottleFirstClick(onClick = AgreementClickListener(this, data))
                            // The name is wrapped in 《》 book-title marks, e.g. "《X》" for a name of
                            // "X".
                            text = "《${data.agreementname}》"
                            setTextSizeAuto(31)
                            setTextColorStr("#83B7FF")
                        }.lparams {
                            marginStart = autoSize(15)
                        }
                    }
                }.lparams(matchParent, autoSize(140))
            }.lparams(matchParent, matchParent)
        }
    }
}
