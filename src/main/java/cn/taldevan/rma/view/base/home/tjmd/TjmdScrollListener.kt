/*
 * Watches the fragment's data list. When scrolling stops, it stores the visible row range on the
 * fragment and asks the view model for day quotes for those rows, then redraws that range if the
 * query succeeds.
 */
package cn.taldevan.rma.view.base.home.tjmd

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TjmdScrollListener(private val tjmdHomeOnCreateView: TjmdHomeUI): RecyclerView.OnScrollListener(){
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The list must use a LinearLayoutManager, or this cast throws.
        val layoutManager = tjmdHomeOnCreateView.fragment.dataRecyclerview.layoutManager as LinearLayoutManager

        // Once scrolling stops, query quotes for the rows now visible
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            tjmdHomeOnCreateView.fragment.fistShow = layoutManager.findFirstVisibleItemPosition()
            // The end is exclusive: if rows 3 to 7 are visible, the range stored is 3 to 8.
            tjmdHomeOnCreateView.fragment.lastShow = layoutManager.findLastVisibleItemPosition() + 1
            if (tjmdHomeOnCreateView.fragment.fistShow != -1 && tjmdHomeOnCreateView.fragment.lastShow != -1) {
                tjmdHomeOnCreateView.fragment.viewModel.queryQuoteDay(tjmdHomeOnCreateView.fragment.thisTag,tjmdHomeOnCreateView.fragment.fistShow, tjmdHomeOnCreateView.fragment.lastShow,tjmdHomeOnCreateView.fragment.viewModel.dataList.value?: mutableListOf()){isSuccess,error ->
                    if (isSuccess){
                        // The item count is the range size: 8 − 3 = 5 rows are redrawn, starting
                        // at row 3.
                        tjmdHomeOnCreateView.fragment.dataRecyclerview.adapter?.notifyItemRangeChanged(tjmdHomeOnCreateView.fragment.fistShow, tjmdHomeOnCreateView.fragment.lastShow - tjmdHomeOnCreateView.fragment.fistShow)
                    }
                }
            }
        }

    }
}
