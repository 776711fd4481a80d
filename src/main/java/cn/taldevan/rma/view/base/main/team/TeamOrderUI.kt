/*
 * Builds the team-order screen in code with Anko: a search row, a four-column header, and a
 * swipeable list inside a status layout. The view model does all fetching. Building root starts
 * the first page query, and the search button, retry, refresh and load-more all call into it. An
 * observer on myTeamOrderDataList feeds every result back into the list, ends any running refresh
 * or load-more, and switches between the empty view and the content. Properties initialize in
 * declaration order, so page and the adapter already exist when root's builder uses them.
 */
package cn.taldevan.rma.view.base.main.team

import android.text.InputType
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.MyTeamOrderData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TeamOrderUI(private val activity: AppCompatActivity,private val viewModel : MyTeamViewModel) {
    /**
     * Assigned while root is built. Because it is public, it can be read after construction; the
     * search click reads its current text.
     */
    lateinit var inputText : EditText
    /**
     * Assigned inside the statusLayout builder. The observer is registered after that builder, so
     * this reference is set before the observer's callback dereferences it.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout
    /**
     * Assigned inside the statusLayout builder, before the observer that calls showEmpty and
     * showSuccess on it is registered.
     */
    private lateinit var statusLayout: StatusLayout
    /**
     * Page number passed to queryMyTeamOrder. It starts at 1, is reset to 1 by pull-to-refresh,
     * and is otherwise recomputed by the list observer from the row count.
     */
    var page = 1

    /**
     * The holder factory ignores both of its parameters, so every row gets the same holder type
     * built with the activity and the shared view model.
     */
    private val teamOredrAdapter = BaseAdapter<MyTeamOrderData, TeamOrderViewHolder>({_, _ ->
        TeamOrderViewHolder(activity,viewModel)
    })


    /**
     * root wraps one vertical column. The whole builder runs once during construction, including
     * the first query and the observer registration.
     */
    val root: _FrameLayout = _FrameLayout(activity).apply {

        val main = verticalLayout {


            // Starts the first fetch with page 1 before any view below exists. Rows reach the
            // adapter only through the observer registered at the end of this block.
            viewModel.queryMyTeamOrder(page)

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    // Rounded grey box holding the icon and the field. Its weight of 1 with zero
                    // width lets it take whatever width the fixed-size button leaves.
                    backgroundDrawable = createRoundRectDrawable("#f4f4f4",4)

                    imageView{imageResource = R.mipmap.rma_search}.lparams{
                        width = autoSize(35)
                        height = autoSize(35)
                        marginStart = autoSize(20)
                        topMargin = autoSize(20)
                    }

                    // Single-line text field with the send IME action. Its text is read only when
                    // the button beside it is tapped.
                    inputText = editText {
                        // These padding values are raw pixels, not scaled through autoSize like
                        // the other dimensions.
                        setPadding(0, 10, 0, 15)
                        inputType = InputType.TYPE_CLASS_TEXT
                        setSingleLine(true)
                        imeOptions = EditorInfo.IME_ACTION_SEND
                        hint = "请输入商品名称或编号"
                        background = null

                        setHintColorStr("#666666")
                        setTextSizeAuto(28)
                        setTextColorStr("#000000")

                    }.lparams {
                        width = matchParent
                        height = autoSize(80)
                    }

                }.lparams { width = 0; weight =1f; height = autoSize(80);marginStart = autoSize(36)}

                textView{
                    gravity = Gravity.CENTER
                    text = "查询"
                    setTextColorInt(R.color.white)
                    background = resources.getDrawable(R.color.rma_blue_color)
                    setTextSizeAuto(32)
                    onThrottleFirstClick {
                        // Blank input returns early, so tapping with an empty field neither
                        // searches nor clears an earlier filter. Pull-to-refresh and retry call
                        // the unfiltered queryMyTeamOrder.
                        if(inputText.text.isNullOrEmpty()) return@onThrottleFirstClick
                        viewModel.queryMyTeamOrderByfiltername(inputText.text.toString())
                    }

                }.lparams {

                    width = autoSize(144)
                    height = autoSize(80)
                    marginEnd = autoSize(36)
                }

            }.lparams { width = matchParent; height = autoSize(100)}

            // Header row of four columns weighted 3:2:2:2. Out of 9 parts, the first column takes
            // a third of the width. Each column stacks two labels, except the last, which holds
            // one label centered vertically.
            linearLayout {
                verticalLayout {
                    gravity = Gravity.LEFT
                    textView{
                        text = "账号"
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        topMargin = autoSize(20)
                        marginStart = autoSize(36)
                    }
                    textView{
                        text = "时间"
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        topMargin = autoSize(10)
                        marginStart = autoSize(36)
                    }
                }.lparams { width = 0; weight = 3f; height = autoSize(106) }

                verticalLayout {
                    gravity = Gravity.LEFT
                    textView{
                        text = "商品"
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        topMargin = autoSize(20)
                    }
                    textView{
                        text = "类型"
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        topMargin = autoSize(10)
                    }
                }.lparams { width = 0; weight = 2f; height = autoSize(106) }

                verticalLayout {
                    gravity = Gravity.LEFT
                    textView{
                        text = "价格"
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        topMargin = autoSize(20)

                    }
                    textView{
                        text = "数量"
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        topMargin = autoSize(10)
                    }
                }.lparams { width = 0; weight = 2f; height = autoSize(106) }

                verticalLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView{
                        text = "金额"
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_gray_color)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginEnd =  autoSize(36)
                    }

                }.lparams { width = 0; weight = 2f; height = autoSize(106) }

            }.lparams {

                width = matchParent
                height = autoSize(106)

            }

            // The status layout switches between the swipe list and the empty view. Retry
            // re-requests the current page value, which need not be 1.
            statusLayout({
                statusLayout = this
                setRetryAction { viewModel.queryMyTeamOrder(page)  }

                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    swipeToLayout = this
                    setEnableRefresh(true)
                    setEnableLoadMore(true)

                    // Refresh resets page before querying so the first page is requested. The
                    // observer then replaces the whole list.
                    setOnRefreshListener {
                        page = 1
                        viewModel.queryMyTeamOrder(page)
                    }
                    // Load-more sends page as last set by the observer. For example, after 40 rows
                    // it asks for page 3.
                    setOnLoadMoreListener {
                        viewModel.queryMyTeamOrder(page)
                    }

                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)

                    // The list fills the swipe layout, uses a vertical linear layout, and swaps
                    // the default animator for NoAlphaItemAnimator.
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(context)

                        itemAnimator = NoAlphaItemAnimator()

                        this.background = resources.getDrawable(R.color.white)

                        adapter = teamOredrAdapter

                    }.lparams(matchParent, matchParent)

                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams {
                width = matchParent
                height = matchParent
            }

            // Registered last, after swipeToLayout and statusLayout are assigned, because this
            // callback dereferences both lateinit fields.
            viewModel.myTeamOrderDataList.bindOptional(context,{ list ->
                    if (list?.isEmpty() ?: false || list?.size == 0) {
                        // The empty branch ends only a running refresh, then swaps the list for
                        // the empty view.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    } else {
                        // finishRefresh and finishLoadMore are called only while a pull-to-refresh
                        // or a load-more is running.
                        if (swipeToLayout.isRefreshing) {
                            swipeToLayout.finishRefresh()
                        }
                        if (swipeToLayout.isLoadingMore) {
                            swipeToLayout.finishLoadMore()
                        }
                        // The page counter comes from the list size in blocks of 20, rounded down,
                        // plus one: 40 rows give 3, 45 rows give 3, and 15 rows give 1. A null list
                        // gives 1. The next load-more call requests this value.
                        this@TeamOrderUI.page = list?.size?.div(20)?.plus(1) ?: 1
                        // setList receives the whole list, so the adapter holds exactly these
                        // rows, and the page value computed above counts what is displayed.
                        statusLayout.showSuccess()
                        teamOredrAdapter.setList(list)
                    }
            })
        }
    }

}
