/*
 * Builds the trading-account management view: a header row that collapses or expands the list, a
 * pull-to-refresh list of account users, and an empty state. Constructing the class starts the
 * view model's loads. Building root then assigns statusLayout and swipeToLayout before the list
 * observer that uses them is bound. The header shows the current account name and a user count
 * summed over all groups. Tapping the header flips isClickSelect, which hides or shows the list.
 * Each new value of tradingAccountManagerList stops any refresh spinner and then either shows the
 * empty view or fills the adapter.
 */
package cn.taldevan.rma.view.base.home.accountmanager

import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.accountmanager.bussinessaccount.TradingManagerViewHolder
import cn.taldevan.rma.view.base.home.accountmanager.futureaccount.AddTransactionUserActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.view.autoWidget.emptyView as statusEmptyView

/**
 * 交易账户管理
 */
class TradingAccountManager(private val activity: AppCompatActivity, private val viewModel: AccountManagerViewModel) {
   /**
    * The factory ignores both of its arguments, so every row gets a TradingManagerViewHolder that
    * shares this activity and view model; rows are supplied through setList in the list observer.
    */
   private val tradingManagerAdapter = BaseAdapter<AccMgrLoginUserData, TradingManagerViewHolder>(
           { _, _ -> TradingManagerViewHolder(activity, viewModel) }
   )

    /**
     * 1 means expanded and 0 means collapsed. It starts at 1 so the list is visible at first, and
     * it is declared before root because root's initializer binds to it.
     */
    val isClickSelect = MutableLiveData<Int>().apply {
        value = 1
    }
    /**
     * Both fields are assigned only while root is being built; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Kotlin runs initializers in declaration order, so these queries start before root and its
     * observers exist.
     */
    init {
        viewModel.initAccountData()
        viewModel.queryTradingAccMgrLoginUser()
    }

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            //选择信息
            linearLayout {
                // Any value other than 0, including null, becomes 0. postValue applies the change
                // asynchronously rather than within this click.
                onThrottleFirstClick {
                    if (isClickSelect.value == 0){
                        isClickSelect.postValue(1)
                    }else{
                        isClickSelect.postValue(0)
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    imageResource = R.mipmap.list_folding
                    layoutParams = LinearLayout.LayoutParams(43.autoSize(), 43.autoSize()).apply { marginStart = 36.autoSize() }
                }
                textView {
                    viewModel.userAccount.bindOptional(context) { userData ->
                        text = userData?.accountname
                    }

                    setTextColorInt(R.color.rma_black_33)
                    maxLines = 1
                    // Together with maxLines and END ellipsizing, long account names are cut to
                    // about nine ems followed by an ellipsis.
                    maxEms = 9
                    ellipsize = TextUtils.TruncateAt.END
                    setTextSizeAuto(36)
                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { marginStart = 20.autoSize() }
                }

                textView {
                    viewModel.tradingAccountManagerList.bindOptional(context) { data ->
                        var size = 0
                        data?.forEach {
                            size += (it.userlist?.size ?: 0)
                        }
                        text = "($size)"
                    }
                    // The count stays blank until the list first arrives.
                    text = ""
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                    setTextSizeAuto(36)
                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { marginStart = 20.autoSize() }
                }
                emptyView()
                //新增用户
                imageView {
                    onThrottleFirstClick  {
                        val intent = Intent()
                        // The extra is the string "1", not an int, so the receiving screen must
                        // read it as a string.
                        intent.putExtra("type","1")
                        intent.setClass(this.context,AddTransactionUserActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    imageResource = R.mipmap.rma_account_add
                    layoutParams = LinearLayout.LayoutParams(43.autoSize(), 43.autoSize()).apply { marginEnd = 36.autoSize() }
                }

            }.lparams(matchParent, 96.autoSize())

            statusLayout(content = {
                // 收起选择栏时隐藏列表
                isClickSelect.bindOptional(context) {
                    // Setting visibility on the whole status layout means collapsing hides the
                    // empty view as well as the list.
                    visibility = if (it == 0) View.GONE else View.VISIBLE
                }
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only refresh is enabled; this list has no paging.
                    setEnableLoadMore(false)
                    // Pull-to-refresh only re-queries; the spinner is stopped in the
                    // tradingAccountManagerList observer when the new list arrives.
                    setOnRefreshListener {
                        viewModel.queryTradingAccMgrLoginUser()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = tradingManagerAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                statusEmptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)


            viewModel.tradingAccountManagerList.bindOptional(context) {
                if ((it?.isEmpty() == true) || (it?.size == 0)) {
                    // The refreshing check runs in both branches so that an empty result still
                    // ends the pull-to-refresh animation.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // The adapter is updated only when data is non-empty, so an empty result
                    // leaves the previous rows in the adapter behind the empty view.
                    tradingManagerAdapter.setList(it)
                }
            }
        }
    }

    /**
     * Runs the same query as pull-to-refresh but does not show the spinner; the results still
     * arrive through the list observer.
     */
    fun refrash() {
        viewModel.queryTradingAccMgrLoginUser()
    }


}
