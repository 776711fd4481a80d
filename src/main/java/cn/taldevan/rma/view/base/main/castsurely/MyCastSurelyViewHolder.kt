/*
 * Builds one list row for an RStrategyData record entirely in code with Anko, filling its text
 * from the holder's data through bindOptional. Tapping the row opens CastSurelyDetailsActivity
 * with the record. The bottom buttons either open AddCastSurelyActivity for editing or call
 * viewModel.requestQhjRegularlyStrategyReq, whose callback runs viewModel.queryRStrategy to
 * reload. The constructor's type picks the summary text and, when it is "2", hides all three
 * buttons. Quantity decimal places are read from the local DataBase goods table, looked up by
 * goodsid.
 */
package cn.taldevan.rma.view.base.main.castsurely

import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.RStrategyData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko.*

class MyCastSurelyViewHolder(private val activity: AppCompatActivity, internal val viewModel: MyCastSurelyViewModel, internal val type: String) : BaseViewHolder<RStrategyData>(activity) {
  // The row fills the list width, and its height comes from the fixed-height card plus the
  // separator below it.
  override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

  override fun _FrameLayout.createContentView() {
    verticalLayout {
      // data.value is read when the tap happens, not when the view is built, so the intent carries
      // the record bound at that moment, which may be null.
      onThrottleFirstClick {
        val intent = Intent()
        intent.putExtra("RStrategyData", data.value)
        intent.setClass(context, CastSurelyDetailsActivity::class.java)
        ActivityUtils.startActivity(intent)
      }
      // The card has a fixed height of autoSize(432). The fixed rows inside add up to 95 + 160 +
      // 72 + 72 = 399 of those units, not counting itemView().
      verticalLayout {
        linearLayout {
          gravity = Gravity.CENTER_VERTICAL
          textView {
            // item is nullable. With no record, text becomes null and the TextView shows nothing.
            bindOptional(data, context) { item ->
              text = item?.run {
                goodsname
              }
            }
            setTextSizeAuto(43)
            setTextColorInt(R.color.rma_black_33)
          }.lparams(wrapContent, wrapContent) {
            marginStart = autoSize(36)
          }
          emptyView()
          imageView {
            imageResource = R.mipmap.rma_more
          }.lparams(autoSize(30), autoSize(30)) {
            marginEnd = autoSize(36)
          }
        }.lparams(matchParent, autoSize(95))
        itemView()
        // Each of the three columns gets width dip(0) and weight 1f, so they split the row width
        // equally, a third each.
        linearLayout {
          verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
              text = "累计定投（元）"
              setTextColorInt(R.color.qhj_hint_text_color)
              setTextSizeAuto(29)
            }.lparams(wrapContent, wrapContent) {
              topMargin = autoSize(25)
            }
            textView {
              // The accumulated amount is always rounded to 2 decimal places, whatever the goods.
              bindOptional(data, context) { item ->
                text = NumberUtils.roundNum(item?.run {
                  triggertotalamount
                }, 2)
              }
              setTextColorInt(R.color.rma_black_33)
              setTextSizeAuto(36)
              typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }.lparams(wrapContent, wrapContent) {
              topMargin = autoSize(15)
            }
          }.lparams(dip(0), autoSize(160)) {
            weight = 1f
          }
          verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
              // The header embeds enumdicname through a string template, so a null item or name is
              // printed as the text null.
              bindOptional(data, context) { item ->
                text = "累计定投（${item?.run {
                  enumdicname
                }})"
              }
              setTextColorInt(R.color.qhj_hint_text_color)
              setTextSizeAuto(29)
            }.lparams(wrapContent, wrapContent) {
              topMargin = autoSize(25)
            }
            textView {
              // The goods lookup uses goodsid converted to Int, or 0 when the record or id is
              // missing. A null qtydecimalplace falls back to 0 places. For example, a goods with
              // qtydecimalplace 3 shows the total quantity rounded to 3 places.
              bindOptional(data, context) { item ->
                val qtydecimalplace = DataBase.getInstance().goodsInfoDao().getGoodsInfo(item?.run { goodsid }?.toInt() ?: 0).qtydecimalplace
                text = NumberUtils.roundNum(item?.run { triggertotalqty }?.toDouble().toString(), qtydecimalplace?:0)
              }
              setTextColorInt(R.color.rma_black_33)
              setTextSizeAuto(36)
              typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }.lparams(wrapContent, wrapContent) {
              topMargin = autoSize(15)
            }
          }.lparams(dip(0), autoSize(160)) {
            weight = 1f
          }
          verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            textView {
              text = "已投期数"
              setTextColorInt(R.color.qhj_hint_text_color)
              setTextSizeAuto(29)
            }.lparams(wrapContent, wrapContent) {
              topMargin = autoSize(25)
            }
            textView {
              bindOptional(data, context) { item ->
                text = item?.run {
                  triggertotaltimes
                }
              }
              setTextColorInt(R.color.rma_black_33)
              setTextSizeAuto(36)
              typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }.lparams(wrapContent, wrapContent) {
              topMargin = autoSize(15)
            }
          }.lparams(dip(0), autoSize(160)) {
            weight = 1f
          }
        }.lparams(matchParent, autoSize(160))
        linearLayout {
          background = createRoundRectDrawable("#E5EFF5", 3)
          gravity = Gravity.CENTER_VERTICAL
          textView {
            // This repeats the goods lookup for the summary line, although only the cycle fields
            // and regularlymodevalue are used below.
            bindOptional(data, context) { item ->
              val goodsInfo = DataBase.getInstance().goodsInfoDao().getGoodsInfo(item?.run { goodsid }?.toInt() ?: 0)
              val qtydecimalplace = goodsInfo.qtydecimalplace
              // Only type "1" builds a cycle description. Every other type shows one fixed text,
              // regardless of the record.
              if (type == "1") {
                // When regularlymode is "1", the raw regularlymodevalue is followed by enumdicname
                // with no rounding. In any other mode the value is rounded to 2 places and gets a
                // fixed suffix instead.
                if (item?.run { regularlymode } == "1") {
                  // The view model turns the cycle and cycle value into a readable name. Each
                  // argument falls back to an empty string when it is missing.
                  text = viewModel.getCastSureRegularlyCycleValueName(item?.run {
                    regularlycycle
                  } ?: "", item?.run { regularlycyclevalue }
                          ?: "") + "定投${item?.run { regularlymodevalue }}${item?.run { enumdicname }}"
                } else {
                  text = viewModel.getCastSureRegularlyCycleValueName(item?.run {
                    regularlycycle
                  } ?: "", item?.run { regularlycyclevalue }
                          ?: "") + "定投${NumberUtils.roundNum(item?.run { regularlymodevalue }, 2)}元"
                }
              } else {
                text = "定投已终止"
              }
            }
            setTextColorInt(R.color.rma_zhushi_text_color)
            setTextSizeAuto(31)
          }.lparams(wrapContent, wrapContent) {
            marginStart = autoSize(13)
          }
          emptyView()
        }.lparams(matchParent, autoSize(72)) {
          marginStart = autoSize(36)
          marginEnd = autoSize(36)
        }
        // Action buttons. All three use the same size, background and colour, and each is set to
        // GONE, not INVISIBLE, when type is "2", so hidden buttons take no space.
        linearLayout {
          background = createRoundRectDrawable("#E5EFF5", 3)
          gravity = Gravity.CENTER_VERTICAL
          emptyView()
          textView {
            text = "修改"
            if (type == "2") {
              visibility = View.GONE
            }
            onThrottleFirstClick {
              val intent = Intent()
              // The "type" extra sent to AddCastSurelyActivity is the literal "2", unrelated to
              // this holder's type. The whole record plus its goodsid and goodscode go along with
              // it.
              intent.putExtra("type", "2")
              intent.putExtra("data", data.value)
              intent.putExtra("goodsId", data.value?.goodsid)
              intent.putExtra("outGoodsCode", data.value?.goodscode)
              intent.setClass(context, AddCastSurelyActivity::class.java)
              ActivityUtils.startActivity(intent)
            }
            backgroundResource = R.drawable.qhj_transparent_bg
            gravity = Gravity.CENTER
            setTextColorInt(R.color.qhj_blue_text_color)
            setTextSizeAuto(29)
          }.lparams(autoSize(120), autoSize(48)) {
            marginEnd = autoSize(36)
          }
          textView {
            if (type == "2") {
              visibility = View.GONE
            }
            bindOptional(data, context) { item ->
              if (item?.run { regularlystrategystatus } == "1") {
                text = "暂停"
              } else if (item?.run { regularlystrategystatus } == "2") {
                text = "恢复"
              }
            }
            onThrottleFirstClick {
              // The status is read at tap time. Status "1" sends operateType 3, status "2" sends
              // operateType 4, and any other status sends nothing. Both requests pass
              // regularlystrategyid as a Long, 0 if it is missing. The callback reloads the list
              // so the label matches the new status.
              if (data.value?.regularlystrategystatus == "1") {
                viewModel.requestQhjRegularlyStrategyReq(data.value?.run {
                  regularlystrategyid
                }?.toLong() ?: 0, operateType = 3) {
                  viewModel.queryRStrategy()
                }
              } else if (data.value?.regularlystrategystatus == "2") {
                viewModel.requestQhjRegularlyStrategyReq(data.value?.run {
                  regularlystrategyid
                }?.toLong() ?: 0, operateType = 4) {
                  viewModel.queryRStrategy()
                }
              }
            }
            backgroundResource = R.drawable.qhj_transparent_bg
            gravity = Gravity.CENTER
            setTextColorInt(R.color.qhj_blue_text_color)
            setTextSizeAuto(29)
          }.lparams(autoSize(120), autoSize(48)) {
            marginEnd = autoSize(36)
          }
          textView {
            text = "终止"
            if (type == "2") {
              visibility = View.GONE
            }
            onThrottleFirstClick {
              // Unlike the button above, this one sends operateType 5 without checking the current
              // status. It uses the same id fallback of 0 and the same reload callback.
              viewModel.requestQhjRegularlyStrategyReq(data.value?.run {
                regularlystrategyid
              }?.toLong() ?: 0, operateType = 5) {
                viewModel.queryRStrategy()
              }
            }
            backgroundResource = R.drawable.qhj_transparent_bg
            gravity = Gravity.CENTER
            setTextColorInt(R.color.qhj_blue_text_color)
            setTextSizeAuto(29)
          }.lparams(autoSize(120), autoSize(48)) {
            marginEnd = autoSize(36)
          }
        }.lparams(matchParent, autoSize(72)) {
          marginStart = autoSize(36)
          marginEnd = autoSize(36)
        }
      }.lparams(matchParent, autoSize(432))
      // A strip of autoSize(24) below the card, filled with rma_item_bg, separates consecutive
      // rows.
      view {
        background = resources.getDrawable(R.color.rma_item_bg)
      }.lparams(matchParent, autoSize(24))
    }.lparams(matchParent, wrapContent)
  }
}
