/*
 * Builds the team-member screen in code with Anko and keeps it in sync with the view model's
 * myTeamMemberDataList. The layout is a header row above a status layout that wraps a recycler
 * list. The header row holds a fold toggle, a mobile-and-count label and a tappable promotion-code
 * pill. Three observers on that LiveData fill the count label and the code text, and switch the
 * status layout between its empty and content states while feeding the adapter the first entry's
 * subList. isClickSelect is the shared fold flag: a header click flips it, and the status layout
 * hides while it is 0.
 */
package cn.taldevan.rma.view.base.main.team

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MyTeamData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.utils.CopyButtonLibrary
import cn.taldevan.rma.view.base.home.contract.emptyView as contractEmptyView

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TeamMemberUI(
    private val activity: AppCompatActivity,
    private val viewModel: MyTeamViewModel
) {
    /**
     * Assigned inside the statusLayout builder below, so it is set before the data observer at the
     * end of init reads it.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Finished view tree, built entirely in init.
     */
    val root: _FrameLayout

    /**
     * Fold state: 1 shows the member list and 0 hides it; it starts at 1.
     */
    val isClickSelect: MutableLiveData<Int>
    /**
     * The factory ignores its context and view-type arguments, so every holder is built with the
     * same activity and viewModel.
     */
    private val teamMemberAdapter =
        BaseAdapter<MyTeamData, TeamMemberViewHolder> { _: Context, _: Int -> TeamMemberViewHolder(activity, viewModel) }

    /**
     * Kept so the copy click can hand the currently bound code view to CopyButtonLibrary.
     */
    lateinit var refurem: TextView

    init {
        isClickSelect = MutableLiveData()
        isClickSelect.value = 1

        root = _FrameLayout(activity).apply {
            verticalLayout {
                // Loads are started while the views are still being built. The observers added
                // later still get the result, because LiveData delivers its latest value to each
                // new observer.
                viewModel.initAccountData()
                viewModel.queryMyTeam()
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    imageView {
                        imageResource = R.mipmap.list_folding
                    }.lparams(width = 43.autoSize(), height = 43.autoSize()) {
                        marginStart = 36.autoSize()
                    }
                    // The click is registered on the header row itself, not the arrow image. Taps
                    // on the nested code pill are handled by that pill's own listener.
                    onThrottleFirstClick {
                        // Toggles between 1 and 0: 1 posts 0, and 0 posts 1. A null value posts 0,
                        // which hides the list.
                        isClickSelect.value
                            ?.let {
                                if (it != 0) {
                                    isClickSelect.postValue(0)
                                } else {
                                    isClickSelect.postValue(1)
                                }
                            }
                            ?: run { isClickSelect.postValue(0) }
                    }
                    textView {
                        viewModel.myTeamMemberDataList.bindOptional(context) { list ->
                            var count = 0
                            // Counts two levels of subList. For example, two members where one has
                            // three sub-members gives 2 + 3 = 5. Deeper levels are not counted.
                            list?.getOrNull(0)?.subList?.forEach {
                                count++
                                it.subList?.forEach {
                                    count++
                                }
                            }
                            // Only the first list entry supplies the mobile shown here.
                            text = "${list?.getOrNull(0)?.mobile}($count)"
                        }
                        setTextColorInt(R.color.rma_black_33)
                        maxLines = 1
                        maxEms = 9
                        ellipsize = TextUtils.TruncateAt.END
                        setTextSizeAuto(36)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 20.autoSize()
                    }

                    textView {
                        text = ""
                        setTextColorInt(R.color.rma_hint_text_color_ccc)
                        setTextSizeAuto(36)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = 20.autoSize()
                    }

                    contractEmptyView()
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            imageResource = R.mipmap.qhj_qrcode
                        }.lparams(width = 42.autoSize(), height = 42.autoSize()) {
                            marginStart = 20.autoSize()
                        }
                        textView {
                            text = "推广码:"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_blue_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = 15.autoSize()
                        }
                        textView {
                            // Captures this view before binding, so the pill's click listener can
                            // reach it.
                            refurem = this
                            viewModel.myTeamMemberDataList.bindOptional(context) { list ->
                                text = list?.getOrNull(0)?.refernum
                            }
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_blue_color)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = 15.autoSize()
                        }
                        // Rounded background for the pill with the code, which the whole pill's
                        // click relies on.
                        backgroundDrawable = createRoundRectDrawable("#DAEDFF", 45)
                        onThrottleFirstClick {
                            // Passes the view rather than a string, so the copy uses whatever code
                            // the binding last set.
                            CopyButtonLibrary(context, refurem).init()
                        }
                    }.lparams(width = 350.autoSize(), height = 60.autoSize())
                }.lparams(width = matchParent, height = 96.autoSize())

                // The first lambda builds the content view and must return it; the swipe layout on
                // the last line of the lambda is that value.
                statusLayout({
                    // Hide the member list while the header is folded
                    isClickSelect.bindOptional(context) { t1 ->
                        if (t1 != 0) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    }

                    statusLayout = this
                    swipeToLayout = ankoView({ SwipeToLoadLayout(it) }, theme = 0) {

                        // Refresh and load-more are both off, so the refresh listener is never
                        // triggered by the user.
                        setEnableRefresh(false)
                        setEnableLoadMore(false)
                        setOnRefreshListener {
                        }

                        setEnableScrollContentWhenLoaded(false) // 加载完成时，内容不滚动
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            //设置布局管理器
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            // A color resource loaded as a drawable gives the list a plain white
                            // background.
                            background = resources.getDrawable(R.color.white)
                            adapter = teamMemberAdapter
                        }.lparams(matchParent, matchParent)
                    }
                    swipeToLayout

                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)


                // Runs for each new team list and picks the visible state.
                viewModel.myTeamMemberDataList.bindOptional(context) { data ->

                    if ((data?.isEmpty() == true) || data?.size == 0) {  // 显示空状态布局
                        statusLayout.showEmpty()
                    } else {
                        // The isRefreshing check keeps finishRefresh from running when no refresh
                        // is in progress, which is the normal case with refresh disabled.
                        if (swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                        statusLayout.showSuccess()
                        // Only the first entry's subList becomes rows. For example, a list with
                        // one entry whose subList holds 4 members shows 4 rows, and any further
                        // entries are ignored. get(0) is reached only for a non-empty list.
                        teamMemberAdapter.setNewData(data?.get(0)?.subList)
                    }
                }
            }
        }
    }
}
