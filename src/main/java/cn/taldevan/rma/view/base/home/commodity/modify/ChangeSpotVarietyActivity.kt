/*
 * Builds, in code with the Anko DSL, a screen for renaming the variety of one delivery-goods
 * record passed in through the intent extra "data", with a name field and a remark field. onCreate
 * builds the whole view tree and stores the two EditText views in lateinit fields, which the
 * confirm handler reads later. On confirm, a non-empty name is sent through
 * viewModel.deliveryGoodsOperateCommonReq and the activity finishes in that call's callback. A
 * loading dialog is tied to viewModel.loadingDialogStatus while the request runs.
 */
package cn.taldevan.rma.view.base.home.commodity.modify

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import com.blankj.utilcode.util.ToastUtils

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.editText

/**
 * 修改现货品种
 */
class ChangeSpotVarietyActivity : BaseActivity<ModifyViewModel>() {
    /**
     * Read on first access, which is while onCreate fills the name field, so the "data" extra must
     * already be in the intent; if it is missing, the cast of null to the non-null type throws and
     * the screen cannot be built.
     */
    val data  by lazy { intent.getParcelableExtra<DeliveryGoodsDetailData>("data") as DeliveryGoodsDetailData }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // The dialog is created once per onCreate and bound to the view model's status, so
            // showing and hiding it follow the request state rather than this activity.
            createLoadingDialog("请求中...").bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.segtabment_bg_color)
            // The 0 passed to ankoView is the theme argument, so the top bar uses the surrounding
            // context's theme.
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar's height is fixed at autoSize(120), and the padding set just before it
                // is cleared to zero.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "修改现货品种"
                }
            }
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "*"
                        textColorInt = R.color.rma_star_color
                        textSizeAuto = 31
                    }.lparams {
                        marginStart = autoSize(30)
                    }
                    textView {
                        text = "品种"
                        textSizeAuto = 31
                        textColorInt = R.color.rma_black_33
                    }.lparams {
                        marginStart = autoSize(10)
                    }
                }.lparams {
                    // Both label columns use the same width of 250, so the name and remark inputs
                    // start at the same horizontal position.
                    width = autoSize(250)
                    height = autoSize(132)
                }
                // Assigning the lateinit field here is what makes spot_varietty usable in the
                // click handler; the field starts with the record's current name so the user edits
                // rather than retypes it.
                spot_varietty = editText() {
                    setText(data.deliverygoodsname)
                    hint = "请输入品种名称"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    hintColorStr = "#CCCCCC"
                    textSizeAuto = 31
                    textColorStr = "#333333"
                }.lparams {
                    width = matchParent
                    height = autoSize(132)
                }
            }.lparams {
                width = matchParent
                height = autoSize(132)
            }
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        text = "备注"
                        textSizeAuto = 31
                        textColorInt = R.color.rma_black_33
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams {
                    width = autoSize(250)
                    height = autoSize(136)
                }
                // Fills the remark field's lateinit reference, which must happen before any code
                // reads it.
                remask_edittext = editText() {
                    hint = "请输入备注"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    hintColorStr = "#CCCCCC"
                    textSizeAuto = 31
                    textColorStr = "#333333"
                }.lparams {
                    width = matchParent
                    height = autoSize(136)
                }
            }.lparams {
                width = matchParent
                height = autoSize(136)
            }

            verticalEmptyView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView("确定") {
                    onThrottleFirstClick {
                        // Only an empty string is rejected; a name made only of spaces passes, for
                        // example "  " has length 2 and goes on to the request.
                        if (spot_varietty.text.toString().isEmpty()) {
                            ToastUtils.showLong("请输入品种名称")
                            return@onThrottleFirstClick
                        }
                        // The request always carries the operation code "3.2" and type 2. A null
                        // deliverygoodsid becomes 0L through the elvis operator. finish() runs
                        // only when the view model calls this callback, so the screen stays open
                        // until then.
                        viewModel.deliveryGoodsOperateCommonReq("3.2",deliverygoodsname = spot_varietty.text.toString(),deliverygoodsid = data.deliverygoodsid?.toLong() ?: 0L,type = 2){
                            finish()
                        }
                    }
                    gravity = Gravity.CENTER
                    textSizeAuto = 38
                    textColorInt = R.color.white
                    backgroundResource = R.mipmap.rma_submit_bg
                }.lparams {
                    // A width of 0 with weight 1 makes the button take all the row's width left
                    // over after the 36-unit start and end margins.
                    width = 0
                    height = autoSize(119)
                    weight = 1f

                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }
            }.lparams {
                width = matchParent
                height = autoSize(144)
            }
        }
    }

    /**
     * Both fields are set only inside onCreate, so reading either one before the view tree is
     * built throws UninitializedPropertyAccessException.
     */
    lateinit var spot_varietty: EditText
    lateinit var remask_edittext: EditText


}
