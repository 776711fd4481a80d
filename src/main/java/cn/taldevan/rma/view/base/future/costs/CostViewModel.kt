/*
 * Loads the current account's amount log into the costList LiveData and supplies a RecyclerView
 * adapter that shows each log entry as a time, an operate type name and an amount. Tapping a row
 * starts CostDetailsActivity with that entry under the "data" extra. The adapter keeps its own
 * list and gets rows only through update, so log data reaches the screen only when a caller passes
 * costList's value to update.
 */
package cn.taldevan.rma.view.base.future.costs

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AmountLogData
import cn.taldevan.rma.global.isBlankNumber
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.BaseViewModel

import com.blankj.utilcode.util.ActivityUtils

class CostViewModel : BaseViewModel() {
    var type: String? = null
    private var orderDetailList: ArrayList<OrderDetailData> = ArrayList()
    val costList = MutableLiveData<List<AmountLogData>>()

    fun queryAmountLog(){
        val map = mutableMapOf<String, String>()
        // If getInstance() returns null, the safe call yields null and Kotlin's nullable
        // toString() sends the text "null" as the accountID.
        map["accountID"] = GlobalDataCollection.getInstance()?.accountId.toString()
        MyApplication.getInstance()?.futureManager?.queryAmountLog(map) { isSuccess, amountLogData, req_id ->
            if (isSuccess) {
                // Costs are published only for a successful, non-empty result, so an empty or
                // failed response leaves costList holding whatever it had before.
                if (amountLogData!!.isNotEmpty()) {
                    costList.value = amountLogData
                }
            }
        }
    }

    /**
     * Each call builds a new adapter whose list is null, so it reports zero rows until update is
     * called on that instance.
     */
    fun getCostListAdapter(): RecyclerView.Adapter<CostListAdapter.CostListHolder>{
        return CostListAdapter(getContext())
    }

    class CostListAdapter(context: Context?) : androidx.recyclerview.widget.RecyclerView.Adapter<CostListAdapter.CostListHolder>() {
        private var list: ArrayList<AmountLogData>? = null
        private var inflater:LayoutInflater? = LayoutInflater.from(context)
        private var context:Context? = context

        class CostListHolder(itemView: View?) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView!!) {
            var idOperateType:TextView? = null
            var idAm:TextView? = null
            var idTime:TextView? = null
            var all_view:ConstraintLayout? = null

            init {
                idOperateType = itemView?.findViewById(R.id.id_operate_type)
                idAm = itemView?.findViewById(R.id.id_am)
                idTime = itemView?.findViewById(R.id.id_time)
                all_view = itemView?.findViewById(R.id.all_view)
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CostListHolder {
            return CostListHolder(inflater?.inflate(R.layout.cost_list_item, parent, false))
        }

        override fun getItemCount(): Int {
            return list?.size ?: 0
        }

        /**
         * Stores the caller's list reference as it is and redraws every row; passing null empties
         * the view.
         */
        fun update(list: ArrayList<AmountLogData>?){
            this.list = list
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: CostListHolder, position: Int) {
            holder.idTime?.text = list?.get(position)?.createtime?.let { toShowTime(it) }
            holder.idOperateType?.text = list?.get(position)?.OPERATETYPENAME
            // A null createtime or amount sets null text, which a TextView shows as empty.
            holder.idAm?.text = list?.get(position)?.amount?.let { isBlankNumber(it) }
            // The entry is looked up when the row is tapped, not when it is bound, so a tap sends
            // the element at this position in whatever list update last set.
            holder.all_view?.onThrottleFirstClick {
                val intent = Intent()
                intent.putExtra("data",list?.get(position))
                // Needs the non-null context given to the adapter's constructor.
                intent.setClass(context!!,CostDetailsActivity::class.java)
                ActivityUtils.startActivity(intent)
            }
        }

    }
}
