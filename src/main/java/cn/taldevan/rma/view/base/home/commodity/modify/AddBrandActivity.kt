/*
 * Builds an Anko screen that adds, modifies, disables or restores a brand under one goods variety,
 * with the mode taken from the "type" intent extra. The variety comes from a parcelable extra.
 * Unless the mode is add, the existing brand also comes from a parcelable extra; both are read
 * lazily on first use. onCreate lays out a title bar, a variety row, a brand-name input and a
 * submit button. On click the button checks the input, then sends the variety id, an operation
 * code matching the type and the item built by getBrandNameData to the view model, and finishes
 * the activity in the request callback.
 */
package cn.taldevan.rma.view.base.home.commodity.modify

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.Xhnrand
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 品牌的 新增  修改 停用 恢复 视图类
 */
class AddBrandActivity : BaseActivity<ModifyViewModel>() {

    /**
     * Values "1", "2" and "3" select add, modify and disable; any other value, null included,
     * falls into the restore branch in both the title and the submit handler.
     */
    val type: String? by lazy { intent.getStringExtra("type") }

    // 品种与品牌数据
    val deliveryGoodsDetailData: DeliveryGoodsDetailData by lazy { intent.getParcelableExtra<Parcelable>("deliveryGoodsDetailData") as DeliveryGoodsDetailData }
    /**
     * The cast is non-null, so reading this while the extra is absent throws; the code reads it
     * only when type is not "1".
     */
    val data: Xhnrand by lazy { intent.getParcelableExtra<Parcelable>("data") as Xhnrand }

    /**
     * Assigned inside onCreate; the click handler and getBrandNameData read it, so neither may run
     * before the layout is built.
     */
    lateinit var brand_input_name: EditText

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            val dialog = createLoadingDialog(this@AddBrandActivity, "请求中...")
            // Ties the dialog's visibility to the view model's loading status, so it shows while a
            // request is in flight.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.segtabment_bg_color)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 标题栏底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // Fixed bar height of 120 scaled units, replacing the default top bar height.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                // The title follows the same type mapping as the submit handler, so an unknown
                // type reads as restore.
                commonTitle {
                    if (type == "1") {
                        text = "新增品牌"
                    } else if (type == "2") {
                        text = "修改品牌"
                    } else if (type == "3") {
                        text = "停用品牌"
                    } else {
                        text = "恢复品牌"
                    }
                }
            }

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView("品种") {
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 36.autoSize()
                    }
                }.lparams(250.autoSize(), 132.autoSize())

                // Shows the variety name read-only; the user can change only the brand name.
                textView(deliveryGoodsDetailData.deliverygoodsname) {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, 132.autoSize())

            itemView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView("*") {
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 37.autoSize()
                }
                textView("品牌名称") {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 10.autoSize()
                }
                brand_input_name = editText {
                    // Disable and restore only act on the existing brand, so the name is shown but
                    // cannot be edited.
                    if (type == "3" || type == "4") {
                        isEnabled = false
                    }
                    // Every mode except add prefills the existing name, which forces the lazy read
                    // of data.
                    if (type != "1") {
                        setText(data.brandname)
                    }
                    hint = "请输入品牌名称"
                    background = null
                    inputType = InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(matchParent, 132.autoSize()) {
                    marginStart = 80.autoSize()
                }
            }.lparams(matchParent, 132.autoSize())

            verticalEmptyView()

            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    onThrottleFirstClick {
                        // Only a zero-length string is rejected; a name of just spaces, such as "
                        // ", passes and is sent as typed.
                        if (brand_input_name.text.toString().isEmpty()) { // 判断  是否输入  品牌名称
                            ToastUtils.showLong("品牌名称不能为空")
                            return@onThrottleFirstClick
                        }
                        // A null variety id falls back to 0; id is already a Long, so the later
                        // toLong calls leave it unchanged.
                        val id = deliveryGoodsDetailData.deliverygoodsid?.toLong() ?: 0L
                        // All four branches make the same call and differ only in the operation
                        // code, which equals the numeric type.
                        if (type == "1") { // 新增
                            viewModel.dgFactoryItemOperateCommonReq(
                                id.toLong(), 1,
                                getBrandNameData()
                            ) {
                                // The screen closes only when the view model invokes this
                                // callback, so the user stays on the page until then.
                                finish()
                            }
                        } else if (type == "2") { // 修改
                            viewModel.dgFactoryItemOperateCommonReq(
                                id.toLong(), 2,
                                getBrandNameData()
                            ) {
                                finish()
                            }
                        } else if (type == "3") { // 停用
                            viewModel.dgFactoryItemOperateCommonReq(
                                id.toLong(), 3,
                                getBrandNameData()
                            ) {
                                finish()
                            }
                        } else { // 恢复
                            viewModel.dgFactoryItemOperateCommonReq(
                                id.toLong(), 4,
                                getBrandNameData()
                            ) {
                                finish()
                            }
                        }
                    }
                    gravity = Gravity.CENTER
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "确定"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(0, 119.autoSize(), 1f) {
                    marginStart = 36.autoSize()
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 144.autoSize())
        }
    }

    /**
     * Builds the request item from the input at click time: the add mode leaves the id at the
     * builder's default, while the other modes set it from the existing brand's id, with a null id
     * becoming 0.
     */
    fun getBrandNameData(): ManageServiceMI3.GLDDGFactoryItemEx {
        val data =
            ManageServiceMI3.GLDDGFactoryItemEx.newBuilder()
        if (type != "1") {
            // The qualified this is needed because the local builder named data hides the
            // activity's data property.
            data.dgfactoryitemid = this@AddBrandActivity.data.brandid?.toLong() ?: 0L
        }
        // The text is taken without trimming, so leading or trailing spaces reach the request.
        data.dgfactoryitemvalue = brand_input_name.text.toString()
        return data.build()
    }

}
