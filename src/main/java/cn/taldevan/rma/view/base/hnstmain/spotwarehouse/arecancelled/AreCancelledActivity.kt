/*
 * Shows a read-only detail page for one listing order, built in code with the Anko view DSL inside
 * onCreate. The order arrives as a Parcelable extra named "data" and is read lazily into data. It
 * is passed once to viewModel.queryWrGoodsInfo, and its own fields then fill a long column of
 * label/value rows. Two sections, the goods attribute card and the horizontal strip of fulfilment
 * rules, are built inside bindOptional blocks from whatever viewModel.wrGoodsInfoData delivers.
 * The other rows come straight from the extra, and several are shown or hidden by the string flags
 * isspecified and wrpricetype.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.arecancelled

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.data.WrOrderDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.warehousereceipt.BusinessItemView
import cn.taldevan.rma.view.base.warehousereceipt.RulesItem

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

/**
 * Layout and data binding all happen in onCreate; the class holds no state except the lazily read
 * order and the inherited viewModel.
 */
class AreCancelledActivity : BaseActivity<AreCancelledViewModel>() {

    /**
     * The launching Intent must carry a WrOrderDetailData under the key "data". If the extra is
     * absent, casting null to this non-null type throws on first access. Because the value is
     * lazy, the Intent is first read in onCreate, once the activity is attached. Every later use
     * shares the same instance.
     */
    val data: WrOrderDetailData by lazy { intent.getParcelableExtra<Parcelable>("data") as WrOrderDetailData }


    /**
     * The query is started before any view exists. The two bindOptional blocks further down are
     * only registered while the layout is being built, so how an early result reaches them depends
     * on bindOptional and the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first use of data triggers the lazy read of the Intent extra. The same object is
        // reused for every static row below.
        viewModel.queryWrGoodsInfo(data)
        // At activity level, Anko's verticalLayout becomes the content view. It stacks the top bar
        // above the scrolling body.
        verticalLayout {
            background = resources.getDrawable(R.color.main_hit_bg_color)
            //标题栏
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // Adds a one-unit-high divider line in the title colour. ALIGN_PARENT_BOTTOM pins
                // it to the bar's bottom edge whatever else is added later.
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is cleared, and the bar's height is fixed at autoSize(120) on the next
                // line. The bar therefore does not take its size from the status-bar height or
                // from the theme's topbar dimension computed just above.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                // Sets the page title "挂单详情" (listing order details) next to the standard back
                // button.
                commonTitle { text = "挂单详情" }
            }
            // Everything below the top bar scrolls vertically. ScrollView accepts only one child,
            // so all sections go into the single verticalLayout that follows.
            scrollView {
                // Sections run in this order: the goods attribute card, the rules heading, the
                // horizontal rules strip, then the listing information rows.
                verticalLayout {
                    //第一个卡片
                    verticalLayout {
                        // White card holding one row per goods attribute. It stays empty until the
                        // binding below supplies data with a non-null lstitem list.
                        background = resources.getDrawable(R.color.white)
                        // The safe calls on it and lstitem mean a null value or a null list adds
                        // no rows. Each element adds exactly one row, in list order.
                        viewModel.wrGoodsInfoData.bindOptional(context) {
                            //卡片商品详情
                            it?.lstitem?.forEach { lstitem ->
                                BusinessItemView()
                                // Each row is, left to right: a one-unit line, a 240-unit shaded
                                // name cell, a one-unit line, a weighted value cell, and a closing
                                // one-unit line, all 96 units high. The fixed parts take 243 units
                                // plus 12 units of margin on each side, and the value cell takes
                                // the rest.
                                linearLayout {
                                    view {
                                        background = resources.getDrawable(R.color.hnst_line_color)
                                    }.lparams(width = autoSize(1), height = autoSize(96))
                                    linearLayout {
                                        background = resources.getDrawable(R.color.qhj_rule_bg_color)
                                        // Centering the name cell puts lstitem.name in the middle
                                        // of the shaded 240 by 96 box.
                                        gravity = Gravity.CENTER
                                        textView {
                                            text = lstitem.name
                                            setTextSizeAuto(31)
                                            setTextColorInt(R.color.rma_blue_color)
                                        }.lparams {
                                            width = wrapContent
                                            height = wrapContent
                                        }
                                    }.lparams(width = autoSize(240), height = autoSize(96))
                                    view {
                                        background = resources.getDrawable(R.color.hnst_line_color)
                                    }.lparams(width = autoSize(1), height = autoSize(96))
                                    // Width 0 with weight 1 makes this cell absorb all width left
                                    // over after the fixed cells and margins, so long values stay
                                    // inside the row.
                                    linearLayout {
                                        gravity = Gravity.CENTER
                                        textView {
                                            text = lstitem.value
                                            setTextSizeAuto(31)
                                            setTextColorInt(R.color.rma_black_33)
                                        }.lparams {
                                            width = wrapContent
                                            height = wrapContent
                                        }
                                    }.lparams(width = 0, weight = 1f, height = autoSize(96))
                                    view {
                                        background = resources.getDrawable(R.color.hnst_line_color)
                                    }.lparams(width = autoSize(1), height = autoSize(96))
                                }.lparams(width = matchParent, height = autoSize(96)) {
                                    marginStart = autoSize(12)
                                    marginEnd = autoSize(12)
                                }
                            }
                        }

                    }
                    BusinessItemView()
                    // Heading "履约规则" (fulfilment rules) for the strip below. The 64-unit top
                    // margin separates it from the goods card.
                    textView {
                        text = "履约规则："
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(36)
                        topMargin = autoSize(64)
                    }
                    //卡片
                    horizontalScrollView {
                        // Hides the horizontal scrollbar, so the strip scrolls without a visible
                        // indicator.
                        isHorizontalScrollBarEnabled=false
                        background = resources.getDrawable(R.color.white)
                        // LinearLayout defaults to horizontal orientation, so each RulesItem added
                        // below is placed to the right of the previous one.
                        linearLayout {
                            // This binding mirrors the one for the goods card. A null value or a
                            // null lststep list adds no steps.
                            viewModel.wrGoodsInfoData.bindOptional(context) {
                                //卡片商品详情
                                it?.lststep?.forEach { lststep ->
                                    val stepinfo = lststep.stepinfo ?: ""
                                    // Null step text or date is replaced with an empty string, so
                                    // RulesItem always receives non-null strings.
                                    val stepdate = lststep.stepdate ?: ""
                                    // One RulesItem is added per step, in the order of lststep.
                                    RulesItem(stepinfo, stepdate)
                                }
                            }
                        }
                    }.lparams(width = matchParent, height = autoSize(175))
                    //挂牌信息
                    verticalLayout {
                        // itemView() is called before every listing row in this column, including
                        // rows that are later hidden. It sits outside each row's linearLayout, so
                        // a row's visibility does not affect it.
                        itemView()
                        // Every row below follows one pattern: white background, vertically
                        // centred, 132 units high. A grey label is 250 units wide with a 36-unit
                        // start margin, and a dark value wraps its content.
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "交易账户"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                // Shows the trading account exactly as received in the extra,
                                // without any formatting.
                                text = data.accountid
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "挂牌方式"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                // The checks run in order, and isspecified == "1" wins over the
                                // price type. For example, isspecified "1" with wrpricetype "2"
                                // shows "贸易圈" (trade circle). isspecified "0" with wrpricetype "1"
                                // shows "一口价" (fixed price), and with "2" shows "浮动价" (floating
                                // price). Any other value, including null, shows "--".
                                if (data.isspecified == "1")
                                    text = "贸易圈"
                                else
                                    if (data.wrpricetype == "1")
                                        text = "一口价"
                                else
                                    if (data.wrpricetype == "2")
                                        text = "浮动价"
                                else
                                    text = "--"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            // The basis price row is visible only for wrpricetype "2", the
                            // floating-price case. Any other value, including null, removes it
                            // with GONE, so it takes no space.
                            if (data.wrpricetype == "2")
                                visibility = View.VISIBLE
                            else
                                visibility = View.GONE
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "基差价格"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                // Shows the price move value as received, with no rounding or unit
                                // added.
                                text = data.pricemove
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            // The futures contract row uses the same test as the basis price row.
                            // The two always appear together for floating-price listings.
                            if (data.wrpricetype == "2")
                                visibility = View.VISIBLE
                            else
                                visibility = View.GONE
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "期货合约"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                text = data.goodscode
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            // The listed price row is the counterpart of the floating-price rows
                            // and is visible only for wrpricetype "1".
                            if (data.wrpricetype == "1")
                                visibility = View.VISIBLE
                            else
                                visibility = View.GONE
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "挂牌价格"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)

                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                text = data.fixedprice
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                            // emptyView() is placed between the price value and the trailing
                            // bargain note, which carries a 36-unit end margin.
                            emptyView()
                            textView {
                                // The bargain note is visible only when isspecified is "1". Its
                                // text is still set for every order.
                                if (data.isspecified == "1") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.GONE
                                }
                                // canbargain "1" gives "(可议价)" (negotiable). Any other value,
                                // including null, gives "(不可议价)" (not negotiable).
                                if (data.canbargain == "1")
                                    text = "(可议价)"
                                else
                                    text = "(不可议价)"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginEnd = autoSize(36)
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            // Unlike the neighbouring rows, this test hides the row for "1" and
                            // shows it otherwise. So the spot warehouse receipt row appears for
                            // "2", for any other value, and for null.
                            if (data.wrpricetype == "1")
                                visibility = View.GONE
                            else
                                visibility = View.VISIBLE
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "现货仓单"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)

                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                // Shows the lading bill id of the receipt backing the listing, as
                                // received.
                                text = data.ladingbillid
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "挂牌数量"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)

                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                // The quantity and its unit are joined with no separator. For
                                // example, orderqty 10 with enumdicname "吨" shows "10吨". A null
                                // field appears as the text "null" through the string template.
                                text = "${data.orderqty}${data.enumdicname}"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                            emptyView()
                            // The whole-or-partial note follows the same isspecified rule as the
                            // bargain note. It shares the row with the quantity, pushed to the
                            // right with a 36-unit end margin.
                            textView {
                                visibility =
                                    if (data.isspecified == "1") {
                                        View.VISIBLE
                                    } else {
                                        View.GONE
                                    }
                                // Only canpart "0" counts as a whole order ("整单"). Every other
                                // value, including null, shows "非整单" (not whole).
                                text = if (data.canpart == "0") "整单" else "非整单"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginEnd = autoSize(36)
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "起摘数量"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                // The minimum delisting quantity uses the same unit suffix as the
                                // listed quantity, so the two rows read in the same unit.
                                text = "${data.delistminqty}${data.enumdicname}"
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "履约保证金"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)

                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                // A null marginvalue leaves the text null, which a TextView shows
                                // as empty. Otherwise toPercentage formats the value for display.
                                text = data.marginvalue?.let { toPercentage(it) }
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "挂牌有效期"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)

                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                // The validity time is formatted with the date-only pattern
                                // "yyyy-MM-dd", so any time-of-day part is not shown. A null value
                                // leaves the field empty.
                                text = data.validtime?.let { isShowTimeString(it, "yyyy-MM-dd") }
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            // The designated-friend row applies only to trade-circle listings, so
                            // it is shown just when isspecified is "1".
                            if (data.isspecified == "1") {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "指定朋友"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)
                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                // allfriendsflag "1" means no restriction and shows "不限".
                                // Otherwise the matched user's name is shown as received.
                                if (data.allfriendsflag == "1")
                                    text = "不限"
                                else
                                    text = data.matchusername
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "挂牌金额"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)

                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                // NumberUtils.roundNum formats the amount to two decimal places.
                                // Unlike the margin and validity fields, amount is passed straight
                                // in without a null check here.
                                text = NumberUtils.roundNum(data.amount, 2)
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                        itemView()
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "冻结保证金"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_zhushi_text_color)

                            }.lparams {
                                width = autoSize(250)
                                height = wrapContent
                                marginStart = autoSize(36)
                            }
                            textView {
                                // The frozen margin is shown as received, with neither the
                                // rounding used for the amount nor the percentage formatting used
                                // for the margin.
                                text = data.freezemargin
                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_black_33)

                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams(width = matchParent, height = autoSize(132))
                    }.lparams(width = matchParent, height = wrapContent) {
                        // The 20-unit top margin separates the listing information block from the
                        // rules strip above it.
                        topMargin = autoSize(20)
                    }

                }
            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
