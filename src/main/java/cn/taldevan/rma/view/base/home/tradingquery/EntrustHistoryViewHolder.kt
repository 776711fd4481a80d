/*
 * Builds one list row for a historical futures order, laid out as four equal-width columns: name
 * and order type, quantity and price, status and time, and order and cancel login codes. Each text
 * view registers a callback with data.bindOptional that fills it from the bound item, which may be
 * null. A tap on the row sends its dataIndex to the view model through clickItemEntrust. The
 * item's selected flag picks the row background and shows or hides a second row of action buttons.
 * Those buttons open ChartActivity or EntrustDetailsActivity with extras read from the item at
 * click time.
 */
package cn.taldevan.rma.view.base.home.tradingquery

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.channelinnerorderstatus
import cn.taldevan.rma.global.data.futureOrders.FutureEntrustData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.chart.ChartActivity
import cn.taldevan.rma.view.base.future.entrusts.EntrustDetailsActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils

import java.io.Serializable

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * The view model receives row taps; the activity is passed on to the base holder.
 */
class EntrustHistoryViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: TradingQueryViewModel
) : BaseViewHolder<FutureEntrustData>(activity) {

    /**
     * Rows fill the list width and take their height from their content.
     */
    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {

        // These sizes are in design units and go through autoSize() before use, so the layout
        // scales with the screen.
        val titleSize =  29
        val subTitleSize = 22
        // The pair is read as (width, height): each column is 225 by 100 design units, and the
        // first row reuses the height 100.
        val viewItemSize = 225  to 100
        val h_mgStart = 36
        val v_mgTop = 20

        /* 内容 */
        verticalLayout {
            // Taps are throttled so a quick double tap reports the row once; the index tells the
            // view model which entry was touched.
            onThrottleFirstClick {
                viewModel.clickItemEntrust(dataIndex)
            }

            // Both branches need a non-null item, so a null item leaves the previous background in
            // place instead of resetting it.
            data.bindOptional(context) { history ->
                if (history != null && !history.selected) {
                    setBackgroundResource(R.color.white)
                } else if (history != null && history.selected) {
                    setBackgroundResource(R.color.rma_list_select_color)
                }
            }
            linearLayout {

                /* 商品名称和订单类型 */
                verticalLayout {
                    gravity = Gravity.LEFT
                    // Every column uses the same lparams, so the four columns are equal in width.
                    lparams(viewItemSize.first.autoSize(), viewItemSize.second.autoSize())

                    textView {
                        lparams(wrapContent, wrapContent) {
                            topMargin = v_mgTop.autoSize()
                            marginStart = h_mgStart.autoSize()
                        }
                        data.bindOptional(context) { data ->
                            text = data?.goodsname
                        }
                        setTextSizeAuto(titleSize)
                        setTextColorInt(R.color.rma_black_33)
                        maxLines = 1
                        // One line of at most about six ems, cut with an ellipsis at the end,
                        // keeps long goods names inside the 225-unit column.
                        maxEms = 6
                        ellipsize = TextUtils.TruncateAt.END
                    }

                    textView {
                        lparams(wrapContent, wrapContent) {
                            marginStart = h_mgStart.autoSize()
                        }
                        // Both fields are interpolated into strings, so a null item reaches
                        // getDealOrderType as the text "null".
                        data.bindOptional(context) { data ->
                            text = ViewEnumUtils.getDealOrderType(
                                "${data?.buyorsell}",
                                "${data?.channelbuildtype}"
                            )
                            // Only buyorsell equal to 0 gives red; every other value, null
                            // included, gives green.
                            setTextColorInt(if (data?.buyorsell == 0) R.color.rma_red_color else R.color.rma_green_color)
                        }
                        setTextSizeAuto(subTitleSize)
                        setTextColorInt(R.color.rma_star_color)
                    }

                }

                /* 委托数量和委托价格 */
                verticalLayout {
                    gravity = Gravity.CENTER
                    lparams(viewItemSize.first.autoSize(), viewItemSize.second.autoSize())

                    textView {

                        lparams(wrapContent, wrapContent)
                        data.bindOptional(context) { data ->
                            text = data?.orderqty.toString()
                        }
                        setTextSizeAuto(titleSize)
                        setTextColorInt(R.color.rma_black_33)
                    }
                    textView {
                        lparams(wrapContent, wrapContent)
                        data.bindOptional(context) { data ->
                            text = NumberUtils.roundNum("${data?.orderprice}", 2)
                        }
                        setTextSizeAuto(subTitleSize)
                        setTextColorInt(R.color.hint_text_color)
                    }
                }

                /* 订单状态和订单时间 */
                verticalLayout {
                    gravity = Gravity.CENTER
                    lparams(viewItemSize.first.autoSize(), viewItemSize.second.autoSize())

                    textView {
                        lparams(wrapContent, wrapContent) {
                            topMargin = v_mgTop.autoSize()
                        }
                        data.bindOptional(context) { data ->
                            text = channelinnerorderstatus("${data?.channelinnerorderstatus}")
                        }
                        text = ""
                        setTextSizeAuto(subTitleSize)
                        setTextColorInt(R.color.hint_text_color)
                    }
                    textView {
                        lparams(wrapContent, wrapContent)
                        data.bindOptional(context) { data ->
                            text = data?.ordertime?.toShowTime()
                        }
                        setTextSizeAuto(subTitleSize)
                        setTextColorInt(R.color.hint_text_color)
                    }
                }

                /* 下单登录账号和撤单登录账号 */
                verticalLayout {
                    gravity = Gravity.RIGHT
                    lparams(viewItemSize.first.autoSize(), viewItemSize.second.autoSize())

                    textView {
                        lparams(wrapContent, wrapContent) {
                            topMargin = v_mgTop.autoSize()
                            marginEnd = h_mgStart.autoSize()
                        }
                        data.bindOptional(context) { data ->
                            text = data?.orderlogincode.toString().isBlankString()
                        }
                        text = ""
                        setTextSizeAuto(subTitleSize)
                        setTextColorInt(R.color.hint_text_color)
                    }
                    textView {
                        lparams(wrapContent, wrapContent) {
                            marginEnd = h_mgStart.autoSize()
                        }
                        data.bindOptional(context) { data ->
                            text = data?.cancellogincode?.isBlankString()
                        }
                        setTextSizeAuto(subTitleSize)
                        setTextColorInt(R.color.hint_text_color)
                    }
                }
            }.lparams(matchParent, viewItemSize.second.autoSize())

            linearLayout {
                // The action row is a fixed 90 design units tall and centres its buttons
                // vertically.
                lparams(matchParent, 90.autoSize())
                gravity = Gravity.CENTER_VERTICAL

                // The action row is visible only for the selected item; a null item keeps whatever
                // visibility the row already had.
                data.bindOptional(context) { history ->
                    if (history != null && history.selected) {
                        visibility = View.VISIBLE
                    } else if (history != null && !history.selected) {
                        visibility = View.GONE
                    }
                }
                emptyView()
                textView {
                    lparams(120.autoSize(), 48.autoSize()) {
                        marginEnd = h_mgStart.autoSize()
                    }
                    // 权限判断
                    val menuData = GlobalDataCollection.instance?.getThreeLevelMenu(
                        "client_traderflow", "client_traderflow_hisorder",
                        "client_traderflow_hisorder_chart"
                    )
                    // The menu permission is read once, when the view is built, not on each bind;
                    // a missing GlobalDataCollection instance or any result other than true hides
                    // the chart button.
                    if (menuData == true) visibility = View.VISIBLE else visibility = View.GONE
                    onThrottleFirstClick {
                        val intent = Intent()
                        // The item is read from data at click time, so the extras always
                        // describe the currently bound entry.
                        intent.putExtra("goodsCode", data.value?.goodscode)
                        // The goods id is interpolated into a string, so a null id is sent as
                        // "null".
                        intent.putExtra("goodsId", "${data.value?.goodsid}")
                        // The cast selects the Serializable overload of putExtra for the market
                        // id; a null item passes null.
                        intent.putExtra("marketId", data.value?.marketid as Serializable?)
                        intent.setClass(context, ChartActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "图表"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }
                textView {
                    lparams(120.autoSize(), 48.autoSize()) {
                        marginEnd = h_mgStart.autoSize()
                    }
                    onThrottleFirstClick {
                        val intent = Intent()
                        // The details screen receives type "2" with the item itself as its data
                        // extra.
                        intent.putExtra("type", "2")
                        // The cast succeeds only if the bound item is Parcelable at runtime;
                        // otherwise it throws ClassCastException at click time. A null item passes
                        // null.
                        intent.putExtra("data", data.value as Parcelable?)
                        intent.setClass(context, EntrustDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    // Both buttons share the same size, background and colours; they differ only
                    // in label and target screen.
                    text = "详情"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }

            }
        }.lparams(matchParent, wrapContent)
    }
}
