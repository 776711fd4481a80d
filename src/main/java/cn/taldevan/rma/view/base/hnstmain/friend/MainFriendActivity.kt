/*
 * Shows a searchable friend list built with Anko views: a top bar, a numeric search row, and a
 * status layout that wraps a pull-to-refresh RecyclerView. Every query goes through
 * viewModel.queryWrUserFriend. It runs once without a filter on creation, then again with the
 * search box text on the search button, pull-to-refresh and retry. Results come back only through
 * viewModel.friendDataList, whose observer ends any running refresh and switches between the empty
 * and success states. A loading dialog follows viewModel.loadingDialogStatus for the whole screen.
 */
package cn.taldevan.rma.view.base.hnstmain.friend

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.WrUserFriendData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class MainFriendActivity : BaseActivity<MainFriendViewModel>() {
    /**
     * Assigned inside the statusLayout content block, so it must not be read before onCreate has
     * built that block, or the lateinit access throws.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Read by the search button, the retry action and the refresh listener, so all three query
     * with whatever text is in the box at that moment.
     */
    lateinit var input_userid: EditText

    /**
     * The factory lambda runs only when the adapter creates a holder, so viewModel is read lazily
     * then rather than at field initialisation.
     */
    private val friendAdapter: BaseAdapter<WrUserFriendData, FriendViewHolder> =
        BaseAdapter<WrUserFriendData, FriendViewHolder>({ _: Context, _: Int -> FriendViewHolder(this, viewModel, "1") })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Binds the dialog to the view model's loading status so it shows and hides with each
            // query.
            createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)
            // The first query is unfiltered, and its result arrives through the friendDataList
            // observer registered below.
            viewModel.queryWrUserFriend()
            ankoView({ QMUITopBar(it) }, 0) {
                addView(View(context).apply {
                    background =
                        resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // This fixed height of autoSize(120) replaces the bar's layout params.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background =
                    resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "我的朋友" }
            }
            linearLayout {
                backgroundResource = R.drawable.yrdz_item_click_bg
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    imageResource = R.mipmap.yrdz_search_icon
                }.lparams(autoSize(36), autoSize(36)) {
                    marginStart = autoSize(25)
                }
                input_userid = editText {
                    hint = "搜索"
                    background = null
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    // Numeric input only, so any search text passed to the query is digits or
                    // empty.
                    inputType = InputType.TYPE_CLASS_NUMBER
                    setTextColorStr("#333333")
                }.lparams(0, autoSize(100), 1f)
                imageView {
                    imageResource = R.mipmap.yrdz_delect_icon
                    // Clearing the box does not re-query; the list keeps its last results until
                    // the next search, refresh or retry.
                    onThrottleFirstClick {
                        input_userid.setText("")
                    }
                }.lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }
                linearLayout {
                    backgroundResource = R.drawable.rydz_search_blue_bg
                    gravity = Gravity.CENTER
                    onThrottleFirstClick {
                        // The search text is passed as typed, including the empty string when the
                        // box is blank.
                        viewModel.queryWrUserFriend(input_userid.text.toString())
                    }
                    textView("搜索") {
                        setTextSizeAuto(30)
                        setTextColorInt(R.color.white)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(autoSize(120), autoSize(80))
            }.lparams(matchParent, autoSize(100)) {
                marginStart = autoSize(36)
                marginEnd = autoSize(36)
                topMargin = autoSize(36)
            }
            // The retry action runs the same filtered query as the search button.
            statusLayout(content = {
                statusLayout = this
                retryAction = {
                    viewModel.queryWrUserFriend(input_userid.text.toString())
                }
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    // Load more is off, so pull-to-refresh is the only swipe gesture that triggers
                    // a query.
                    setEnableLoadMore(false)
                    //设置下拉刷新的监听
                    setOnRefreshListener { viewModel.queryWrUserFriend(input_userid.text.toString()) }
                    // 加载完成时不滚动内容
                    setEnableScrollContentWhenLoaded(false)
                    // 是否在SwipeRefreshLayout/SwipeLoadMoreLayout内容不够一屏幕的时候开启SwipeLoadMore。True表示开启上拉加载，False表示在内容不够一屏的时候列表不会上拉
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator = NoAlphaItemAnimator()
                        background =
                            resources.getDrawable(R.color.white)
                        adapter = friendAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            })
                .lparams(matchParent, matchParent)
            // Registered after statusLayout and swipeToLayout are assigned, so the callback can
            // use both lateinit fields even if it fires as soon as it is bound.
            viewModel.friendDataList.bindOptional(context) { userFriends ->
                if (userFriends?.isEmpty() == true || userFriends?.size == 0) {
                    // finishRefresh is called only while a pull-to-refresh is running; a
                    // search-button or retry result leaves the swipe layout untouched.
                    if (swipeToLayout.getIsRefreshing())
                        swipeToLayout.finishRefresh()
                    // An empty list replaces the content with the now_no_data empty view, and the
                    // adapter keeps its previous data.
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.getIsRefreshing())
                        swipeToLayout.finishRefresh()
                    // A null value also reaches this branch, because both null-safe checks
                    // evaluate to false. The success state is then shown and null is passed to
                    // setNewData.
                    statusLayout.showSuccess()
                    friendAdapter.setNewData(userFriends)
                }
            }
        }
    }
}
