/*
 * Hosts the main account screen. It builds its view through HnstMainFragmentUi and holds the eye
 * flag that every observer and the eye click read. It refreshes account data on resume and on
 * event-bus messages. EventBus registration happens in onCreateView and is released in onDestroy,
 * so subscriptions span from view creation to fragment destruction. Quote updates trigger a
 * refresh only for goods the user holds a position in.
 */
package cn.taldevan.rma.view.base.hnstmain

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.AppUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.UI

class HnstMainFragment : BaseFragment<HnstMainViewmodel>() {
    /**
     * Starts with no value, which every observer treats as masked.
     */
    private val isOpenEye = MutableLiveData<Boolean>()

    lateinit var refernum_text: TextView
    lateinit var phone_num: TextView

    override fun onResume() {
        super.onResume()
        // Requests the account and then re-emits account data each time the fragment returns to
        // the foreground.
        viewModel.getUserAccount_2()
        viewModel.resetAccountData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreateView; without it the default bus would keep a
        // reference to the destroyed fragment and keep delivering to it.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Both recognised message types trigger the same refresh pair, and any other type is
        // ignored.
        if (messageEvent.messageType == "useraccount") {
            viewModel.getUserAccount_2()
            viewModel.resetAccountData()
        } else if (messageEvent.messageType == "FID_MoneyChangedNtf") {
            viewModel.getUserAccount_2()
            viewModel.resetAccountData()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        for (goodsid in quoteMessageEvent.goodsid) {
            // Position ids go through toInt before the comparison, so the match is by numeric
            // value rather than by text.
            val goodsID = goodsid.toInt();
            val data = GlobalDataCollection.getInstance()?.contractTradePositionDataArrayList?.find { data ->
                data.goodsid?.toInt() == goodsID;
            }

            // 有该商品的持仓时才刷新账户
            if (!data?.goodsid.isNullOrEmpty()) {
                // A quote carrying several held ids sends one account request per match, and
                // unlike the message handler no reset follows.
                viewModel.getUserAccount_2()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The guard matters because onCreateView can run again on the same instance, and
        // registering twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Passing this fragment lets the UI class and its observers reach the eye flag and the
        // view model.
        return UI { HnstMainFragmentUi(this@HnstMainFragment).createView(this) }.view
    }


    // 倒计时结束后清除全局数据并重启应用
    internal val countDownTimer = object : CountDownTimer(3000, 1000) {
        // Fires once, three seconds after start. Global data is cleared before the app is
        // relaunched.
        override fun onFinish() {
            GlobalDataCollection.getInstance()?.clean()
            AppUtils.relaunchApp()
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }


    /**
     * Returned as mutable so the eye click can toggle it while observers read it.
     */
    fun isOpenEye(): MutableLiveData<Boolean> {
        return isOpenEye;
    }


}
