/*
 * Lists fund log entries in a RecyclerView fed by CostViewModel. initViews subscribes to the view
 * model's costList and pushes each emitted list into the adapter. The log is queried again on
 * every resume and on onRefresh. Inside the pager this is the second tab, so its resume, and the
 * query, happen when that tab is shown.
 */
package cn.taldevan.rma.view.base.future.costs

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

/**
 * 资金流水
 */
@Suppress("LABEL_NAME_CLASH")
class CostListFragment : BaseFragment<CostViewModel>() {
    companion object {
        /**
         * The type goes into the arguments Bundle, so it survives fragment recreation; the lazy
         * type property reads it back.
         */
        fun getInstance(type: String?): CostListFragment {
            return CostListFragment().apply {
                arguments = Bundle().apply { putString("type", type) }
            }
        }
    }

    private val type: String? by lazy { arguments?.getString("type") }

    private var rootView: View? = null
    private var idCostList: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.cost_list, container, false)
        initViews()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        viewModel.queryAmountLog()
    }

    private fun initViews() {

        idCostList = rootView?.findViewById(R.id.id_cost_list)

        val costListAdapter = viewModel.getCostListAdapter()

        val manager = LinearLayoutManager(context)
        idCostList?.layoutManager = manager

        // context!! throws if the fragment is detached, but this runs from onCreateView. Updates
        // are applied only once an adapter is attached, and the adapter is set just below.
        viewModel.costList.bindOptional(context!!) { costList ->
            if (idCostList?.adapter != null) {
                (idCostList?.adapter as CostViewModel.CostListAdapter).update(costList?.toArrayList())
            }
        }
        idCostList?.adapter = costListAdapter
    }


    /**
     * Runs the same query as onResume, for callers that need a reload without a resume.
     */
    fun onRefresh() {
        viewModel.queryAmountLog()
    }
}
