/*
 * Builds a fragment's notice list screen in code and fills it from the view model. Building root
 * asks the view model for notices, then wraps a RecyclerView in a swipe layout with its gestures
 * off, inside a status layout that also carries an empty view. The notice list is bound last, and
 * each list it delivers replaces the adapter's rows.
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

class NewAnnouncementUI(private val baseFragment: Fragment
                        , private val viewModule: HomeViewModel)
{
    /**
     * Both factory arguments are ignored, so every row is an AnnouncementViewHolder built on the
     * fragment's activity.
     */
    private val announcementAdapter = BaseAdapter<NoticeData, AnnouncementViewHolder>({ _, _ ->
        AnnouncementViewHolder(baseFragment.appCompatActivity)
    })
    
    private lateinit var swipeToLayout: SwipeToLoadLayout
    private lateinit var statusLayout: StatusLayout
    
    lateinit var recyclerView: RecyclerView
    
    /**
     * Evaluated when the object is constructed, so the fragment needs a context by then; context!!
     * throws if it is null.
     */
    val root = with(baseFragment.context!!)
    {
        _FrameLayout(this).apply()
        {
            verticalLayout {
                // The notice query runs before any views exist; its results appear only through
                // the noticeDataList binding set up at the end of this block.
                viewModule.queryNotice()
                
                statusLayout({
                    statusLayout = this
                    
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        
                        // With refresh and both load-more switches off, neither pull gesture
                        // triggers anything in this layout.
                        setEnableRefresh(false)
                        
                        setEnableLoadMore(false)
                        
                        setEnableScrollContentWhenLoaded(false)
                        
                        setEnableLoadMoreWhenContentNotFull(false)
                        
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            
                            layoutManager = LinearLayoutManager(context)
                            
                            itemAnimator = NoAlphaItemAnimator()
                            
                            background = context.resources.getDrawable(R.color.white)
                            
                            adapter = announcementAdapter
                            
                            // Nested scrolling is off, so the list does not hand scroll events up
                            // to the enclosing refresh layout.
                            isNestedScrollingEnabled = false
                            
                        }.apply {
                            
                            // SmartRefreshLayout params match the SwipeToLoadLayout parent; the
                            // list fills it, with a start margin of 32 and an end margin of 20,
                            // both scaled by autoSize.
                            layoutParams = SmartRefreshLayout.LayoutParams(matchParent, matchParent).apply {
                                
                                marginStart = 32.autoSize()
                                
                                marginEnd  = 20.autoSize()
                            }
                        }
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(matchParent, matchParent)
                
                // Each delivered list replaces all the adapter's rows through setList.
                viewModule.noticeDataList.bindOptional(context) { o ->
                    
                    announcementAdapter.setList(o)
                }
            }
        }
    }
}
