/*
 * Shows one row of a list of holdings (ContractTradePositionData), built in code with Anko, with
 * four weighted columns: goods name and market value, profit amount and percentage, held and
 * available quantity, and cost price and current bid. Most bindings look up the goods record in
 * the local database by goodsid and the live quote by matching the record's upper-cased goodscode
 * against outgoodscode in GlobalDataCollection. The profit binding also fills three other cells
 * through lateinit fields. A row of action buttons appears only when the item's isClick is 1;
 * tapping the row reports the goodsid to the view model.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.toPercentage
import cn.taldevan.rma.global.data.ContractTradePositionData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.chart.ChartActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.main.pickup.PickUpGoodsActivity
import cn.taldevan.rma.view.eventbus.TradeMessageEvent
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PositionViewHolder (private val activity: AppCompatActivity, private val viewModel: PlatinumTradeViewModel) :
  BaseViewHolder<ContractTradePositionData>(activity) {

  /**
   * Assigned later in createContentView; the profit binding writes their text and color, so it
   * must not run before these are set.
   */
  lateinit var proportion_Text: TextView
  lateinit var now_price_text: TextView
  lateinit var cost_price_text: TextView

  /**
   * Each row fills the list's width and sizes its height to its content.
   */
  override val itemSize = intArrayOf(matchParent, wrapContent)

  override fun _FrameLayout.createContentView() {
    verticalLayout {
      // Tapping anywhere on the row passes the goodsid to the view model, or an empty string when
      // no data is bound.
      onThrottleFirstClick {
        viewModel.setOnPaypositionItemClick(data.value?.goodsid ?: "")
      }
      linearLayout {
        verticalLayout {
          gravity = Gravity.CENTER
          (textView {
            data.bindOptional(context) { value ->
              text = value?.goodsname
            }
            textSizeAuto = 29
            maxLines = 2
            setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            textColorInt = R.color.rma_black_33
          }.lparams(wrapContent, wrapContent) {
            topMargin = autoSize(15)
            marginStart = autoSize(36)
          })

          (textView {
            data.bindOptional(context) { value ->
              var goodsInfo = DataBase.getInstance().goodsInfoDao()
                  .getGoodsInfo(value?.goodsid?.toInt() ?: 0)

              // The first quote whose outgoodscode equals the upper-cased goodscode wins; with no
              // match or no global collection, quoteDayData is null.
              var quoteDayData = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.firstOrNull {
                it.outgoodscode == goodsInfo.goodscode.toUpperCase()
              }?.quoteDayData

              // market value = bid price * position quantity
              var marketValue = quoteDayData?.let {
                // A missing quantity counts as zero, so a row with a quote but no quantity shows a
                // market value of 0.
                it.bid * (value?.curpositionqty?.toDouble() ?: 0.0)
              }
              text = NumberUtils.roundNum(NumberUtils.doubleDistortion(marketValue.toString()), 2)
            }
            textSizeAuto = 29
            textColorInt = R.color.rma_black_33
          }.lparams(wrapContent, wrapContent) {
            topMargin = autoSize(10)
          })
        }.lparams(width = 0, height = autoSize(143)) {
          weight = 1F
        }

        verticalLayout {
          gravity=Gravity.CENTER
          (textView {
            data.bindOptional(context) { value ->
              var goodsInfo = DataBase.getInstance().goodsInfoDao()
                  .getGoodsInfo(value?.goodsid?.toInt() ?: 0)

              var goodsInfoAndQuotesList = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList
              var quoteDayData = goodsInfoAndQuotesList?.firstOrNull {
                it.outgoodscode == goodsInfo.goodscode.toUpperCase()
              }?.quoteDayData

              // Average cost per contract unit is holder amount divided by quantity, then by
              // agreeunit. For example, an amount of 1000, a quantity of 10 and an agreeunit of 2
              // give 1000 / 10 / 2 = 50.0. A missing quantity divides by 1.0 instead.
              var costPrice = (value?.curholderamount?.toDouble()?.div(
                  value.curpositionqty?.toDouble() ?: 1.0
              )
                  ?.div(goodsInfo.agreeunit))

              // The cost is rounded to three places, and this rounded string, not the raw double,
              // is what delta below is measured against.
              var cost_price=NumberUtils.roundNum(costPrice.toString(),3)

              cost_price_text.text=cost_price

              // Delta is bid minus the rounded cost, falling back to 0.0 when there is no quote or
              // bid, which sends the row into the neutral branch.
              var delta = quoteDayData?.bid?.let {
                (it - (cost_price?.toDouble() ?: 0.0))
              } ?: 0.0
              // The sign of delta picks the color for this cell, the current-price cell and the
              // percentage cell: red above cost, green below, black when equal.
              if (delta > 0) {
                textColorInt = R.color.rma_red_color
                now_price_text.textColorInt = R.color.rma_red_color
                proportion_Text.textColorInt = R.color.rma_red_color
                // With cost 50 and bid 55, delta is 5 and this gives 1 - (50 - 5) / 50 = 0.1
                // before percentage formatting.
                proportion_Text.text = ((1 - (cost_price?.let {
                  ((it.toDouble() - delta) / it.toDouble())
                } ?: 0.0)).toString().toPercentage())
              } else if (delta < 0) {
                textColorInt = R.color.rma_green_color
                now_price_text.textColorInt = R.color.rma_green_color
                proportion_Text.textColorInt = R.color.rma_green_color
                // Adding the negative delta gives the size of the loss. With cost 50 and bid 45,
                // delta is -5 and 1 - (50 + (-5)) / 50 = 0.1, so losses show a positive
                // percentage, marked by the green color alone.
                proportion_Text.text =((1 - (cost_price?.let {
                  ((it.toDouble() + delta) / it.toDouble())
                } ?: 0.0)).toString().toPercentage())
              } else {
                now_price_text.textColorInt = R.color.rma_black_33
                textColorInt = R.color.rma_black_33
                proportion_Text.textColorInt = R.color.rma_black_33
                proportion_Text.text = ("0.0%")

              }
              // Profit amount is quantity times per-unit delta. With a quantity of 10 and a delta
              // of 5, the cell shows 50 rounded to two places.
              var mPrice= (value?.curpositionqty?.toDouble() ?: 0.0  )* delta
              text = NumberUtils.roundNum(mPrice.toString(), 2)
            }
            textSizeAuto = 31
            // This starting red is replaced by the binding's color once data arrives.
            textColorInt = R.color.rma_red_color
          }.lparams(wrapContent, wrapContent) {
            topMargin = autoSize(15)
          })

          // No binding of its own: its text and color are set only by the profit binding above.
          proportion_Text = (textView {
            textSizeAuto = 31
            textColorInt = R.color.rma_red_color
          }.lparams(wrapContent, wrapContent) {
            topMargin = autoSize(10)
          })
        }.lparams(width = 0, height = autoSize(143)) {
          weight = 1F
        }

        verticalLayout{
          gravity = Gravity.RIGHT
          (textView {
            data.bindOptional(context) { value ->
              DataBase.getInstance().goodsInfoDao()
                  .getGoodsInfo(value?.goodsid?.toInt() ?: 0)
              // Held quantity followed by the goods unit.
              text = value?.curpositionqty + value?.goodunit
            }
            textSizeAuto = 31
            textColorInt = R.color.rma_black_33
          }.lparams(wrapContent, wrapContent) {
            topMargin = autoSize(15)
          })
          (textView {
            data.bindOptional(context) { value ->
              DataBase.getInstance().goodsInfoDao()
                  .getGoodsInfo(value?.goodsid?.toInt() ?: 0)
              // Available quantity followed by the goods unit.
              text = value?.enableqty + value?.goodunit
            }
            textSizeAuto = 31
            textColorInt = R.color.rma_black_33
          }.lparams(wrapContent, wrapContent) {
            topMargin = autoSize(10)
          })
        }.lparams(width = 0, height = autoSize(143)) {
          weight = 1F
        }

        verticalLayout{
          gravity=Gravity.RIGHT
          // Filled only by the profit binding, which shows the cost price rounded to three places.
          cost_price_text = (textView {
            textSizeAuto = 31
            textColorInt = R.color.rma_black_33
          }.lparams(wrapContent, wrapContent) {
            topMargin = autoSize(15)
            marginEnd=autoSize(30)
          })
          now_price_text = (textView {
            data.bindOptional(context) { value ->
              var goodsInfo = DataBase.getInstance().goodsInfoDao()
                  .getGoodsInfo(value?.goodsid?.toInt() ?: 0)

              var quoteDayData = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.firstOrNull {
                it.outgoodscode == goodsInfo.goodscode.toUpperCase()
              }?.quoteDayData

              // The current bid is shown with the goods record's decimalplace count of decimals.
              text = NumberUtils.roundNum(
                  NumberUtils.doubleDistortion(quoteDayData?.bid?.toString()),
                  goodsInfo.decimalplace
              )
            }
            textSizeAuto = 31
            textColorInt = R.color.rma_black_33
          }.lparams(wrapContent, wrapContent) {
            topMargin = autoSize(10)
            marginEnd=autoSize(30)
          })
        }.lparams(width = 0, height = autoSize(143)) {
          weight = 1F
        }

      }.lparams(width = matchParent, height = autoSize(143))
      itemView()

      linearLayout {
        // The button bar is shown only for items whose isClick is 1; every other item hides it
        // with GONE, so it takes no space.
        data.bindOptional(context) { value ->
          visibility = if (value?.isClick == 1) {
            View.VISIBLE
          } else {
            View.GONE
          }
        }
        gravity = Gravity.CENTER_VERTICAL
        emptyView()

        (textView {
          data.bindOptional(context) { value ->
            var goodsInfo = DataBase.getInstance().goodsInfoDao()
                .getGoodsInfo(value?.goodsid?.toInt() ?: 0)
            // Sell is hidden when no quantity is available, or when goodsstatus is 7, and shown
            // otherwise.
            visibility = View.VISIBLE
            // Missing, empty or "0" available quantity counts as nothing to sell.
            if (value?.enableqty.isNullOrEmpty()||value?.enableqty=="0") {
              visibility = View.GONE
            }
            if (goodsInfo.goodsstatus == 7) {
              visibility = View.GONE
            }
          }
          onThrottleFirstClick {
            // Publishes a trade event on the default EventBus carrying the goodsid and goodscode
            // (empty string when absent) for whatever subscriber handles selling.
            EventBus.getDefault().post(
              TradeMessageEvent(
                  "tradegoodsid",
                  data.value?.goodsid.toString(),1,data.value?.goodscode?:""
              )
            )

          }
          gravity = Gravity.CENTER
          backgroundResource = R.drawable.rma_item_click_bg
          textColorInt = R.color.rma_item_click_color
          textSizeAuto = 26
          text = "卖出"
        }.lparams(autoSize(120), autoSize(48)) {
          marginEnd = autoSize(24)
        })

        textView {
          onThrottleFirstClick {
            // Looks up the goods record at tap time, so the chart opens with the record's current
            // outgoodscode, upper-cased goodscode, goodsid and marketid as string extras.
            var goodsInfo = DataBase.getInstance().goodsInfoDao()
                .getGoodsInfo(data.value?.goodsid?.toInt() ?: 0)
            val intent = Intent()
            intent.putExtra("outGoodsCode", goodsInfo.outgoodscode)
            intent.putExtra("goodsCode", goodsInfo.goodscode.toUpperCase())
            intent.putExtra("goodsId", goodsInfo.goodsid.toString())
            intent.putExtra("marketId", goodsInfo.marketid.toString())
            intent.setClass(
                context,
                ChartActivity::class.java
            )
            ActivityUtils.startActivity(
                intent
            )
          }
          gravity = Gravity.CENTER
          text = "图表"
          backgroundResource = R.drawable.rma_item_click_bg
          textColorInt = R.color.rma_item_click_color
          textSizeAuto = 26
        }.lparams(autoSize(120), autoSize(48)) {
          marginEnd = autoSize(24)
        }

        textView {
          // Pick-up follows the same available-quantity rule as Sell, but it ignores goodsstatus.
          data.bindOptional(context) { value ->
            visibility = View.VISIBLE
            if (value?.enableqty.isNullOrEmpty()||value?.enableqty=="0") {
              visibility = View.GONE
            }
          }
          onThrottleFirstClick {
            val intent = Intent()
            // The whole bound position is passed as a Parcelable extra under "data";
            // PositionDetailsActivity below receives it the same way.
            intent.putExtra("data", data.value as Parcelable?)
            intent.setClass(
                context,
                PickUpGoodsActivity::class.java
            )
            ActivityUtils.startActivity(
                intent
            )
          }
          gravity = Gravity.CENTER
          text = "提货"
          backgroundResource = R.drawable.rma_item_click_bg
          textColorInt = R.color.rma_item_click_color
          textSizeAuto = 26
        }.lparams(autoSize(120), autoSize(48)) {
          marginEnd = autoSize(24)
        }

        textView {
          onThrottleFirstClick {
            var intent = Intent()
            intent.putExtra("data", data.value as Parcelable?)
            intent.setClass(
                context,
                PositionDetailsActivity::class.java
            )
            ActivityUtils.startActivity(
                intent
            )
          }
          gravity = Gravity.CENTER
          text = "详情"
          backgroundResource = R.drawable.rma_item_click_bg
          textColorInt = R.color.rma_item_click_color
          textSizeAuto = 26
        }.lparams(autoSize(120), autoSize(48)) {
          // The last button gets a wider end margin than the others, so the bar ends with the same
          // inset as the row's name text at its start.
          marginEnd = autoSize(36)
        }
      }.lparams(width = matchParent, height = autoSize(72))
    }.lparams(width = matchParent, height = wrapContent)
  }

}
