/*
 * Builds one row of a procurement contract list. The left part shows the account name and contract
 * id, and the right part is a horizontal strip of values kept in step with a shared header
 * scroller. The bound item's indexSelect of 0 or 1 sets the background, the arrow icon and whether
 * the action bar below is shown, and rightData fills the strip. Scrolling is linked both ways: the
 * header's scroll listener moves each row's scroller, and the row's touch listener passes its
 * touch events on to the header. The holder's type picks which action buttons appear, and those
 * buttons open registration screens with the bound item.
 */
package cn.taldevan.rma.view.base.procurement

import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.Fragment

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.InterceptScrollContainer
import cn.taldevan.rma.view.autoWidget.ListPopWindow
import cn.taldevan.rma.view.autoWidget.SyncHScrollView
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.registration.InvoiceRegistrationActivity
import cn.taldevan.rma.view.base.home.registration.MidpointsRegistrationActivity
import cn.taldevan.rma.view.base.home.registration.PaymentRegistrationActivity
import cn.taldevan.rma.view.base.home.registration.SettlementRegistrationActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Needs the fragment to be attached when the holder is created, because baseFragment.context!!
 * throws if the fragment has no context.
 */
class ProcurementPriceViewHolder(
    private val baseFragment: Fragment,
    private val viewModel: ProcurementViewModel,
    private val mHeadHeaderHSView: SyncHScrollView,
    private val type: String
) :  BaseViewHolder<ContractData>(baseFragment.context!!){

    /**
     * The row takes the full width, and its height comes from its content.
     */
    override val itemSize: IntArray = intArrayOf(matchParent, wrapContent)

    /**
     * Assigned while the row scroller is built, before the strip's binding lambda is registered,
     * so that lambda can always call scrollTo on it.
     */
    lateinit var scrollView1: SyncHScrollView
    /**
     * Touch state shared with the touch listener. Down sets the start point and clears the content
     * point, and each move sets the content point.
     */
    var startY = 0
    var startX = 0
    /**
     * A content value of 0 counts as "no move yet", so a move that lands exactly on x 0 or y 0 is
     * skipped by the direction check in the touch listener.
     */
    var contentX = 0
    var contentY = 0
    /**
     * Refers to the clickable row container that carries the touch listener.
     */
    lateinit var headTextView1: _RelativeLayout

    /**
     * Only the lambdas given to data.bindOptional read the bound item, and that item may be null;
     * everything else is fixed once when the view is created.
     */
    override fun _FrameLayout.createContentView() {
        verticalLayout {
            data.bindOptional(context) {
                // A null item, or an indexSelect other than 0 or 1, leaves the background as it
                // was last set.
                if (it != null && it.indexSelect == 0){
                    setBackgroundResource(R.color.white)
                } else if (it != null && it.indexSelect == 1){
                    setBackgroundResource(R.color.rma_list_select_color)
                }
            }

            relativeLayout {
                // A clickable view returns true from its own handling of ACTION_DOWN, so the later
                // MOVE events of the gesture still reach the touch listener.
                isClickable = true
                headTextView1 = this
                setOnTouchListener(ListViewAndHeadViewTouchListener())

                //body
                linearLayout {
                    gravity = android.view.Gravity.CENTER_VERTICAL
                    onThrottleFirstClick {
                        // Passes this row's dataIndex and the holder's type to the view model; the
                        // row itself changes nothing here.
                        viewModel.resetDataList(dataIndex, type)
                    }

                    verticalLayout {
                        textView {
                            data.bindOptional(context) {
                                text = it?.accountname
                            }
                            textColorInt = R.color.rma_black_33
                            textSizeAuto = 31
                        }.lparams(wrapContent, wrapContent)
                        textView {
                            data.bindOptional(context) {
                                text = it?.spotcontractid
                            }
                            textColorStr = "#AAAAAA"
                            textSizeAuto = 24
                        }.lparams(wrapContent, wrapContent)
                    }.lparams {
                        marginStart = autoSize(32)
                    }
                    // This zero-width spacer has weight 1 and takes the spare width, which pushes
                    // the arrow to the end of the 324-wide body.
                    view().lparams(0, autoSize(1), 1f)
                    imageView {
                        data.bindOptional(context) {
                            if (it!=null&&it.indexSelect == 0){
                                imageResource = R.mipmap.rma_down
                            } else if (it!=null&&it.indexSelect == 1){
                                imageResource = R.mipmap.rma_up
                            }
                        }

                    }.lparams(autoSize(36),autoSize(36)) {
                        marginEnd = autoSize(32)
                        topMargin = autoSize(5)
                    }
                }.lparams(autoSize(324),autoSize(100))

                //head
                ankoView({ InterceptScrollContainer(it) }, theme = 0) {
                    isFocusable = false
                    ankoView({ SyncHScrollView(it) }, theme = 0) {
                        LogUtils.eTag("akshdkjahsdkja", "created")
                        // Each holder that is created adds one more listener to the shared header,
                        // and none is removed in this class.
                        scrollView1 = this
                        // Each row's scroller follows the shared header.
                        mHeadHeaderHSView.AddOnScrollChangedListener(OnScrollChangedListenerImp(
                            scrollView1
                        ))
                        isFocusable = false
                        // Hides the scrollbar, because the strip is meant to move with the header.
                        setScrollBarSize(0)
                        linearLayout {
                            data.bindOptional(context) {
                                // Clears the previous item's cells before adding new ones, so a
                                // rebound row does not append to old content; if the item or its
                                // rightData is null, the strip stays empty.
                                this@linearLayout.removeAllViews()
                                it?.rightData?.forEach { content ->
                                    this@linearLayout.headTextView(content)
                                }
                                // The scrollTo lines a newly bound row up with the header's
                                // current offset before any scroll event arrives.
                                scrollView1.scrollTo(
                                    mHeadHeaderHSView.scrollX,
                                    mHeadHeaderHSView.scrollY
                                )
                            }
                        }
                    }
                }.lparams(matchParent, autoSize(100)) {
                    // 334 is the 324-wide body plus a 10 gap, so the strip starts just to the
                    // right of the fixed part.
                    marginStart = autoSize(334)
                }

            }.lparams(matchParent,autoSize(100))
            linearLayout {
                data.bindOptional(context) {
                    if (it!=null&&it.indexSelect == 0){
                        visibility = View.GONE
                    } else if (it!=null&&it.indexSelect == 1){
                        visibility = View.VISIBLE
                    }
                }

                gravity = android.view.Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("data", data.value)
                        // Every registration screen opened from this bar receives "type" set to
                        // "1", whatever the holder's own type is.
                        intent.putExtra("type", "1")
                        intent.setClass(context, SettlementRegistrationActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    // Type "3" shows settlement, payment and the more menu; "2" shows
                    // pointed-price and details; "1" shows details only; any other type shows none
                    // of these controls.
                    if (type=="3") visibility = View.VISIBLE
                    else visibility = View.GONE

                    gravity = android.view.Gravity.CENTER
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    text = "结算登记"
                    textSizeAuto = 26
                    textColorInt = R.color.rma_blue_color
                }.lparams(autoSize(168),autoSize(50)) {
                    // 36-12 gives a 24 gap between neighbouring buttons, while the last visible
                    // control for each type ends 36 from the edge.
                    marginEnd = autoSize(36-12)
                }
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("data", data.value)
                        intent.putExtra("type", "1")
                        intent.setClass(context, PaymentRegistrationActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    if (type=="3") visibility = View.VISIBLE
                    else visibility = View.GONE

                    gravity = android.view.Gravity.CENTER
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    text = "款项登记"
                    textSizeAuto = 26
                    textColorInt = R.color.rma_blue_color
                }.lparams(autoSize(168),autoSize(50)) {
                    marginEnd = autoSize(36-12)
                }
                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("data", data.value)
                        intent.putExtra("type", "1")
                        intent.setClass(context, MidpointsRegistrationActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    if (type=="2") visibility = View.VISIBLE
                    else visibility = View.GONE

                    gravity = android.view.Gravity.CENTER
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    text = "点价登记"
                    textSizeAuto = 26
                    textColorInt = R.color.rma_blue_color
                }.lparams(autoSize(168),autoSize(50)) {
                    marginEnd = autoSize(36-12)
                }
                textView {
                    if (type=="2"||type=="1") visibility = View.VISIBLE
                    else visibility = View.GONE

                    gravity = android.view.Gravity.CENTER
                    setBackgroundResource(R.drawable.rma_item_click_bg)
                    text = "详情"
                    textSizeAuto = 26
                    textColorInt = R.color.rma_blue_color
                }.lparams(autoSize(120),autoSize(50)) {
                    marginEnd = autoSize(36)
                }

                imageView {
                    if (type=="3") visibility = View.VISIBLE
                    else visibility = View.GONE

                    onThrottleFirstClick {
                        // The popup is anchored to this icon. Only the first menu item opens a
                        // screen; the other two just show a toast with their own label.
                        ListPopWindow.Builder(this@imageView, Color.parseColor("#90E5F8FF"), "#333333",false)
                            .addMenuItem(ListPopWindow.IconParam(null, "发票登记", {
                                val intent = Intent()
                                intent.putExtra("data", data.value)
                                intent.putExtra("type", "1")
                                intent.setClass(context, InvoiceRegistrationActivity::class.java)
                                ActivityUtils.startActivity(intent)
                            }))
                            .addMenuItem(ListPopWindow.IconParam(null, "入库登记", {
                                ToastUtils.showLong("入库登记")
                            }))
                            .addMenuItem(ListPopWindow.IconParam(null, "详情", {
                                ToastUtils.showLong("详情")
                            }))
                            .build().show()
                    }
                    imageResource = R.mipmap.rma_more_one
                }.lparams(autoSize(50),autoSize(50)) {
                    marginEnd = autoSize(36)
                }
            }.lparams(matchParent,autoSize(92))
        }.lparams(matchParent, wrapContent)

    }


    /**
     * Adds one fixed 220 by 100 cell per value, so the strip's width is 220 times the value count;
     * for example, five values give 1100.
     */
    fun _LinearLayout.headTextView(content:String){
        linearLayout {
            gravity = android.view.Gravity.CENTER_VERTICAL
            verticalLayout {
                textView {
                    text = content
                    textColorInt = R.color.rma_black_33
                    textSizeAuto = 31
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent)
        }.lparams(autoSize(220),autoSize(100))
    }


    /**
     * Inner, so that it can read and update the holder's touch fields and reach the shared header.
     */
    inner class ListViewAndHeadViewTouchListener : View.OnTouchListener {

        override fun onTouch(arg0: View, ev: MotionEvent): Boolean {

            // Only DOWN and MOVE change the stored points, so UP and CANCEL reuse the last move
            // point in the check below.
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = ev.x.toInt()
                    startY = ev.y.toInt()
                    contentX = 0
                    contentY = 0
                }
                MotionEvent.ACTION_MOVE -> {
                    contentX = ev.x.toInt()
                    contentY = ev.y.toInt()
                }
            }


            //获取到距离差
            if (contentX != 0 && contentY != 0) {
                // For example, with down at (100,40) and move at (170,60), the gaps are 70 and 20.
                // Horizontal wins and 70 > 50, so the parent is told not to intercept. With a move
                // at (110,120), vertical wins with 80 > 50, and the parent may take the gesture
                // back. Gaps of 50 or less change nothing.
                val mOffsetX = Math.abs(contentX - startX)
                val mOffsetY = Math.abs(contentY - startY)
                if (mOffsetX > mOffsetY) {
                    if (Math.abs(contentX - startX) > 50) {
                        //允许，左右滑动,禁止上下滑动
                        mHeadHeaderHSView.onTouchEvent(ev)
                        arg0.getParent().requestDisallowInterceptTouchEvent(true)
                    }
                } else {
                    if (Math.abs(contentY - startY) > 50) {
                        // 允许scrollview 能够识别垂直方向上的滑动事件
                        arg0.getParent().requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            //同步头部滑动
            mHeadHeaderHSView.onTouchEvent(ev)
            // Returning false lets the row container's own touch handling still run after the
            // listener.
            return false
        }
    }


    /**
     * Lets one row's scroller follow the shared header through the header's scroll callbacks.
     */
    open class OnScrollChangedListenerImp(
        var mScrollViewArg: SyncHScrollView
    ) : SyncHScrollView.OnScrollChangedListener {

        /**
         * l and t are the header's new horizontal and vertical scroll offsets.
         */
        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            LogUtils.eTag("akshdkjahsdkja", "scrollchange")
            // Animates the row to the same offsets instead of jumping, so rows follow the header
            // with a short delay.
            mScrollViewArg.smoothScrollTo(l, t)
        }
    }

}
