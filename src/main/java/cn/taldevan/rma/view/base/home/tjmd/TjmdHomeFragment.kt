/*
 * Hosts the home screen: its view is built by Anko from TjmdHomeUI, which receives this fragment
 * so the observer classes can reach its adapters, chart fields and view model through
 * owner.fragment. Two adapters feed the market list and the child goods list, and a view flipper
 * rotates notice titles. Between onCreate and onDestroy the fragment is subscribed to EventBus,
 * and on each quote event it redraws only the market rows whose goods ids changed.
 */
package cn.taldevan.rma.view.base.home.tjmd

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.lifecycle.getAppCompatActivity
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.home.yrdz.YrdzHomeFragment
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.information_management.hnstocks.message.MessageDetailsActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.UI

class TjmdHomeFragment : BaseFragment<TjmdHomeViewModel>() {

    companion object {
        fun newInstance() = TjmdHomeFragment()
    }

    lateinit var dataRecyclerview: RecyclerView
    private var statusLayout: StatusLayout? = null
    private var swipeToLayout: SwipeToLoadLayout? = null
    private var viewPager: ViewPager? = null
    lateinit var noticeViewFlipper: ViewFlipper
    var fistShow = 0
    var lastShow = 0

    lateinit var segment: QMUITabSegment
    lateinit var chartModel: AAChartModel
    lateinit var chartView: AAChartView
    /**
     * Computed once, on first access, from the class's simple name.
     */
    val thisTag by lazy {
        TjmdHomeFragment::class.java.simpleName
    }
    var selectedTabIndex = 0

    // Gives the onCreateView observers access to the protected view model
    internal val homeViewModel: TjmdHomeViewModel
        get() = viewModel

    /**
     * Pairs with the register call in onCreate, so the subscription lasts for the whole fragment
     * lifetime, not just the view's.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }


    /**收到消息后修改数据显示*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
            // Each id is matched to the first row whose goodsInfo.goodsid equals it. Example: rows
            // [A with id 5, B with id 7] and an event carrying [7] find B, indexOf gives 1, and
            // only row 1 is redrawn. An unmatched id or a null list skips the notify.
            quoteMessageEvent.goodsid.forEach { goodsId ->
                LogUtils.eTag("dadafafsjhdkjahkjdhak",goodsId)
                val item: TjmdDemoData? = viewModel.dataList.value?.find {
                    it.goodsInfo?.goodsid == goodsId
                }
                val indexItem = viewModel.dataList.value?.indexOf(item)
                if (indexItem != null && indexItem != -1)
                    // tjmdHomeMarketViewHolder is the market-list adapter declared at the bottom
                    // of the class.
                    tjmdHomeMarketViewHolder.notifyItemChanged(indexItem)
            }

    }


    /**
     * Builds one single-line, end-ellipsized TextView per notice and appends it to the flipper
     * without removing earlier children. TjmdHomeNoticeObserver calls it with a list holding only
     * the first notice.
     */
    internal fun initViewFlipper(notice: List<NoticeData>) {
        for (i in 0 until notice.size) {
            val textView = TextView(context)
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            textView.layoutParams = layoutParams
            textView.text = notice[i].title
            textView.maxLines = 1 //只显示一行
            textView.ellipsize = TextUtils.TruncateAt.END
            // Needs the fragment to be attached; with no context the !! throws.
            textView.setTextColor(context?.resources?.getColor(R.color.rma_black_33)!!)
            textView.textSize = 12f
            // The listener captures its own i, so each title opens its own notice in
            // MessageDetailsActivity under the "data" extra.
            textView.setOnClickListener {
                val intent = Intent()
                intent.putExtra("data", notice[i])
                intent.setClass(context!!, MessageDetailsActivity::class.java)
                ActivityUtils.startActivity(intent)
            }
            noticeViewFlipper.addView(textView)
        }
        // With auto start, flipping resumes when the flipper is attached to a window. Each notice
        // stays on screen for 3000 ms (3 s).
        noticeViewFlipper.isAutoStart = true
        noticeViewFlipper.flipInterval = 3000
        noticeViewFlipper.startFlipping()
        noticeViewFlipper.setOutAnimation(context, R.anim.slide_out_right)
        noticeViewFlipper.setInAnimation(context, R.anim.slide_in_left)
    }


    /**
     * Anko's UI helper creates the context that TjmdHomeUI builds the layout in, and its root view
     * is returned.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = UI(TjmdHomeUI(this@TjmdHomeFragment)).view


    /**
     * The factory ignores both of its arguments. getAppCompatActivity runs only when a holder is
     * created, not when the fragment is constructed.
     */
    internal val tjmdHomeMarketViewHolder = BaseAdapter<TjmdDemoData, TjmdHomeMarketViewHolder>(
            { _, _ -> TjmdHomeMarketViewHolder(getAppCompatActivity(), viewModel) }
    )

    /**
     * Filled by TjmdHomeSonListObserver through setNewData.
     */
    internal val tjmdHomeSonAdapter = BaseAdapter<GoodsInfo, TjmdHomeSonViewHolder>(
            { _, _ -> TjmdHomeSonViewHolder(getAppCompatActivity(), viewModel) }
    )

}
