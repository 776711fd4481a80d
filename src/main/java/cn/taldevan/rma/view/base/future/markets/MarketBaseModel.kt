package cn.taldevan.rma.view.base.future.markets

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes
import cn.taldevan.rma.global.data.QuoteDayData
import cn.taldevan.rma.global.data.account.loginQeruy.GoodsInfo
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.chart.ChartActivity
import cn.taldevan.rma.view.eventbus.MessageEvent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Holds one market page's goods list and builds the row adapter over it. It also turns an index
 * range of that list into a quote-day request and a quote subscription, both keyed by a
 * caller-chosen tag.
 */
class MarketBaseModel : BaseViewModel() {
    /**
     * The adapter receives this reference when it is built. The range-based methods below index
     * into it with subList, so their first and last arguments must fit its size.
     */
    var list: MutableList<GoodsInfo>? = null
    var type: String? = null

    /**
     * Each call builds a new MyAdapter over the current list reference. Assigning a new list to
     * this field later does not reach an adapter that already exists; that adapter changes only
     * through its own upDataList.
     */
    fun getAdapter(): RecyclerView.Adapter<MyAdapter.MarketHolder> {
        return MyAdapter(
            getContext(),
            list
        )
    }

    /**
     * Binds each GoodsInfo to a market_item row. A row shows name and code, plus price, change and
     * volume looked up in GlobalDataCollection's quote cache. A star toggles the favorite state,
     * which is kept in SPUtils, and tapping the row opens ChartActivity.
     */
    class MyAdapter : RecyclerView.Adapter<MyAdapter.MarketHolder> {

        var list: MutableList<GoodsInfo>? = null
        private val inflater: LayoutInflater?

        constructor(context: Context?, list: MutableList<GoodsInfo>?) {
            // Drawables and colors are resolved once here and reused on every bind. Because of the
            // !! on the three getColor calls, a null context throws at construction.
            inflater = LayoutInflater.from(context)
            this.list = list
            this.context = context
            GlobalDataCollection.getInstance()
            choose = context?.getDrawable(R.mipmap.rma_choose)
            unChoose = context?.getDrawable(R.mipmap.rma_un_choose)
            pink = context?.getDrawable(R.drawable.rma_red)
            green = context?.getDrawable(R.drawable.rma_green)
            priceGreen = context?.getColor(R.color.p_price_green)!!
            priceRed = context?.getColor(R.color.p_price_red)!!
            noChange = context?.getDrawable(R.drawable.rma_white)
            noChangeBlack = context?.getColor(R.color.rma_black_33)!!
        }

        @SuppressLint("NotifyDataSetChanged")
        fun upDataList(list: MutableList<GoodsInfo>?) {
            // Swaps the whole list reference and redraws every row, so no per-item diffing is
            // done.
            this.list = list
            notifyDataSetChanged()
        }

        private var context: Context? = null
        private var choose: Drawable? = null
        private var unChoose: Drawable? = null
        private var pink: Drawable? = null
        private var green: Drawable? = null
        private var noChange: Drawable? = null
        private var priceRed = 0
        private var priceGreen = 0
        private var noChangeBlack = 0


        /**
         * Looks up the row's child views once per holder, so rebinding recycled rows does no
         * further view searches. The !! throws if inflation produced null.
         */
        inner class MarketHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
            var idChoose: RelativeLayout?
            var idIsChoose: ImageView?
            var idGoodsName: TextView?
            var idGoodsCode: TextView?
            var idPrice: TextView?
            var idUpDown: TextView?
            var idHoldTotal: TextView?
            var item_all: LinearLayoutCompat?

            init {
                idChoose = this.itemView.findViewById(R.id.id_choose)
                idIsChoose = this.itemView.findViewById(R.id.id_is_choose)
                idGoodsName = this.itemView.findViewById(R.id.id_goods_name)
                idGoodsCode = this.itemView.findViewById(R.id.id_goods_code)
                idPrice = this.itemView.findViewById(R.id.id_price)
                idUpDown = this.itemView.findViewById(R.id.id_up_down)
                idHoldTotal = this.itemView.findViewById(R.id.id_hold_total)
                item_all = this.itemView.findViewById(R.id.item_all)
            }
        }

        /**
         * Passes parent with attachToRoot false so the row gets the RecyclerView's layout params,
         * while RecyclerView itself attaches it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketHolder {
            return MarketHolder(
                inflater?.inflate(
                    R.layout.market_item,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            // A null list is shown as zero rows.
            return if (list != null) list!!.size else 0
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: MarketHolder, position: Int) {
            holder.idGoodsName?.text = list?.get(position)?.goodsname
            holder.idGoodsCode?.text = list?.get(position)?.goodscode
            var quoteDayData: QuoteDayData? = null
            if (GlobalDataCollection.getInstance() != null) {
                // Matches the row's upper-cased goodscode against outgoodscode in the global quote
                // list and keeps the first hit. No hit, or no global instance, leaves quoteDayData
                // null, which selects the "--" branch below.
                val find: GoodsInfoAndQuotes? = GlobalDataCollection.getInstance()?.goodsInfoAndQuotesList?.find {
                    it.outgoodscode == (list?.get(position)?.goodscode?.toUpperCase())
                }
                quoteDayData = find?.quoteDayData
            }
            when {
                quoteDayData != null -> {
                    /*最新价*/
                    when {
                        // Price fallback order: last, then opened, then preclose. The first
                        // nonzero one is shown rounded to 2 digits. For example, last 0.0 and
                        // opened 12.5 shows the opened price; all three zero shows "--".
                        quoteDayData.last != 0.0 -> {
                            holder.idPrice?.text =
                                NumberUtils.roundNum(quoteDayData.last.toString(), 2)
                        }
                        quoteDayData.opened != 0.0 -> {
                            holder.idPrice?.text =
                                NumberUtils.roundNum(quoteDayData.opened.toString(), 2)
                        }
                        quoteDayData.preclose != 0.0 -> {
                            holder.idPrice?.text =
                                NumberUtils.roundNum(quoteDayData.preclose.toString(), 2)
                        }
                        else -> {
                            holder.idPrice?.text = "--"
                        }
                    }

                    /*涨跌额*/
                    if (quoteDayData.last != 0.0 && quoteDayData.preclose != 0.0) {
                        // The change amount is shown only when both last and preclose are nonzero.
                        // For example, last 101.5 and preclose 100.0 gives 1.5, which goes through
                        // doubleDistortion and is then rounded to 2 digits.
                        holder.idUpDown?.text = NumberUtils.roundNum(
                            NumberUtils.doubleDistortion(
                                (quoteDayData.last - quoteDayData.preclose).toString()
                            ), 2
                        )

                    } else {
                        holder.idUpDown?.text = "--"
                    }

                    /*涨跌*/
                    val v: Double =
                        if (quoteDayData.last != 0.0) quoteDayData.last - quoteDayData.presettle else 0.0
                    // Text color compares last with presettle, not with the preclose used for the
                    // change text. A zero last forces v to 0 and gives neutral black. For example,
                    // last 99 and presettle 100 gives v = -1, so priceGreen is used; a rise uses
                    // priceRed.
                    if (v == 0.0) {
                        holder.idUpDown?.setTextColor(noChangeBlack)
                        holder.idPrice?.setTextColor(noChangeBlack)
                    } else if (v > 0) {
                        holder.idUpDown?.setTextColor(priceRed)
                        holder.idPrice?.setTextColor(priceRed)
                    } else if (v < 0) {
                        holder.idUpDown?.setTextColor(priceGreen)
                        holder.idPrice?.setTextColor(priceGreen)
                    }


                    /*price背景色*/
                    val pricesDifference: Double = quoteDayData.pricesDifference()
                    // The background follows QuoteDayData.pricesDifference(), which is computed
                    // apart from v above: zero gives noChange, positive gives pink, negative gives
                    // green.
                    if (pricesDifference == 0.0) {
                        holder.idUpDown?.background = noChange
                        holder.idPrice?.background = noChange

                    } else if (pricesDifference > 0) {
                        holder.idUpDown?.background = pink
                        holder.idPrice?.background = pink

                    } else if (pricesDifference < 0) {
                        holder.idUpDown?.background = green
                        holder.idPrice?.background = green
                    }

                    // Total volume is shown in the short form produced by
                    // NumberUtils.turnoverShort.
                    holder.idHoldTotal?.text =
                        NumberUtils.turnoverShort(quoteDayData.totalvolume)
                }
                else -> {
                    // With no quote, every quote field is reset to "--" with neutral color and
                    // background. Holders are recycled, so without this a row could keep the
                    // values of the goods it showed before.
                    holder.idHoldTotal?.text = "--"
                    holder.idUpDown?.text = "--"
                    holder.idPrice?.text = "--"
                    holder.idUpDown?.setTextColor(noChangeBlack)
                    holder.idPrice?.setTextColor(noChangeBlack)
                    holder.idUpDown?.background = noChange
                    holder.idPrice?.background = noChange
                }
            }

            // Reads the persisted favorites that removeOrAddFavoriteGoods writes.
            val optional: String = SPUtils.getInstance().getString("OPTIONAL_GOODS_ID")
            // the stored value is a comma-separated list of goods ids
            val z = optional.split(",").contains(list?.get(position)?.goodsid.toString())
            // z is computed at bind time and captured by the click listener below. A click
            // therefore toggles relative to the state at the last bind. notifyItemChanged at the
            // end rebinds the row so the next click sees the new state.
            if (z) {
                holder.idIsChoose?.setImageDrawable(choose)
            } else {
                holder.idIsChoose?.setImageDrawable(unChoose)
            }
            //             加自选 或 移除自选
            holder.idChoose?.setOnClickListener {
                // The request body carries userID and goodsID as strings. A missing login response
                // makes userId null, so toString() yields "null".
                val requestData: MutableMap<String, String> = mutableMapOf()
                val userId = GlobalDataCollection.getInstance()?.loginRsp?.userID
                requestData["userID"] = userId.toString()
                requestData["goodsID"] = list?.get(position)?.goodsid.toString()
                if (z) {
                    // The local id list and SPUtils are updated before the server call. Both
                    // server callbacks are empty, so the star shown after rebinding follows only
                    // the local state.
                    removeOrAddFavoriteGoods(false, list?.get(position)?.goodsid.toString())
                    MyApplication.getInstance()?.futureManager?.removeUserFavoriteGoods(
                        requestData,
                        { _, _, _ ->

                        }
                    )
                } else {
                    removeOrAddFavoriteGoods(true, list?.get(position)?.goodsid.toString())
                    MyApplication.getInstance()?.futureManager?.addUserFavoriteGoods(
                        requestData,
                        { _, _, _ ->
                        }
                    )
                }
                // Posts "optional_goods_change" on the default EventBus for other subscribers,
                // then rebinds only this row rather than the whole list.
                EventBus.getDefault().post(MessageEvent("optional_goods_change"))
                notifyItemChanged(position)
            }

            // The tag holds the bound GoodsInfo. The click handler reads it into info but builds
            // its extras from list at the captured position.
            holder.itemView.tag = list?.get(position)

            // Opens ChartActivity with five extras. goodsCode is upper-cased, matching the key
            // used for the quote lookup, and goodsId is sent as a string.
            holder.itemView.setOnClickListener {
                val info: GoodsInfo = it.tag as GoodsInfo
                val intent = Intent()
                intent.putExtra("outGoodsCode", list?.get(position)?.outgoodscode)
                intent.putExtra("goodsCode", list?.get(position)?.goodscode?.toUpperCase())
                intent.putExtra("goodsId", list?.get(position)?.goodsid.toString())
                intent.putExtra("goodsGroupId", list?.get(position)?.goodsgroupid)
                intent.putExtra("marketId", list?.get(position)?.marketid)
                intent.setClass(
                    context!!,
                    ChartActivity::class.java
                )
                ActivityUtils.startActivity(intent)
            }
        }

        /**
         * @param isAdd true 为添加,false为移除
         * @param goodsId 商品id
         */
        fun removeOrAddFavoriteGoods(isAdd: Boolean, goodsId: String) {
            // Edits the global goodsIdList in place. Adding skips an id that is already present,
            // and removing acts only when the id exists, so repeated clicks never create
            // duplicates.
            val goodsIdList: ArrayList<String>? = GlobalDataCollection.getInstance()?.goodsIdList

            if (isAdd) {
                if (goodsIdList != null && !goodsIdList.contains(goodsId)) {
                    goodsIdList.add(goodsId)
                }
            } else {
                if (goodsIdList != null && goodsIdList.contains(goodsId)) {
                    goodsIdList.remove(goodsId)
                }
            }


            GlobalDataCollection.getInstance()?.goodsIdList = goodsIdList
            // Serializes the ids with a comma after each one. For example, ["12","34"] becomes
            // "12,34,". A null global list stores an empty string, which clears all favorites.
            var result = ""
            goodsIdList?.forEach {
                result+="$it,"
            }
            // Persisting here is what lets the split check in onBindViewHolder see the change on
            // the next bind.
            SPUtils.getInstance().put("OPTIONAL_GOODS_ID", result)
        }
    }

    /**
     * 获取要请求行情的合约代码索引，拼接成字符串提供给分时请求
     *
     * @param first 开始位置
     * @param last   结束位置
     * @return 拼接后的字符串
     */
    fun getgoodsCodes(first: Int, last: Int): String {
        // Joins the upper-cased codes in the range [first, last), each followed by a comma. For
        // example, ag2412 and au2412 give "AG2412,AU2412,". If first >= last the result is "", and
        // a null goodscode throws on the !!.
        var result = ""
        if (first < last) {
            list?.subList(first, last)?.forEach {
                result += "${it.goodscode!!.toUpperCase()},"
            }
        }
        return result
    }

//////////////////////////////////////////请求分时/////////////////////////////////////////////

    /**
     * 获取一个合约代码列表内合约的分时数据
     *
     * @param first 开始位置
     * @param last   结束位置
     */
    fun queryQuoteDay(
        tag: String,
        first: Int,
        last: Int,
        callback: (success: Boolean, error: Error?) -> Unit
    ) {
        // The three-argument manager callback is reduced to (success, error), and the error is
        // passed on only on failure. Subscribing starts right after the request is issued, without
        // waiting for its answer.
        val requestData: MutableMap<String, String> = mutableMapOf()
        requestData["goodsCodes"] = getgoodsCodes(first, last)
        MyApplication.getInstance()?.futureManager?.queryQuoteDay(
            requestData,
            { success, _, error ->
                if (success) {
                    callback(true, null)
                } else {
                    callback(false, error)
                }
            })
        // Uses the same range guard as getgoodsCodes, so an empty range sends an empty goodsCodes
        // string and subscribes nothing.
        if (first < last) {
            val goodsInfoList: List<GoodsInfo>? = list?.subList(first, last)
            if (goodsInfoList != null) {
                addSubscriptQuote(
                    tag, goodsInfoList
                )
            }
        }
    }

    /**
     * 订阅一个合约列表内的所有合约的行情
     *
     * @param goodsInfoList 订阅的所有需要订阅的集合
     */
    fun addSubscriptQuote(
        tag: String,
        goodsInfoList: List<GoodsInfo>
    ) {
        // Runs in GlobalScope, so the work is not tied to any screen's lifecycle. Codes are
        // upper-cased and collected into a set, which collapses duplicates. The subscription is
        // filed under tag so that removeSubscriptQuote with the same tag can drop it.
        GlobalScope.launch {
            val goodsCodeList: MutableList<String> = ArrayList(goodsInfoList.size)

            goodsInfoList.forEach {
                goodsCodeList.add(it.goodscode!!.toUpperCase())
            }
            MyApplication.getInstance()?.quoteManager?.addSubscriptQuote(
                tag,
                goodsCodeList.toSet(),
                { _, _ ->
                })
        }
    }

    /**
     * Drops every subscription filed under tag, also in GlobalScope. It should be called with the
     * tag passed to queryQuoteDay or addSubscriptQuote.
     */
    fun removeSubscriptQuote(tag: String) {
        GlobalScope.launch {
            MyApplication.getInstance()?.quoteManager?.removeSubscriptQuote(tag)
        }
    }


}
