/*
 * Builds, with the Anko DSL, the card for one SCMiddleGoodsData item in a list of items that can
 * be associated. Every label, the selection icon and the quantity row observe the holder's data
 * through bindOptional, so a new item refreshes them without rebuilding the views. Tapping the
 * header row hands the item's contractno to the view model. The item's isClick value sets the
 * header icon and decides whether the quantity editor row is visible. The editor is prefilled with
 * the remaining quantity: the priced quantity minus the quantity already related.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.SCMiddleGoodsData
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
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class FillSingleAssociationsViewHolder(
    private val activity: AppCompatActivity,
    private val viewModel: FillSingleConnectionViewModel
) :
    BaseViewHolder<SCMiddleGoodsData>(activity) {
    /**
     * Rows span the list width and wrap their height; the card's actual height comes from the
     * fixed autoSize(216) layout params set at the bottom of createContentView.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            backgroundDrawable = createRoundRectDrawable("#ffffff", 24)
            linearLayout {
                onThrottleFirstClick {
                    // A missing item or a null contractno sends an empty string instead of null to
                    // setOnItemOnClick.
                    viewModel.setOnItemOnClick(data.value?.contractno ?: "")
                }
                gravity = Gravity.CENTER_VERTICAL
                imageView {
                    data.bindOptional(context) {
                        it?.let { item ->
                            when (item.isClick) {
                                0 -> {
                                    setImageResource(R.mipmap.yrdz_delivery_normal_icon)
                                }
                                1 -> {
                                    setImageResource(R.mipmap.yrdz_delivery_select_icon)
                                }
                            }
                        }
                    }
                    // This sets the icon at build time, so it shows before any data is bound; the
                    // binding above replaces it once an item arrives.
                    setImageResource(R.mipmap.yrdz_delivery_normal_icon)
                }.layoutParams = LinearLayout.LayoutParams(autoSize(43), autoSize(43)).apply {
                    marginStart = autoSize(23)
                }

                textView {
                    data.bindOptional(context) {
                        text = it?.customername
                    }

                    setTextSizeAuto(this, 34)
                    setTextColorInt(this, R.color.rma_black_33)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = autoSize(28)
                }
                emptyView()

                textView {
                    data.bindOptional(context) {
                        text = it?.contractno
                    }
                    setTextSizeAuto(this, 34)
                    setTextColorInt(this, R.color.rma_black_33)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginEnd = autoSize(23)
                }
            }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(76))
            itemView()
            linearLayout {
                verticalLayout {
                    gravity = Gravity.BOTTOM

                    textView {
                        data.bindOptional(context) {
                            // The goods name and the standard name are joined with a hyphen; for
                            // example, names A and B give "A-B".
                            text = "${it?.deliverygoodsname}-${it?.wrstandardname}"
                        }
                        setTextSizeAuto(this, 28)

                        setTextColorInt(this, R.color.rma_black_33)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginStart = autoSize(20)
                    }
                }.layoutParams = LinearLayout.LayoutParams(0, autoSize(100), 1.3f)
                linearLayout {
                    gravity = Gravity.BOTTOM

                    textView {
                        data.bindOptional(context) {
                            // The priced quantity is rounded to 2 decimals and followed by a
                            // slash, and the related quantity at the end of the column completes a
                            // "priced/related" reading.
                            text = "${
                                NumberUtils.roundNum(
                                    it?.middlegoodspricedqty3,
                                    2
                                )
                            }/"
                        }
                        setTextSizeAuto(this, 34)
                        setTextColorInt(this, R.color.rma_black_33)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginStart = autoSize(25)

                    }
                    emptyView()
                    textView {
                        data.bindOptional(context) {
                            text = NumberUtils.roundNum(it?.relatedmiddlegoodsqty, 2)
                        }
                        setTextSizeAuto(this, 34)
                        setTextColorInt(this, R.color.rma_black_33)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginEnd = autoSize(23)
                    }
                }.layoutParams = LinearLayout.LayoutParams(0, autoSize(100), 1f)

                linearLayout {
                    gravity = Gravity.BOTTOM
                    data.bindOptional(context) {
                        // INVISIBLE, unlike GONE, keeps the editor's weighted slot in the layout,
                        // so the other columns keep their widths when the item is unselected. Only
                        // isClick == 0 hides the row; a null item leaves it visible.
                        visibility =
                            if (it?.isClick == 0) View.INVISIBLE else View.VISIBLE
                    }
                    // The custom editor is created with null attributes and theme 0, so its look
                    // comes only from the calls in this block.
                    ankoView({ MangeNumberEditText2(it, null) }, 0) {
                        data.bindOptional(context) {
                            // Remaining quantity: priced quantity minus the already related quantity
                            var number: Double? = null
                            // When the related quantity is null it counts as 0; for example,
                            // priced 10 and related 3.5 give 6.5, shown as "6.5" after rounding.
                            // When the priced quantity is null, number stays null and the string
                            // "null" is passed to roundNum.
                            if (it?.middlegoodspricedqty3 != null) {
                                number =
                                    it.middlegoodspricedqty3!!.toDouble() - (it.relatedmiddlegoodsqty?.toDouble()
                                        ?: 0.0)
                            }
                            setText(NumberUtils.roundNum(number.toString(), 2))
                        }
                        setOnTextChangeListener { _, s ->
                            s?.length
                        }
                        setTextColor(R.color.buy_hall_color)
                    }.layoutParams = LinearLayout.LayoutParams(0, autoSize(72), 1f).apply {
                        marginStart = autoSize(23)
                    }
                    textView {
                        // Fixed unit label placed after the editor. It has no data binding, so it
                        // never changes.
                        text = "手"
                        setTextSizeAuto(this, 29)
                        setTextColorInt(this, R.color.rma_yellow_text_color)
                    }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        marginEnd = autoSize(23)
                    }
                }.layoutParams = LinearLayout.LayoutParams(0, autoSize(100), 1f)

            }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(100))
            // Bottom row of the card. Its text view gets a size and colour here but no text or
            // binding.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    setTextSizeAuto(this, 27)
                    setTextColorInt(this, R.color.rma_hint_text_color_ccc)
                }.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginEnd = autoSize(23)
                }
            }.layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(39))
        }.layoutParams = FrameLayout.LayoutParams(matchParent, autoSize(216)).apply {
            // The side margins of 25 and the top margin of 24 are scaled through autoSize and
            // separate neighbouring cards. The three rows take 76 + 100 + 39 = 215 of the card's
            // 216 units.
            marginStart = autoSize(25)
            marginEnd = autoSize(25)
            topMargin = autoSize(24)
        }
    }


}
