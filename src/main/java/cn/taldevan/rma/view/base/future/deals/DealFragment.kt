/*
 * Shows the deal list in a RecyclerView backed by DealViewModel. onCreateView inflates the layout,
 * attaches the view model's adapter and observes dealLiveData, so each posted list is pushed into
 * that same adapter through update. onResume and onRefresh both start a new query, whose result
 * arrives only through the LiveData.
 */
package cn.taldevan.rma.view.base.future.deals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseFragment

class DealFragment : BaseFragment<DealViewModel>() {
    private var _view: View? = null
    private var idDealList: RecyclerView? = null

    companion object {
        fun getInstance(): DealFragment {
            return DealFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _view = inflater.inflate(R.layout.deal_fragment, container, false)
        initViews()
        // The observer casts the adapter set in initViews, so initViews must run first; context!!
        // requires the fragment to be attached.
        viewModel.dealLiveData.bindOptional(context!!) { list ->
            (idDealList?.adapter as DealViewModel.HoldAdapter).update(list?.toArrayList())
        }
        return _view
    }

    private fun initViews() {
        idDealList = _view?.findViewById(R.id.id_deal_list)
        val manager = LinearLayoutManager(context)
        idDealList?.layoutManager = manager
        // Each read of viewModel.adapter builds a new HoldAdapter, so this single instance is the
        // one the observer later updates.
        idDealList?.adapter = viewModel.adapter
    }

    override fun onResume() {
        super.onResume()
        viewModel.queryDeal()
    }

    fun onRefresh() {
        viewModel.queryDeal()
    }
}
