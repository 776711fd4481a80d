/*
 * Renders one row of a spot goods price list from the bound SpotGoodsPriceData, with an action bar
 * beneath it. The row data comes from the holder's data, and each view binds to it through
 * bindOptional, so the texts and the bar's visibility follow the current value. Tapping the row
 * passes the item's operatetime to the view model. The action bar has three buttons. One opens
 * AddSpotMarketPriceActivity with the row when the global menu permission allows. One confirms in
 * a dialog, then sends an OperateType 3 request through the view model and reloads the list. The
 * last opens SpotMarketDetailsActivity.
 */
package cn.taldevan.rma.view.base.home.spotmarket

import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.SpotGoodsPriceData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.home.contract.emptyView
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import mtp.polymer.com.autowidget.dialog.createWarningDialog
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SpotMarketPriceViewHolder(private val activity: AppCompatActivity, private val viewModel: SpotMarketPriceViewModel) : BaseViewHolder<SpotGoodsPriceData>(activity) {
    /**
     * The row spans the parent's width and takes the height of its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)
    /**
     * The four data columns share this size, while the action buttons use 26.
     */
    private val fontSize = 30
    override fun _FrameLayout.createContentView() { val parent = this
        parent.verticalLayout {
            // The click covers the whole vertical layout. With no bound data, operatetime falls
            // back to an empty string before it reaches setOnItemClick.
            onThrottleFirstClick {
                val operatetime: String = data.value?.operatetime ?: ""
                viewModel.setOnItemClick(operatetime)
            }
            linearLayout {
                textView {
                    gravity = Gravity.CENTER
                    // bindOptional reruns this block whenever data changes, and a null value sets
                    // the text to null.
                    bindOptional(data, context) { data ->
                        text = data?.deliverygoodsname
                    }
                    setTextSizeAuto(fontSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = 0, height = autoSize(100), weight = 1.0f)
                textView {
                    gravity = Gravity.CENTER
                    bindOptional(data, context) { data ->
                        text = data?.wrstandardname
                    }
                    setTextSizeAuto(fontSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = 0, height = autoSize(100), weight = 1.0f)
                textView {
                    gravity = Gravity.CENTER
                    bindOptional(data, context) { data ->
                        text = data?.brandname
                    }
                    setTextSizeAuto(fontSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = 0, height = autoSize(100), weight = 1.0f)
                textView {
                    gravity = Gravity.CENTER
                    bindOptional(data, context) { data ->
                        text = "${NumberUtils.roundNum(data?.spotgoodsprice, 2)}元/${data?.enumdicname}"
                    }
                    setTextSizeAuto(fontSize)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(width = 0, height = autoSize(100), weight = 1.0f)
            }.lparams(matchParent, autoSize(100))
            linearLayout {
                // An isClick of 0 hides the action bar and 1 shows it. Null data or any other
                // value leaves the current visibility unchanged.
                bindOptional(data, context) { data ->
                    if (data != null && data.isClick == 0) {
                        visibility = View.GONE
                    } else if (data != null && data.isClick == 1) {
                        visibility = View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                // The instance is read once, when the view is built, so the permission check below
                // is not repeated when new data is bound.
                val instance = GlobalDataCollection.instance
                textView {
                    // The button is visible only when an instance exists and getSecondLevelMenu
                    // returns true for both keys. Otherwise it is gone.
                    visibility = if (instance != null && instance.getSecondLevelMenu(
                                    "client_spotmarketprice",
                                    "client_spotmarketprice_update"
                            )
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    onThrottleFirstClick {
                        val intent = Intent()
                        // The extra type "2" goes to AddSpotMarketPriceActivity together with the
                        // current row.
                        intent.putExtra("type", "2")
                        // data.value is read at click time, so the extra carries the row bound
                        // now, not the one bound when the view was created. A null value is passed
                        // as a null extra.
                        intent.putExtra("data", data.value as Parcelable?)
                        intent.setClass(context, AddSpotMarketPriceActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "修改"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                textView {
                    visibility = View.GONE
                    onThrottleFirstClick {
                        activity.createWarningDialog {
                            setTitle("温馨提示")
                            setMessage("确定删除此现货市价吗？")
                            addAction("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            addAction("确定") { dialog, _ ->
                                dialog.dismiss()
                                // The row's ids and price are converted to Long and Double, and a
                                // missing field is sent as 0 or 0.0. OperateType 3 selects the
                                // operation that this dialog confirms.
                                viewModel.ErmcpSpotGoodsPriceReq(
                                        data.value?.deliverygoodsid?.toLong() ?: 0,
                                        data.value?.wrstandardid?.toLong() ?: 0,
                                        data.value?.spotgoodsbrandid?.toLong() ?: 0,
                                        data.value?.spotgoodsprice?.toDouble() ?: 0.0,
                                        OperateType = 3
                                ) {
                                    // Reloading the list from the request callback makes the
                                    // displayed rows reflect the outcome of the request.
                                    viewModel.querySpotMarketPriceList()
                                }
                            }
                        }.show()
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "删除"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)) {
                    marginEnd = autoSize(24)
                }
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("data", data.value as Parcelable?)
                        intent.setClass(context, SpotMarketDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "详情"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(autoSize(120), autoSize(48)) {
                    // The last button gets a wider end margin of 36 than the others' 24, so it
                    // sits further from the row's edge.
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent, autoSize(72))
        }
    }

}
