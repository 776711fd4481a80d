/*
 * Builds one row of a position-details list as four fixed-width columns in a horizontal layout,
 * each column holding text views bound to the holder's data. Each text view casts the holder's
 * data to LiveData and subscribes through bindOptional, so its text is recomputed whenever a new
 * NumberSpotDetailsData arrives, and the item may be null. The constructor's type picks the fields
 * each column shows: "1" selects the position flow fields, and any other value selects the trade
 * fields. The type is a val, so a holder keeps one mode for its whole life.
 */
package cn.taldevan.rma.view.base.exposure

import android.view.Gravity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.NumberSpotDetailsData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 头寸明细列表项：type 为 "1" 时显示头寸流水字段，否则显示成交明细字段
 */
class ExposurePositionDetailsViewholder(private val activity: AppCompatActivity, private val viewModel: ExposureViewModel, val type: String) : BaseViewHolder<NumberSpotDetailsData>(activity) {

    /**
     * Matches the 110 height given to the row layout at its end, so the item size and the row
     * agree.
     */
    override val itemSize = intArrayOf(matchParent, autoSize(110))

    override fun _FrameLayout.createContentView() {
        linearLayout {

            verticalLayout {
                gravity = Gravity.CENTER
                textView {
                    // With a null item the safe calls yield null, so the text view is cleared
                    // rather than keeping an earlier row's time.
                    val data = this@ExposurePositionDetailsViewholder.data as LiveData<NumberSpotDetailsData>
                    bindOptional(data, context) { information ->
                        text = if (type == "1") {
                            information?.createtime?.isShowTimeString("yyyy-MM-dd HH:mm")
                        } else {
                            information?.tradetime?.isShowTimeString("yyyy-MM-dd HH:mm")
                        }
                    }

                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 27
                }.lparams(wrapContent, wrapContent) {
                    topMargin = autoSize(20)
                }
                textView {
                    val data = this@ExposurePositionDetailsViewholder.data as LiveData<NumberSpotDetailsData>
                    bindOptional(data, context) { information ->
                        text = if (type == "1") {
                            // The second line of column one is the related number in mode "1" and
                            // the goods name otherwise.
                            information?.relatedno?.isBlankString()
                        } else {
                            information?.goodsname?.isBlankString()
                        }
                    }
                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 27
                }.lparams(wrapContent, wrapContent)
            }.lparams(autoSize(225), autoSize(92))

            verticalLayout {
                gravity = Gravity.CENTER
                textView {
                    val data = this@ExposurePositionDetailsViewholder.data as LiveData<NumberSpotDetailsData>
                    bindOptional(data, context) { information ->
                        text = if (type == "1") {
                            // Missing contract or log types are passed as empty strings, so the
                            // lookup gets non-null arguments even when the whole item is null.
                            ViewEnumUtils.getSpotPositionType(information?.contracttype ?: "", information?.logtype ?: "")
                        } else {
                            // A missing buy/sell flag falls back to "0" before the lookup.
                            ViewEnumUtils.getBuyorsellType(information?.buyorsell ?: "0")
                        }
                    }
                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 27
                }.lparams(wrapContent, wrapContent)
            }.lparams(autoSize(225), autoSize(92))

            verticalLayout {
                gravity = Gravity.CENTER
                textView {
                    val data = this@ExposurePositionDetailsViewholder.data as LiveData<NumberSpotDetailsData>
                    bindOptional(data, context) { information ->
                        if (type == "1") {
                            // Mode "1" shows the standard name as is, so a null item or name
                            // leaves the text null.
                            text = information?.wrstandardname
                        } else {
                            text = ViewEnumUtils.getchannelbuildtype(information?.channelbuildtype ?: "")
                        }
                    }
                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 27
                }.lparams(wrapContent, wrapContent)
            }.lparams(autoSize(225), autoSize(92))

            verticalLayout {
                // The last column is right-aligned, and its text gets an end margin of 36 so the
                // quantity keeps clear of the row edge.
                gravity = Gravity.RIGHT
                textView {
                    val data = this@ExposurePositionDetailsViewholder.data as LiveData<NumberSpotDetailsData>
                    bindOptional(data, context) { information ->
                        if (type == "1") {
                            // Each missing part becomes an empty string: qty 5 with enumdicname
                            // "A" shows "5A", and a null item shows empty text.
                            text = "${information?.qty ?: ""}${information?.enumdicname ?: ""}"
                        } else {
                            // The suffix is always appended, so a missing trade quantity still
                            // shows the suffix alone.
                            text = "${information?.tradeqty ?: ""}手"
                        }
                    }

                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 27
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = autoSize(36)
                    // This column is not vertically centred, so the top margin of 30 inside the
                    // 92-tall column sets the text's vertical position.
                    topMargin = autoSize(30)
                }
            }.lparams(autoSize(225), autoSize(92))
        }.lparams(matchParent, autoSize(110))
    }
}
