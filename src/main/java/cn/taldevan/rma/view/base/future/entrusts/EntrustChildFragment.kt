/*
 * Shows one type of entrust order as a pull-to-refresh list, with an empty-state view, and leaves
 * the adapter and the loading to EntrustChildViewModel. The type from the arguments goes to both
 * getAdapter and setType. A query then runs on each resume, on each un-hide, on each pull and on
 * each refresh() call. Results come back on two live data streams: a list shows the content and
 * updates the adapter, and a no-data signal shows the empty view. Both streams end any
 * pull-to-refresh still in progress.
 */
package cn.taldevan.rma.view.base.future.entrusts

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.futureOrders.FutureEntrustData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.base.future.enums.CustomerEnums

import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.TaskUiModel
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.UI

class EntrustChildFragment : BaseFragment<EntrustChildViewModel>() {

    companion object {
        /**
         * Stores the type as a Serializable under "type", the key the lazy type property reads
         * back. A fragment made without this factory has a null type, and the type!! in
         * onCreateView then throws.
         */
        fun getInstance(type: CustomerEnums.EntrustType) = EntrustChildFragment().apply {
            arguments = Bundle().apply { putSerializable("type", type) }
        }
    }

    /**
     * Lazy, so the arguments are read once, on first use inside onCreateView.
     */
    private val type: CustomerEnums.EntrustType? by lazy { arguments?.getSerializable("type") as CustomerEnums.EntrustType? }
    private lateinit var swipeToLayout: SwipeToLoadLayout
    var idEntrustList: RecyclerView? = null
    private lateinit var statusLayout: StatusLayout
    /**
     * Built in onCreateView and driven by loadingDialogStatus through bindTaskStatus, so
     * TaskUiModel values posted there control this dialog.
     */
    var loadingDialog: Dialog? = null
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return UI {
            linearLayout {
                loadingDialog = this@EntrustChildFragment.createLoadingDialog("请求中")
                loadingDialog?.run {
                    bindTaskStatus(this@linearLayout.context!!, loadingDialogStatus)
                }
                // The first block is the content and emptyView is the alternative; showSuccess and
                // showEmpty below switch between them.
                statusLayout({
                    statusLayout = this
                    ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                        swipeToLayout = this
                        setEnableRefresh(true)
                        setEnableLoadMore(false)
                        // A pull only starts a query; the live data handlers below are what end
                        // the refresh animation.
                        setOnRefreshListener(OnRefreshListener { viewModel.queryOrder() })
                        setEnableScrollContentWhenLoaded(false)
                        setEnableLoadMoreWhenContentNotFull(false)

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            idEntrustList = this
                            background = resources.getDrawable(R.color.white, context.theme)
                            // type is non-null from the arguments set in getInstance, so the
                            // adapter and the view model both get the same type.
                            adapter = viewModel.getAdapter(this@EntrustChildFragment, type!!)
                            viewModel.setType(type!!)

                        }.lparams(width = matchParent, height = matchParent)
                    }
                }, emptyView = {
                    emptyView(text = resources.getString(R.string.now_no_data))
                }).lparams(width = matchParent, height = matchParent)
            }
            // Every result ends an active pull-to-refresh, or the refresh header would keep
            // spinning, and brings the list back over an empty view an earlier query left.
            bindOptional(viewModel.getEntrustLiveData(), context!!) {
                statusLayout.showSuccess()
                (idEntrustList?.adapter as EntrustChildViewModel.EntrustAdapter).update(it as ArrayList<FutureEntrustData>?)
                if (swipeToLayout.getIsRefreshing()) {
                    swipeToLayout.finishRefresh()
                }
            }
            // The no-data stream swaps in the empty view but leaves the adapter's earlier rows
            // untouched.
            bindOptional(viewModel.getNoDataLiveData(), context!!) {
                statusLayout.showEmpty()
                if (swipeToLayout.getIsRefreshing()) {
                    swipeToLayout.finishRefresh()
                }
            }
        }.view
    }

    /**
     * Runs on every resume, including the first one, so the list loads right after the view is
     * created.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryOrder()
    }

    /**
     * Switching fragments with show and hide does not call onResume, so a fragment that becomes
     * visible again re-queries here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.queryOrder()
        }
    }

    /**
     * Public hook that lets the host re-query without a pull gesture.
     */
    fun refresh() {
        viewModel.queryOrder()
    }
}
