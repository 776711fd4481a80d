/*
 * Builds an account-manager screen in code: a header row with a fold toggle, the current account
 * name, a total user count and two permission-gated buttons, above a pull-to-refresh list of login
 * users. Building `root` asks the view model to initialise account data and query the list. The
 * list LiveData then drives the count text, the empty or success state of the status layout, and
 * the adapter rows. The `isClickSelect` flag shows or hides the whole list area. Callers place
 * `root` in their layout and may call `refrash()` to query again.
 */
package cn.taldevan.rma.view.base.home.accountmanager

import android.annotation.SuppressLint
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
import cn.taldevan.rma.global.data.AccMgrLoginUserData
import cn.taldevan.rma.global.data.AccMgrRoleData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.accountmanager.manageaccount.ManagerAccountViewHolder
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.rolemanagement.AddRoleSetActivity
import cn.taldevan.rma.view.base.home.rolemanagement.RoleSetActivity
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

/**
 * Covers text built by concatenation, such as the "(n)" count below.
 */
@SuppressLint("SetTextI18n")
class ManagerAccountUI(
        private val activity: AppCompatActivity,
        private val viewModel: AccountManagerViewModel

) {
    /**
     * Assigned while `root` is built, before the list observer that reads it is registered, so
     * that observer never sees it uninitialised.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Set inside the status layout builder so the list observer can switch it between empty and
     * success.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * The factory ignores both of its arguments and returns a new holder for each call, handing it
     * the activity and view model.
     */
    private val managerAccountAdapter =
            BaseAdapter<AccMgrLoginUserData, ManagerAccountViewHolder>({ _, _ ->
                ManagerAccountViewHolder(activity,viewModel)
            })
    // 1: list expanded, 0: list folded
    val isClickSelect: MutableLiveData<Int> =
            MutableLiveData<Int>().apply { this.value = 1 }
    /**
     * Property initializers run in declaration order, and this builder uses
     * `managerAccountAdapter` and `isClickSelect`. If `root` were declared above them, it would
     * read them before they are set.
     */
    val root = _FrameLayout(activity).apply {
        // Data is initialised before the first query is started. Results arrive later through the
        // observers bound below.
        viewModel.initAccountData()
        viewModel.queryManagerAccMgrLoginUser()
        verticalLayout {
            linearLayout {
                // Flips the flag: 0 becomes 1, and any other value, null included, becomes 0.
                // `postValue` delivers the change asynchronously on the main thread.
                onThrottleFirstClick {
                    if (isClickSelect.value == 0) {
                        isClickSelect.postValue(1)
                    } else {
                        isClickSelect.postValue(0)
                    }
                }
                gravity = Gravity.CENTER_VERTICAL

                imageView {
                    imageResource = R.mipmap.list_folding
                }.lparams(autoSize(43), autoSize(43)) {
                    marginStart = autoSize(36)
                }
                textView {
                    // A null account sets null text, which leaves the field blank.
                    viewModel.userAccount.bindOptional(context) { data ->
                        this@textView.text = data?.accountname
                    }
                    setTextColorInt(R.color.rma_black_33)
                    maxLines = 1
                    // Together with one line and end ellipsis, this cuts long account names short.
                    maxEms = 9
                    ellipsize = TextUtils.TruncateAt.END
                    setTextSizeAuto(36)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(20)
                }
                textView {
                    // Sums the users across all groups. For example, groups with 3 users and a
                    // null user list give "(3)", and a null list gives "(0)".
                    viewModel.managerAccountManagerList.bindOptional(context) { list ->
                        var num: Int = 0
                        list?.let {
                            it.forEach {
                                num += (it.userlist?.size ?: 0)
                            }
                        }
                        this@textView.text = "(${num})"
                    }
                    // Stays blank until the list LiveData first delivers a value.
                    text = ""
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                    setTextSizeAuto(36)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(20)
                }
                emptyView()
                textView {
                    // Shown only when the menu check returns true. A null instance or a false
                    // result gives GONE, so the button takes no space.
                    if (GlobalDataCollection.instance?.getThreeLevelMenu(
                                    "client_accountmanage",
                                    "client_accountmanage_manage",
                                    "client_accountmanage_roleset"
                            ) == true
                    ) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }

                    // Opens the role-settings screen with no extras.
                    onThrottleFirstClick {
                        val intent = Intent().apply {
                            setClass(this@textView.context, RoleSetActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.rma_item_click_yellow_bg)
                    text = "权限设置"
                    setTextColorInt(R.color.rma_item_yellow_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                imageView {
                    // Uses the same check as the role-settings button, with the "add" key instead
                    // of "roleset".
                    if (GlobalDataCollection.instance?.getThreeLevelMenu(
                                    "client_accountmanage",
                                    "client_accountmanage_manage",
                                    "client_accountmanage_add"
                            ) == true
                    ) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    // Opens the add screen with type "1" and a new, empty AccMgrRoleData under
                    // "data".
                    onThrottleFirstClick {
                        val intent = Intent().apply {
                            putExtra("type", "1")
                            putExtra("data", AccMgrRoleData())
                            setClass(this@imageView.context, AddRoleSetActivity::class.java)
                        }
                        ActivityUtils
                                .startActivity(intent)
                    }
                    imageResource = R.mipmap.rma_account_add
                }.lparams(autoSize(43), autoSize(43)) {
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(96))

            // Only 0 hides this area. A value of 1 or null shows it, so the list starts expanded.
            statusLayout({
                isClickSelect.bindOptional(context) { integer ->
                    if (integer == 0) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
                statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    // Only pull-down refresh is enabled. Each pull queries again, and the observer
                    // below closes the spinner when the result arrives.
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        viewModel.queryManagerAccMgrLoginUser()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(this@ankoView.context)
                        itemAnimator = NoAlphaItemAnimator()
                        // A colour resource is used here as a plain white background drawable.
                        background = resources.getDrawable(R.color.white)
                        adapter = managerAccountAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // Handles every list result. An empty list shows the empty view. A non-empty list
            // shows the content and replaces the adapter rows.
            viewModel.managerAccountManagerList.bindOptional(context) { list ->
                if (list?.isEmpty() == true
                        || list?.size  == 0) {
                    // Only a refresh started by a pull is running here, so the spinner is closed
                    // only in that case.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    // The adapter's rows are left as they are. Only the status layout switches to
                    // the empty view.
                    statusLayout.showEmpty()
                } else {
                    // A pull-to-refresh is closed when the result arrives. A query started from
                    // construction or refrash() has no spinner to finish.
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    // Replaces all current rows with the new result.
                    managerAccountAdapter.setList(list)
                }
            }
        }
    }

    /**
     * Starts the same query as a pull, but shows no spinner. The result is handled by the list
     * observer in `root`.
     */
    fun refrash() {
        viewModel.queryManagerAccMgrLoginUser()
    }
}
