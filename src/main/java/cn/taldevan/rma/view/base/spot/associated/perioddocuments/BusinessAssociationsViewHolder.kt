/*
 * Builds one card for an SCMiddleGoodsData item: a header row with a selection icon, customer name
 * and contract number, a middle row with the goods name, two quantities and a number input, and a
 * footer showing a computed spot quantity. Each view registers its own data.bindOptional callback
 * and is refreshed from the bound item. Tapping the header passes the item's contractno to
 * viewModel.setOnItemOnClick. The input appears only for items whose isClick is not 0. Its edits
 * update spot_number and pass the typed value to viewModel.resetNumberForAssciaotionDataList.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.SCMiddleGoodsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.createRoundRectDrawable
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

class BusinessAssociationsViewHolder(private val activity: AppCompatActivity, private val viewModel: BusinessAssociationsViewModel,val agreeunit:String) : BaseViewHolder<SCMiddleGoodsData>(activity) {

    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)


    /**
     * The input's binding and listener write this label, but it is only assigned when the footer
     * row is built, after they are registered; it must be assigned before either of them first
     * runs, or the lateinit access throws.
     */
    lateinit var spot_number: TextView


    override fun _FrameLayout.createContentView() {
        apply {
            verticalLayout {
                backgroundDrawable = createRoundRectDrawable("#ffffff", 24)

                linearLayout {

                    // A throttled click on the whole header row sends the contract number; with no
                    // bound item an empty string is sent instead.
                    onThrottleFirstClick {
                        val contractno = data.value?.contractno ?: ""
                        viewModel.setOnItemOnClick(contractno)

                    }

                    gravity = Gravity.CENTER_VERTICAL


                    imageView {
                        // isClick 0 shows the normal icon and 1 shows the selected icon; a null
                        // item or any other isClick value leaves the current image unchanged.
                        data.bindOptional(context) { t ->
                            if (t != null && t.isClick == 0) {
                                imageResource = R.mipmap.yrdz_delivery_normal_icon
                            } else if (t != null && t.isClick == 1) {
                                imageResource = R.mipmap.yrdz_delivery_select_icon

                            }

                        }
                        // Sets the normal icon as the starting image, so the icon has a picture
                        // before any item is bound.
                        imageResource = R.mipmap.yrdz_delivery_normal_icon

                    }.lparams(autoSize(43), autoSize(43)) {
                        marginStart = autoSize(23)
                    }

                    textView {
                        data.bindOptional(context) { t ->

                            text = t?.customername

                        }
                        textSizeAuto = 34
                        textColorInt = R.color.rma_black_33


                    }.lparams {
                        marginStart = autoSize(28)

                    }

                    emptyView()

                    textView {
                        data.bindOptional(context) { t ->

                            text = t?.contractno

                        }
                        textSizeAuto = 34
                        textColorInt = R.color.rma_black_33


                    }.lparams {
                        marginEnd = autoSize(23)

                    }


                }.lparams {
                    width = matchParent
                    height = autoSize(76)
                }

                itemView()

                linearLayout {
                    verticalLayout {
                        gravity = Gravity.BOTTOM
                        textView {
                            data.bindOptional(context) { t ->

                                text = "${t?.deliverygoodsname}-${t?.wrstandardname}"

                            }
                            textSizeAuto = 28
                            textColorInt = R.color.rma_black_33


                        }.lparams {
                            marginStart = autoSize(20)

                        }
                    }.lparams {
                        // Width 0 lets the weights 1.3, 1 and 1.5 split the row; for example, the
                        // goods-name column gets 1.3/3.8, about 34% of the width.
                        width=0
                        height = autoSize(100)
                        weight=1.3f


                    }

                    linearLayout {
                        gravity = Gravity.BOTTOM


                        textView {
                            data.bindOptional(context) { t ->

                                text = "${NumberUtils.roundNum(t?.middlegoodspricedqty3, 2)}/"

                            }
                            textSizeAuto = 34
                            textColorInt = R.color.rma_black_33


                        }.lparams {
                            marginStart = autoSize(25)

                        }

                        emptyView()



                        textView {
                            data.bindOptional(context) { t ->

                                text = NumberUtils.roundNum(t?.relatedmiddlegoodsqty, 2)

                            }
                            textSizeAuto = 34
                            textColorInt = R.color.rma_black_33


                        }.lparams {
                            marginEnd = autoSize(23)

                        }
                    }.lparams {
                        width=0
                        height = autoSize(100)
                        weight=1f


                    }


                    linearLayout {
                        gravity = Gravity.BOTTOM

                        // INVISIBLE rather than GONE keeps the column's weighted space for
                        // unselected items, so the other two columns stay the same width; a null
                        // item makes the column visible.
                        data.bindOptional(this.context) { data ->

                            if (data != null && data.isClick == 0) {

                                visibility = View.INVISIBLE
                            } else {
                                visibility = View.VISIBLE
                            }

                        }

                        ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                            data.bindOptional(context) { t ->

                                setText("1")

                                spot_number.text = "现货数量" + NumberUtils.roundNum("1".toDouble() * agreeunit.toDouble() * (t?.convertratio?.toDoubleOrNull()?:0.toDouble()), 2) + "吨"

                            }

                            setOnTextChangeListener(object : MangeNumberEditText2.OnTextChangeListener {
                                override fun onTextChange(view: View?, input: String?) {
                                    // Empty input is ignored, so clearing the field changes
                                    // neither the label nor the view model.
                                    if (input.isNullOrEmpty()) {
                                        return
                                    }
                                    // Only a selected item (isClick 1) reacts to typing; for any
                                    // other value the edit is neither shown in the label nor
                                    // passed on.
                                    if(data.value?.isClick!=1){
                                        return
                                    }

                                    if(data.value?.convertratio.isNullOrEmpty()==false){
                                        spot_number.text = "现货数量" + NumberUtils.roundNum((input
                                                ?: ("0".toDouble()).toString()).toString().toDouble() * agreeunit.toDouble()* (data.value?.convertratio?.toDouble()?:0.toDouble()), 2) + "吨"

                                    }


                                    // The raw input string is stored against the contract number
                                    // even when the label was not recalculated because
                                    // convertratio was empty; with no bound item the key is an
                                    // empty string.
                                    viewModel.resetNumberForAssciaotionDataList(data.value?.contractno ?: "", input.toString())
                                }

                            })

                            setTextColor(R.color.buy_hall_color)
                        }.lparams() {
                            width = 0
                            weight = 1f
                            height = autoSize(72)
                            marginStart = autoSize(23)


                        }



                        textView() {

                            // Fixed unit label after the input; it takes no value from the bound
                            // item.
                            text = "手"
                            textSizeAuto = 29
                            textColorInt = R.color.rma_yellow_text_color


                        }.lparams {
                            bottomMargin = autoSize(10)
                            marginEnd = autoSize(23)

                        }
                    }.lparams {
                        width=0
                        height = autoSize(100)
                        weight=1.5f


                    }
                }.lparams {
                    width = matchParent
                    height = autoSize(100)
                }

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    emptyView()

                    // Assigning the label here gives the field its value; it also sits to the
                    // right, after the empty view.
                    spot_number = textView {
                        textSizeAuto = 27
                        textColorInt = R.color.rma_hint_text_color_ccc
                    }.lparams {
                        marginEnd = autoSize(23)
                    }

                }.lparams {
                    width = matchParent
                    height = autoSize(39)
                }


            }.lparams {
                width = matchParent
                // Fixed card height, with side and top margins that space the cards apart in the
                // list.
                height = autoSize(216)
                marginStart = autoSize(25)
                marginEnd = autoSize(25)
                topMargin = autoSize(24)


            }
        }


    }




}
