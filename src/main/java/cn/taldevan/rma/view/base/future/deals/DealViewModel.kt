/*
 * Holds the deal list for the deal screen and supplies the RecyclerView adapter that renders it.
 * queryDeal asks the future manager for trade details of the global account and posts the result
 * to dealLiveData, which the fragment feeds back into the adapter through update. The adapter
 * binds each deal row, tracks the selected row through the select flag on the data objects, and
 * opens the details screen from a row's detail button.
 */
package cn.taldevan.rma.view.base.future.deals

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.futureOrders.DealOrderData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.toShowTime
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.future.interfaces.OnItemClickListener
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko.backgroundColor

class DealViewModel : BaseViewModel() {
    /**
     * Set by clickItem to the last tapped row's deal, whether that tap selected or deselected it.
     */
    var currentDealData: DealOrderData? = null
    val dealLiveData = MutableLiveData<List<DealOrderData>>()
    var onItemClickListener: OnItemClickListener? = null
    /**
     * Last query result; each new adapter from the getter below starts from it.
     */
    var list: ArrayList<DealOrderData>? = null
    /**
     * Each read constructs a fresh HoldAdapter over the current list, so callers must keep the
     * instance they get.
     */
    val adapter: RecyclerView.Adapter<HoldAdapter.DealHolder>
        get() = HoldAdapter(getContext(), list)

    inner class HoldAdapter(
        var context: Context?,
        var list: ArrayList<DealOrderData>?
    ) : RecyclerView.Adapter<HoldAdapter.DealHolder>() {
        private var inflater: LayoutInflater? = LayoutInflater.from(context)
        private val pink: Drawable?
        private val green: Drawable?
        private val priceGreen: Int = context?.getColor(R.color.p_price_green)!!
        // This line and the one above dereference context, so building the adapter with a null
        // context throws NullPointerException.
        private val priceRed: Int = context!!.getColor(R.color.p_price_red)
        private val selectColor: Int = context!!.getColor(R.color.p_select_bg_color)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealHolder {
            val itemView: View = inflater?.inflate(R.layout.deal_item, parent, false)!!
            return DealHolder(itemView)
        }

        override fun onBindViewHolder(holder: DealHolder, position: Int) {
            // The row's tag carries its deal so clickItem can tell which data was tapped.
            holder.itemView.tag = list?.get(position)
            holder.idGoodsName?.text = list?.get(position)?.goodsname
            holder.idTransType?.text = ViewEnumUtils.getDealOrderType(list?.get(position)?.buyorsell ?: "", list?.get(position)?.channelbuildtype ?: "")
            holder.idDealNum?.text = list?.get(position)?.tradeqty.toString().isBlankString()
            holder.idDealPrice?.text = NumberUtils.roundNum(list?.get(position)?.tradeprice.toString(), 2)
            holder.idDealTime?.text = list?.get(position)?.tradetime?.toShowTime("HH:mm:ss")
            holder.id_deal_name?.text = list?.get(position)?.orderlogincode?.isBlankString()
            holder.idChart?.tag = list?.get(position)
            holder.idEntrustDetail?.tag = list?.get(position)
            // A buyorsell of "0" colors the type text red; any other value, null included, colors
            // it green.
            if (list?.get(position)?.buyorsell == "0") {
                holder.idTransType?.setTextColor(priceRed)
            } else {
                holder.idTransType?.setTextColor(priceGreen)
            }

            holder.idChart?.setOnClickListener {

            }

            holder.idEntrustDetail?.setOnClickListener {
                val intent = Intent()
                // Sends the row's deal to DealDetailsActivity under the extra key "data"; the cast
                // requires DealOrderData to be Parcelable.
                intent.putExtra("data", list?.get(position) as Parcelable?)
                intent.setClass(context!!, DealDetailsActivity::class.java)
                ActivityUtils.startActivity(intent)
            }

            // Selected rows show the chart and detail buttons on the highlight color; unselected
            // rows hide them and set the background to 0, which is transparent. A null item
            // matches neither branch and keeps the holder's previous state.
            if (list?.get(position)?.select == true) {
                holder.idChart?.visibility = View.VISIBLE
                holder.idEntrustDetail?.visibility = View.VISIBLE
                holder.itemView.backgroundColor = selectColor
            } else if (list?.get(position) != null && (list?.get(position)?.select == false)) {
                holder.idChart?.visibility = View.GONE
                holder.idEntrustDetail?.visibility = View.GONE
                holder.itemView.backgroundColor = 0
            }

            // clickItem runs before the external listener, so the listener sees currentDealData
            // and the select flags already updated.
            holder.itemView.setOnClickListener { v: View ->
                clickItem(v)
                onItemClickListener?.onClick(v)
            }

        }

        // Toggles the selection of the tapped deal and clears all others.
        fun clickItem(v: View) {
            currentDealData = v.tag as DealOrderData?
            val items = this.list
            if (items != null) {
                for (data in items) {
                    // A row matches only when both orderid and channelbuildtype equal the tapped
                    // deal's. Example: tapping an already selected row flips it to false and
                    // leaves nothing selected; tapping another row selects it and deselects the
                    // previous one.
                    if (data.orderid == currentDealData?.orderid) {
                        if (data.channelbuildtype == currentDealData?.channelbuildtype) {
                            data.select = !data.select
                        } else {
                            data.select = false
                        }
                    } else {
                        data.select = false
                    }
                }
            }
            // Rebinds every row so the buttons and backgrounds follow the new flags.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // A null list counts as zero rows.
            return if (list != null) list?.size!! else 0
        }

        fun update(it: ArrayList<DealOrderData>?) {
            // Replaces only the adapter's list reference; the view model's list field is not
            // changed here.
            list = it
            notifyDataSetChanged()
        }

        inner class DealHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var idGoodsName: TextView? =
                itemView.findViewById(R.id.id_goods_name)

            var idTransType: TextView? =
                itemView.findViewById(R.id.id_trans_type)

            var idDealNum: TextView? =
                itemView.findViewById(R.id.id_deal_num)

            var idDealPrice: TextView? =
                itemView.findViewById(R.id.id_deal_price)

            var idDealTime: TextView? =
                itemView.findViewById(R.id.id_deal_time)

            var idChart: TextView? =
                itemView.findViewById(R.id.id_chart)

            var idEntrustDetail: TextView? =
                itemView.findViewById(R.id.id_deal_detail)

            var id_deal_name: TextView? =
                itemView.findViewById(R.id.id_deal_name)

        }

        init {
            pink = context?.getDrawable(R.drawable.rma_red)
            green = context?.getDrawable(R.drawable.rma_green)
        }
    }

    fun queryDeal() {
        val params = mutableMapOf<String, String>()
        params["accountID"] = GlobalDataCollection.getInstance()?.accountId.toString()
        // With no future manager nothing is queried and dealLiveData keeps its last value.
        if (MyApplication.getInstance()?.futureManager != null) {
            MyApplication.getInstance()?.futureManager?.queryErmcpTradeDetails(params) { isOK, datas, _ ->
                if (isOK) {
                    if (datas != null) {
                        if (datas.isNotEmpty()) {
                            // An empty result clears the list, and a failed query is ignored.
                            // The cast assumes the manager returns an
                            // ArrayList.
                            list = datas as ArrayList<DealOrderData>?
                            dealLiveData.value = list
                        } else {
                            list = ArrayList()
                            // Setting value directly requires this callback to run on the main
                            // thread.
                            dealLiveData.value = list
                        }
                    } else {
                        // A successful query with null data clears the list.
                        list = ArrayList()
                        dealLiveData.value = list
                    }
                }
            }
        }
    }

}
