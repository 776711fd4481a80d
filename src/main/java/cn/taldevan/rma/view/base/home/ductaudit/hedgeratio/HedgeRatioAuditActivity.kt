/*
 * Builds a review screen for one hedge-ratio change request, all inside onCreate as a single Anko
 * view tree. The request arrives as a ParamChangeAppData in the intent extra "data". The screen
 * shows a status banner, then label/value rows for product, old and new ratio, applicant and time,
 * then an opinion field. Both bottom buttons send the request's ids and the typed opinion through
 * viewModel.ermcpParamchangeappReq and finish the activity in its callback. The two buttons differ
 * only in the last argument. A loading dialog follows viewModel.loadingDialogStatus while the
 * request runs.
 */
package cn.taldevan.rma.view.base.home.ductaudit.hedgeratio

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ParamChangeAppData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 调整套保比例(审核)
 */
class HedgeRatioAuditActivity : BaseActivity<HedgeRatioAuditViewModel>() {
    /**
     * Read lazily, on first access while the layout is built. The intent must carry a
     * ParamChangeAppData under "data". If the extra is missing, the null cast throws; if it holds
     * another Parcelable type, the cast throws a ClassCastException.
     */
    val data: ParamChangeAppData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as ParamChangeAppData
    }
    /**
     * Assigned while the layout is built, and read only inside the button click handlers. Those
     * handlers can only fire after onCreate has assigned it, so the lateinit is always set when
     * read.
     */
    lateinit var remask_edittext: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Binding the dialog to the view model's loading status lets the request calls below
            // show and hide it. No click handler touches the dialog directly.
            val dialog = createLoadingDialog(this@HedgeRatioAuditActivity, "请求中...")
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            background = resources.getDrawable(R.color.segtabment_bg_color)
            // The top bar is 120 auto-sized units tall. A 1-unit divider is pinned to its bottom
            // edge with ALIGN_PARENT_BOTTOM, so the divider stays at the bar's lower edge whatever
            // the bar's content.
            ankoView({ QMUITopBar(it) }, 0) {
                // 底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is cleared so the divider and title sit flush with the bar's edges.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "套保比例审核"
                }
            }
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // Only the exact string "2" picks the pass background. Any other value, including
                // null, gets the details colour. For example, "2" gives the pass colour, while "1"
                // or null gives the other one.
                if (data.applystatus == "2") {
                    background = resources.getDrawable(R.color.rma_pass_status)
                } else {
                    background = resources.getDrawable(R.color.rma_details_status)
                }
                imageView {
                    // Uses the same "2" test as the background, so the icon and the banner colour
                    // always agree.
                    if (data.applystatus == "2") {
                        imageResource = R.mipmap.rma_pass_status
                    } else {
                        imageResource = R.mipmap.rma_wait_status
                    }
                }.lparams(width = autoSize(38), height = autoSize(38)) { marginStart = autoSize(37) }
                textView {
                    // A null status is passed as an empty string, so getDuctAuditStatus always
                    // gets a non-null key.
                    text = ViewEnumUtils.getDuctAuditStatus(data.applystatus ?: "")//审核状态
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_yellow_text_color)
                }.lparams(width = wrapContent, height = wrapContent) { marginStart = autoSize(20) }
            }.lparams(width = matchParent, height = autoSize(60))
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                // Each detail row follows one pattern. A fixed 250-unit label column with a
                // 36-unit start margin holds the label. A wrap-content value follows it, and the
                // whole row is 132 units tall.
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "套保品种"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams { marginStart = autoSize(36) }
                }.lparams(width = autoSize(250), height = autoSize(132))
                textView {
                    // The product name is shown as stored in the request. A null value leaves the
                    // text empty.
                    text = data.middlegoodsname//套保产品
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "原套保比例"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams { marginStart = autoSize(36) }
                }.lparams(width = autoSize(250), height = autoSize(132))
                textView {
                    text = NumberUtils.roundNum(((data.beforevalue?.toDouble() ?: 0.0) * 100), 2) //"原套保比例"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(132))
            itemView()
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                background = resources.getDrawable(R.color.white)
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "新套保比例"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams { marginStart = autoSize(36) }
                }.lparams(width = autoSize(250), height = autoSize(132))
                textView {
                    // Same conversion as the original ratio, applied to aftervalue. For example,
                    // "0.8" becomes 80.0 before it goes to roundNum.
                    text = NumberUtils.roundNum(((data.aftervalue?.toDouble() ?: 0.0) * 100), 2) //"新套保比例"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "申请人"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams { marginStart = autoSize(36) }
                }.lparams(width = autoSize(250), height = autoSize(132))
                textView {
                    text = data.applyname //申请人
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "申请时间"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams { marginStart = autoSize(36) }
                }.lparams(width = autoSize(250), height = autoSize(132))
                textView {
                    text = data.applytime //申请时间
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = autoSize(132))
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "审核意见"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams { marginStart = autoSize(36) }
                }.lparams(width = autoSize(250), height = autoSize(136))
                // Keeping the reference in the field lets both button handlers read whatever
                // opinion text was typed at click time.
                remask_edittext = editText {
                    hint = "请输入审核意见"
                    background = null
                    // TYPE_CLASS_TEXT without the multi-line flag keeps the opinion on one line
                    // inside the fixed 136-unit row.
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(width = matchParent, height = autoSize(136))
            }.lparams(width = matchParent, height = autoSize(136))
            verticalEmptyView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    // Throttled so repeated taps do not send duplicate requests. Each id string is
                    // converted with toLong, and a null id becomes 0L. A non-numeric id throws at
                    // click time. The values 0L, 4, 0, 0.0 and 0.0 are fixed and identical for
                    // both buttons. The last argument, 3, is what sets the reject request apart
                    // from the approve request.
                    onThrottleFirstClick {
                        viewModel.ermcpParamchangeappReq(
                            data.applicationid?.toLong() ?: 0L,
                            data.areauserid?.toLong() ?: 0L,
                            data.middlegoodsid?.toLong() ?: 0L,
                            0L, 4,
                            0,
                            0.0,
                            0.0,
                            remask_edittext.text.toString(),
                            3
                        ) {
                            // The activity closes only when the view model invokes this callback.
                            // Until then the screen stays open with the loading dialog bound
                            // above.
                            finish()
                        }
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_save_info_bg
                    text = "审核拒绝"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.rma_star_color)
                }.lparams(width = 0, height = autoSize(119), weight = 1f) {
                    marginStart = autoSize(24)
                    marginEnd = autoSize(12)
                }
                textView {
                    gravity = Gravity.CENTER
                    text = "审核通过"
                    backgroundResource = R.mipmap.rma_submit_bg
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                    // Sends the same ids, fixed values and opinion text as the reject button. Only
                    // the last argument differs: 2 here, the same value the status banner treats
                    // as passed.
                    onThrottleFirstClick {
                        viewModel.ermcpParamchangeappReq(
                            data.applicationid?.toLong() ?: 0L,
                            data.areauserid?.toLong() ?: 0L,
                            data.middlegoodsid?.toLong() ?: 0L,
                            0L,
                            4,
                            0,
                            0.0,
                            0.0,
                            remask_edittext.text.toString(),
                            2
                        ) {
                            // As with rejection, the screen closes only from the request callback.
                            // Tapping approve does not close it immediately.
                            finish()
                        }
                    }
                }.lparams(width = 0, height = autoSize(119), weight = 1f) {
                    // These margins mirror the reject button's margins, keeping the pair symmetric
                    // within the 144-unit bottom bar.
                    marginStart = autoSize(12)
                    marginEnd = autoSize(24)
                }
            }.lparams(width = matchParent, height = autoSize(144))
        }
    }
}
