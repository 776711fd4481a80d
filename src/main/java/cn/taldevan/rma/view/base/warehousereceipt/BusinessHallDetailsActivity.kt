/*
 * Builds a goods detail screen in code with Anko. onCreate reads the launch extras and picks one
 * of the view model's goods queries. It then builds a top bar titled "商品详情" and a vertically
 * scrolling body. Two observers on wrGoodsInfoData fill that body: one adds a bordered two-column
 * table of lstitem name/value rows, and the other adds a horizontally scrolling row of lststep
 * rule columns. The two top-level extension functions build the repeated pieces: one draws a step
 * column and the other draws a divider line.
 */
package cn.taldevan.rma.view.base.warehousereceipt

import android.view.Gravity
import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import org.jetbrains.anko.*

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.global.data.OrderQuoteData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.base.BaseActivity

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

fun _LinearLayout.RulesItem(name:String,value:String) {
    verticalLayout {
        linearLayout {
            backgroundResource = R.drawable.yrdz_item_bg
            gravity = Gravity.CENTER_VERTICAL
            setPadding(autoSize(10), 0, autoSize(10), 0)
            textView {
                text = name
                setTextSizeAuto(34)
                setTextColorInt(R.color.rma_black_33)
            }.lparams {
                width = wrapContent
                height = wrapContent
            }
        }.lparams {
            width = wrapContent
            height = autoSize(72)
            topMargin = autoSize(20)
        }
        linearLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
                text = value
                setTextSizeAuto(29)
                setTextColorStr("#2481DD")
            }.lparams {
                width = wrapContent
                height = wrapContent
            }
        }.lparams {
            width = matchParent
            height = autoSize(52)
        }

    }.lparams {
        width = wrapContent
        height = autoSize(175)
        marginStart = autoSize(20)
    }
}
/**
 * Adds a horizontal divider 1 unit thick, inset 12 on each side. These insets match the table
 * rows' start and end margins, so each divider lines up with the row edges.
 */
fun _LinearLayout.BusinessItemView(){
    view {
        background = resources.getDrawable(R.color.hnst_line_color)
    }.lparams {
        width = matchParent
        height = autoSize(1)
        marginStart = autoSize(12)
        marginEnd = autoSize(12)
    }
}

class BusinessHallDetailsActivity : BaseActivity<BusinessHallViewModel>() {

    /**
     * Reads the parcelable "data" extra on first access. If the extra is absent, the cast throws.
     * Only the circle and default query branches touch it, so a type "3" launch can omit it.
     */
    val data by lazy {
        intent.getParcelableExtra<OrderQuoteData>("data") as OrderQuoteData
    }
    /**
     * The remaining extras are nullable strings that are also read lazily. onCreate passes an
     * empty string wherever one is missing.
     */
    val tmplateid by lazy {
        intent.getStringExtra("tmplateid")
    }
    val isCircle by lazy {
        intent.getStringExtra("isCircle")
    }
    val type by lazy {
        intent.getStringExtra("type")
    }
    val goodsId by lazy {
        intent.getStringExtra("goodsId")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Picks the query before any view is built. isCircle "1" wins regardless of type and
            // adds the template id. Otherwise type "3" queries by goodsId alone. Anything else
            // queries with data and type. For example, isCircle "0" with type "3" and a null
            // goodsId calls queryWrBsGoodsInfo("").
            if (isCircle =="1"){
                viewModel.queryWrGoodsInfo(data, type ?: "", tmplateid ?: "")
            }else if(type == "3"){
                viewModel.queryWrBsGoodsInfo(goodsId ?: "")
            }else{
                viewModel.queryWrGoodsInfo(data, type ?: "")
            }
            background = resources.getDrawable(R.color.white)
            // The top bar gets a margin layout 120 high, zero padding, a left button and the
            // title. The divider below is added first.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // ALIGN_PARENT_BOTTOM pins the 1-unit divider to the bar's bottom edge
                    // whatever the bar's height.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "商品详情" }
            }

            // Everything below the top bar scrolls vertically and fills the rest of the screen.
            scrollView {
                verticalLayout {
                    verticalLayout {
                        // For each lstitem entry, adds a divider and then a row 96 high. The row
                        // holds a line, a shaded name cell 240 wide, a line, a value cell that
                        // takes the remaining width through zero width and weight 1, and a closing
                        // line. A null value or null list adds no rows.
                        viewModel.wrGoodsInfoData.bindOptional(context) { data ->
                            data?.lstitem?.forEach { lstitem ->
                                BusinessItemView()
                                linearLayout {
                                    // line
                                    view {
                                        background = resources.getDrawable(R.color.hnst_line_color)
                                    }.lparams(autoSize(1), autoSize(96))

                                    linearLayout {
                                        background = resources.getDrawable(R.color.qhj_rule_bg_color)
                                        gravity = Gravity.CENTER
                                        textView {
                                            text = lstitem.name
                                            setTextSizeAuto(31)
                                            setTextColorInt(R.color.rma_blue_color)
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(autoSize(240), autoSize(96))

                                    // line
                                    view {
                                        background = resources.getDrawable(R.color.hnst_line_color)
                                    }.lparams(autoSize(1), autoSize(96))
                                    linearLayout {
                                        gravity = Gravity.CENTER
                                        textView {
                                            text = lstitem.value
                                            setTextSizeAuto(31)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(0, autoSize(96), 1f)
                                    // line
                                    view {
                                        background = resources.getDrawable(R.color.hnst_line_color)
                                    }.lparams(autoSize(1), autoSize(96))
                                }.lparams(matchParent, autoSize(96)) {
                                    marginStart = autoSize(12)
                                    marginEnd = autoSize(12)
                                }
                            }
                        }

                    }
                    // Closes the table. Each row above is preceded by its own divider, so this
                    // last one puts every row between two dividers, and it appears even when there
                    // are no rows.
                    BusinessItemView()
                    textView {
                        text = "履约规则："
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(36)
                        topMargin = autoSize(64)
                    }
                    // The step row scrolls sideways with its scrollbar hidden. Its height of 175
                    // equals the height of each step column.
                    horizontalScrollView {
                        isHorizontalScrollBarEnabled = false
                        linearLayout {
                            // A second observer on the same data fills the step row from lststep.
                            // A missing step info or date is shown as an empty string.
                            viewModel.wrGoodsInfoData.bindOptional(context) { data ->
                                data?.lststep?.forEach { lststep ->
                                    RulesItem(lststep.stepinfo ?: "", lststep.stepdate ?: "")
                                }
                            }
                        }
                    }.lparams(matchParent, autoSize(175))
                }
            }.lparams(matchParent, matchParent)

        }
    }
}
