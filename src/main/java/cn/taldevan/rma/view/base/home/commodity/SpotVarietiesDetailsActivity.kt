/*
 * Shows the details of one spot variety: the WrStandardData passed in the "data" intent extra
 * gives the status row and the name, code and unit rows. A fetched detail object adds rows for
 * models, brands, hedge varieties with their ratios, and the remark. onCreate builds the whole
 * Anko view tree once. It fires queryWrStandardDetails and registers three callbacks on
 * viewModel.wrStandardDetails; each callback appends its own rows to the same inner vertical
 * layout. contentItem draws every title/value row with the same fixed title column and row height.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrStandardData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.viewItemUI
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * @Description    现货品种详情
 */

class SpotVarietiesDetailsActivity : BaseActivity<CommodityInformationViewModel>() {

    /**
     * Read on first use, which is the query call in onCreate. If the extra is missing,
     * getParcelableExtra returns null and the cast to the non-null WrStandardData type throws
     * instead of giving a null.
     */
    val data: WrStandardData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as WrStandardData
    }

    /**
     * Builds everything in one pass. The rows from the intent data appear at once; the list rows
     * are added only when the bound callbacks receive the fetched details.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {

            // A null wrstandardid is sent as an empty string rather than skipping the request. The
            // request is issued before the callbacks below are registered.
            viewModel.queryWrStandardDetails(data.wrstandardid ?: "")

            // Top bar with a bottom divider, the back button and a fixed title. Its height comes
            // from autoSize(120), not from the status bar or theme bar heights.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                //Y轴 下轴线
                addView(View(context).apply {
                    background = context.resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                val statusBarHeight: Int =
                        QMUIStatusBarHelper.getStatusbarHeight(context)
                val barHeight: Int =
                        autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                val height = autoSize(120)
                // Padding is zeroed and the layout params are replaced, so the bar is exactly the
                // explicit height with no extra inset.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, height)
                background = context.resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "现货品种详情"
                }
            }

            //滚动视图
            scrollView {
                verticalLayout {
                    //状态
                    linearLayout {
                        // The status strip always uses the rma_pass_status background; only the
                        // icon and the label change with the state.
                        gravity = Gravity.CENTER_VERTICAL
                        background = resources.getDrawable(R.color.rma_pass_status)
                        imageView {
                            // Only the exact string "1" counts as valid. Any other value,
                            // including null, shows the wait icon here and the "停用" label below.
                            if (data.isvalid == "1") {
                                imageResource = R.mipmap.rma_pass_status
                            } else {
                                imageResource = R.mipmap.rma_wait_status
                            }
                        }.lparams(width = autoSize(38), height = autoSize(38)) {
                            marginStart = autoSize(37)
                        }
                        textView {
                            if (data.isvalid == "1") {
                                text = "正常"
                                setTextColorInt(R.color.rma_green_color)
                            } else {
                                text = "停用"
                                setTextColorInt(R.color.rma_yellow_text_color)
                            }
                            setTextSizeAuto(31)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = autoSize(20)
                        }
                    }.lparams(width = matchParent, height = autoSize(60))
                    // The fixed rows come straight from the intent object, so they show even if
                    // the detail request never returns. Null fields become empty strings.
                    contentItem("现货品种名称", data.wrstandardname ?: "")
                    viewItemUI()
                    contentItem("现货品种代码", data.wrstandardcode ?: "")
                    viewItemUI()
                    contentItem("单位", data.enumdicname ?: "")
                    //型号
                    viewModel.wrStandardDetails.bindOptional(context) { value ->
                        value?.gtList?.forEach {
                            // Each model gets a separator and a row labelled with its 1-based
                            // position. For example, the element at index 1 becomes "型号2". The
                            // position comes from indexOf on the LiveData's current value, which
                            // finds the first equal element.
                            viewItemUI()
                            contentItem(
                                    "型号${viewModel.wrStandardDetails.value?.gtList?.indexOf(it)
                                            ?.plus(1)}",
                                    it.modelname
                            )
                        }
                    }
                    //品牌
                    viewModel.wrStandardDetails.bindOptional(context) { value ->
                        value?.gbList?.forEach {
                            // Brands use the same numbering as models. A separator is added before
                            // every brand row.
                            viewItemUI()
                            contentItem(
                                    "品牌${viewModel.wrStandardDetails.value?.gbList?.indexOf(it)
                                            ?.plus(1)}",
                                    it.brandname
                            )
                        }
                    }

                    // 套保品种和 换算系数
                    viewModel.wrStandardDetails.bindOptional(context) { value ->
                        value?.wrsList?.forEach {
                            // Each hedge variety adds two rows sharing one number, such as "套保品种1"
                            // and "套保系数1". The separator goes only before the name row, so the
                            // ratio row sits directly under it.
                            viewItemUI()
                            contentItem(
                                    "套保品种${viewModel.wrStandardDetails.value?.wrsList?.indexOf(
                                            it
                                    )?.plus(1)}",
                                    it.middlegoodsname
                            )
                            contentItem(
                                    "套保系数${viewModel.wrStandardDetails.value?.wrsList?.indexOf(
                                            it
                                    )?.plus(1)}",
                                    it.convertratio
                            )
                        }
                        //备注
                        if (data.remark.isNullOrEmpty()) {
                        } else {
                            // The remark row copies contentItem's layout but is 240 units high
                            // instead of 120. It also sets an end margin so that long remark text
                            // can wrap.
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                background = resources.getDrawable(R.color.white)
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    textView {
                                        text = "备注"
                                        setTextSizeAuto(31)
                                        setTextColorInt(R.color.rma_gray_color)
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginStart = autoSize(35)
                                    }
                                }.lparams(
                                        width = autoSize(250),
                                        height = autoSize(120)
                                )
                                // This text view is wrapContent inside a 240-unit-high row, so
                                // text taller than the row is clipped rather than growing the row.
                                textView {
                                    text = data.remark
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = autoSize(35)
                                    marginEnd = autoSize(35)
                                }
                            }.lparams(width = matchParent, height = autoSize(240))
                        }


                    }
                }
            }
        }
    }

    /**
     * 合约内容信息 Item 布局
     * itemTile: item    布局的左侧标题
     * itemContent: item 布局的右侧内容
     */
    fun _LinearLayout.contentItem(itemTile: String, itemContent: String) {
        // As an extension on _LinearLayout, each call appends one row to whichever layout it is
        // invoked on. The title column is fixed at 250 units wide, so the values line up across
        // rows. Titles longer than that column are cut off.
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            background = context.resources.getDrawable(R.color.white)
            //itemTitle
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = itemTile
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_gray_color)
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = autoSize(35)
                }
            }.lparams(width = autoSize(250), height = autoSize(120))
            //itemContent
            textView {
                // The value is left at wrapContent with only a start margin, so it begins right
                // after the 250-unit title column.
                text = itemContent
                setTextSizeAuto(31)
                setTextColorInt(R.color.rma_black_33)
            }.lparams(width = wrapContent, height = wrapContent) {
                marginStart = autoSize(35)
            }
        }.lparams(width = matchParent, height = autoSize(120))
    }
}
