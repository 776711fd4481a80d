/*
 * Builds a friend-picking screen in code with Anko: a top bar, a numeric search field, a
 * pull-to-refresh friend list and a submit bar pinned to the bottom. All data goes through the
 * view model. The screen asks it to load friends on creation and on each refresh, and to filter
 * the list as the search text changes. It then watches showSelectFriendDataList to either fill the
 * adapter or show an empty page. On submit, whatever getSlectFriendData returns is sent back to
 * the caller under the extra "datalist" with result code 1001.
 */
package cn.taldevan.rma.view.base.hnstmain.friend

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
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
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk25.coroutines.textChangedListener
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 *DES 选择联系人
 */
class SelectFriendActivty : BaseActivity<MainFriendViewModel>() {
    /**
     * Assigned inside the SwipeToLoadLayout builder in onCreate; the list observer relies on that
     * assignment happening before any value is handled.
     */
    private lateinit var  swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    /**
     * Its current text is passed to queryWrUserFriend on refresh, so pulling to refresh reloads
     * with the typed filter applied.
     */
    lateinit var input_userid:EditText
    /**
     * The factory ignores both of its arguments and gives every row holder this activity and the
     * same view model.
     */
    private val friendAdapter = BaseAdapter<WrUserFriendData, SelectFriendViewHolder>({ _, _ ->
        SelectFriendViewHolder(this@SelectFriendActivty,viewModel)
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Loading starts before the list views exist; the result is handled by the
            // showSelectFriendDataList observer bound further down in this block.
            viewModel.queryWrUserFriend()
            // 自定义toolbar
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                val statusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val topbarHeight = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is cleared and the bar height is fixed at autoSize(120).
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "选择朋友"
                }
            }
            linearLayout {
                backgroundResource = R.drawable.yrdz_item_click_bg
                gravity = Gravity.CENTER_VERTICAL
                // 搜索图片
                imageView {
                    imageResource = R.mipmap.yrdz_search_icon
                }.lparams(width = autoSize(36), height = autoSize(36)) {
                    marginStart = autoSize(25)
                }
                input_userid =    editText {
                    hint = "搜索"
                    textChangedListener {
                        afterTextChanged {
                            // Only non-empty text triggers filtering; deleting the last digit
                            // calls nothing, so the list keeps its last filtered contents.
                            if ("$it".length>0){
                                viewModel.screeninFriendData(it?.toString()?:"")
                            }

                        }
                    }
                    background = null
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    // Requests a numeric keyboard for the search input.
                    inputType = InputType.TYPE_CLASS_NUMBER
                    setTextColorStr("#333333")
                }.lparams(width = 0, height = autoSize(80), weight = 1f) {
                    topMargin = autoSize(5)
                }
                imageView {
                    imageResource = R.mipmap.yrdz_delect_icon
                }.lparams(width = autoSize(36), height = autoSize(36)) {
                    marginEnd = autoSize(25)
                }
            }.lparams(width = matchParent,height = autoSize(80)){
                marginStart = autoSize(36)
                marginEnd = autoSize(36)
                topMargin = autoSize(36)
            }
            frameLayout {
                verticalLayout {
                    statusLayout({
                        // The layout is stored while it is being built, so the observer below can
                        // switch it between the empty and success states.
                        this@SelectFriendActivty.statusLayout = this
                        setRetryAction { }
                        ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                            swipeToLayout = this
                            setEnableRefresh(true)
                            // Load-more is off, so pull-to-refresh is the only gesture that
                            // reloads the list.
                            setEnableLoadMore(false)
                            setOnRefreshListener {
                                // A refresh passes the current search text, whereas the initial
                                // load in onCreate passes no argument.
                                viewModel.queryWrUserFriend(input_userid.text.toString())
                            }
                            setEnableScrollContentWhenLoaded(false)
                            setEnableLoadMoreWhenContentNotFull(false)
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                adapter = friendAdapter
                            }.lparams(width = matchParent, height = matchParent)
                        }
                    }, emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }).lparams(width = matchParent,height = matchParent)
                    // A null value fails both checks and falls into the else branch. For example,
                    // a list of 3 stops the spinner, shows the list and gives the adapter 3 rows.
                    // An empty list only shows the empty page, so the adapter keeps its old rows
                    // hidden behind it.
                    viewModel.showSelectFriendDataList.bindOptional(context){ value ->
                        if(value?.isEmpty() == true||value?.size==0){ //当列表为空时，显示空页面
                           // The refresh spinner is stopped in both branches; otherwise a refresh
                           // that returns no friends would keep spinning.
                           if(swipeToLayout.isRefreshing) swipeToLayout.finishRefresh()
                           statusLayout.showEmpty()
                        }else{
                            if(swipeToLayout.isRefreshing){
                                swipeToLayout.finishRefresh()
                            }
                            statusLayout.showSuccess()
                            friendAdapter.setNewData(value)
                        }
                    }
                }
                // Because this bar is inside the FrameLayout, it is drawn over the bottom of the
                // list instead of taking space below it.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        onThrottleFirstClick {
                            val intent = Intent()
                            // The cast throws ClassCastException if getSlectFriendData returns
                            // something that is not Parcelable. The caller reads "datalist" when
                            // it gets result code 1001.
                            intent.putExtra("datalist", viewModel.getSlectFriendData() as Parcelable)
                            setResult(1001, intent)
                            // finish is qualified with the activity because this lambda runs with
                            // the TextView as its receiver.
                            this@SelectFriendActivty.finish()
                        }
                        gravity = Gravity.CENTER
                        backgroundResource =  R.mipmap.rma_submit_bg
                        text = "提交"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.white)

                    }.lparams(width = 0,height = autoSize(119), weight = 1.0f) {
                        marginStart = autoSize(59)
                        marginEnd = autoSize(59)
                    }
                }.lparams(width = matchParent,height = autoSize(144)) {
                    // Gravity.BOTTOM in the frame's layout params pins the 144-unit submit bar to
                    // the bottom edge of the screen area.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent,height = matchParent)
        }
    }

}
