/*
 * Builds one list row for a NumberSpotData item as a horizontal strip of four 225×110 columns: a
 * name (and sometimes a code), a total, the increase and decrease, and a final total. Every text
 * view re-renders through data.bindOptional whenever the bound item changes. The type string picks
 * the field set: "1" uses the standard name and code with the enumdicname unit, and any other
 * value uses the goods fields with a fixed "手" suffix. Tapping the row opens
 * NumberExposureDetailsActivity with the same type and the current item.
 */
package cn.taldevan.rma.view.base.exposure

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.NumberSpotData
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import com.blankj.utilcode.util.ActivityUtils
import mtp.polymer.com.autowidget.adapter.BaseViewHolder
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * The !! on baseFragment.context throws if the fragment has no context, so the holder must be
 * built while the fragment is attached. The type is fixed for the holder's lifetime, so every row
 * it renders uses one branch.
 */
class ExposureNumberViewHolder(private val baseFragment: Fragment,private val viewModel: ExposureViewModel,  val type:String):
    BaseViewHolder<NumberSpotData>(baseFragment.context!!) {

    /**
     * The row fills the parent's width and is 110 auto-sized units high, which matches the height
     * given to each column below.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, 110.autoSize())

    override fun _FrameLayout.createContentView() {

        linearLayout {
            // The throttled click reads data.value when the tap happens, so the detail screen gets
            // whichever item is bound at that moment.
            onThrottleFirstClick {
                val intent = Intent()
                intent.putExtra("type", type)
                intent.putExtra("data", data.value)
                intent.setClass(context, NumberExposureDetailsActivity::class.java)
                ActivityUtils.startActivity(intent)
            }

            verticalLayout{
                gravity = Gravity.LEFT
                textView {
                    // For goods rows the size chosen here depends on the name length; for example,
                    // a seven-character goods name gets 21 and a six-character one gets 31.
                    data.bindOptional(context){
                       if(type=="1"){
                           text = it?.wrstandardname?.isBlankString()
                       }else{
                           // Long goods names get a smaller font
                           if((it?.goodsname?.length ?: 0) > 6){
                               setTextSizeAuto(21)
                           }else{
                               setTextSizeAuto(31)
                           }
                           text = it?.goodsname?.isBlankString()
                       }

                    }
                    // This is the default size set while the view is built; for goods rows the
                    // binding callback above may set it again.
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = 36.autoSize()
                    topMargin = 10.autoSize()
                }
                textView {
                    data.bindOptional(context){
                       // Standard rows hide this second line with GONE, so only the name shows;
                       // goods rows make it VISIBLE and show the goods code under the name.
                       if(type=="1") {
                           text = it?.wrstandardcode?.isBlankString()
                           visibility = View.GONE
                       }else{
                           visibility = View.VISIBLE
                           text = it?.goodscode?.isBlankString()
                       }

                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart =
                        36.autoSize()
                }
            }.lparams(225.autoSize(),110.autoSize())
            verticalLayout{
                // The middle columns center their text both ways, unlike the left-aligned first
                // column and the right-aligned last one.
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                textView {
                    data.bindOptional(context){
                        // Quantities are rounded to two places through NumberUtils.roundNum, then
                        // the unit is appended.
                        if(type=="1") {
                            text =
                                "${NumberUtils.roundNum(it?.oritoalspotqty, 2)}${it?.enumdicname}"

                        }else{
                            text = "${NumberUtils.roundNum(it?.totalydqty, 2)}手"
                        }

                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams()
            }.lparams(225.autoSize(),110.autoSize())
            verticalLayout{
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                textView {
                    data.bindOptional(context){
                        if(type=="1") {
                            text = "${NumberUtils.roundNum(it?.increaseqty, 2)}${it?.enumdicname}"
                        }else{
                            text = "${NumberUtils.roundNum(it?.increaseqty, 2)}手"
                        }
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams()
                textView {
                    data.bindOptional(context){
                        if (type == "1") {
                            // decreaseqty is compared as a string, so only the exact text "-0" is
                            // shown as 0 plus the unit. Any other value, and every goods row, goes
                            // through roundNum.
                            if(it?.decreaseqty=="-0"){
                                text = "${0}${it?.enumdicname}"
                            }else{
                                text = "${NumberUtils.roundNum(it?.decreaseqty, 2)}${it?.enumdicname}"
                            }

                        }else{
                            text = "${NumberUtils.roundNum(it?.decreaseqty, 2)}手"
                        }

                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams()
            }.lparams(225.autoSize(),110.autoSize())
            verticalLayout{
                // The last column sits at the right edge, with a 36-unit end margin and a 30-unit
                // top margin.
                gravity = Gravity.RIGHT
                textView {
                    data.bindOptional(context){
                        if(type=="1"){
                            // Unlike the other quantity columns, these totals are not passed
                            // through roundNum and are shown as stored.
                            text = "${it?.totalspotqty}${it?.enumdicname}"
                        }else{
                            text = "${it?.totalcurqty}手"
                        }

                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams{
                    marginEnd = 36.autoSize()
                    topMargin = 30.autoSize()
                }
            }.lparams(225.autoSize(),110.autoSize())
        }
    }
}
