/*
 * Builds one row of a parameter-change audit list and wires its two taps. The row is built once;
 * each text view and the button strip then track the item through `bindOptional` on `data`, so
 * they refresh when the bound item changes. A tap on the row passes the item's `applicationid` to
 * the shared `DuctAuditViewModel`. A tap on the button instead starts another audit activity with
 * the current item in the intent. The `type` string chooses which name field is shown, whether the
 * second column is shown, which view-model method is called and which activity opens.
 */
package cn.taldevan.rma.view.base.home.ductaudit.vatrate

import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ParamChangeAppData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.ductaudit.DuctAuditViewModel
import cn.taldevan.rma.view.base.home.ductaudit.convertcoefficient.ConvertCoefficientAuditActivity
import cn.taldevan.rma.view.base.home.ductaudit.hedgeratio.HedgeRatioAuditActivity

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._FrameLayout

/**
 * `type` is only ever compared with "1" and "2". Any other value takes the "2" path for clicks and
 * the button, but the "1" path for the name text and the second column.
 */
class VarRateViewHolder(private val activity: AppCompatActivity,
                        private val viewModel: DuctAuditViewModel,
                        val type:String
) : BaseViewHolder<ParamChangeAppData>(activity) {

    override val itemSize = intArrayOf(matchParent, wrapContent)

    override fun _FrameLayout.createContentView() {
        verticalLayout {
            onThrottleFirstClick {
                // The click is throttled by `onThrottleFirstClick`. A missing item or a null id
                // both send an empty string to the view model.
                if (type == "1") viewModel.setOnVatRateClick(data.value?.applicationid ?: "")
                else viewModel.setOnHedgeRationClick(data.value?.applicationid ?: "")
            }

            linearLayout {
                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    textView {
                        // A null item sets null text, which leaves the label blank.
                        bindOptional(data, context) {
                            text = if (type == "2") it?.middlegoodsname//1是增值税   2是对冲比率
                            else it?.deliverygoodsname
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        marginStart = autoSize(32)
                    }
                }.lparams(width = 0, height = autoSize(100), weight = 1f)

                verticalLayout {
                    visibility = if (type == "2") View.GONE else View.VISIBLE//1是增值税   2是对冲比率
                    gravity = Gravity.CENTER
                    textView {
                        bindOptional(data, context) {
                            text = it?.wrstandardname
                        }

                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)

                }.lparams(width = 0, height = autoSize(100), weight = 1f)

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        bindOptional(data, context) {
                            // A present value is converted to a double and multiplied by 100, then
                            // `NumberUtils.roundNum` rounds it to 2 places. For example, 0.135
                            // becomes 13.5. A null item or value falls back to 0.0.
                            text = NumberUtils.roundNum((it?.beforevalue?.let { it.toDouble() * 100 }
                                    ?: 0.0), 2)
                        }

                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        // Only this top label gets a top margin, which offsets the before/after
                        // pair inside the fixed 100-unit column height.
                        topMargin = autoSize(20)
                    }
                    textView {
                        bindOptional(data, context) {
                            text = NumberUtils.roundNum((it?.aftervalue?.let { it.toDouble() * 100 }
                                    ?: 0.0), 2)
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = 0, height = autoSize(100), weight = 1f)

                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    textView {
                        bindOptional(data, context) {
                            text = it?.applytime
                        }
                        setTextSizeAuto(29)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = 0, height = autoSize(100), weight = 1f)

            }.lparams(width = matchParent, height = autoSize(100))

            linearLayout {
                // without data the visibility is left unchanged
                bindOptional(data, context) {
                    // Only `isClick` values of 0 and 1 change the visibility. Any other value,
                    // including null, keeps whatever visibility the strip already had.
                    when {
                        it?.isClick == 0 -> visibility = View.GONE
                        it?.isClick == 1 -> visibility = View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL

                // This zero-width spacer takes all the spare weight, so the button is pushed to
                // the end of the strip.
                view().lparams(width = 0, height = autoSize(1), weight = 1f)
                textView {

                    onThrottleFirstClick {
                        val intent = Intent()
                        // The item that is bound at tap time is cast to `Parcelable?` and sent as
                        // the "data" extra. If no item is bound, the extra is null.
                        intent.putExtra("data", data.value as Parcelable?)
                        if (type == "1") {
                            // The "type" extra is set only on this branch, always to "2". The
                            // hedge-ratio screen receives the "data" extra alone.
                            intent.putExtra("type", "2")
                            intent.setClass(context, ConvertCoefficientAuditActivity::class.java)
                        } else {
                            intent.setClass(context, HedgeRatioAuditActivity::class.java)
                        }
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "审核"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto(26)
                }.lparams(width = autoSize(168), height = autoSize(48)) {
                    marginEnd = autoSize(24)
                }

            }.lparams(width = matchParent, height = autoSize(72))

            itemView()
        }.lparams(matchParent, wrapContent)

    }

}
