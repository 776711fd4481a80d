/*
 * Builds a table screen with a fixed first-column label and a horizontally scrollable header row
 * above a vertical list held in a status layout and a load-more container. Titles come from
 * viewModel.specifyDealTitle and rows from specifyDealContentDataList. The header scroll view owns
 * the horizontal offset: each of its scroll changes is stored in the content adapter's offestX and
 * applied to every cached row's horizontal scroll view. The class registers itself as the
 * adapter's content-scroll listener, and onScroll passes each MotionEvent it receives to the
 * header, so dragging a row also drives the header and all other rows.
 */
package cn.taldevan.rma.view.base.hnstmain.spotwarehouse

import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.CustomHorizontalScrollView
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.adapter.SpecifyDealContentAdapter
import cn.taldevan.rma.view.base.procurement.TopTabAdpater

import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SpecifyDealUI (private val activity: AppCompatActivity, private val viewModel: SpotWareHouseViewModel) : SpecifyDealContentAdapter.OnContentScrollListener {




    /**
     * Both are assigned inside the statusLayout builder in root, which runs before the content
     * binding that uses them is declared.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Inflated while root is built; onScroll forwards touches to it.
     */
    lateinit var horScrollview: CustomHorizontalScrollView


    /**
     * Lazy, so each adapter is created on its first use while root is being built.
     */
    val topAdapter: TopTabAdpater by lazy { TopTabAdpater(activity) }
    val specifyDealcontentAdapter: SpecifyDealContentAdapter by lazy { SpecifyDealContentAdapter(activity) }

    lateinit var recyclerView :RecyclerView

   val root = _FrameLayout(activity).apply {

        verticalLayout {
            // Registers this UI with the adapter so that onScroll below receives the adapter's
            // touch events.
            specifyDealcontentAdapter.setOnContentScrollListener(this@SpecifyDealUI)
            linearLayout {

                linearLayout {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    textView {
                        // Entry 0 fills the fixed label, with each literal backslash-n sequence
                        // turned into a real line break; a null list or an empty list leaves the
                        // text empty.
                        bindOptional(viewModel.specifyDealTitle, context) { _, t ->
                            text = t?.getOrNull(0)?.columntitle?.replace("\\n","\n") ?: ""
                        }
                        setTextColorStr("#AAAAAA")
                        setTextSizeAuto(24)
                    }.lparams(wrapContent, wrapContent){
                        marginStart = autoSize(30)
                    }
                }.lparams(autoSize(250), autoSize(100))


               // Inflated without a parent and attached by the addView call below, which is why
               // its layout params are set after that call.
               horScrollview = LayoutInflater.from(context).inflate(R.layout.scrollview,null) as CustomHorizontalScrollView
                // keep every cached row scrolled to the header's horizontal offset
                horScrollview.setOnCustomScrollChangeListener(object : CustomHorizontalScrollView.OnCustomScrollChangeListener{
                    override fun onCustomScrollChange(
                        view: CustomHorizontalScrollView,
                        offestX: Int,
                        oldX: Int,
                        y: Int,
                        oldY: Int
                    ) {

                       // The offset is kept on the adapter so the vertical scroll listener can
                       // reapply it later; for example, dragging the header to x = 120 scrolls
                       // every cached row to (120, 0).
                       specifyDealcontentAdapter.offestX = offestX
                     specifyDealcontentAdapter.viewHolderCacheList?.apply {
                          for (i in 0 until size)
                          {
                              get(i).horItemScrollview.scrollTo(offestX,0)
                          }
                      }
                    }
                })
                horScrollview.relativeLayout {

                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator=NoAlphaItemAnimator()
                        // The horizontal manager lays the header cells out side by side, matching
                        // the columns of each row.
                        layoutManager = LinearLayoutManager(context).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        background = resources.getDrawable(R.color.white)
                        adapter = topAdapter
                    }
                    // Skips entry 0 because it is already shown in the fixed label; titles [A, B,
                    // C] give header cells [B, C], and a null list clears the header.
                    bindOptional(viewModel.specifyDealTitle, context) {_,t ->
                        val contentStr: MutableList<String> = mutableListOf()
                        t?.drop(1)?.forEach {
                            contentStr.add(it.columntitle?.replace("\\n","\n") ?: "")
                        }
                        topAdapter.setDatas(contentStr)
                    }

                }
                addView(horScrollview)
                horScrollview.lparams(matchParent, matchParent)

            }.lparams(matchParent, autoSize(100))

            statusLayout({
                this@SpecifyDealUI.statusLayout = this
                ankoView({ SwipeToLoadLayout(it) }, 0) {
                    swipeToLayout = this
                    // Pull-to-refresh is switched off and an empty refresh listener is set, so
                    // only load-more is active on this list.
                    setEnableRefresh(false)
                    setEnableLoadMore(true)
                    setOnRefreshListener {  }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, 0) {
                        layoutManager = LinearLayoutManager(context)
                        itemAnimator=NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = specifyDealcontentAdapter
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)

                                // Rows that scroll into view reuse cached holders, so the stored
                                // header offset is applied again on every vertical scroll to keep
                                // all columns aligned.
                                specifyDealcontentAdapter.viewHolderCacheList?.apply {
                                    for (i in 0 until size)
                                    {
                                        get(i).horItemScrollview.scrollTo(specifyDealcontentAdapter.offestX,0)
                                    }
                                }
                            }
                        })

                    }
                }
            }, emptyView = { emptyView(text = resources.getString(R.string.now_no_data)) }).lparams(matchParent, matchParent)


            // Only a non-null empty list shows the empty view; a null or non-empty list finishes
            // any running refresh, shows the success state and is handed to the adapter.
            bindOptional(viewModel.specifyDealContentDataList, context) { _, t ->
                if ((t?.isEmpty() == true) || (t?.size == 0)) {
                    statusLayout.showEmpty()

                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()

                    specifyDealcontentAdapter.setDatas(t)
                }
            }

        }





    }

    /**
     * Feeding the row's touch event to the header scroll view makes the header scroll, and its
     * listener then moves every cached row to the same offset.
     */
    override fun onScroll(event: MotionEvent) {
        horScrollview.onTouchEvent(event)
    }
}
