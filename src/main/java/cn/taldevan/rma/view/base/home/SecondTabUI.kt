/*
 * Builds, in code rather than XML, a two-row grid of home-screen shortcut cells, each an icon with
 * a label that opens an Activity when clicked. A cell is shown or removed once, at construction,
 * from the first-level menu flags in GlobalDataCollection. Several cells also carry an orange
 * count badge that stays bound to viewModel.pendingAudit, so its text and visibility follow each
 * value the binding delivers. The only output is the public root view, which holds the whole tree
 * once the constructor has run.
 */
package cn.taldevan.rma.view.base.home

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
import cn.taldevan.rma.view.base.home.warehouse.WarehouseInformationActivity
import cn.taldevan.rma.view.base.home.inventory.inventoryaudit.InventoryAuditActivity
import cn.taldevan.rma.view.base.home.inventory.inventorymanager.InventoryManagerActivity
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerActivity
import cn.taldevan.rma.view.base.home.spotmarket.SpotMarketPriceActivity
import cn.taldevan.rma.view.base.home.financial.FinancialActivity
import cn.taldevan.rma.view.base.home.tradingquery.TradingQueryActivity
import cn.taldevan.rma.view.base.home.reportquery.ReportQueryActivity

import com.blankj.utilcode.util.ActivityUtils

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * Holds no state besides the tree under root, so every piece of behaviour (menu flags, click
 * targets, badge bindings) is fixed when an instance is created.
 */
class SecondTabUI(
    private val baseFragment: Fragment,
    private val viewModel: HomeViewModel,
) {

    /**
     * baseFragment.context!! throws NullPointerException if the fragment has no context yet, so an
     * instance may only be created while the fragment is attached.
     */
    val root: _FrameLayout = _FrameLayout(baseFragment.context!!).apply {
        verticalLayout {
            // Inner block sized autoSize(900) by autoSize(340), which fits both rows exactly: 40
            // top margin + 140 row + 20 top margin + 140 row = 340.
            verticalLayout {
                // First row; each of its four cells is given width 0 and weight 1, so visible
                // cells share the row equally, a quarter of the width each when all four are
                // shown.
                linearLayout {
                    relativeLayout {
                        // A cell whose flag is not exactly true, including when getInstance()
                        // returns null, becomes GONE. A GONE child takes no share of the row's
                        // weight, so the remaining visible cells widen to fill the row.
                        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_warehouse") == true) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        // The icon and label sit in this column, which fills the cell, so a click
                        // anywhere on the cell except the badge opens the target Activity through
                        // an explicit Intent.
                        verticalLayout {
                            onThrottleFirstClick {
                                val mainIntent = Intent()
                                mainIntent.setClass(context, WarehouseInformationActivity::class.java)
                                ActivityUtils.startActivity(mainIntent)
                            }
                            // The icon is autoSize(72) square and centred; autoSize converts the
                            // design value before it is used as a size.
                            imageView(R.mipmap.rma_warehouse).lparams(autoSize(72), autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView("仓库信息") {
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(matchParent, matchParent)
                        // The badge is added after the icon column, so the RelativeLayout draws it
                        // on top; with no alignment rules it sits at the top start corner, pushed
                        // right by marginStart.
                        textView {
                            visibility = View.GONE
                            // Runs on each value the binding delivers, with data possibly null.
                            // userqty over 99 shows "99+"; otherwise the text is
                            // userqty.toString(), which yields "null" when data or userqty is
                            // null.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                if ((data?.userqty?.toInt() ?: 0) > 99) {
                                    text = "99+"
                                } else {
                                    text = data?.userqty.toString()
                                }
                                visibility = if (data?.userqty?.toInt() == 0) {
                                    View.GONE
                                } else {
                                    View.GONE
                                }
                            }
                            // Text colour, size, padding and the rounded "#fe671a" background give
                            // every badge the same look; the six badges in this file repeat these
                            // four lines.
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(wrapContent, wrapContent) {
                            // autoSize(130) places the badge's start edge over the right part of
                            // the icon column.
                            marginStart = autoSize(130)
                        }
                    }.lparams(0, matchParent) {
                        // Weight 1 with width 0 is the equal-share rule noted for the row above;
                        // repeated on every cell of both rows.
                        weight = 1f
                    }
                    relativeLayout {
                        // Same visibility rule as the first cell, keyed on "client_stock_aduit";
                        // the key string is used exactly as written.
                        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_stock_aduit") == true) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                val mainIntent = Intent()
                                mainIntent.setClass(context, InventoryAuditActivity::class.java)
                                ActivityUtils.startActivity(mainIntent)
                            }
                            imageView(R.mipmap.rma_inventory_audit).lparams(autoSize(72), autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView("库存审核") {
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = autoSize(20)
                            }
                        }.lparams(matchParent, matchParent)
                        // This badge starts visible, unlike the others, which all set GONE before
                        // binding, so it shows its initial empty text until the first value
                        // arrives.
                        textView {
                            // areastockqty 150 gives "99+"; 5 gives "5"; 0 gives "0" but the badge
                            // is then hidden. If data is null, null?.toInt() == 0 is false, so the
                            // badge becomes VISIBLE showing "null".
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                if ((data?.areastockqty?.toInt() ?: 0) > 99) {
                                    text = "99+"
                                } else {
                                    text = data?.areastockqty.toString()
                                }
                                visibility = if (data?.areastockqty?.toInt() == 0) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(0, matchParent) {
                        weight = 1f
                    }
                    relativeLayout {
                        // Same flag check, for the "client_stock_manage" key; a missing or false
                        // flag removes this cell from the row.
                        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_stock_manage") == true) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                val mainIntent = Intent()
                                mainIntent.setClass(context, InventoryManagerActivity::class.java)
                                ActivityUtils.startActivity(mainIntent)
                            }
                            imageView(R.mipmap.rma_inventory_management).lparams(autoSize(72), autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView("库存管理") {
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = autoSize(20)
                            }
                        }.lparams(matchParent, matchParent)
                        textView {
                            visibility = View.GONE
                            // Reads spotcontractqty with the same 99+ cap and null-to-"null" text
                            // rule as the first badge.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                if ((data?.spotcontractqty?.toInt() ?: 0) > 99) {
                                    text = "99+"
                                } else {
                                    text = data?.spotcontractqty.toString()
                                }
                                visibility = if (data?.spotcontractqty?.toInt() == 0) {
                                    View.GONE
                                } else {
                                    View.GONE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(0, matchParent) {
                        weight = 1f
                    }
                    relativeLayout {
                        // Same flag check, for the "client_accountmanage" key, closing the first
                        // row.
                        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_accountmanage") == true) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                val mainIntent = Intent()
                                mainIntent.setClass(context, AccountManagerActivity::class.java)
                                ActivityUtils.startActivity(mainIntent)
                            }
                            imageView(R.mipmap.rma_account_management).lparams(autoSize(72), autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView("账户管理") {
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = autoSize(20)
                            }
                        }.lparams(matchParent, matchParent)
                        textView {
                            visibility = View.GONE
                            // Reads hedgeplanqty; text follows the same cap rule as the other
                            // single-field badges.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                if ((data?.hedgeplanqty?.toInt() ?: 0) > 99) {
                                    text = "99+"
                                } else {
                                    text = data?.hedgeplanqty.toString()
                                }
                                visibility = if (data?.hedgeplanqty?.toInt() == 0) {
                                    View.GONE
                                } else {
                                    View.GONE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(0, matchParent) {
                        weight = 1f
                    }
                }.lparams(matchParent, autoSize(140)) {
                    // The 40 top margin plus 140 height of this row make up 180 of the 340 the
                    // inner block provides.
                    topMargin = autoSize(40)
                }
                // Second row, laid out like the first: four equal-weight cells, two of them
                // RelativeLayouts with badges and two plain columns without badges.
                linearLayout {
                    relativeLayout {
                        // Only cell in this row gated by a menu flag, keyed on
                        // "client_spotmarketprice".
                        if (GlobalDataCollection.getInstance()?.getFirstLevelMenu("client_spotmarketprice") == true) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        verticalLayout {
                            onThrottleFirstClick {
                                val mainIntent = Intent()
                                mainIntent.setClass(context, SpotMarketPriceActivity::class.java)
                                ActivityUtils.startActivity(mainIntent)
                            }
                            imageView(R.mipmap.spot_market_price).lparams(autoSize(72), autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }

                            textView("现货市价") {
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.CENTER_HORIZONTAL
                                topMargin = autoSize(20)
                            }
                        }.lparams(matchParent, matchParent)
                        textView {
                            visibility = View.GONE
                            // The badge count is businessdjqty plus businessjsqty, both converted
                            // with toInt(). Only businessdjqty is checked for null; the sum is
                            // computed only when it is present.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                var count: Int? = null
                                // data?.businessdjqty != null is false both when data is null and
                                // when the field is null, so count stays null in either case.
                                if (data?.businessdjqty != null) {
                                    count = data.businessdjqty.toInt() + data.businessjsqty.toInt()
                                }
                                // Example: 60 + 45 = 105, over 99, so "99+". With count null, the
                                // comparison uses 0, and the text becomes "null".
                                if ((count ?: 0) > 99) {
                                    text = "99+"
                                } else {
                                    text = count.toString()
                                }
                                // count is already an Int, so toInt() leaves it unchanged; a sum
                                // of 0 hides the badge, while a null count compares false and
                                // leaves it VISIBLE.
                                visibility = if (count?.toInt() == 0) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(0, matchParent) {
                        weight = 1f
                    }
                    relativeLayout {
                        // INVISIBLE, unlike GONE, keeps the cell's weighted width, so the cells
                        // after it stay in their columns while this one can't be seen. An
                        // invisible view does not receive touches, so its click handler does not
                        // fire.
                        visibility = View.INVISIBLE
                        verticalLayout {
                            onThrottleFirstClick {
                                val mainIntent = Intent()
                                mainIntent.setClass(context, FinancialActivity::class.java)
                                ActivityUtils.startActivity(mainIntent)
                            }
                            imageView(R.mipmap.main_business_6).lparams(autoSize(72), autoSize(72)) {
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                            textView("财务审核") {
                                setTextColorInt(R.color.black)
                                setTextSizeAuto(26)
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = autoSize(20)
                                gravity = Gravity.CENTER_HORIZONTAL
                            }
                        }.lparams(matchParent, matchParent)
                        textView {
                            visibility = View.GONE
                            // Same two-field sum as the previous badge, built from businessfpqty
                            // and businesskxqty. The binding still updates text and visibility
                            // even though the parent cell is INVISIBLE.
                            viewModel.pendingAudit.bindOptional(context) { data ->
                                var count: Int? = null
                                // The null check covers businessfpqty only; businesskxqty is used
                                // directly in the sum, as with the previous badge.
                                if (data?.businessfpqty != null) {
                                    count = data.businessfpqty.toInt() + data.businesskxqty.toInt()
                                }
                                if ((count ?: 0) > 99) {
                                    text = "99+"
                                } else {
                                    text = count.toString()
                                }
                                visibility = if (count?.toInt() == 0) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            }
                            setTextColorInt(R.color.p_global_write_color)
                            setTextSizeAuto(15)
                            setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
                            backgroundDrawable = createRoundRectDrawable("#fe671a", 45)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(130)
                        }
                    }.lparams(0, matchParent) {
                        weight = 1f
                    }
                    verticalLayout {
                        // A plain column with no badge, set INVISIBLE so it keeps a quarter of the
                        // row and holds the layout in place.
                        visibility = View.INVISIBLE
                        onThrottleFirstClick {
                            val mainIntent = Intent()
                            mainIntent.setClass(context, TradingQueryActivity::class.java)
                            ActivityUtils.startActivity(mainIntent)
                        }
                        imageView(R.mipmap.main_business_7).lparams(autoSize(72), autoSize(72)) {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                        textView("交易查询") {
                            setTextColorInt(R.color.black)
                            setTextSizeAuto(26)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = autoSize(20)
                        }
                    }.lparams(0, matchParent) {
                        weight = 1f
                    }
                    // Last cell, also INVISIBLE and badge-free; its click would open
                    // ReportQueryActivity in the same way as the other cells.
                    verticalLayout {
                        visibility = View.INVISIBLE
                        onThrottleFirstClick {
                            val mainIntent = Intent()
                            mainIntent.setClass(context, ReportQueryActivity::class.java)
                            ActivityUtils.startActivity(mainIntent)
                        }
                        imageView(R.mipmap.main_business_8).lparams(autoSize(72), autoSize(72)) {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                        textView("报表查询") {
                            setTextColorInt(R.color.black)
                            setTextSizeAuto(26)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = autoSize(20)
                        }
                    }.lparams(0, matchParent) {
                        weight = 1f
                    }
                }.lparams(matchParent, autoSize(140)) {
                    // Top margin 20 plus height 140 supply the remaining 160 of the 340, so the
                    // two rows fill the block with no space left below.
                    topMargin = autoSize(20)
                }
            }.lparams(autoSize(900), autoSize(340))
        }
    }
}
