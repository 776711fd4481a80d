/*
 * Shows a commodity's name and unit, taken from intent extras, and lets the user edit its VAT rate
 * as a percentage before sending a parameter-change request through the view model. The whole
 * layout is built in onCreate with Anko builders: a top bar, two read-only rows, the editable rate
 * row and a confirm button. The rate is held as a fraction: it is multiplied by 100 for display
 * and the entered value is divided by 100 before sending. The rate EditText is stored in a
 * lateinit field while the layout is built, so the confirm handler can read it later. The screen
 * finishes itself once the request's callback runs.
 */
package cn.taldevan.rma.view.base.home.commodity.modify

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.XhWrstandard
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class ChangeRateActivity : BaseActivity<ModifyViewModel>() {
    /**
     * Assigned inside the editText builder in onCreate and read by the confirm click handler, so
     * it must not be touched before the layout has been built.
     */
    lateinit var rate_input_edittext: EditText
    /**
     * Read from the "data" extra on first access, which is the name row during layout; the cast
     * fails if that extra is absent or of another type.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as XhWrstandard }
    /**
     * Same lookup for the "deliveryGoodsDetailData" extra, but it is only read inside the click
     * handler, so a bad extra shows up on the first confirm tap rather than at startup.
     */
    val deliveryGoodsDetailData by lazy { intent.getParcelableExtra<Parcelable>("deliveryGoodsDetailData") as DeliveryGoodsDetailData }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // The dialog is tied to the view model's loading status, so its display follows the
            // request state rather than being shown or dismissed here.
            val dailog = this@ChangeRateActivity.createLoadingDialog("请求中...")
            dailog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.segtabment_bg_color)
            // Custom top bar built with theme 0; the child added below is a one-unit divider
            // pinned to the bar's bottom edge.
            ankoView({ QMUITopBar(it) }, 0) {
                //底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Fixed height of 120 auto-sized units, applied after padding is cleared to zero.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "修改商品"
                }
            }
            //商品名称
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "商品名称"
                        setTextSizeAuto(this, 31)
                        setTextColorInt(this, R.color.rma_black_33)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(132))
                textView {
                    text = data.wrstandardname
                    setTextSizeAuto(this, 31)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams()

            }.lparams(matchParent, autoSize(132))
            itemView()

            //单位
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "单位"
                        setTextSizeAuto(this, 31)
                        setTextColorInt(this, R.color.rma_black_33)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(132))
                textView {
                    text = data.enumdicname
                    setTextSizeAuto(this, 31)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams()

            }.lparams(matchParent, autoSize(132))
            itemView()
            //增值税税率
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    setTextColorInt(this, R.color.rma_star_color)
                    setTextSizeAuto(this, 31)
                }.lparams {
                    marginStart = autoSize(37)
                }
                textView {
                    text = "增值税税率%"
                    setTextSizeAuto(this, 31)
                    setTextColorInt(this, R.color.rma_black_33)
                }.lparams {
                    marginStart = autoSize(10)
                }
                editText {
                    // Stored fraction times 100, rounded to two decimals, e.g. a vatrate of 0.13
                    // shows as 13; a null vatrate shows 0.
                    setText(NumberUtils.roundNum((data.vatrate?.toDouble() ?: 0.0) * 100,2))
                    // Keeps this view for the confirm handler, which reads its text.
                    rate_input_edittext = this
                    hint = "请输入增值税税率"
                    background = null
                    // The plain text type is set first and setDecimalInputType runs after it, so
                    // the later call's settings are the ones left in place.
                    inputType = EditorInfo.TYPE_CLASS_TEXT
                    setDecimalInputType()
                    setHintColorStr(this, "#CCCCCC")
                    setTextSizeAuto(this, 31)
                    setTextColorStr(this, "#333333")
                }.lparams(matchParent, autoSize(132)) {
                    marginStart = autoSize(80)
                }
            }.lparams(matchParent, autoSize(132))
            verticalEmptyView()

            //确定按钮
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        // Empty or non-numeric text such as "" or "abc" gives null here, so the
                        // user sees a toast and no request is sent.
                        if (rate_input_edittext.text.toString().toDoubleOrNull() == null) {
                            ToastUtils.showLong("请输入增值税税率")
                            return@onThrottleFirstClick
                        }
                        // Null ids fall back to 0. beforevalue is the old stored fraction, and
                        // aftervalue turns the typed percentage back into a fraction, e.g. input 9
                        // becomes 0.09. The parse cannot fail at this point because it was checked
                        // just above.
                        viewModel.ermcpParamchangeappReq(
                            areauserid = deliveryGoodsDetailData?.areauserid?.toLong() ?: 0,
                            wrstandardid = data.wrstandardid?.toLong() ?: 0,
                            paramchangetype = 1,
                            operatetype = 2,
                            beforevalue = data.vatrate?.toDouble() ?: 0.0,
                            aftervalue = rate_input_edittext.text.toString().toDouble() / 100,
                            applystatus = 1
                        ) {
                            // Passed as the request's trailing callback, so the screen closes only
                            // when the view model calls it back.
                            finish()
                        }

                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "确定"
                    setTextColorInt(this, R.color.white)
                    setTextSizeAuto(this, 38)
                }.lparams(0, autoSize(119), 1f)
                {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(144))
        }
    }
}
