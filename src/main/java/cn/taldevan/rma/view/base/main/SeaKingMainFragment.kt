package cn.taldevan.rma.view.base.main

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.sdk27.listeners.onClick
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Account page built with Anko. It is subscribed to EventBus from onCreateView until onDestroy,
 * and three observers on brokerApplyData keep the promotion rows in step with the application
 * status.
 */
class SeaKingMainFragment : BaseFragment<SeaKingMainViewModel>() {

    /**
     * Assigned in onCreateView. CallPhoneClickListener and BrokerApplyClickListener read them, so
     * they are only usable after the view is built.
     */
    lateinit var phone_num: TextView
    lateinit var refernum_text: TextView

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so account and application status changes made
        // in other screens show up here.
        viewModel.getUserAccount_2()
        viewModel.queryBrokerApply()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreateView. The subscription ends only when the
        // fragment is destroyed, not when its view is.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Only these two message types trigger a refresh; all others are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        val messageType = messageEvent.messageType
        when (messageType) {
            "useraccount" -> {
                viewModel.getTaAccounts()
            }
            "FID_MoneyChangedNtf" -> {
                viewModel.getTaAccounts()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        val goodsidList = quoteMessageEvent.goodsid
        // Refreshes accounts once for each quoted id that matches a held position, so several
        // matching ids mean several refreshes.
        for (id in goodsidList) {
            val goodsid = id.toInt()
            val find = GlobalDataCollection.instance?.contractTradePositionDataArrayList?.find {
                it.goodsid?.toInt() == goodsid
            }
            // When no position matches, find is null, so find?.goodsid is null and the id is
            // skipped.
            if (find?.goodsid.isNullOrEmpty()) continue
            viewModel.getTaAccounts()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registered before the views exist, so an event arriving now may reach handlers while
        // phone_num and refernum_text are still unassigned.
        EventBus.getDefault().register(this)
        return UI {
            scrollView {
                verticalLayout {
                    backgroundColor = Color.WHITE
                    textView {
                        text = "用户信息"
                        padding = dip(10)
                    }.lparams(width = matchParent, height = dip(50))
                    textView {
                        text = "平台专属经纪人"
                        textColor = Color.GRAY
                        padding = dip(5)
                    }.lparams(width = matchParent, height = wrapContent)
                    linearLayout {
                        backgroundColor = Color.WHITE
                        // Zero width with weights 4 and 2 gives the number two thirds of the row
                        // and the call button one third.
                        phone_num = textView {
                            textColor = Color.GRAY
                            textSize = 12f
                            gravity = Gravity.CENTER_VERTICAL
                        }.lparams(width = dip(0), height = matchParent, weight = 4f) {
                            leftMargin = dip(10)
                        }
                        textView {
                            text = "电话拨打"
                            gravity = Gravity.CENTER
                            onClick(CallPhoneClickListener(this@verticalLayout, this@SeaKingMainFragment))
                        }.lparams(width = dip(0), height = matchParent, weight = 2f)
                    }.lparams(width = matchParent, height = dip(50))
                    textView {
                        text = "推广"
                        padding = dip(10)
                    }.lparams(width = matchParent, height = dip(50))
                    // apply button, hidden once the application status is "2"
                    linearLayout {
                        // This row and the card below watch the same data with opposite rules:
                        // status "2" hides this row and shows the card. For userinfotype 2 both
                        // stay hidden.
                        viewModel.brokerApplyData.bindOptional(context, ApplyStatusHideObserver(this@linearLayout))
                        textView {
                            text = "申请推广码"
                            gravity = Gravity.CENTER
                            padding = dip(5)
                            onClick(BrokerApplyClickListener(this@linearLayout, this@SeaKingMainFragment, viewModel))
                        }.lparams(width = matchParent) {
                            leftMargin = dip(10)
                            rightMargin = dip(10)
                        }
                    }.lparams(width = matchParent, height = wrapContent)

                    // refer code card, shown only when the application status is "2"
                    linearLayout {
                        orientation = LinearLayout.VERTICAL
                        viewModel.brokerApplyData.bindOptional(context, ApplyStatusShowObserver(this@linearLayout))
                        textView {
                            text = "您的邀请码"
                            textColor = Color.GRAY
                            gravity = Gravity.CENTER
                        }.lparams(width = matchParent, height = wrapContent)
                        refernum_text = textView {
                            textColor = Color.GRAY
                            gravity = Gravity.CENTER
                            // The text follows refernum from every update and is what the copy
                            // action in BrokerApplyClickListener reads.
                            viewModel.brokerApplyData.bindOptional(context, ReferNumObserver(this))
                        }.lparams(width = matchParent, height = wrapContent)
                        // Tapping anywhere on the card routes by status, and status "2" opens the
                        // details view instead of copying.
                        onClick(BrokerApplyAltClickListener(this@linearLayout, viewModel))
                    }.lparams(width = matchParent) {
                        setMargins(dip(10), dip(10), dip(10), dip(10))
                    }

                    textView {
                        text = "我的地址"
                        padding = dip(10)
                    }.lparams(width = matchParent, height = dip(50))

                    linearLayout {
                        textView {
                            text = "管理我的地址"
                            gravity = Gravity.CENTER
                            padding = dip(5)
                            onClick(AddressClickListener(this@verticalLayout))
                        }.lparams(width = matchParent) {
                            leftMargin = dip(10)
                            rightMargin = dip(10)
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(10)
                    }

                    textView {
                        text = "我的提现"
                        padding = dip(10)
                    }.lparams(width = matchParent, height = dip(50))

                    linearLayout {
                        textView {
                            text = "管理提现账户"
                            gravity = Gravity.CENTER
                            padding = dip(5)
                            onClick(WithdrawClickListener(this@verticalLayout))
                        }.lparams(width = matchParent) {
                            leftMargin = dip(10)
                            rightMargin = dip(10)
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(10)
                    }
                }.lparams(width = matchParent, height = matchParent)
            }
        }.view
    }
}
