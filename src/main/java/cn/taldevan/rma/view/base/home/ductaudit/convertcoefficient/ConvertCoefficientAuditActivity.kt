/*
 * Builds an audit screen in code, using Anko's layout DSL, for one parameter change application
 * passed in through the intent, and lets the reviewer reject or approve it. The "type" extra picks
 * the title and the shape of the request, while the "data" extra fills the status banner and the
 * label/value rows. Both buttons call viewModel.ermcpParamchangeappReq with ids taken from data,
 * the text typed into remask_edittext as the remark, and applystatus 3 (reject) or 2 (approve).
 * Each call passes a callback that finishes the activity. A loading dialog is bound to
 * viewModel.loadingDialogStatus, and remask_edittext is only assigned while onCreate builds the
 * layout, so nothing may read it earlier.
 */
package cn.taldevan.rma.view.base.home.ductaudit.convertcoefficient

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
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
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
 * 折算系数/增值税税率/成本权重 审核界面
 */
class ConvertCoefficientAuditActivity : BaseActivity<ConvertCoefficientAuditViewModel>() {
    /**
     * Read lazily from the "type" string extra; null or any value other than "1" or "2" falls into
     * the cost weight branch, both for the title and for both requests.
     */
    val type: String? by lazy { intent.getStringExtra("type") }
    /**
     * The cast is unchecked, so an absent extra or one of another class throws on first access,
     * which happens while the status banner is built in onCreate.
     */
    val data: ParamChangeAppData by lazy { intent.getParcelableExtra<Parcelable>("data") as ParamChangeAppData }
    /**
     * Audit remark input, assigned during onCreate's layout build; both button handlers read its
     * text at click time, after assignment.
     */
    lateinit var remask_edittext: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            //加载等待框
            val pd = this@ConvertCoefficientAuditActivity.createLoadingDialog("请求中...")
            // Binds the dialog to the view model's loading status so it follows the audit request
            // started by the buttons below.
            pd.bindTaskStatus(context, viewModel.loadingDialogStatus)

            //背景颜色
            background = resources.getDrawable(R.color.segtabment_bg_color)
            //标题
            ankoView({ QMUITopBar(it) }, 0) {
                //底部分割线
                addView(View(context).apply {
                    // The divider view is added before the bar's own height and background are
                    // set; its colour matches the bar background.
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    // QMUITopBar is a RelativeLayout, so this rule pins the one-unit divider to
                    // the bar's bottom edge.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // The bar height is fixed at 120 scaled units with zero padding, rather than taken
                // from the theme attribute.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                //标题文字
                commonTitle {
                    // Same mapping as the requests: "1" is conversion coefficient, "2" is VAT
                    // rate, anything else, including null, is cost weight.
                    text = when {
                        type == "1" -> "折算系数审核"
                        type == "2" -> "增值税税率审核"
                        else -> "成本权重审核"
                    }

                }
            }

            //审批状态
            linearLayout {

                //背景颜色
                gravity = Gravity.CENTER_VERTICAL
                // Only applystatus "2" gets the passed colour and icon; every other value, null
                // included, shows the pending style.
                if (data.applystatus == "2") {
                    background = resources.getDrawable(R.color.rma_pass_status)
                } else {
                    background = resources.getDrawable(R.color.rma_details_status)
                }
                imageView {
                    if (data.applystatus == "2") {
                        imageResource = R.mipmap.rma_pass_status
                    } else {
                        imageResource = R.mipmap.rma_wait_status
                    }
                }.lparams(38.autoSize(), 38.autoSize()) {
                    marginStart = 37.autoSize()
                }

                // A null status is sent to ViewEnumUtils as "" rather than null.
                textView(ViewEnumUtils.getDuctAuditStatus(data.applystatus ?: "")) {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_yellow_text_color)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 20.autoSize()
                }

            }.lparams(matchParent, 60.autoSize())

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                // The label column has a fixed width of 250 scaled units in every row, so the
                // value texts all start at the same x position.
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    textView("现货品种") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }

                }.lparams(250.autoSize(), 132.autoSize())

                // The value is passed to textView as it is, so a null name gives an empty value.
                textView(data.deliverygoodsname) {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent, 132.autoSize())

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("商品") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(250.autoSize(), 132.autoSize())

                textView(data.wrstandardname) {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent, 132.autoSize())

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("套保品种") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(250.autoSize(), 132.autoSize())

                // The safe call turns a null middlegoodsname into a null text instead of calling
                // isBlankString on it.
                textView(data.middlegoodsname?.isBlankString()) {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent, 132.autoSize())

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("原值%") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(250.autoSize(), 132.autoSize())

                // The stored value is scaled by 100 for display as a percentage. For example,
                // 0.1234 becomes about 12.34 before NumberUtils.roundNum is applied with scale 2.
                // A null value shows the rounded form of 0.0.
                textView(NumberUtils.roundNum(data.beforevalue?.toDouble()?.times(100) ?: 0.0, 2)) {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, 132.autoSize())

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("新值%") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(250.autoSize(), 132.autoSize())

                // Same percentage conversion as the original value row, applied to aftervalue.
                textView(NumberUtils.roundNum(data.aftervalue?.toDouble()?.times(100) ?: 0.0, 2)) {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, 132.autoSize())

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("申请人") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(250.autoSize(), 132.autoSize())

                textView(data.applyname) {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, 132.autoSize())

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("申请时间") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(250.autoSize(), 132.autoSize())

                textView(data.applytime) {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, 132.autoSize())

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("审核意见") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(250.autoSize(), 136.autoSize())

                // A single-line text input with its background removed so it blends into the white
                // row. Its contents become the remark in both requests.
                remask_edittext = editText {
                    hint = "请输入审核意见"
                    setHintColorStr("#CCCCCC")
                    inputType = InputType.TYPE_CLASS_TEXT
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                    background = null
                }.lparams(matchParent, 136.autoSize())
            }.lparams(matchParent, 136.autoSize())

            verticalEmptyView()

            // Action row. The two buttons send the same request and differ only in applystatus,
            // their styling and their margins.
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                //type: "1" 折算系数, "2" 增值税税率, 其他 成本权重; 审核结果: 2 通过, 3 拒绝
                textView {
                    // Reject handler. It sends applystatus 3. Any null id is sent as 0L rather
                    // than blocking the request.
                    onThrottleFirstClick {
                        if (type == "1") {
                            // Conversion coefficient case: sends middle goods id and standard id,
                            // with 2 as the fifth positional argument.
                            viewModel.ermcpParamchangeappReq(
                                data.applicationid?.toLong() ?: 0L,
                                data.areauserid?.toLong() ?: 0L,
                                data.middlegoodsid?.toLong() ?: 0L,
                                data.wrstandardid?.toLong() ?: 0L,
                                2,
                                remark = remask_edittext.text.toString(),
                                applystatus = 3
                            ) {
                                // The activity closes only through this callback, so the screen
                                // stays open until the view model invokes it.
                                finish()
                            }
                        } else if (type == "2") {
                            // VAT rate case: the middle goods id is skipped and the later
                            // arguments are named, so the view model's default fills the skipped
                            // parameters, and paramchangetype is 1.
                            viewModel.ermcpParamchangeappReq(
                                data.applicationid?.toLong() ?: 0L,
                                data.areauserid?.toLong() ?: 0L,
                                wrstandardid = data.wrstandardid?.toLong() ?: 0L,
                                paramchangetype = 1,
                                remark = remask_edittext.text.toString(),
                                applystatus = 3
                            ) {
                                finish()
                            }
                        } else {
                            // Cost weight case: same arguments as the conversion coefficient case,
                            // but with 3 as the fifth positional argument.
                            viewModel.ermcpParamchangeappReq(
                                data.applicationid?.toLong() ?: 0L,
                                data.areauserid?.toLong() ?: 0L,
                                data.middlegoodsid?.toLong() ?: 0L,
                                data.wrstandardid?.toLong() ?: 0L,
                                3,
                                remark = remask_edittext.text.toString(),
                                applystatus = 3
                            ) {
                                finish()
                            }
                        }
                    }
                    gravity = Gravity.CENTER
                    // The reject button uses the secondary save background and star colour text,
                    // to set it apart from the approve button.
                    backgroundResource = R.mipmap.rma_save_info_bg
                    text = "审核拒绝"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.rma_star_color)
                }.lparams(0, 119.autoSize(), 1f) {
                    marginStart = 24.autoSize()
                    marginEnd = 12.autoSize()
                }

                textView {
                    // Approve handler. It mirrors the reject branches argument for argument and
                    // changes only applystatus, to 2.
                    onThrottleFirstClick {
                        if (type == "1") {
                            // Conversion coefficient approval, with the same ids and fifth
                            // argument 2 as the matching reject call.
                            viewModel.ermcpParamchangeappReq(
                                data.applicationid?.toLong() ?: 0L,
                                data.areauserid?.toLong() ?: 0L,
                                data.middlegoodsid?.toLong() ?: 0L,
                                data.wrstandardid?.toLong() ?: 0L,
                                2,
                                remark = remask_edittext.text.toString(),
                                applystatus = 2
                            ) {
                                finish()
                            }
                        } else if (type == "2") {
                            // VAT rate approval, again without the middle goods id and with
                            // paramchangetype 1.
                            viewModel.ermcpParamchangeappReq(
                                data.applicationid?.toLong() ?: 0L,
                                data.areauserid?.toLong() ?: 0L,
                                wrstandardid = data.wrstandardid?.toLong() ?: 0L,
                                paramchangetype = 1,
                                remark = remask_edittext.text.toString(),
                                applystatus = 2
                            ) {
                                finish()
                            }
                        } else {
                            // Cost weight approval, with fifth argument 3 as in the matching
                            // reject branch.
                            viewModel.ermcpParamchangeappReq(
                                data.applicationid?.toLong() ?: 0L,
                                data.areauserid?.toLong() ?: 0L,
                                data.middlegoodsid?.toLong() ?: 0L,
                                data.wrstandardid?.toLong() ?: 0L,
                                3,
                                remark = remask_edittext.text.toString(),
                                applystatus = 2
                            ) {
                                finish()
                            }
                        }
                    }
                    gravity = Gravity.CENTER
                    // The submit background with white text marks approval as the primary action.
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "审核通过"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(0, 119.autoSize(), 1f) {
                    marginStart = 12.autoSize()
                    marginEnd = 24.autoSize()
                }


            }.lparams(matchParent, 144.autoSize())
        }
    }

}
