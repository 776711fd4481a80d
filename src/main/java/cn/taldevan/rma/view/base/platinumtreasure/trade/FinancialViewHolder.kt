/*
 * Builds one financing-contract row of a list with the Anko DSL, and every label re-renders
 * through bindOptional whenever the holder's data value changes. The top strip shows a risk icon,
 * the goods name and confirm time, then three right-aligned columns of amounts; below a separator
 * sits a button bar. Tapping the row passes the contract id to PlatinumTradeViewModel, the append
 * and repay buttons look up the goods in the local database and open PayActivity with intent
 * extras, and the details button opens FinancingDetailsActivity with the whole record. Which parts
 * show depends on currisklevel, scfcontractstatus and isClick.
 */
package cn.taldevan.rma.view.base.platinumtreasure.trade

import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.QhjContractDetailsData
import cn.taldevan.rma.global.database.DataBase
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.main.PayActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import java.io.Serializable
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The activity supplies the context the row is built in, and viewModel receives row taps; data,
 * inherited from BaseViewHolder, holds the bound contract.
 */
class FinancialViewHolder(private val activity: AppCompatActivity, private val viewModel: PlatinumTradeViewModel) : BaseViewHolder<QhjContractDetailsData>(activity) {
    /**
     * The row fills the list width and takes the height of its content, so it grows or shrinks
     * with the button bar.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            onThrottleFirstClick {
                // When there is no data or no contract id, the view model gets an empty string
                // rather than null.
                viewModel.setOnFinancingItemClick(data.value?.scfcontractid
                        ?: "")
            }

            //item 主要内容
            linearLayout {

                linearLayout {

                    //警告图标
                    imageView {
                        // The icon hides only for risk level "1" or status "11"; with null data
                        // both comparisons are true, so the icon stays visible.
                        bindOptional(data, context) { d ->
                            visibility = if (d?.currisklevel != "1" && d?.scfcontractstatus != "11") View.VISIBLE else View.GONE
                        }
                        setImageResource(R.mipmap.qhj_warning)
                    }.lparams {
                        width = autoSize(36)
                        height = autoSize(36)
                        topMargin = autoSize(26)
                        marginStart = autoSize(12)
                    }

                    //商品名称、确认时间
                    verticalLayout {
                        // Gravity.LEFT, not START, so the name block stays on the left even in
                        // right-to-left layouts.
                        setGravity(Gravity.LEFT)

                        //商品名称
                        textView {
                            bindOptional(data, context) { d ->
                                text = d?.goodsname
                            }
                            setTextColorInt(R.color.rma_black_33)
                            setTextSizeAuto(31)
                        }.lparams {
                            topMargin = autoSize(25)
                            marginStart = autoSize(7)
                        }

                        //确认时间
                        textView {
                            bindOptional(data, context) { d ->
                                text = d?.contractconfirmtime
                            }
                            setTextColorInt(R.color.rma_black_33)
                            setTextSizeAuto(24)
                        }.lparams {
                            marginStart = autoSize(7)
                        }
                    }.lparams {
                        width = matchParent
                        height = autoSize(149)
                    }
                }.lparams {
                    // Width 0 with weights 2, 1, 1, 1 splits the row into fifths: this block takes
                    // 2/5, for example 432 px of a 1080 px row, and each number column 1/5, 216
                    // px.
                    width = 0
                    height = autoSize(149)
                    weight = 2f
                }

                verticalLayout {
                    setGravity(Gravity.RIGHT)
                    //持仓量
                    textView {
                        // The quantity and the text from enumdicname are joined with no separator.
                        bindOptional(data, context) { d ->
                            text = d?.wrqty + d?.enumdicname
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_red_color)
                    }.lparams {
                        topMargin = autoSize(25)
                    }

                    //成交价
                    textView {
                        bindOptional(data, context) { d ->
                            text = NumberUtils.roundNum(d?.tradeprice, 2)
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_red_color)
                    }.lparams()
                }.lparams {
                    width = 0
                    // Each column uses the same fixed 149 height as the strip around it, so the
                    // two lines of every column stay on the same baselines.
                    height = autoSize(149)
                    weight = 1F
                }

                verticalLayout {
                    setGravity(Gravity.RIGHT)
                    //本金
                    textView {
                        // The principal sits above the amount already repaid, at the same text
                        // size as the other columns.
                        bindOptional(data, context) { d ->
                            text = NumberUtils.roundNum(d?.lenderamount, 2)
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        topMargin = autoSize(25)
                    }

                    //本金已还
                    textView {
                        bindOptional(data, context) { d ->
                            text = NumberUtils.roundNum(d?.payamount, 2)
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams()
                }.lparams {
                    width = 0
                    height = autoSize(149)
                    weight = 1F
                }

                verticalLayout {
                    setGravity(Gravity.RIGHT)
                    //待还本金
                    textView {
                        // This last column shows the remaining principal above the interest.
                        bindOptional(data, context) { d ->
                            text = NumberUtils.roundNum(d?.remainamount, 2)
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        topMargin = autoSize(25)
                        // Only this last column has an end margin, so its right-aligned numbers
                        // keep 30 scaled units from the row edge.
                        marginEnd = autoSize(30)
                    }

                    //利息
                    textView {
                        bindOptional(data, context) { d ->
                            text = NumberUtils.roundNum(d?.totalinterest, 2)
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        marginEnd = autoSize(30)
                    }
                }.lparams {
                    width = 0
                    height = autoSize(149)
                    weight = 1F
                }
            }.lparams {
                width = matchParent
                height = autoSize(149)
            }
            //分隔线
            itemView()
            //按钮
            linearLayout {
                // The bar shows only for non-null data with isClick equal to 1; otherwise it is
                // GONE and the row ends at the separator.
                bindOptional(data, context) { d ->
                    visibility = if (d != null && d.isClick == 1) View.VISIBLE else View.GONE
                }
                gravity = Gravity.CENTER_VERTICAL
                //Empty
                emptyView()

                textView("追加") {
                    onThrottleFirstClick {
                        // The goods info is read when the button is tapped, not when data is
                        // bound, so it reflects the database at that moment.
                        val dao = DataBase.getInstance().goodsInfoDao()
                        // Missing data or a missing goods id falls back to id 0, and goodsInfo may
                        // then be null.
                        val goodsInfo = dao.getGoodsInfo(data.value?.goodsid?.toInt() ?: 0)
                        val intent = Intent()
                        intent.putExtra("goodsId", data.value?.goodsid)
                        // The cast picks the Serializable overload of putExtra; marketId is null
                        // when no goods info was found.
                        intent.putExtra("marketId", goodsInfo?.marketid as Serializable?)
                        intent.putExtra("orderNo", data.value?.scfcontractid)
                        // The order date is the moment of the tap, not a value from the contract.
                        intent.putExtra("orderDate", TimeUtils.getNowString())
                        intent.putExtra("paytype", "2")
                        // Append pays reckonrecovermargin, while the repay button below pays
                        // remainamount; both use paytype "2" and leave the countdown and order id
                        // empty.
                        intent.putExtra("totalAmount", data.value?.reckonrecovermargin)
                        intent.putExtra("paylimitedtime", "")//支付倒计时时间
                        intent.putExtra("orderId", "")
                        intent.setClass(context, PayActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    // Append shows only when the risk level is "2" and the status is not "11";
                    // null data makes the first test false, so it is GONE.
                    bindOptional(data, context) { d -> visibility = if (d?.currisklevel == "2" && d.scfcontractstatus != "11") View.VISIBLE else View.GONE }
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams {
                    width = autoSize(120)
                    height = autoSize(48)
                    marginEnd = autoSize(24)
                }

                // The repay intent is built the same way as for append; only totalAmount differs.
                textView("还款") {
                    onThrottleFirstClick {
                        val dao = DataBase.getInstance().goodsInfoDao()
                        val goodsInfo = dao.getGoodsInfo(data.value?.goodsid?.toInt() ?: 0)
                        val intent = Intent()
                        intent.putExtra("goodsId", data.value?.goodsid)
                        intent.putExtra("marketId", goodsInfo?.marketid as Serializable?)
                        intent.putExtra("orderNo", data.value?.scfcontractid)
                        intent.putExtra("orderDate", TimeUtils.getNowString())
                        intent.putExtra("paytype", "2")
                        intent.putExtra("totalAmount", data.value?.remainamount)
                        intent.putExtra("paylimitedtime", "")//支付倒计时时间
                        intent.putExtra("orderId", "")
                        intent.setClass(context, PayActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }

                    // Repay hides only for status "11"; other statuses, including a null one, keep
                    // it visible while the bar itself is shown.
                    bindOptional(data, context) { d -> visibility = if (d?.scfcontractstatus == "11") View.GONE else View.VISIBLE }

                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams {
                    width = autoSize(120)
                    height = autoSize(48)
                    marginEnd = autoSize(36)
                }

                // Details has no visibility rule of its own, so it shows whenever the bar does.
                textView("详情") {
                    onThrottleFirstClick {
                        val intent = Intent()
                        // The cast requires QhjContractDetailsData to be Parcelable; otherwise the
                        // tap throws ClassCastException. Null data is passed as a null extra.
                        intent.putExtra("data", data.value as Parcelable?)
                        intent.setClass(context, FinancingDetailsActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams {
                    width = autoSize(120)
                    height = autoSize(48)
                    // The last button uses the same 36 end margin as repay, which keeps the bar's
                    // right edge even.
                    marginEnd = autoSize(36)
                }
            }.lparams {
                width = matchParent
                // A fixed 72 height, with CENTER_VERTICAL set above, keeps the 48-high buttons
                // centred in the bar.
                height = autoSize(72)
            }
        }.lparams {
            // The wrapContent height lets the row collapse to the top strip plus separator when
            // the button bar is GONE.
            width = matchParent
            height = wrapContent
        }
    }
}
