/*
 * Builds one row of the trade-history list for a DealOrderData item with the Anko layout DSL,
 * filling each field inside a bindOptional callback. Tapping the row passes its position to
 * TradingQueryViewModel.clickItemDeal. The bound item's select flag then sets the row background
 * and decides whether the action bar under the main row is shown. The main row holds four equal
 * columns: name and direction, quantity and price, time, and order login code. The expanded bar
 * opens the chart or detail screen, and each button reads the held item when it is clicked.
 */
package cn.taldevan.rma.view.base.home.tradingquery

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.futureOrders.DealOrderData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.chart.ChartActivity
import cn.taldevan.rma.view.base.future.deals.DealDetailsActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 成交流水
 */
class TradingHistoryViewHolder(private val activity: AppCompatActivity,
                               private val viewModel: TradingQueryViewModel) : BaseViewHolder<DealOrderData>(activity) {
    /** 控制器大小 */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    /** 构建条目界面 */
    override fun _FrameLayout.createContentView() {
        // Root container whose height wraps its children: 100 auto units when collapsed, or 100 +
        // 90 = 190 when the action bar is visible.
        verticalLayout {
            onThrottleFirstClick {
                // dataIndex is the holder's current position, so the view model receives the
                // position of the item bound at tap time.
                viewModel.clickItemDeal(dataIndex)
            }
            // A null item matches neither branch, so the row keeps whatever background it had
            // before.
            data.bindOptional(context) { data ->
                //显示时判断以条目展开收起
                if (data != null && !data.select) {
                    backgroundResource = R.color.white
                } else if (data != null && data.select) {
                    backgroundResource = R.color.rma_list_select_color
                }
            }

            // Four columns, each autoSize(225) wide, give 4 × 225 = 900 auto units across, all at
            // the same 100-unit height as this row.
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        data.bindOptional(context) { data ->
                            text = data?.goodsname
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        // One line with at most 6 ems keeps long goods names from pushing into the
                        // next column; the rest is cut with an ellipsis at the end.
                        maxLines = 1
                        maxEms = 6
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        topMargin = autoSize(20)
                        marginStart = autoSize(36)
                    }
                    textView {
                        data.bindOptional(context) { data ->
                            val selectData = data?.buyorsell ?: ""
                            val channelBuild = data?.channelbuildtype ?: ""
                            text = ViewEnumUtils.getDealOrderType(selectData, channelBuild)
                            // Only buyorsell equal to "0" is shown in red; any other value,
                            // including a null item, is shown in green.
                            setTextColorInt(if ("0" == data?.buyorsell) R.color.rma_red_color else R.color.rma_green_color)
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.rma_star_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = autoSize(36)
                    }
                }.lparams {
                    width = autoSize(225)
                    height = autoSize(100)
                }
                // Middle column: traded quantity above and price below, both centred.
                verticalLayout {
                    gravity = Gravity.CENTER
                    textView {
                        data.bindOptional(context) { data ->
                            text = data?.tradeqty
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                    textView {
                        data.bindOptional(context) { data ->
                            text = NumberUtils.roundNum(data?.tradeprice, 2)
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    width = autoSize(225)
                    height = autoSize(100)
                }
                verticalLayout {
                    gravity = Gravity.CENTER
                    // The time is shown with the full date-and-seconds pattern; a null item or
                    // null tradetime leaves the text null.
                    textView {
                        data.bindOptional(context) { data ->
                            text = data?.tradetime?.toShowTime("yyyy-MM-dd HH:mm:ss")
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        topMargin = autoSize(30)
                    }
                }.lparams {
                    width = autoSize(225)
                    height = autoSize(100)
                }
                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        // The login code goes through isBlankString before it is shown, and the
                        // result is used as the text.
                        data.bindOptional(context) { data ->
                            text = data?.orderlogincode?.isBlankString()
                        }
                        setTextSizeAuto(22)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        topMargin = autoSize(30)
                        marginEnd = autoSize(36)
                    }
                }.lparams {
                    width = autoSize(225)
                    height = autoSize(100)
                }
            }.lparams {
                width = matchParent
                height = autoSize(100)
            }

            // Action bar that is shown only for the selected item, so tapping the row expands or
            // collapses it.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                // As with the background, a null item leaves visibility unchanged, so it keeps its
                // last state.
                data.bindOptional(context) { data ->
                    if (data != null && data.select) {
                        visibility = View.VISIBLE
                    } else if (data != null && !data.select) {
                        visibility = View.GONE
                    }
                }

                emptyView()
                //图表
                textView {
                    // Visibility is decided once, when the view is built, from a three-level menu
                    // check; a missing GlobalDataCollection instance or any result other than true
                    // hides the button.
                    val userData = GlobalDataCollection.instance
                    if (userData?.getThreeLevelMenu("client_tradeflow", "client_traderflow_hisorder", "client_traderflow_histrade_chart") == true) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }

                    onThrottleFirstClick {
                        // The item is read from data.value on each click rather than captured at
                        // build time, so the extras describe the item bound when the button is
                        // pressed.
                        val mIntent = Intent()
                        mIntent.putExtra("goodsCode", data.value?.goodscode)
                        // goodsId is passed as a string, while goodsCode and marketId are passed
                        // with their own types.
                        mIntent.putExtra("goodsId", data.value?.goodsid.toString())
                        mIntent.putExtra("marketId", data.value?.marketid)
                        // The non-null assertion throws if the view has no context when clicked.
                        mIntent.setClass(context!!, ChartActivity::class.java)
                        ActivityUtils.startActivity(mIntent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "图表"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams {
                    width = autoSize(120)
                    height = autoSize(48)
                    marginEnd = autoSize(36)
                }

                //详情
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        // Passes the whole DealOrderData as the "data" extra, so that type must
                        // fit one of the Parcelable or Serializable putExtra overloads.
                        intent.putExtra("data", data.value)
                        intent.setClass(context!!, DealDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "详情"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams {
                    width = autoSize(120)
                    height = autoSize(48)
                    marginEnd = autoSize(36)
                }
            }.lparams {
                width = matchParent
                // A fixed 90-unit height, which only counts toward the item height while the bar
                // is visible.
                height = autoSize(90)
            }
        }.lparams {
            width = matchParent
            height = wrapContent
        }
    }


}
