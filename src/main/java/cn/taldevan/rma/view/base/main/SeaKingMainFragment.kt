/*
 * Fragment for the account page. It refreshes account and broker application data through its view
 * model and answers EventBus messages by reloading TA accounts. CallPhoneClickListener and
 * BrokerApplyClickListener read its phone_num and refernum_text views when clicked.
 */
package cn.taldevan.rma.view.base.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.UI

/**
 * Account page built with Anko by SeaKingMainFragmentLayout. It is subscribed to EventBus
 * from onCreateView until onDestroy.
 */
class SeaKingMainFragment : BaseFragment<SeaKingMainViewModel>() {

    /**
     * Both are lateinit: reading either before it is assigned throws
     * UninitializedPropertyAccessException, so the listeners that use them must only fire after
     * assignment.
     */
    lateinit var phone_num: TextView
    lateinit var refernum_text: TextView

    /**
     * Every return to the foreground reloads the user account and queries the broker application
     * again, so the page reflects changes made while it was hidden.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getUserAccount_2()
        viewModel.queryBrokerApply()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        val messageType = messageEvent.messageType
        // Both message types trigger the same TA account reload, and any other type is ignored.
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
        // Each quoted id that matches a held position triggers its own reload. A quote for ids 101
        // and 205 with positions in both calls getTaAccounts twice; ids with no matching position,
        // or whose match has an empty goodsid, are skipped.
        for (id in goodsidList) {
            val goodsid = id.toInt()
            val find = GlobalDataCollection.instance?.contractTradePositionDataArrayList?.find {
                it.goodsid?.toInt() == goodsid
            }
            if (find?.goodsid.isNullOrEmpty()) continue
            viewModel.getTaAccounts()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The isRegistered guard prevents a second register when the view is recreated while the
        // fragment lives on, because registration lasts until onDestroy and EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return UI(SeaKingMainFragmentLayout(this)).view
    }
}
