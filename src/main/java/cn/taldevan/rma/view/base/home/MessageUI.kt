/*
 * Builds a fragment's message list screen in code and fills it from the view model. Building root
 * starts a message query, then nests a status layout with an empty view around a swipe layout that
 * holds a vertical RecyclerView. The view model's message list is bound last, so each list it
 * sends replaces the adapter's rows.
 */
package cn.taldevan.rma.view.base.home

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.NoticeData
import cn.taldevan.rma.lifecycle.appCompatActivity
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class MessageUI(private val baseFragment: Fragment
                , private val viewModule: HomeViewModel)
{
    /**
     * The factory ignores both lambda arguments, so every row is an AnnouncementViewHolder built
     * on the fragment's activity.
     */
    private val announcementAdapter = BaseAdapter<NoticeData, AnnouncementViewHolder>({ _, _ ->
        AnnouncementViewHolder(baseFragment.appCompatActivity)
    })
    
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    
    lateinit var recyclerView: RecyclerView
    
    /**
     * Built during construction, so the fragment must already have a context; context!! throws if
     * it is null.
     */
    val root = with(baseFragment.context!!)
    {
        _FrameLayout(this).apply()
        {
            verticalLayout {
                // Loading starts while the views are still being built; results reach the screen
                // only through the messageDataList binding at the end of this block.
                viewModule.queryMessage()
                
                statusLayout({
                    statusLayout = this
                    
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        
                        // Refresh and load-more are both switched off, so this layout only hosts
                        // the list here.
                        setEnableRefresh(false)
                        
                        setEnableLoadMore(false)
                        
                        setEnableScrollContentWhenLoaded(false)
                        
                        setEnableLoadMoreWhenContentNotFull(false)
                        
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            
                            layoutManager = LinearLayoutManager(context)
                            
                            itemAnimator = NoAlphaItemAnimator()
                            
                            background = context.resources.getDrawable(R.color.white)
                            
                            adapter = announcementAdapter
                            
                            // With nested scrolling off, the list does not pass scroll events up
                            // to the enclosing refresh layout.
                            isNestedScrollingEnabled = false
                            
                        }.apply {
                            
                            // The parent is a SwipeToLoadLayout, so its params type is used; the
                            // list fills it, inset 32 at the start and 20 at the end, each scaled
                            // by autoSize.
                            layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                                
                                marginStart = 32.autoSize()
                                
                                marginEnd  = 20.autoSize()
                            }
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)
                
                // setList swaps in the whole delivered list rather than appending to it.
                viewModule.messageDataList.bindOptional(context) { o ->
                    
                    announcementAdapter.setList(o)
                }
            }
        }
    }
}
