/*
 * Builds a collapsible futures-account panel as an Anko view tree driven by
 * AccountManagerViewModel. Building the root starts queryAccMgrTaaccount, and the results arrive
 * through the futureManagerList LiveData. That LiveData feeds the header count, the adapter and
 * the StatusLayout's empty or success state. Tapping the header row flips isClickSelect, which
 * shows or hides the list area. Pull-to-refresh, the status layout's retry action and refrash()
 * all re-issue the same query.
 */
package cn.taldevan.rma.view.base.home.accountmanager

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AccMgrTaaccountData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.remove
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.accountmanager.accountviewholder.FutureManagerViewHolder
import cn.taldevan.rma.view.base.home.accountmanager.futureaccount.AddFutureAccountActivity
import cn.taldevan.rma.view.base.home.accountmanager.futureset.FutureSetActivity
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The activity serves as the view context and is handed to every row holder; the viewModel
 * supplies all data and handles reloads.
 */
class FuturesAccountManager(private val activity: AppCompatActivity, private val viewModel: AccountManagerViewModel) {
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * The factory ignores both arguments and creates a new FutureManagerViewHolder for each call,
     * all sharing the same activity and viewModel.
     */
    private val futureManagerAdapter = BaseAdapter<AccMgrTaaccountData, FutureManagerViewHolder>({ _, _ ->
        FutureManagerViewHolder(
            activity,
            viewModel
        )
    })

    /**
     * 1 means expanded and 0 means collapsed. It starts at 1, so the list shows at first; the
     * observer below treats any value other than 0 as expanded.
     */
    val isClickSelect: MutableLiveData<Int> = MutableLiveData<Int>().apply { value = 1 }
    val root = _FrameLayout(activity).apply {
        // The first query goes out as soon as the root is built, before any view exists to show
        // its result.
        viewModel.queryAccMgrTaaccount()
        verticalLayout {
            linearLayout {
                // toggles between the expanded and the collapsed list
                onThrottleFirstClick {
                    // A null value is not 0, so it falls to the else branch and collapses.
                    // postValue applies the change later on the main thread rather than at once.
                    if (isClickSelect.value == 0) {
                        isClickSelect.postValue(1)
                    } else {
                        isClickSelect.postValue(0)
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                imageView(R.mipmap.list_folding) {
                }.lparams {
                    width = 43.autoSize()
                    height = 43.autoSize()
                    marginStart = 36.autoSize()
                }


                textView {
                    // A null user account leaves the name text null rather than failing.
                    viewModel.userAccount.bindOptional(context) {
                        text = it?.accountname
                    }
                    setTextColorInt(R.color.rma_black_33)
                    maxLines = 1
                    maxEms = 9
                    ellipsize = TextUtils.TruncateAt.END
                    setTextSizeAuto(36)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 20.autoSize()
                }

                textView {
                    // Sums, over every account, the size of what the imported remove extension
                    // gives back for subacclist with the predicate tradestatus == "7". A null
                    // subacclist or null result adds 0, and a null list shows "(0)". For example,
                    // results of sizes 2 and 3 show "(5)".
                    viewModel.futureManagerList.bindOptional(context) {
                        text = "(${it?.fold(0) { acc, accountData ->
                            acc + (accountData.subacclist?.remove { it.tradestatus == "7" }?.size ?: 0)
                        } ?: 0})"
                    }
                    text = ""
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                    setTextSizeAuto(36)

                }.lparams(wrapContent, wrapContent) {
                    marginStart = 20.autoSize()
                }
                emptyView()
                textView {
                    visibility = View.GONE
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.setClass(context, FutureSetActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_yellow_bg)
                    gravity = Gravity.CENTER
                    text = "账户设置"
                    setTextColorInt(R.color.rma_item_yellow_color)
                    setTextSizeAuto(26)
                }.lparams {
                    width = 120.autoSize()
                    height = 48.autoSize()
                    marginEnd = 24.autoSize()
                }
                imageView {
                    // Shows the add icon only when the menu lookup returns true; a null
                    // GlobalDataCollection instance or a false result hides it.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu("client_accountmanage", "client_accountmanage_ta", "client_accountmanage_ta_mainadd") == true)
                        visibility = View.VISIBLE
                    else
                        visibility = View.GONE
                    onThrottleFirstClick {
                        val intent = Intent()
                        // Starts AddFutureAccountActivity with the string extra type set to "1".
                        intent.putExtra("type", "1")
                        intent.setClass(context, AddFutureAccountActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    setImageResource(R.mipmap.rma_account_add)
                }.lparams {
                    width = 43.autoSize()
                    height = 43.autoSize()
                    marginEnd = 36.autoSize()
                }
            }.lparams {
                width = matchParent
                height = 96.autoSize()
            }

            // The first lambda builds the content and emptyView builds the placeholder that
            // showEmpty swaps in.
            statusLayout({
                // Hides the whole status area, both content and empty view, when collapsed.
                isClickSelect.bindOptional(context) {
                    if (it == 0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
                // Both lateinit fields are assigned here, during construction, before the
                // futureManagerList observer further down can read them.
                statusLayout = this
                setRetryAction {
                    viewModel.queryAccMgrTaaccount()
                }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Only pull-to-refresh is active; load-more stays off, so the list always
                    // holds one full query result.
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryAccMgrTaaccount()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = futureManagerAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)
            viewModel.futureManagerList.bindOptional(context) {
                // Only a non-null empty list shows the empty view; any other value, null included,
                // takes the success branch and goes to setList.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // Stops the spinner from a pull-to-refresh so it does not keep turning when no
                    // rows come back.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    // The spinner is stopped when a result arrives, empty or not.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // Replaces the whole adapter list with the new result.
                    futureManagerAdapter.setList(it)
                }
            }
        }
    }

    /**
     * Re-runs the same query; the result is not returned here but arrives through the
     * futureManagerList observer, which updates the count, the list and the status view.
     */
    fun refrash() {
        viewModel.queryAccMgrTaaccount()
    }

}
