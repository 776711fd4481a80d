/*
 * Builds a collapsible panel of login accounts as a view tree from Anko builders, with a clickable
 * header row over a status layout that wraps a swipe layout and a recycler view. The view model's
 * LiveData drive it. The account name and the summed user count fill the header, and the list data
 * switches the status layout between its empty and content states and feeds the adapter. The
 * isClickSelect value, flipped by header clicks, shows or hides the whole list area.
 */
package cn.taldevan.rma.view.base.home.accountmanager

import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.accountmanager.accountviewholder.AccountManagerViewHolder
import cn.taldevan.rma.view.base.home.contract.emptyView

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * The activity is the context for the views and is handed to each view holder that the adapter
 * creates, together with the view model.
 */
class LoginAccountManager(private val activity: AppCompatActivity, private val viewModel: AccountManagerViewModel) {

    // 用于当前账户是有折叠部分内容，以及刷新折叠部分内容数据
    private val accountManagerAdapter =
        BaseAdapter<AccMgrLoginUserData, AccountManagerViewHolder>({ _, _ ->
            AccountManagerViewHolder(activity, viewModel)
        })

    // 用于折叠当前部分账户信息
    val isClickSelect = MutableLiveData<Int>().apply { value = 1 }

    /**
     * Kotlin runs initializers in declaration order, so this block starts the account setup and
     * the list query after the adapter and isClickSelect exist but before root builds any views or
     * bindings.
     */
    init {
        viewModel.initAccountData()
        viewModel.queryBusinessAccMgrLoginUser()
    }

    /**
     * Both are assigned inside the statusLayout content lambda while root is built, and the list
     * binding registered after that call reads them.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    val root = _FrameLayout(activity).apply {
        verticalLayout {
            linearLayout {
                onThrottleFirstClick {
                    // Values 0 and 1 are flipped: 0 becomes 1, and 1 or null becomes 0. postValue
                    // delivers the change through the main thread rather than at once.
                    if (isClickSelect.value != null && isClickSelect.value == 0)
                        isClickSelect.postValue(1)
                    else
                        isClickSelect.postValue(0)
                }
                gravity = Gravity.CENTER_VERTICAL
                //折叠当前展示信息的图片
                imageView {
                    imageResource = R.mipmap.list_folding
                }.lparams(autoSize(43), autoSize(43)) {
                    marginStart = autoSize(36)
                }
                //设置当前账户名称
                textView {
                    // The account name follows userAccount, and a null account leaves null text.
                    viewModel.userAccount.bindOptional(context) {
                        text = it?.accountname
                    }
                    setTextColorInt(R.color.rma_black_33)
                    maxLines = 1
                    maxEms = 9
                    ellipsize = TextUtils.TruncateAt.END
                    setTextSizeAuto(36)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(20)
                }
                //账户数量
                textView {
                    viewModel.accountManagerList.bindOptional(context) {
                        // The total counts users across every group, not the groups themselves.
                        // For example, groups holding 3 users and a null userlist give "(3)".
                        var count = 0
                        it?.forEach { data ->
                            count += (data.userlist?.size ?: 0)
                        }
                        text = "($count)"
                    }
                    text = ""
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                    setTextSizeAuto(36)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(20)
                }
                emptyView()
            }.lparams(matchParent, autoSize(96))

            //该位置存放子列表展示信息
            statusLayout(content = {

                // 根据是否选择当前账户展示相关内容
                isClickSelect.bindOptional(context) {
                    // The value 1 (the start value) or null keeps the list shown, and 0 collapses
                    // it with GONE, so it takes no space.
                    if (it == null || it != 0) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }

                statusLayout = this

                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    // Pull-to-refresh and load-more are both switched off here. The refresh
                    // listener reruns the same query as refrash.
                    setEnableRefresh(false)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryBusinessAccMgrLoginUser()
                    }
                    setEnableScrollContentWhenLoaded(false)//是否在加载完成时滚动列表显示新的内容
                    setEnableLoadMoreWhenContentNotFull(false)//这一行代码的作用就是设置是否在加载的时候内容不满一页时候上拉加载
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = accountManagerAdapter
                    }.lparams(matchParent, matchParent)
                }

            }, emptyView = {
                //无数据时的页面
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // 根据列表数据切换空页面或列表内容
            viewModel.accountManagerList.bindOptional(context) {
                // A null list fails both checks and goes to the else branch, which shows content
                // and passes null to setList. An empty list shows the empty view and leaves the
                // adapter's old rows in place.
                if (it?.isEmpty() == true || it?.size == 0) {
                    // Each branch ends a running refresh indicator before changing state, so the
                    // spinner stops whichever result arrives.
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing)
                        swipeToLayout.finishRefresh()
                    statusLayout.showSuccess()
                    accountManagerAdapter.setList(it)
                }
            }
        }
    }

    /**
     * The reload has no return value. New data reaches the screen only through the
     * accountManagerList bindings, which update the count, the status state and the adapter.
     */
    fun refrash() {
        viewModel.queryBusinessAccMgrLoginUser()
    }
}
