/*
 * Shows the user's holdings in a RecyclerView and keeps the list current. The view model supplies
 * both the adapter and the holdings LiveData, and onCreateView connects them. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy. Quote events redraw only the
 * rows whose goods id matches, and only while canrefrashQuote is true, which is between onResume
 * and onPause. The holdings are requeried with the current contract type on every resume, on each
 * "useraccount" message and on each onRefresh call.
 */
package cn.taldevan.rma.view.base.future.holds

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseFragment
import cn.taldevan.rma.view.eventbus.MessageEvent
import cn.taldevan.rma.view.eventbus.QuoteMessageEvent
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.TaskUiModel
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HoldFragment : BaseFragment<HoldViewModel>() {

    private var _view: View? = null
    private var idHoldList: RecyclerView? = null
    private var loadingDialog: Dialog? = null
    var isBackhandByLose = 0
    /**
     * Starts false and is set true only in onResume, so quote events received before the first
     * resume are ignored.
     */
    var canrefrashQuote = false
    /**
     * Every queryHold call in this class passes this value, so it stays empty until
     * resetContractType is called.
     */
    private var contracttype: String = ""
    fun resetContractType(type: String) {
        contracttype = type
    }

    companion object {
        fun getInstance(): HoldFragment {

            return HoldFragment()
        }
    }

    /**
     * Passed to bindTaskStatus for the loading dialog created in onCreateView.
     */
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _view = inflater.inflate(R.layout.hold_fragment, container, false)
        // This must run after inflation because initViews looks up the RecyclerView in _view. It
        // must also run before the holdings binding below, whose callback casts the adapter that
        // initViews installs.
        initViews()
        loadingDialog = createLoadingDialog(this, "请求中")
        if (null != loadingDialog) {
            loadingDialog!!.bindTaskStatus(requireContext(), loadingDialogStatus)
        }

        // Each emission casts the adapter to HoldAdapter and passes the list through toArrayList,
        // or passes null when the list is null.
        viewModel.holdLiveData.bindOptional(this.requireContext()) { _, list ->
            ((idHoldList?.adapter) as HoldViewModel.HoldAdapter).update(list?.toArrayList())
        }
        return _view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so both subscriber methods stay
        // attached for the fragment's whole lifetime.
        EventBus.getDefault().register(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteMessageEvent(quoteMessageEvent: QuoteMessageEvent) {
        if (!canrefrashQuote) {
            return
        }
        // Each id is converted with toInt and matched against the first row with that goodsid. For
        // example, the id "101" matching row 3 notifies position 3. When no row matches, or when
        // viewModel.list is null, pos is -1 and the id is skipped.
        for (index in quoteMessageEvent.goodsid) {
            val goodsID = index.toInt()
            val instrument = viewModel.list?.firstOrNull { it.goodsid == goodsID }
            val pos = viewModel.list?.indexOf(instrument) ?: -1
            if (pos == -1)
                continue
            // Only the matching row is rebound, so the rest of the list is not redrawn on every
            // quote.
            idHoldList?.adapter?.notifyItemChanged(pos)
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only "useraccount" messages reload, and this call passes the current contract type.
        if (messageEvent.messageType == "useraccount")
            viewModel.queryHold(contracttype)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }


    private fun initViews() {
        idHoldList = _view?.findViewById(R.id.id_hold_list)
        // The view model creates the adapter, and it is the same adapter the holdings binding
        // later casts to HoldAdapter.
        val adapter = viewModel.getAdapter(this)
        val layoutManager = LinearLayoutManager(context)
        idHoldList?.layoutManager = layoutManager
        idHoldList?.adapter = adapter
    }

    override fun onPause() {
        super.onPause()
        canrefrashQuote = false
    }

    override fun onResume() {
        super.onResume()
        // Quote redraws are re-enabled here, and the holdings are requeried on every resume.
        canrefrashQuote = true
        viewModel.queryHold(contracttype)

    }

    fun onRefresh() {
        viewModel.queryHold(contracttype)
    }


}
