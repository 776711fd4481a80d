/*
 * Builds a fixed home-tab card of eight shortcut tiles in two rows of four, entirely in code with
 * Anko layout builders, and exposes the finished tree as root. Each tile reads a first-level menu
 * flag from GlobalDataCollection to decide whether it is shown, and its click opens one activity
 * through ActivityUtils. Four tiles also carry a small count badge. The badge text and visibility
 * come from the HomeViewModel pendingAudit value, which bindOptional hands to a callback as a
 * possibly null record. The whole tree is built once, in the property initializer, when the object
 * is constructed, so the fragment must already have a context then.
 */
package cn.taldevan.rma.view.base.home

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.home.business.BusinessManagementActivity
import cn.taldevan.rma.view.base.home.commodity.newcommodity.NewCommodityInformationActivity
import cn.taldevan.rma.view.base.home.contract.ContractActivity
import cn.taldevan.rma.view.base.home.customerdata.CustomerDataActivity
import cn.taldevan.rma.view.base.home.financial.FinancialActivity
import cn.taldevan.rma.view.base.home.hedge.HedgePlanActivity
import cn.taldevan.rma.view.base.home.reportquery.ReportQueryActivity
import cn.taldevan.rma.view.base.home.tradingquery.TradingQueryActivity
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * FirstTabUI keeps no state beyond the view tree: the fragment supplies the context and the view
 * model supplies the badge data. The lint suppression covers the whole class.
 */
@SuppressLint("ResourceType")
class FirstTabUI(private val baseFragment: Fragment, private val viewModel: HomeViewModel) {
    /**
     * The !! on baseFragment.context throws a NullPointerException if the fragment has no context
     * when FirstTabUI is created, so construct it only after the fragment is attached.
     */
    val root = _FrameLayout(baseFragment.context!!).apply {
        // Outer column that holds the 900 by 340 card. It has no lparams of its own, so it takes
        // the default layout params the FrameLayout generates.
        verticalLayout {
            verticalLayout {
                // First row of four tiles, each with width 0 and weight 1. A tile set to GONE
                // takes no space, and the visible tiles share the row equally; with one tile
                // hidden, the other three each take a third.
                linearLayout {
                    //客户资料
                    relativeLayout {
                        // Visibility is set once here and nothing in this class changes it later.
                        // The tile shows only when GlobalDataCollection.instance is non-null and
                        // getFirstLevelMenu returns true. A null instance or a false or null
                        // result gives GONE, which also hides the badge inside this
                        // RelativeLayout.
                        visibility = if (GlobalDataCollection.instance?.getFirstLevelMenu("client_customer") == true) View.VISIBLE else View.GONE
                        // The icon and label column fills the RelativeLayout, so the badge added
                        // after it is drawn on top of it. The click handler sits on this column,
                        // not on the RelativeLayout.
                        verticalLayout {
                            // The handler is wrapped by onThrottleFirstClick. The intent names its
                            // target by class and carries no extras, so the destination opens with
                            // no parameters from this tab.
                            onThrottleFirstClick {
                                //点击事件
                                val intent = Intent()
                                intent.setClass(context, CustomerDataActivity::class.java)
                                // The activity is started through ActivityUtils with an intent
                                // built from this view's context, not through the fragment.
                                ActivityUtils.startActivity(intent)
                            }
                            imageView {
                                imageResource = R.mipmap.main_business_1
                            }.lparams {
                                // The icon size of 72 by 72, the label top margin of 20 and the
                                // text size of 26 repeat in all eight tiles. A change here has to
                                // be made in every tile to keep the grid aligned.
                                width = autoSize(72)
                                height = autoSize(72)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                text = "客户资料"
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams {
                            width = matchParent
                            height = matchParent
                        }

                        // Badge for the customer tile. As the second child of the RelativeLayout
                        // with no alignment rules, it sits at the top start corner. The
                        // marginStart of 130 shifts it right, over the upper part of the tile.
                        textView {
                            // Starts hidden, so no badge shows until the callback below finds a
                            // non-zero count.
                            visibility = View.GONE
                            // The callback receives a possibly null pendingAudit record and
                            // recomputes both text and visibility from its userqty string.
                            bindOptional(viewModel.pendingAudit, context) { data ->
                                var IntCount = 0
                                // A null record or a null userqty leaves IntCount at 0, which
                                // keeps the text out of the 99+ branch.
                                if (data?.userqty != null) {
                                    IntCount = Integer.parseInt(data.userqty)
                                }
                                // Counts above 99 are capped in the text. For example, userqty
                                // "150" parses to 150 and shows 99+.
                                text = if (IntCount > 99) {
                                    "99+"
                                } else {
                                    // When the count is not capped, the text is userqty exactly as
                                    // received, not a reformatted number. So "07" shows 07 even
                                    // though it parses to 7.
                                    data?.userqty.toString()
                                }
                                // Visibility is tested on the string again rather than on
                                // IntCount. A null value, or one that parses to 0, hides the
                                // badge, so "0" sets the text to 0 but leaves the badge GONE.
                                visibility = if (data?.userqty == null || Integer.parseInt(data.userqty) == 0) {
                                    View.GONE
                                } else View.VISIBLE
                            }
                            // The styling is identical for all four badges: white-coloured small
                            // text, padding of 10 by 6 and a rounded background from
                            // createRoundRectDrawable. None of it depends on the data.
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(130)
                        }
                    }.lparams {
                        // Width 0 with weight 1 lets the row divide its width among the visible
                        // tiles, and the height fills the row's 140.
                        width = 0
                        height = matchParent
                        weight = 1F
                    }
                    //商品信息
                    verticalLayout {
                        // The commodity tile has no badge, so it is a single vertical layout. The
                        // menu flag, the click handler and the content all sit on the same view,
                        // and the whole tile is the click area.
                        visibility = if (GlobalDataCollection.instance?.getFirstLevelMenu("client_deliverygoods") == true) View.VISIBLE else View.GONE
                        onThrottleFirstClick {
                            //点击事件
                            val intent = Intent()
                            intent.setClass(context, NewCommodityInformationActivity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                        imageView {
                            imageResource = R.mipmap.main_business_2
                        }.lparams {
                            width = autoSize(72)
                            height = autoSize(72)
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                        textView {
                            text = "商品信息"
                            setTextColorInt(R.color.black)
                            setTextSizeAuto(26)
                        }.lparams {
                            topMargin = autoSize(20)
                            gravity = Gravity.CENTER_HORIZONTAL
                            width = wrapContent
                            height = wrapContent
                        }
                    }.lparams {
                        width = 0
                        height = matchParent
                        weight = 1F
                    }
                    //现货合同
                    relativeLayout {
                        // The spot contract tile follows the customer tile pattern and is gated by
                        // its own menu key, client_spotcontract.
                        visibility = if (GlobalDataCollection.instance?.getFirstLevelMenu("client_spotcontract") == true) View.VISIBLE else View.GONE
                        verticalLayout {
                            onThrottleFirstClick {
                                //点击事件
                                val intent = Intent()
                                intent.setClass(context, ContractActivity::class.java)
                                ActivityUtils.startActivity(intent)
                            }
                            imageView {
                                imageResource = R.mipmap.main_business_3
                            }.lparams {
                                width = autoSize(72)
                                height = autoSize(72)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                text = "现货合同"
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = autoSize(20)
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams {
                            width = matchParent
                            height = matchParent
                        }
                        textView {
                            visibility = View.GONE
                            // Same capping and hiding rules as the customer badge, but reading
                            // spotcontractqty. For example, "100" shows 99+, while null or "0"
                            // keeps the badge hidden.
                            bindOptional(viewModel.pendingAudit, context) { data ->
                                var IntCount = 0
                                if (data?.spotcontractqty != null) {
                                    IntCount = Integer.parseInt(data.spotcontractqty)
                                }
                                text = if (IntCount > 99) {
                                    "99+"
                                } else {
                                    data?.spotcontractqty.toString()
                                }
                                // Tests spotcontractqty directly, as the customer badge does,
                                // rather than reusing IntCount.
                                visibility = if (data?.spotcontractqty == null || Integer.parseInt(data.spotcontractqty) == 0) {
                                    View.GONE
                                } else View.VISIBLE
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(130)
                        }
                    }.lparams {
                        width = 0
                        height = matchParent
                        weight = 1F
                    }
                    //套保计划
                    relativeLayout {
                        // The hedge plan tile is gated by client_hedgeplan, with the same
                        // RelativeLayout-plus-badge structure as the customer tile.
                        visibility = if (GlobalDataCollection.instance?.getFirstLevelMenu("client_hedgeplan") == true) View.VISIBLE else View.GONE
                        verticalLayout {
                            onThrottleFirstClick {
                                //点击事件
                                val intent = Intent()
                                intent.setClass(context, HedgePlanActivity::class.java)
                                ActivityUtils.startActivity(intent)
                            }
                            imageView {
                                imageResource = R.mipmap.main_business_4
                            }.lparams {
                                width = autoSize(72)
                                height = autoSize(72)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                text = "套保计划"
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams {
                                gravity = Gravity.CENTER_HORIZONTAL
                                width = wrapContent
                                height = wrapContent
                                topMargin = autoSize(20)
                            }
                        }.lparams {
                            width = matchParent
                            height = matchParent
                        }
                        textView {
                            visibility = View.GONE
                            // Reads hedgeplanqty. A value of "12" shows 12, a value of "250" shows
                            // 99+, and null or "0" stays GONE.
                            bindOptional(viewModel.pendingAudit, context) { data ->
                                var IntCount = 0
                                if (data?.hedgeplanqty != null) {
                                    IntCount = Integer.parseInt(data.hedgeplanqty)
                                }
                                text = if (IntCount > 99) {
                                    "99+"
                                } else {
                                    data?.hedgeplanqty.toString()
                                }
                                visibility = if (data?.hedgeplanqty == null || Integer.parseInt(data.hedgeplanqty) == 0) {
                                    View.GONE
                                } else View.VISIBLE
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(130)
                        }
                    }.lparams {
                        width = 0
                        height = matchParent
                        weight = 1F
                    }
                }.lparams {
                    // Each row is 140 tall. With top margins of 40 for the first row and 20 for
                    // the second, the rows exactly fill the card's 340 height: 40 + 140 + 20 + 140
                    // = 340.
                    width = matchParent
                    height = autoSize(140)
                    topMargin = autoSize(40)
                }
                // Second row, holding business audit, finance audit, trading query and report
                // query, with the same equal-weight layout as the first row.
                linearLayout {
                    //业务审核
                    relativeLayout {
                        // The business audit tile is gated by client_business. Its badge shows the
                        // sum of two counts instead of a single field.
                        visibility = if (GlobalDataCollection.instance?.getFirstLevelMenu("client_business") == true) View.VISIBLE else View.GONE
                        verticalLayout {
                            onThrottleFirstClick {
                                //点击事件
                                val intent = Intent()
                                intent.setClass(context, BusinessManagementActivity::class.java)
                                ActivityUtils.startActivity(intent)
                            }
                            imageView {
                                imageResource = R.mipmap.main_business_5
                            }.lparams {
                                width = autoSize(72)
                                height = autoSize(72)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                text = "业务审核"
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams {
                            width = matchParent
                            height = matchParent
                        }
                        textView {
                            visibility = View.GONE
                            // This callback builds a nullable Int total rather than starting from
                            // 0. That lets a missing record be told apart from a zero count.
                            bindOptional(viewModel.pendingAudit, context) { data ->
                                var IntCount: Int? = null
                                // The sum is computed only when the record and businessdjqty are
                                // non-null. It adds the parsed businessdjqty and businessjsqty, so
                                // "60" and "45" give 105.
                                if (data != null && data.businessdjqty != null) {
                                    IntCount = Integer.parseInt(data.businessdjqty) + Integer.parseInt(data.businessjsqty)
                                }
                                // A null total counts as 0 for the cap test, so a total of 105
                                // shows 99+ while 42 shows 42.
                                text = if ((IntCount ?: 0) > 99) {
                                    "99+"
                                } else {
                                    // Unlike the single-count badges, the text here comes from the
                                    // summed Int. A null total turns into the text "null", but the
                                    // visibility rule below keeps the badge hidden in that case.
                                    IntCount.toString()
                                }
                                // A missing sum or a sum of 0 hides this badge. Unlike the
                                // single-count badges, the test is on the summed value, not on one
                                // field.
                                visibility = if (IntCount == null || IntCount == 0) {
                                    View.GONE
                                } else View.VISIBLE

                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(130)
                        }
                    }.lparams {
                        width = 0
                        height = matchParent
                        weight = 1F
                    }
                    //财务审核
                    relativeLayout {
                        // The finance audit tile is gated by client_finance and has a summed badge
                        // like the business audit tile.
                        visibility = if (GlobalDataCollection.instance?.getFirstLevelMenu("client_finance") == true) View.VISIBLE else View.GONE
                        verticalLayout {
                            onThrottleFirstClick {
                                //点击事件
                                val intent = Intent()
                                intent.setClass(context, FinancialActivity::class.java)
                                ActivityUtils.startActivity(intent)
                            }
                            imageView {
                                imageResource = R.mipmap.main_business_6
                            }.lparams {
                                width = autoSize(72)
                                height = autoSize(72)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView {
                                text = "财务审核"
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                                width = wrapContent
                                height = wrapContent
                            }
                        }.lparams {
                            width = matchParent
                            height = matchParent
                        }
                        textView {
                            visibility = View.GONE
                            bindOptional(viewModel.pendingAudit, context) { data ->
                                var IntCount: Int? = null
                                // Sums businessfpqty and businesskxqty when the record and
                                // businessfpqty are present. For example, "3" and "0" give 3, and
                                // the badge shows 3.
                                if (data != null && data.businessfpqty != null) {
                                    IntCount = Integer.parseInt(data.businessfpqty) + Integer.parseInt(data.businesskxqty)
                                }
                                // Same cap as the business badge: a total of 100 or more shows
                                // 99+, and a null total is treated as 0 here.
                                text = if ((IntCount ?: 0) > 99) {
                                    "99+"
                                } else {
                                    IntCount.toString()
                                }
                                // A null total or a total of 0 hides the badge, so "0" plus "0"
                                // keeps it GONE even though the text becomes 0.
                                visibility = if (IntCount == null || IntCount == 0) {
                                    View.GONE
                                } else View.VISIBLE

                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = autoSize(130)
                        }
                    }.lparams {
                        width = 0
                        height = matchParent
                        weight = 1F
                    }
                    //交易查询
                    verticalLayout {
                        // The trading query tile has no badge, so like the commodity tile it is
                        // one clickable column, gated by client_traderflow.
                        visibility = if (GlobalDataCollection.instance?.getFirstLevelMenu("client_traderflow") == true) View.VISIBLE else View.GONE
                        onThrottleFirstClick {
                            //点击事件
                            val intent = Intent()
                            intent.setClass(context, TradingQueryActivity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                        imageView {
                            imageResource = R.mipmap.main_business_7
                        }.lparams {
                            width = autoSize(72)
                            height = autoSize(72)
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                        textView {
                            text = "交易查询"
                            setTextColorInt(R.color.black)
                            setTextSizeAuto(26)
                        }.lparams {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = autoSize(20)
                            width = wrapContent
                            height = wrapContent
                        }
                    }.lparams {
                        width = 0
                        height = matchParent
                        weight = 1F
                    }
                    //报表查询
                    verticalLayout {
                        // The report query tile is the last of the eight. It is gated by
                        // client_report and has no badge.
                        visibility = if (GlobalDataCollection.instance?.getFirstLevelMenu("client_report") == true) View.VISIBLE else View.GONE
                        onThrottleFirstClick {
                            //点击事件
                            val intent = Intent()
                            intent.setClass(context, ReportQueryActivity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                        imageView {
                            imageResource = R.mipmap.main_business_8
                        }.lparams {
                            width = autoSize(72)
                            height = autoSize(72)
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                        textView {
                            text = "报表查询"
                            setTextColorInt(R.color.black)
                            setTextSizeAuto(26)
                        }.lparams {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = autoSize(20)
                            width = wrapContent
                            height = wrapContent
                        }
                    }.lparams {
                        width = 0
                        height = matchParent
                        weight = 1F
                    }
                }.lparams {
                    // The second row fills the card's width and shares it among its visible tiles
                    // the same way as the first row.
                    width = matchParent
                    height = autoSize(140)
                    topMargin = autoSize(20)
                }
            }.lparams {
                // The card is 900 by 340 after autoSize. These lparams set no gravity, so the card
                // sits at the start of the outer column instead of being centred.
                width = autoSize(900)
                height = autoSize(340)
            }
        }
    }
}
