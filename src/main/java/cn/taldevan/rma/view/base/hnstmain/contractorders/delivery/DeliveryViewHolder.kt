/*
 * Builds one card in a list of deliverable holdings with Anko view code: a header row with a
 * selection icon and user name, then a row with type and warehouse names, price and available
 * quantity, and a quantity editor. Each child view subscribes to the holder's data through
 * bindOptional, so binding a new item refreshes every field. Tapping the header sends dataIndex to
 * DeliveryViewModel. While the item has isClick == 1, edits in the quantity field are posted to
 * viewModel.deliveryQty. The default quantity comes from goods info in the local database and from
 * GlobalDataCollection's delivery relation list.
 */
package cn.taldevan.rma.view.base.hnstmain.contractorders.delivery

import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.WrDeliveryAvalidHoldLBData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class DeliveryViewHolder(private val activity: AppCompatActivity, private val viewModel: DeliveryViewModel) :
    BaseViewHolder<WrDeliveryAvalidHoldLBData>(activity) {

    /**
     * The item is as wide as its parent and wraps its content, while the card inside fixes its own
     * height with autoSize(216).
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)

            linearLayout {
                // Only dataIndex is passed on, and the view model decides what the selection
                // becomes. The icon and editor change only when the bound data later reports a new
                // isClick value.
                onThrottleFirstClick {
                    viewModel.setOnItemOnClick(dataIndex)
                }
                gravity = Gravity.CENTER_VERTICAL

                imageView {
                    // Null data, or an isClick value other than 0 or 1, sets no image, so the icon
                    // shown before stays in place.
                    data.bindOptional(context) { d ->
                        if (d?.isClick == 0) {
                            imageResource = R.mipmap.yrdz_delivery_normal_icon
                        } else if (d?.isClick == 1) {
                            imageResource = R.mipmap.yrdz_delivery_select_icon
                        }

                    }
                    // This is the icon shown before any data has been bound.
                    imageResource = R.mipmap.yrdz_delivery_normal_icon
                }.lparams(autoSize(43), autoSize(43)) {
                    marginStart = autoSize(23)
                }

                textView {
                    data.bindOptional(context) { d ->
                        text = d?.username
                    }
                    setTextSizeAuto(34)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = autoSize(28)
                }
            }.lparams(matchParent, autoSize(76))

            itemView()

            linearLayout {
                verticalLayout {
                    textView {
                        data.bindOptional(context) { d ->
                            text = d?.wrtypename
                        }
                        setTextSizeAuto(28)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(20)
                        topMargin = autoSize(25)
                    }

                    textView {
                        data.bindOptional(context) { d ->
                            text = d?.warehousename
                        }
                        setTextSizeAuto(32)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(20)
                        topMargin = autoSize(10)
                    }
                }.lparams(0, autoSize(139), 1.3F)

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        data.bindOptional(context) { d ->
                            text = "${NumberUtils.roundNum(d?.pricemove, 2)}/"
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = autoSize(25)
                    }

                    emptyView()

                    textView {
                        data.bindOptional(context) { d ->
                            text = "${NumberUtils.roundNum(d?.avalidqty, 0)}${d?.enumdicname}"
                        }
                        setTextSizeAuto(34)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = autoSize(23)
                    }
                }.lparams(0, autoSize(139), 1F)

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // An unselected item uses INVISIBLE rather than GONE, so the editor keeps its
                    // space and the other columns keep their widths when selection changes. Null
                    // data falls into the else branch and shows the editor.
                    data.bindOptional(context) { d ->
                        if (d?.isClick == 0) {
                            visibility = View.INVISIBLE
                        } else {
                            visibility = View.VISIBLE
                        }
                    }

                    ankoView({ MangeNumberEditText2(it, null) }, 0) {
                        // Default quantity: contract unit * minimum delivery quantity * delivery ratio
                        data.bindOptional(context) { d ->
                            val instance =
                                GlobalDataCollection.getInstance()?.deliveryRelationDataArrayList?.firstOrNull { d?.goodsid == it.goodsid }
                            // A null goodsid turns into id 0 for the lookup. The query runs
                            // synchronously inside the binding callback.
                            val goodsInfo =
                                DataBase.getInstance().goodsInfoDao().getGoodsInfo(d?.goodsid?.toInt() ?: 0)
                            val agreeunit = goodsInfo.agreeunit
                            // A missing relation entry, or a null mindeliveryqty or rratio2,
                            // counts as a factor of 1.0, so the default falls back to agreeunit
                            // alone.
                            val rratio1 = instance?.mindeliveryqty?.toDouble() ?: 1.0
                            val rratio2 =
                                instance?.let { instance1 -> instance1.rratio2?.toDouble() ?: 1.0 } ?: 1.0

                            // For example, agreeunit 10, mindeliveryqty 5 and rratio2 0.5 give
                            // 25.0. Because the result is a Double, the field shows "25.0".
                            val num = (agreeunit * rratio1) * rratio2

                            // The editor's numeric value and its displayed text are both set from
                            // the same computed number.
                            changeValue = num
                            setText("$num")
                        }

                        setOnTextChangeListener(object :
                            MangeNumberEditText2.OnTextChangeListener {
                            override fun onTextChange(v: View?, text: String?) {
                                // Empty text, or an item that is not selected, posts nothing, so
                                // deliveryQty keeps its last value. postValue can be called from
                                // any thread.
                                if (!text.isNullOrEmpty() && data.value?.isClick == 1) {
                                    viewModel.deliveryQty.postValue(text.toDouble())
                                }

                            }

                        })

                        setTextColor(R.color.buy_hall_color)
                    }.lparams(0, autoSize(72), 1F) {
                        marginStart = autoSize(23)
                        marginEnd = autoSize(23)
                    }
                }.lparams(0, autoSize(139), 1F)

            }.lparams(matchParent, autoSize(139))
        }.lparams(matchParent, autoSize(216)) {
            // The side margins of 25 and the top margin of 24 separate the cards from each other
            // and from the list edges.
            marginStart = autoSize(25)
            marginEnd = autoSize(25)
            topMargin = autoSize(24)
        }
    }
}
