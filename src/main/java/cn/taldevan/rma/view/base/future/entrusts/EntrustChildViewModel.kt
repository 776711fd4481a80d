/*
 * Loads futures entrust records, filters them by the current tab type and renders them in a
 * RecyclerView where one row at a time can be selected to reveal its actions. queryOrder asks a
 * new FutureManager for entrust details and publishes either the filtered list in entrustLiveData
 * or true in noDataLiveData, so setType has to be called before queryOrder for the right filter to
 * apply. The inner EntrustAdapter starts from the global futureHisEntrustData list until update
 * replaces it, and keeps the selection in each item's selected flag. From a selected row it opens
 * EntrustDetailsActivity or, after a confirmation dialog, cancels the order through the
 * application's FutureManager and reports progress through the hosting EntrustChildFragment.
 */
package cn.taldevan.rma.view.base.future.entrusts

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.business.future.FutureManager
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.futureOrders.FutureEntrustData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.future.enums.CustomerEnums
import cn.taldevan.rma.view.base.future.interfaces.OnItemClickListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import mtp.polymer.com.autowidget.utils.TaskUiModel

class EntrustChildViewModel : BaseViewModel() {

    /**
     * Read only by queryOrder's filter; the adapter keeps its own copy in type1, fixed when it is
     * built.
     */
    private var type:CustomerEnums.EntrustType = CustomerEnums.EntrustType.TODAY_CANCEL_TYPE

    private val entrustLiveData = MutableLiveData<List<FutureEntrustData>>()
    fun getEntrustLiveData(): MutableLiveData<List<FutureEntrustData>> {
        return entrustLiveData
    }

    /**
     * 页面是否显示
     */
    private val noDataLiveData = MutableLiveData<Boolean>()
    /**
     * Only queryOrder writes this, and it only ever writes true.
     */
    fun getNoDataLiveData(): MutableLiveData<Boolean> {
        return noDataLiveData
    }

    /**
     * 所有数据
     */
    private var list: ArrayList<FutureEntrustData>? = null
    /**
     * Held separately from the adapter's own list; nothing shown here passes one to the other.
     */
    fun getList(): ArrayList<FutureEntrustData>? {
        return list
    }

    fun setList(list: ArrayList<FutureEntrustData>?) {
        this.list = list
    }

    /**
     * 表格的点击事件
     */
    private var onItemClickListener: OnItemClickListener? = null
    fun getOnItemClickListener(): OnItemClickListener? {
        return onItemClickListener
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Written by clickItem from the tapped row's tag, so after a tap it holds that row's data even
     * when the tap deselected it.
     */
    private var currentEntrustData: FutureEntrustData? = null
    fun getCurrentEntrustData(): FutureEntrustData? {
        return currentEntrustData
    }

    fun setCurrentEntrustData(currentEntrustData: FutureEntrustData?) {
        this.currentEntrustData = currentEntrustData
    }

    /**
     * The context comes from BaseViewModel's getContext; the adapter constructor throws
     * NullPointerException if that is null, because it needs the context to resolve the selection
     * colour.
     */
    fun getAdapter(fragment:Fragment,type: CustomerEnums.EntrustType): RecyclerView.Adapter<EntrustAdapter.EntrustHolder> {
        return EntrustAdapter(getContext(),fragment,type)
    }

    fun setType(value:CustomerEnums.EntrustType){
        type = value
        LogUtils.eTag("dafhahsdkahskdja",value)
    }

    fun queryOrder() {
        val futureManager = FutureManager()
        // Results are published with value rather than postValue, so this callback is expected to
        // run on the main thread.
        futureManager.queryErmcpEntrustDetails { s, list, c ->
            if (s && list!!.isNotEmpty()) {
                // With TODAY_TYPE every record passes. With TODAY_CANCEL_TYPE only records whose
                // channelinnerorderstatus is 5 pass. Any other type keeps nothing, which publishes
                // an empty list rather than setting the no-data flag.
                val filter1 = list.filter {
                    ((it.channelinnerorderstatus == 5) && type == CustomerEnums.EntrustType.TODAY_CANCEL_TYPE) || type == CustomerEnums.EntrustType.TODAY_TYPE
                }
                // A failed query or an empty result only sets noDataLiveData and leaves the
                // previous list in place.
                entrustLiveData.value = ArrayList(filter1)
            } else {
                noDataLiveData.value = true
            }
        }
    }


    inner class EntrustAdapter : RecyclerView.Adapter<EntrustAdapter.EntrustHolder> {

        /**
         * Decides which "type" extra the detail screen gets and whether Cancel can be shown on a
         * selected row.
         */
        var type1: CustomerEnums.EntrustType = CustomerEnums.EntrustType.TODAY_CANCEL_TYPE

        var fragment:Fragment?

        private var list: ArrayList<FutureEntrustData>? = null
        private var inflater: LayoutInflater? = null
        var context: Context? = null
        private var selectedColor: Int = 0

        constructor(context: Context?,fragment:Fragment,type: CustomerEnums.EntrustType) : super() {
            this.fragment = fragment
            this.context = context
            list = GlobalDataCollection.getInstance()?.futureHisEntrustData
            inflater = LayoutInflater.from(context)
            this.type1 = type
            selectedColor = context?.getColor(R.color.p_list_item_select_color) ?: throw NullPointerException()
        }

        override fun getItemCount(): Int {
            return list?.size ?: 0
        }

        /**
         * Replaces the whole list and rebinds every row; selection survives only through the
         * selected flags on the new items.
         */
        fun update(list: ArrayList<FutureEntrustData>?) {
            this.list = list
            this.notifyDataSetChanged()
        }

        override fun onBindViewHolder(entrust: EntrustHolder, position: Int) {
            // The tag lets clickItem recover the row's data from the tapped view.
            entrust.itemView.tag = list?.get(position)
            val itemData: FutureEntrustData? = list?.get(position)
            entrust.idGoodsName?.text = itemData?.goodsname
            entrust.idStatus?.let {
                it.text = ViewEnumUtils.getchannelinnerorderstatus(list?.get(position)?.channelinnerorderstatus?.toString() ?: "")
            }
            entrust.idEntrustType?.let {
                it.text = ViewEnumUtils.getDealOrderType(list?.get(position)?.buyorsell.toString(),
                    list?.get(position)?.channelbuildtype.toString())
            }

            // A buyorsell of 0 is drawn red; any other value, null included, is drawn green.
            if(itemData?.buyorsell == 0){
                entrust.idEntrustType?.let {
                    it.setTextColorInt(R.color.rma_red_color)
                }
            }else{
                entrust.idEntrustType?.let {
                    it.setTextColorInt(R.color.rma_green_color)
                }
            }
            entrust.idDate?.text = getTime(itemData?:FutureEntrustData())
            entrust.idEntrustPrice?.let {
                it.text = itemData?.orderprice.toString()
            }
            entrust.idEntrustNum?.let {
                it.text = itemData?.orderqty.toString()
            }

            entrust.id_entrust_people?.text = itemData?.orderlogincode
            entrust.id_entrust_cancel_people?.text = itemData?.cancellogincode
            entrust.idEntrustPl?.let {
                it.text = list?.get(position)?.tradeqty.toString().isBlankString()
            }


            entrust.idChart?.tag = itemData
            entrust.idEntrustDetail?.tag = itemData
            entrust.idCancel?.tag = itemData
            entrust.idChart?.setOnClickListener { v: View ->
            }
            // The detail screen gets "type" "1" for TODAY_CANCEL_TYPE and "2" for any other type,
            // plus the row data under "data".
            entrust.idEntrustDetail?.setOnClickListener { v: View ->
                val intent = Intent()
                var UIType = ""
                if (type1 == CustomerEnums.EntrustType.TODAY_CANCEL_TYPE) {
                    UIType = "1"
                    intent.putExtra("type", UIType)
                } else {
                    UIType = "2"
                    intent.putExtra("type", UIType)
                }
                intent.putExtra("data", itemData)
                intent.setClass(context ?: throw NullPointerException(), EntrustDetailsActivity::class.java)
                ActivityUtils.startActivity(intent)
            }
            // This right check runs on every bind, but the selected/unselected branch below always
            // sets the Cancel visibility again afterwards.
            if(GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_futures","client_futures_order","client_futures_order_cancel") == true){
                entrust.idCancel?.setVisibility(View.VISIBLE)
            }else{
                entrust.idCancel?.setVisibility(View.GONE)
            }
            entrust.idCancel?.setOnClickListener { v: View ->
                fragment?.createWarningDialog {
                    setTitle("温馨提示")
                    setMessage("确定撤销该笔委托吗？")

                    addAction("取消") { dialog, index ->
                        dialog.dismiss()
                    }
                    // The hosting fragment must be an EntrustChildFragment, otherwise these casts
                    // throw ClassCastException. Progress goes out with postValue because the
                    // cancel call runs inside GlobalScope.launch, off the main thread.
                    addAction("确定") { dialog, index ->
                        (fragment as EntrustChildFragment).loadingDialogStatus.postValue(TaskUiModel.inFlight())
                        GlobalScope.launch {

                            // A missing order, account, market or goods id is sent as 0. On
                            // success the fragment shows the success state and reloads through
                            // refresh; on failure the error's message, or an empty string, is
                            // shown.
                            MyApplication.getInstance()?.futureManager?.cancelOrder(
                                orderId = itemData?.orderid?.toLong() ?: 0L ,
                                accountId = GlobalDataCollection.getInstance()?.accountId ?: 0L,
                                marketId = itemData?.marketid?:0,
                                goodsId = itemData?.goodsid?:0
                            ){
                                e, c ->
                                if (e){
                                    (fragment as EntrustChildFragment).loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                                    (fragment as EntrustChildFragment).refresh()
                                }else{
                                    (fragment as EntrustChildFragment).loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(c?.message ?: "")))
                                }
                            }
                        }
                        // The dialog closes right away, while the cancel request is still running.
                        dialog.dismiss()
                    }
                }?.show()
            }

            // A selected row shows its action buttons and the highlight colour. Cancel is offered
            // only in TODAY_CANCEL_TYPE and with the cancel right.
            if (list?.get(position)?.selected == true) {
                entrust.idChart?.setVisibility(View.VISIBLE)
                entrust.idEntrustDetail?.setVisibility(View.VISIBLE)
                if (type1 == CustomerEnums.EntrustType.TODAY_CANCEL_TYPE &&
                    GlobalDataCollection.getInstance()?.getThreeLevelMenu("client_futures","client_futures_order","client_futures_order_cancel") == true) {
                    entrust.idCancel?.setVisibility(View.VISIBLE)
                } else {
                    entrust.idCancel?.setVisibility(View.GONE)
                }
                entrust.itemView.setBackgroundColor(selectedColor)
            } else if (list?.get(position)?.selected == false) {
                entrust.idChart?.setVisibility(View.GONE)
                entrust.idEntrustDetail?.setVisibility(View.GONE)
                entrust.idCancel?.setVisibility(View.GONE)
                entrust.itemView.setBackgroundColor(Color.TRANSPARENT)
            }
            // clickItem updates the selection before the external listener is told, so the
            // listener already sees the new currentEntrustData and selected flags.
            entrust.itemView.setOnClickListener {
                clickItem(it)
                onItemClickListener?.onClick(it)
            }
        }
        fun getType(_data: FutureEntrustData): String {
            return if (_data.buyorsell == 0) "买多" else "卖空"
        }

        /**
         * The pattern requires the literal text "+08:00" after the seconds, and the result keeps
         * only the time of day, so "...T09:30:15+08:00" is shown as "09:30:15". Text that does not
         * match makes parse throw ParseException.
         */
        fun getTime(_data: FutureEntrustData): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+08:00", Locale.CHINA)
            val sdf2 = SimpleDateFormat("HH:mm:ss", Locale.CHINA)
            val parse: Date = sdf.parse(_data.ordertime) ?: throw NullPointerException()
            return sdf2.format(parse)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntrustHolder {
            // inflater is set in the constructor, so it is non-null by the time RecyclerView
            // creates holders.
            return EntrustHolder(inflater!!.inflate(R.layout.entrust_item, parent, false))
        }

        /**
         * Toggles the tapped row and clears every other row, so tapping a selected row again
         * leaves nothing selected. Rows are matched by orderid, so rows that share an orderid
         * toggle together. The full rebind then redraws every row's highlight and buttons.
         */
        fun clickItem(view: View) {
            currentEntrustData = view.tag as FutureEntrustData?
            val entrustList = list
            if (entrustList != null) {
                var f: FutureEntrustData
                for (i in entrustList) {
                    f = i
                    if (f.orderid == currentEntrustData?.orderid) {
                        f.selected = !f.selected
                    } else {
                        f.selected = false
                    }
                }
            }
            this.notifyDataSetChanged()
        }

        /**
         * Looks each view up once when the holder is created. findViewById returns null for an id
         * missing from the layout, which is why every field is nullable and reached through safe
         * calls.
         */
        inner class EntrustHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var idGoodsName: TextView? = null
            var idStatus: TextView? = null
            var idDate: TextView? = null
            var idEntrustType: TextView? = null
            var idEntrustNum: TextView? = null
            var idEntrustPrice: TextView? = null
            var idEntrustPl: TextView? = null
            var idChart: TextView? = null
            var idEntrustDetail: TextView? = null
            var idCancel: TextView? = null
            var id_entrust_people: TextView? = null
            var id_entrust_cancel_people: TextView? = null

            init {
                idGoodsName = itemView.findViewById(R.id.id_goods_name)
                idStatus = itemView.findViewById(R.id.id_status)
                idDate = itemView.findViewById(R.id.id_date)
                idEntrustType = itemView.findViewById(R.id.id_entrust_type)
                idEntrustNum = itemView.findViewById(R.id.id_entrust_num)
                idEntrustPrice = itemView.findViewById(R.id.id_entrust_price)
                idEntrustPl = itemView.findViewById(R.id.id_entrust_pl)
                idChart = itemView.findViewById(R.id.id_chart)
                idEntrustDetail = itemView.findViewById(R.id.id_entrust_detail)
                idCancel = itemView.findViewById(R.id.id_cancel)
                id_entrust_people = itemView.findViewById(R.id.id_entrust_people)
                id_entrust_cancel_people = itemView.findViewById(R.id.id_entrust_cancel_people)
            }
        }

    }





}
