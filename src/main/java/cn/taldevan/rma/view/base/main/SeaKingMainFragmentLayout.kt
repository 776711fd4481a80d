/*
 * Builds the account screen of SeaKingMainFragment as an Anko view tree. invoke first asks the
 * view model for the area finance config, then lays out one scrolling column: a header card, the
 * account figures, four shortcut tiles, a list of entry rows and a contact row. Fixed text comes
 * from literals and from GlobalDataCollection, read once while the tree is built. Changing parts
 * are tied to view model data through bindOptional: brokerApplyData drives the promotion badges,
 * the refer code and three entry rows; usedAccountData drives the three money figures;
 * areaFinanceConfigData drives the contact row. Clicks go to listener objects that receive the
 * tapped view.
 */
package cn.taldevan.rma.view.base.main

import android.view.Gravity
import android.view.View

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Implements the function type (AnkoContext<Fragment>) -> Unit, so an instance can be passed
 * wherever an Anko builder lambda is expected. It keeps the fragment so it can reach its viewModel
 * and hand two TextViews back to it.
 */
internal class SeaKingMainFragmentLayout(private val fragment: SeaKingMainFragment) : (AnkoContext<Fragment>) -> Unit {
  /**
   * Each call builds a new tree and registers new bindings and listeners. A second call for the
   * same fragment also overwrites the two fragment fields assigned further down, refernum_text and
   * phone_num.
   */
  override fun invoke(ctx: AnkoContext<Fragment>) {
    // Runs before any view exists, so the request is started again on every build. The only
    // consumer in this layout is the contact row at the bottom, which binds areaFinanceConfigData
    // twice.
    fragment.viewModel.queryAreaFinanceConfig()
    ctx.verticalLayout {
      // The dialog is created from the fragment and is not added to this view tree. bindTaskStatus
      // links it to loadingDialogStatus, using the outer vertical layout's context.
      fragment.createLoadingDialog("请求中...").bindTaskStatus(context, fragment.viewModel.loadingDialogStatus)
      // Everything below sits in one scroll view. The stacked fixed heights of the header, account
      // block, tiles and rows can therefore exceed the screen and still be reached.
      scrollView {
        verticalLayout {
          // Header block of fixed height autoSize(360). It holds a title row of autoSize(120), a
          // weighted spacer, then the white card of autoSize(213), over one background image.
          verticalLayout {
            backgroundResource = R.mipmap.qhj_main_bg
            linearLayout {
              gravity = Gravity.CENTER
              textView {
                text = "我的"
                textColorInt = R.color.white
                textSizeAuto = 43
              }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, autoSize(120))
            // Height 0 with weight 1 gives this spacer whatever height the title row and the card
            // leave over. That keeps the white card pushed to the bottom of the header background.
            view().lparams(matchParent, 0, 1f)
            linearLayout {
              backgroundResource = R.drawable.qhj_main_top_white_bg
              gravity = Gravity.CENTER_VERTICAL
              // Row inside the card: portrait, a name column with weight 1, then the two promotion
              // badges. A badge that is GONE takes no width, so the weighted name column widens
              // into the space of whichever badge is hidden.
              linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                view {
                  // The portrait is a fixed image resource; nothing in this layout loads a picture
                  // for the logged-in user.
                  backgroundResource = R.mipmap.qhj_main_portrait
                }.lparams(autoSize(96), autoSize(96)) {
                  marginStart = autoSize(43)
                }
                verticalLayout {
                  textView {
                    // userInfo is read once here only for the type check; the name fields below
                    // are fetched again from GlobalDataCollection. Type 1 shows nickname. Any
                    // other type falls to customername, and so does a missing userInfo, in which
                    // case that lookup is null too and the TextView shows nothing.
                    val userInfo = GlobalDataCollection.getInstance()?.loginQueryData?.userInfo
                    // The text is assigned once at build time rather than bound. A later change to
                    // the login data leaves the shown name unchanged until the layout is built
                    // again.
                    text = if (userInfo?.userinfotype == 1) {
                      GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.nickname
                    } else {
                      GlobalDataCollection.getInstance()?.loginQueryData?.userInfo?.customername
                    }
                    textSizeAuto = 36
                    textColorInt = R.color.rma_black_33
                  }.lparams(wrapContent, wrapContent) {
                    topMargin = autoSize(15)
                    marginStart = autoSize(32)
                  }
                  textView {
                    // Starts GONE and nothing in this file makes it visible, so the login code is
                    // filled in but not displayed.
                    visibility = View.GONE
                    text = GlobalDataCollection.getInstance()?.loginRsp?.loginCode
                    textSizeAuto = 31
                    textColorInt = R.color.rma_hint_text_color_ccc
                  }.lparams(wrapContent, wrapContent) {
                    topMargin = autoSize(5)
                    marginStart = autoSize(32)
                  }
                }.lparams(0, autoSize(100), 1f)
                linearLayout {
                  // This badge and the next one are mirror images on brokerApplyData's applystatus:
                  // this one shows until the application is "2", the next only then; user type 2
                  // sees neither. Both start GONE, so neither shows before the binding sets visibility.
                  visibility = View.GONE
                  // This listener receives the badge view, the fragment and its view model. The
                  // refer code badge below passes only the view and the view model.
                  onThrottleFirstClick(onClick = BrokerApplyClickListener(this, fragment, fragment.viewModel))
                  fragment.viewModel.brokerApplyData.bindOptional(context, ApplyStatusHideObserver(this))
                  gravity = Gravity.CENTER
                  backgroundResource = R.drawable.qhj_main_can_recommended_bg
                  textView {
                    text = "申请推广码"
                    textColorInt = R.color.white
                    textSizeAuto = 29
                  }.lparams(wrapContent, wrapContent)
                }.lparams(autoSize(204), autoSize(60))
                linearLayout {
                  // This badge shows only once applystatus is "2", the opposite of the badge above
                  // and the same rule as the team, reward and points rows further down.
                  visibility = View.GONE
                  onThrottleFirstClick(onClick = BrokerApplyAltClickListener(this, fragment.viewModel))
                  fragment.viewModel.brokerApplyData.bindOptional(context, ApplyStatusShowObserver(this))
                  backgroundResource = R.drawable.qhj_main_recommended_bg
                  gravity = Gravity.CENTER_VERTICAL
                  imageView {
                    imageResource = R.mipmap.qhj_qrcode
                  }.lparams(autoSize(55), autoSize(55)) {
                    marginStart = autoSize(32)
                  }
                  verticalLayout {
                    textView {
                      // Stored on the fragment so fragment code can reach this TextView after the
                      // build. A rebuild replaces the reference with the new view.
                      fragment.refernum_text = this
                      // Inline binding rather than an observer class. Null data and a null
                      // refernum both lead to the placeholder text; otherwise the prefix is
                      // followed by the code from the latest value.
                      fragment.viewModel.brokerApplyData.bindOptional(context) { data ->
                        text = if (data?.refernum != null) {
                          "推广码：${data?.refernum}"
                        } else {
                          "推广码：暂无推广码"
                        }
                      }
                      textSizeAuto = 26
                      textColorInt = R.color.text_hint_color_two
                    }.lparams(wrapContent, wrapContent) {
                      topMargin = autoSize(10)
                    }
                  }.lparams(matchParent, autoSize(96)) {
                    marginStart = autoSize(32)
                  }
                }.lparams(autoSize(228), autoSize(96))
              }.lparams(matchParent, autoSize(100))
            }.lparams(matchParent, autoSize(213)) {
              marginStart = autoSize(36)
              marginEnd = autoSize(36)
            }
          }.lparams(matchParent, autoSize(360))
          // Account block of fixed height autoSize(440). It holds a label row, the total assets
          // figure, balance and market value side by side, then the two money buttons.
          verticalLayout {
            linearLayout {
              gravity = Gravity.CENTER_VERTICAL
              textView {
                text = "净资产（元）"
                textSizeAuto = 29
                textColorInt = R.color.rma_hint_text_color_ccc
              }.lparams(wrapContent, wrapContent) {
                marginStart = autoSize(78)
              }
              imageView {
                // The eye icon has no click handler in this file, so nothing here toggles the
                // figures when it is tapped.
                imageResource = R.mipmap.qhj_open_eye
              }.lparams(autoSize(38), autoSize(38)) {
                marginStart = autoSize(32)
              }
            }.lparams(matchParent, autoSize(60))
            textView {
              // Each of the three money figures registers its own observer class on
              // usedAccountData, so one new value refreshes all three. Before the first update
              // they have no text set.
              fragment.viewModel.usedAccountData.bindOptional(context, AccountTotalAssetObserver(this))
              textSizeAuto = 60
              textColorInt = R.color.rma_black_33
            }.lparams(wrapContent, wrapContent) {
              marginStart = autoSize(78)
              topMargin = autoSize(15)
            }
            // Two columns, each of width 0 and weight 1, split this row evenly between balance and
            // market value.
            linearLayout {
              verticalLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                  text = "余额（元）"
                  textSizeAuto = 29
                  textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(wrapContent, wrapContent) {
                  marginStart = autoSize(78)
                }
                textView {
                  // The balance text is green and the market value text to its right is red; both
                  // colors are fixed here and do not follow the values.
                  fragment.viewModel.usedAccountData.bindOptional(context, CurrentBalanceObserver(this))
                  textSizeAuto = 36
                  textColorInt = R.color.rma_green_color
                }.lparams(wrapContent, wrapContent) {
                  marginStart = autoSize(78)
                }
              }.lparams(0, autoSize(110), 1f)
              verticalLayout {
                gravity = Gravity.CENTER_VERTICAL
                textView {
                  text = "总市值（元）"
                  textSizeAuto = 29
                  textColorInt = R.color.rma_hint_text_color_ccc
                }.lparams(wrapContent, wrapContent)
                textView {
                  fragment.viewModel.usedAccountData.bindOptional(context, PositionValueObserver(this))
                  textSizeAuto = 36
                  textColorInt = R.color.rma_red_color
                }.lparams(wrapContent, wrapContent)
              }.lparams(0, autoSize(110), 1f)
            }.lparams(matchParent, autoSize(110)) {
              topMargin = autoSize(20)
            }
            linearLayout {
              // The two money buttons share the row by weight 1 each. Each has an outer margin of
              // autoSize(78) and an inner margin of autoSize(36).
              linearLayout {
                // This listener, like the one on the second button, is given only the button view
                // itself.
                onThrottleFirstClick(onClick = WithdrawAccountClick(this))
                backgroundResource = R.mipmap.qhj_withdraw
                gravity = Gravity.CENTER
                textView {
                  text = "提现"
                  textColorInt = R.color.qhj_withdraw_color
                  textSizeAuto = 36
                }.lparams(wrapContent, wrapContent)
              }.lparams(0, autoSize(122), 1f) {
                marginStart = autoSize(78)
                marginEnd = autoSize(36)
              }
              linearLayout {
                onThrottleFirstClick(onClick = WithdrawClick(this))
                backgroundResource = R.drawable.qhj_main_blue_bg
                gravity = Gravity.CENTER
                textView {
                  gravity = Gravity.CENTER_HORIZONTAL
                  text = "充值"
                  textColorInt = R.color.white
                  textSizeAuto = 36
                }.lparams(wrapContent, wrapContent)
              }.lparams(0, autoSize(84), 1f) {
                marginStart = autoSize(36)
                marginEnd = autoSize(78)
                topMargin = autoSize(15)
              }
            }.lparams(matchParent, autoSize(110)) {
              topMargin = autoSize(25)
            }
          }.lparams(matchParent, autoSize(440))
          // Divider strip of autoSize(20), using a color resource loaded through getDrawable as
          // its background. The same strip appears again after the tiles.
          view {
            background = resources.getDrawable(R.color.rma_item_bg)
          }.lparams(matchParent, autoSize(20))
          // Four shortcut tiles, each of width 0 and weight 1, so each takes a quarter of the row.
          // Every tile passes itself to its own click listener class.
          linearLayout {
            verticalLayout {
              // Tile layout: a centered autoSize(60) icon with a top margin of autoSize(45), then
              // its label. All three tiles after it repeat this layout.
              onThrottleFirstClick(onClick = PlatinumTradeIndex2Click(this))
              gravity = Gravity.CENTER_HORIZONTAL
              imageView {
                imageResource = R.mipmap.qhj_trading_cancellations
              }.lparams(autoSize(60), autoSize(60)) {
                topMargin = autoSize(45)
              }
              textView {
                text = "交易撤单"
                textSizeAuto = 31
                textColorInt = R.color.rma_black_33
              }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(10)
              }
            }.lparams(0, autoSize(200), 1f)
            verticalLayout {
              onThrottleFirstClick(onClick = PlatinumTradeIndex4Click(this))
              gravity = Gravity.CENTER_HORIZONTAL
              imageView {
                imageResource = R.mipmap.qhj_deal_the_record
              }.lparams(autoSize(60), autoSize(60)) {
                topMargin = autoSize(45)
              }
              textView {
                text = "成交记录"
                textSizeAuto = 31
                textColorInt = R.color.rma_black_33
              }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(10)
              }
            }.lparams(0, autoSize(200), 1f)
            verticalLayout {
              onThrottleFirstClick(onClick = PlatinumTradeIndex5Click(this))
              gravity = Gravity.CENTER_HORIZONTAL
              imageView {
                imageResource = R.mipmap.qhj_money_flowing_water
              }.lparams(autoSize(60), autoSize(60)) {
                topMargin = autoSize(45)
              }
              textView {
                text = "资金流水"
                textSizeAuto = 31
                textColorInt = R.color.rma_black_33
              }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(10)
              }
            }.lparams(0, autoSize(200), 1f)
            verticalLayout {
              onThrottleFirstClick(onClick = PickUpGoodsSearchClick(this))
              gravity = Gravity.CENTER_HORIZONTAL
              imageView {
                imageResource = R.mipmap.qhj_goods_query
              }.lparams(autoSize(60), autoSize(60)) {
                topMargin = autoSize(45)
              }
              textView {
                text = "提货查询"
                textSizeAuto = 31
                textColorInt = R.color.rma_black_33
              }.lparams(wrapContent, wrapContent) {
                topMargin = autoSize(10)
              }
            }.lparams(0, autoSize(200), 1f)
          }.lparams(matchParent, autoSize(200))
          // Second divider, identical to the one above the tiles, separating the tiles from the
          // entry rows.
          view {
            background = resources.getDrawable(R.color.rma_item_bg)
          }.lparams(matchParent, autoSize(20))
          // Pattern shared by every entry row below: an icon, a label, emptyView(), a hidden count
          // badge and an arrow, at a height of autoSize(140). The whole row is the click target.
          linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            onThrottleFirstClick(onClick = MyCastSurelyClick(this))
            imageView {
              imageResource = R.mipmap.qhj_main_cast_sure_image
            }.lparams(autoSize(50), autoSize(50)) {
              marginStart = autoSize(60)
            }
            textView {
              text = "定投管理"
              textSizeAuto = 36
              textColorInt = R.color.rma_black_33
            }.lparams(wrapContent, wrapContent) {
              marginStart = autoSize(29)
            }
            emptyView()
            textView {
              // The badge holds the literal 99 and starts GONE. Nothing in this file sets it
              // visible or changes the count, in this row or in the rows that copy it.
              visibility = View.GONE
              text = "99"
              textColorInt = R.color.p_global_write_color
              textSizeAuto = 15
              setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
              // Rounded background built from the same color string that the phone number text
              // uses at the bottom.
              backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
            }.lparams(wrapContent, wrapContent) {
              marginEnd = autoSize(20)
            }
            imageView {
              imageResource = R.mipmap.rma_more
            }.lparams(autoSize(40), autoSize(40)) {
              marginEnd = autoSize(49)
            }
          }.lparams(matchParent, autoSize(140))
          // itemView() is placed between consecutive entry rows up to the address row. There is
          // none between the address row and the contact row.
          itemView()
          linearLayout {
            // The team, reward and points rows all share the visibility rule of the refer code
            // card: visible only when applystatus is "2". They start GONE.
            visibility = View.GONE
            // Each of the team, reward and points rows registers its own observer class on
            // brokerApplyData. A change to their shared visibility rule has to be made in all
            // three classes.
            fragment.viewModel.brokerApplyData.bindOptional(context, MyTeamEntryVisibilityObserver(this))
            gravity = Gravity.CENTER_VERTICAL
            onThrottleFirstClick(onClick = MyTeamClick(this))
            imageView {
              imageResource = R.mipmap.my_team_icon
            }.lparams(autoSize(50), autoSize(50)) {
              marginStart = autoSize(60)
            }
            textView {
              text = "我的团队"
              textSizeAuto = 36
              textColorInt = R.color.rma_black_33
            }.lparams(wrapContent, wrapContent) {
              marginStart = autoSize(29)
            }
            emptyView()
            textView {
              visibility = View.GONE
              text = "99"
              textColorInt = R.color.p_global_write_color
              textSizeAuto = 15
              setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
              backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
            }.lparams(wrapContent, wrapContent) {
              marginEnd = autoSize(20)
            }
            imageView {
              imageResource = R.mipmap.rma_more
            }.lparams(autoSize(40), autoSize(40)) {
              marginEnd = autoSize(49)
            }
          }.lparams(matchParent, autoSize(140))
          itemView()
          linearLayout {
            visibility = View.GONE
            // Same layout as the team row, with its own visibility observer and its own click
            // listener, both given this row.
            fragment.viewModel.brokerApplyData.bindOptional(context, MyRewardEntryVisibilityObserver(this))
            gravity = Gravity.CENTER_VERTICAL
            onThrottleFirstClick(onClick = MyRewardClick(this))
            imageView {
              imageResource = R.mipmap.my_reward_icon
            }.lparams(autoSize(50), autoSize(50)) {
              marginStart = autoSize(60)
            }
            textView {
              text = "我的奖励"
              textSizeAuto = 36
              textColorInt = R.color.rma_black_33
            }.lparams(wrapContent, wrapContent) {
              marginStart = autoSize(29)
            }
            emptyView()
            textView {
              visibility = View.GONE
              text = "99"
              textColorInt = R.color.p_global_write_color
              textSizeAuto = 15
              setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
              backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
            }.lparams(wrapContent, wrapContent) {
              marginEnd = autoSize(20)
            }
            imageView {
              imageResource = R.mipmap.rma_more
            }.lparams(autoSize(40), autoSize(40)) {
              marginEnd = autoSize(49)
            }
          }.lparams(matchParent, autoSize(140))
          itemView()
          linearLayout {
            visibility = View.GONE
            // BrokerApplyVisibilityHandler binds the same brokerApplyData source as the observers
            // of the two rows above, despite the different naming.
            fragment.viewModel.brokerApplyData.bindOptional(context, BrokerApplyVisibilityHandler(this))
            gravity = Gravity.CENTER_VERTICAL
            onThrottleFirstClick(onClick = MyIntegralClickHandler(this))
            imageView {
              imageResource = R.mipmap.my_integral_icon
            }.lparams(autoSize(50), autoSize(50)) {
              marginStart = autoSize(60)
            }
            textView {
              text = "我的积分"
              textSizeAuto = 36
              textColorInt = R.color.rma_black_33
            }.lparams(wrapContent, wrapContent) {
              marginStart = autoSize(29)
            }
            emptyView()
            textView {
              visibility = View.GONE
              text = "99"
              textColorInt = R.color.p_global_write_color
              textSizeAuto = 15
              setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
              backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
            }.lparams(wrapContent, wrapContent) {
              marginEnd = autoSize(20)
            }
            imageView {
              imageResource = R.mipmap.rma_more
            }.lparams(autoSize(40), autoSize(40)) {
              marginEnd = autoSize(49)
            }
          }.lparams(matchParent, autoSize(140))
          itemView()
          linearLayout {
            // This row has no visibility binding and no initial GONE, so it shows for every user.
            // The same holds for the address row after it.
            onThrottleFirstClick(onClick = WithdrawClickListener(this))
            gravity = Gravity.CENTER_VERTICAL
            imageView {
              imageResource = R.mipmap.qhj_account_manager
            }.lparams(autoSize(50), autoSize(50)) {
              marginStart = autoSize(60)
            }
            textView {
              text = "提现账户管理"
              textSizeAuto = 36
              textColorInt = R.color.rma_black_33
            }.lparams(wrapContent, wrapContent) {
              marginStart = autoSize(29)
            }
            emptyView()
            textView {
              visibility = View.GONE
              text = "99"
              textColorInt = R.color.p_global_write_color
              textSizeAuto = 15
              setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
              backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
            }.lparams(wrapContent, wrapContent) {
              marginEnd = autoSize(20)
            }
            imageView {
              imageResource = R.mipmap.rma_more
            }.lparams(autoSize(40), autoSize(40)) {
              marginEnd = autoSize(49)
            }
          }.lparams(matchParent, autoSize(140))
          itemView()
          linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            onThrottleFirstClick(onClick = AddressClickListener(this))
            imageView {
              imageResource = R.mipmap.qhj_good_address
            }.lparams(autoSize(50), autoSize(50)) {
              marginStart = autoSize(60)
            }
            textView {
              text = "收货地址管理"
              textSizeAuto = 36
              textColorInt = R.color.rma_black_33
            }.lparams(wrapContent, wrapContent) {
              marginStart = autoSize(29)
            }
            emptyView()
            textView {
              visibility = View.GONE
              text = "99"
              textColorInt = R.color.p_global_write_color
              textSizeAuto = 15
              setPadding(autoSize(10), autoSize(6), autoSize(10), autoSize(6))
              backgroundDrawable = createRoundRectDrawable("#FFA127", 45)
            }.lparams(wrapContent, wrapContent) {
              marginEnd = autoSize(20)
            }
            imageView {
              imageResource = R.mipmap.rma_more
            }.lparams(autoSize(40), autoSize(40)) {
              marginEnd = autoSize(49)
            }
          }.lparams(matchParent, autoSize(140))
          linearLayout {
            // The contact row depends on the query started at the top of invoke, and it stays GONE
            // if that query never produces a non-empty list.
            visibility = View.GONE
            fragment.viewModel.areaFinanceConfigData.bindOptional(context, AreaFinanceVisibilityObserver(this))
            // The whole contact row is clickable. CallPhoneClickListener gets the row and the
            // fragment, whose phone_num field is filled just below.
            onThrottleFirstClick(onClick = CallPhoneClickListener(this, fragment))
            gravity = Gravity.CENTER_VERTICAL
            emptyView()
            textView {
              text = "如有疑问请联系经纪人"
              textSizeAuto = 29
              textColorInt = R.color.rma_hint_text_color_ccc
            }.lparams(wrapContent, wrapContent)
            textView {
              // Stored on the fragment like refernum_text, so fragment code can read the TextView
              // that shows the number.
              fragment.phone_num = this
              // This text and the row's visibility both bind areaFinanceConfigData, each with its
              // own observer class, so one value updates both.
              fragment.viewModel.areaFinanceConfigData.bindOptional(context, CustomerServiceNumberObserver(this))
              textSizeAuto = 29
              textColorStr = "#FFA127"
            }.lparams(wrapContent, wrapContent)
            // With emptyView() on both sides, the hint and the number sit between them rather than
            // at the row's start.
            emptyView()
          }.lparams(matchParent, autoSize(80))
        }.lparams(matchParent, matchParent)
      }.lparams(matchParent, matchParent)
    }
  }
}
