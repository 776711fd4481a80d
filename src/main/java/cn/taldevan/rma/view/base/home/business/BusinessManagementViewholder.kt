/*
 * Builds one expandable row of a business list with the Anko layout DSL. It has a fixed header row
 * and an action bar that shows only while the row is expanded. Every child view registers a
 * bindOptional callback on the holder's data, so binding a new item updates the text, background,
 * arrow and visibility. The constructor's type value chooses the pricing or settlement mode for
 * the fields, permissions, refresh query and target activity. Tapping the row hands dataIndex and
 * type to the view model, and the row is redrawn only when indexSelect changes in the bound data.
 */
package cn.taldevan.rma.view.base.home.business

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.onThrottleShortFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The type string "1" selects pricing mode; any other value selects settlement mode. It is fixed
 * for the life of the holder.
 */
class BusinessManagementViewholder(private val activity: AppCompatActivity, val viewModel: BusinessManagementViewModel, val type: String): BaseViewHolder<BusinessData>(activity) {
  /**
   * Rows fill the list width and take their height from their content.
   */
  override val itemSize = intArrayOf(matchParent, wrapContent)


  /**
   * Views are created once per holder, and later items reach them only through the bindOptional
   * callbacks. A callback that sets a property only in some branches leaves the previous item's
   * value in the others.
   */
  override fun _FrameLayout.createContentView() {
    verticalLayout {
      //点击条目时切换展开状态
      this.onThrottleShortFirstClick {
        // The row never changes indexSelect itself. Its look changes only after the view model
        // updates the bound data.
        viewModel.resetDataList(dataIndex, type)
      }

      // indexSelect 0 gives a white background and 1 the selection colour. Null data or any other
      // value leaves the current background in place.
      data.bindOptional(this@verticalLayout.context) { data ->
        if (data?.indexSelect == 0) {
          this@verticalLayout.backgroundResource = R.color.white
        } else if (data?.indexSelect == 1) {
          this@verticalLayout.backgroundResource = R.color.rma_list_select_color
        }
      }

      linearLayout {
        verticalLayout {
          //第一行
          linearLayout {
            textView {
              // Shows applytime in the month/day hour:minute pattern. Null data or a null
              // applytime yields null text.
              data.bindOptional(this@textView.context) { data ->
                this@textView.text = data?.run{applytime?.isShowTimeString("MM/dd HH:mm")}
              }
              textColorInt = R.color.rma_black_33
              textSizeAuto = 29
              typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }.lparams{
              marginStart = 35.autoSize()
              topMargin = 25.autoSize()
            }

            emptyView()

            imageView {
              // The arrow points down when indexSelect is 0 and up when it is 1, following the
              // background and the action bar.
              data.bindOptional(this@imageView.context) { data ->
                if (data?.indexSelect == 0) {
                  this@imageView.imageResource = R.mipmap.rma_down
                } else if (data?.indexSelect == 1) {
                  this@imageView.imageResource = R.mipmap.rma_up
                }
              }

            }.lparams(36.autoSize(), 36.autoSize()){
              marginEnd = 25.autoSize()
              topMargin = 25.autoSize()
            }
          }.lparams(matchParent, wrapContent)

          //第二行
          textView {
            // audittime uses the same pattern as applytime on the line above it.
            data.bindOptional(this@textView.context) { data ->
              this@textView.text = data?.run{audittime?.isShowTimeString("MM/dd HH:mm")}
            }
            textSizeAuto = 22
            textColorInt = R.color.hint_text_color
          }.lparams{
            marginStart = 35.autoSize()
            topMargin = 15.autoSize()
          }

        }.lparams(335.autoSize(), 120.autoSize()){}

        // The four columns are fixed at 335, 150, 145 and 250 autoSize units, 880 in total. Each
        // is 120 high to match the header row.
        verticalLayout {
          textView {
            // A null item or contracttype falls back to code "1", so ViewEnumUtils always receives
            // a code.
            data.bindOptional(this@textView.context) { data ->
              this@textView.text = ViewEnumUtils.getContractType(data?.run{contracttype} ?: "1")
            }

            textSizeAuto = 29
            textColorInt = R.color.rma_black_33
            // A single line with an end ellipsis keeps long labels from wrapping past the fixed
            // 120-unit height.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
          }.lparams{
            topMargin = 25.autoSize()
          }

          textView {
            data.bindOptional(this@textView.context) { data ->
              this@textView.text = data?.run{contractno}
            }
            textSizeAuto = 22
            textColorInt = R.color.hint_text_color
          }.lparams(wrapContent, wrapContent)
        }.lparams(150.autoSize(), 120.autoSize()){}

        verticalLayout {

          textView {
            // Pricing mode shows pricedPrice; settlement mode shows reckontype.
            data.bindOptional(this@textView.context) { data ->
              if (type == "1") {
                this@textView.text = data?.run{pricedPrice}
              }else {
                this@textView.text = data?.run{reckontype}
              }
            }

            textSizeAuto = 29
            textColorInt = R.color.rma_black_33
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END

          }.lparams {
            topMargin = 25.autoSize()
            gravity = Gravity.RIGHT
          }

          textView {
            data.bindOptional(this@textView.context) { data ->
              if (type == "1") {
                // In pricing mode, amount goes through doubleDistortion and then roundNum with 2
                // as its second argument. Settlement mode shows reckonvalue as it is.
                this@textView.text = NumberUtils.roundNum(NumberUtils.doubleDistortion(data?.run{amount}),2)
              }else {
                this@textView.text = data?.run{reckonvalue}
              }
            }

            textSizeAuto = 22
            textColorInt = R.color.hint_text_color
          }.lparams {
            topMargin = 15.autoSize()
            gravity = Gravity.RIGHT
          }
        }.lparams(145.autoSize(), 120.autoSize()){}

        verticalLayout {

          textView {
            data.bindOptional(this@textView.context) { data ->
              this@textView.text = ViewEnumUtils.getBusinessManagementStatus(data?.run{applystatus} ?: "")
            }

            textSizeAuto = 29
            textColorInt = R.color.rma_black_33
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
          }.lparams {
            topMargin = 25.autoSize()
            gravity = Gravity.RIGHT
            marginEnd = 35.autoSize()
          }

        }.lparams(250.autoSize(), 120.autoSize())
      }.lparams(matchParent, 120.autoSize()){}


      linearLayout {
        // The action bar is hidden for indexSelect 0 and shown for 1. Other values keep its
        // current visibility.
        data.bindOptional(this@linearLayout.context) { data ->
          if (data?.indexSelect == 0) {
            this@linearLayout.visibility = View.GONE
          } else if (data?.indexSelect == 1) {
            this@linearLayout.visibility = View.VISIBLE
          }
        }

        // Vertical centring lines the buttons up within the 72-unit bar, and the emptyView call
        // comes before them.
        this.gravity = Gravity.CENTER_VERTICAL
        this.emptyView()

        //撤回操作
        textView {
          // Withdraw is visible only when the mode's cancel permission returns true and
          // applystatus is "1". A null GlobalDataCollection instance counts as no permission.
          data.bindOptional(this@textView.context) { data ->
            if (type == "1") {
              if (GlobalDataCollection.instance?.getThreeLevelMenu(menuNameOne="client_business", menuNameTwo="client_business_point", menuNameThree="client_business_point_cancel") == true) {
                if (data?.applystatus == "1") {
                  this@textView.visibility = View.VISIBLE
                } else {
                  this@textView.visibility = View.GONE
                }
              } else {
                this@textView.visibility = View.GONE
              }
            } else {
              if (GlobalDataCollection.instance?.getThreeLevelMenu(menuNameOne="client_business", menuNameTwo="client_business_settle", menuNameThree="client_business_settle_cancel") == true) {
                if (data?.applystatus == "1") {
                  this@textView.visibility = View.VISIBLE
                } else {
                  this@textView.visibility = View.GONE
                }
              } else {
                this@textView.visibility = View.GONE
              }
            }
          }

          onThrottleFirstClick {
            // A null item or operateapplyid sends 0 as the ID. Operation type 4 is sent, and the
            // trailing lambda reloads the list for the current mode.
            viewModel.contractOperaOrder(operateApplyID = data.value?.operateapplyid?.toLong() ?: 0,
              operateType = 4) {
              if (type == "1") {
                viewModel.queryBusinessDJ()
              } else {
                viewModel.queryBusinessJS()
              }
            }
          }
          backgroundResource = R.drawable.rma_item_click_bg
          this.gravity = Gravity.CENTER
          this.text = "撤回"
          textColorInt = R.color.rma_item_click_color
          textSizeAuto = 26
        }.lparams(120.autoSize(), 48.autoSize()){
          marginEnd = 36.autoSize()
        }

        //点价审核 / 交收审核
        textView {
          // The whole item goes in the "data" extra, and "type" "1" marks the audit entry. The
          // details button opens the same activity with "2".
          onThrottleFirstClick {
            val intent = Intent()
            intent.putExtra("data", data.value)
            intent.putExtra("type", "1")
            if (type == "1") {
              intent.setClass(context, MidpointsAuditActivity::class.java)
            } else {
              intent.setClass(context, SettlementAuditActivity::class.java)
            }
            ActivityUtils.startActivity(intent)
          }
          backgroundResource = R.drawable.rma_item_click_bg
          this.gravity = Gravity.CENTER
          // Same visibility rule as withdraw, but it checks the mode's check permission instead of
          // its cancel permission.
          data.bindOptional(this@textView.context) { data ->
            if (type == "1") {
              if (GlobalDataCollection.instance?.getThreeLevelMenu(menuNameOne="client_business", menuNameTwo="client_business_point", menuNameThree="client_business_point_check") == true) {
                if (data?.applystatus == "1") {
                  this@textView.visibility = View.VISIBLE
                } else {
                  this@textView.visibility = View.GONE
                }
              } else {
                this@textView.visibility = View.GONE
              }
            }else {
              if (GlobalDataCollection.instance?.getThreeLevelMenu(menuNameOne="client_business", menuNameTwo="client_business_settle", menuNameThree="client_business_settle_check") == true) {
                if (data?.applystatus == "1") {
                  this@textView.visibility = View.VISIBLE
                } else {
                  this@textView.visibility = View.GONE
                }
              } else {
                this@textView.visibility = View.GONE
              }
            }
          }

          // The label is set once because type never changes for this holder.
          text = if (type == "1") "点价审核" else "交收审核"
          textColorInt = R.color.rma_item_click_color
          textSizeAuto = 26
        }.lparams(168.autoSize(), 48.autoSize()){
          marginEnd = 24.autoSize()
        }

        //详情
        textView {
          // Details has no permission or status check, so it is visible whenever the bar is.
          onThrottleFirstClick {
            val intent = Intent()
            intent.putExtra("data", data.value)
            intent.putExtra("type", "2")
            if (type == "1") {
              intent.setClass(context, MidpointsAuditActivity::class.java)
            } else {
              intent.setClass(context, SettlementAuditActivity::class.java)
            }
            ActivityUtils.startActivity(intent)
          }
          backgroundResource = R.drawable.rma_item_click_bg
          this.gravity = Gravity.CENTER
          textResource = R.string.details
          textColorInt = R.color.rma_item_click_color
          textSizeAuto = 26
        }.lparams(120.autoSize(), 48.autoSize()){
          marginEnd = 36.autoSize()
        }

      }.lparams(matchParent, 72.autoSize()){

      }
    }
  }

}
