/*
 * Builds one row of the pick-up order list in code with Anko builders, and fills it from the
 * GoodsPickupData held in the holder's data property, which each bindOptional block reads to set
 * text or visibility. A top band shows the name and request time, the quantity, and the status
 * with a take-mode label in three weighted columns, and a second band holds the action buttons.
 * Tapping the row or either status button calls into PickUpGoodsViewModel. The status buttons also
 * pass a callback that runs queryTradeGoodsPickup again after the operation. The detail button
 * instead starts PickUpGoodsDetailsActivity with the item as a Parcelable extra.
 */
package cn.taldevan.rma.view.base.main.pickup

import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.GoodsPickupData
import cn.taldevan.rma.global.takeorderstatus
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.textView

/**
 * 提货视图列表项视图
 */
class PickUpGoodsViewHolder(private val activity: AppCompatActivity,
                            val viewModel: PickUpGoodsViewModel) : BaseViewHolder<GoodsPickupData>(activity) {

    /**
     * Rows fill the list's width, and their height comes from content: the 144-unit info band, the
     * itemView() divider and the 72-unit button band.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    /**
     * Builds the view tree for the holder. The per-item values are not set here directly; they are
     * applied inside the bindOptional blocks, each of which receives the current item or null.
     */
    override fun _FrameLayout.createContentView() {
        verticalLayout {

            onThrottleFirstClick {
                // The whole row is clickable. With no item or a null takeorderid, the view model
                // receives an empty string rather than null.
                viewModel.setOnPickUpGoodsItemClick(data.value?.takeorderid ?: "")
            }

            linearLayout {


                verticalLayout {
                    gravity = Gravity.LEFT
                    textView {
                        data.bindOptional(context) {
                            text = it?.pickupgoodsname
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = autoSize(25)
                            marginStart = autoSize(36)
                        }
                    }
                    textView {
                        data.bindOptional(context) {
                            text = it?.reqtime
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginStart = autoSize(36)
                        }
                    }
                }.apply {
                    // Width 0 with weight 2 splits the band 2:1:1 with the two columns below. For
                    // example, 1080 px of free width gives 540 px here and 270 px to each other
                    // column. All three share the band's 144-unit height.
                    layoutParams = LinearLayout.LayoutParams(0, autoSize(144), 2f)
                }

                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView {
                        data.bindOptional(context) {
                            text = it?.pickupgoodsqty
                        }
                        setTextSizeAuto(36)
                        setTextColorInt(R.color.rma_black_33)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                    }
                }.apply {
                    layoutParams = LinearLayout.LayoutParams(0, autoSize(144), 1f)
                }

                verticalLayout {
                    gravity = Gravity.RIGHT
                    textView {
                        data.bindOptional(context) {
                            // takeorderstatus(status) turns the raw status code into display text.
                            // A null item or a null status leaves the text null, so the view shows
                            // nothing.
                            text = it?.takeorderstatus?.let { status -> takeorderstatus(status) }
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = autoSize(25)
                            marginEnd = autoSize(36)
                        }
                    }
                    textView {
                        data.bindOptional(context) {
                            // Only takemode "2" and "3" show a label; any other value, including
                            // null, clears the text.
                            when (it?.takemode) {
                                "2" -> text = "自提"
                                "3" -> text = "邮寄"
                                else -> text = ""
                            }
                        }
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            marginEnd = autoSize(36)
                        }
                    }
                }.apply {
                    layoutParams = LinearLayout.LayoutParams(0, autoSize(144), 1f)
                }
            }.apply {
                // This fixed height matches the three columns' own 144-unit height, so their
                // gravity settings place text inside the same band.
                layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(144))
            }

            itemView()

            linearLayout {
                // 不可操作的提货单隐藏整行按钮
                data.bindOptional(context) {
                    // The row is hidden only when an item is bound and its isClick is 0. A null
                    // item, or any other isClick value, keeps the buttons visible.
                    visibility = if (it != null && it.isClick == 0) View.GONE else View.VISIBLE
                }
                // Centres the buttons vertically in the 72-unit band. emptyView() comes first,
                // ahead of the right-end margins.
                gravity = Gravity.CENTER_VERTICAL

                //空view
                emptyView()
                //已取货
                textView {
                    onThrottleFirstClick {
                        // Operation code 2 is sent for this button. A null takeorderid becomes 0L,
                        // and the trailing lambda reloads the list through queryTradeGoodsPickup.
                        viewModel.queryGoodsPickupOperate(2, data.value?.takeorderid?.toLong() ?: 0L){
                            viewModel.queryTradeGoodsPickup()
                        }
                    }
                    data.bindOptional(context) {
                        // Only a status of exactly "2" shows this button. Null or any other code
                        // hides it, so it never shows together with the next button, which needs
                        // "4".
                        visibility = when (it?.takeorderstatus) {
                            "2" -> View.VISIBLE
                            else -> View.GONE
                        }
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "已取货"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(autoSize(120), autoSize(48)).apply {
                        marginEnd = autoSize(24)
                    }
                }
                //已收货
                textView {
                    onThrottleFirstClick {
                        // Same call as the button above, but with operation code 3, and it also
                        // reloads the list afterwards.
                        viewModel.queryGoodsPickupOperate(3, data.value?.takeorderid?.toLong() ?: 0L){
                            viewModel.queryTradeGoodsPickup()
                        }
                    }
                    data.bindOptional(context) {
                        // Visible only when takeorderstatus is "4". A status of "2" shows the
                        // previous button instead, and every other status hides both.
                        visibility = when (it?.takeorderstatus) {
                            "4" -> View.VISIBLE
                            else -> View.GONE
                        }
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "已收货"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(autoSize(120), autoSize(48)).apply {
                        marginEnd = autoSize(24)
                    }
                }
                //详情
                textView {
                    // The detail button has no visibility binding, so it shows whenever the row
                    // itself is visible.
                    onThrottleFirstClick {
                        val intent = Intent()
                        // The bound item is cast to Parcelable and sent under the key "data". When
                        // no item is bound, the extra is null.
                        intent.putExtra("data", data.value as Parcelable?)
                        intent.setClass(context, PickUpGoodsDetailsActivity::class.java)
                        // ActivityUtils starts the activity from the intent alone, so the holder's
                        // activity reference is not used for this launch.
                        ActivityUtils.startActivity(intent)
                    }
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    gravity = Gravity.CENTER
                    text = "详情"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                    layoutParams = LinearLayout.LayoutParams(autoSize(120), autoSize(48)).apply {
                        marginEnd = autoSize(24)
                    }
                }
            }.apply {
                layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(72))
            }

        }.apply {
            // The root column fills the FrameLayout's width and wraps its two bands, so the row's
            // height follows the band heights set above.
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        }
    }
}
