/*
 * Builds a list row, using the Anko DSL, that shows one BusinessData item. The row has a
 * fixed-height summary line of four columns and, below it, an action bar with withdraw, audit and
 * details buttons. Each displayed value and each visibility is set inside a block passed to
 * data.bindOptional, so it is applied from whatever item the holder is bound to rather than once
 * at creation. The constructor's type string is compared only with "1": it chooses what the third
 * column and the audit label show, and it is handed to the view model when the row is tapped. The
 * item's indexSelect drives the expanded look (1 gives the highlighted background, up arrow and
 * visible action bar; 0 gives white, down arrow and no bar), and the buttons either call the view
 * model or open MidpointsAuditActivity.
 */
package cn.taldevan.rma.view.base.home.spotaudit.someprice

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.BusinessData
import cn.taldevan.rma.global.isShowTimeString
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.onThrottleShortFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.home.business.MidpointsAuditActivity
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ActivityUtils

import mtp.polymer.com.autowidget.adapter.BaseViewHolder

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * activity is only handed to the base holder; viewModel receives row taps and withdraw requests;
 * type switches the price columns, the audit label and the row-tap argument.
 */
class SomePriceViewholder(private val activity: AppCompatActivity,val viewModel: SomePriceViewModel,val type: String):
    BaseViewHolder<BusinessData>(activity) {


    /**
     * Full list width, with the height taken from the content: the 120-unit summary line plus the
     * 72-unit action bar when that bar is visible.
     */
    override val itemSize = intArrayOf( matchParent, wrapContent)


    override fun _FrameLayout.createContentView() {
        verticalLayout {
            // A tap on any part of the row that a button does not handle passes the row position
            // and this holder's type to resetDataList; nothing in this class changes indexSelect
            // itself.
            onThrottleShortFirstClick (){
                viewModel.resetDataList(dataIndex,type)
            }
            data.bindOptional(context) {
                // Only 0 and 1 are handled. A null item or any other indexSelect leaves the
                // background as it was last set.
                if (it?.indexSelect == 0) {
                    backgroundResource = R.color.white
                } else if (it?.indexSelect == 1) {
                    backgroundResource = R.color.rma_list_select_color
                }
            }
            //第一行
            linearLayout {
                //左
                verticalLayout {

                    // Top line of the left column: the application time, then the arrow that shows
                    // whether the row is expanded.
                    linearLayout {
                        textView {
                            //业务时间
                            data.bindOptional(context) {
                                // The time is formatted with the pattern "MM/dd HH:mm"; a null
                                // item or null applytime passes null on as the text.
                                this@textView.text = it?.applytime?.isShowTimeString("MM/dd HH:mm")
                            }
                            setTextColorInt(R.color.rma_black_33)
                            setTextSizeAuto( 29)
                            typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                        }.lparams(wrapContent, wrapContent) {
                            marginStart = 35.autoSize()
                            topMargin = 25.autoSize()
                        }

                        emptyView()

                        imageView {

                            data.bindOptional(context) {
                                // Follows the same indexSelect rule as the background: the down
                                // icon for 0 (collapsed), the up icon for 1 (expanded), and no
                                // change for other values.
                                if (it?.indexSelect == 0) {
                                    imageResource = R.mipmap.rma_down
                                } else if (it?.indexSelect == 1) {
                                    imageResource = R.mipmap.rma_up
                                }
                            }
                        }.lparams(36.autoSize(), 36.autoSize()) {
                            marginEnd = 25.autoSize()
                            topMargin = 25.autoSize()
                        }
                    }.lparams(matchParent, wrapContent)


                    // Second line of the left column: the audit time, in the same pattern but
                    // smaller and in the hint colour.
                    textView {
                        //审核时间
                        data.bindOptional(context) {
                            this@textView.text = it?.audittime?.isShowTimeString("MM/dd HH:mm")
                        }
                        setTextSizeAuto( 22)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = 35.autoSize()
                        topMargin = 15.autoSize()
                    }
                }.lparams(335.autoSize(), 120.autoSize())

                //第二列
                verticalLayout {
                    textView {
                        //合同类型
                        data.bindOptional(context) {
                            // A null item or missing contract type is looked up as "1", so the
                            // cell shows the label for that code instead of staying blank.
                            this@textView.text = ViewEnumUtils.getContractType(it?.contracttype ?: "1")
                        }
                        setTextSizeAuto( 29)
                        setTextColorInt(R.color.rma_black_33)
                        // One line at most; longer labels are cut with an ellipsis at the end so
                        // they stay inside the 150-unit column.
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 25.autoSize()
                    }

                    textView {
                        data.bindOptional(context) {
                            this@textView.text = it?.contractno
                        }
                        setTextSizeAuto( 22)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                    }
                }.lparams(150.autoSize(), 120.autoSize())

                //第三列
                verticalLayout {
                    textView {
                        //点价价格
                        data.bindOptional(context) {
                            // For type "1" this column shows pricedPrice over amount; any other
                            // type shows reckontype over reckonvalue. The same check appears in
                            // both text views, so they always switch together.
                            this@textView.text =  if (type == "1"){
                                it?.pricedPrice
                            }else{
                                it?.reckontype
                            }
                        }

                        setTextSizeAuto( 29)
                        setTextColorInt(R.color.rma_black_33)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 25.autoSize()
                        gravity = Gravity.RIGHT
                    }

                    textView {
                        //点价量
                        data.bindOptional(context) {
                            this@textView.text =  if (type == "1"){
                                // amount is passed through NumberUtils.doubleDistortion and then
                                // roundNum with 2 digits. Only type "1" formats the second line;
                                // reckonvalue is shown as it is.
                                NumberUtils.roundNum(NumberUtils.doubleDistortion(it?.amount),2)
                            }else{
                                it?.reckonvalue
                            }
                        }
                        setTextSizeAuto( 22)
                        setTextColorInt(R.color.hint_text_color)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 15.autoSize()
                        gravity = Gravity.RIGHT
                    }
                }.lparams(145.autoSize(), 120.autoSize())

                //最后一列
                verticalLayout {
                    textView {
                        data.bindOptional(context) {
                            // A missing applystatus is looked up as an empty string, not as null.
                            this@textView.text = ViewEnumUtils.getBusinessManagementStatus(it?.applystatus ?: "")
                        }
                        setTextSizeAuto( 29)
                        setTextColorInt(R.color.rma_black_33)
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = 25.autoSize()
                        marginEnd = 35.autoSize()
                        gravity = Gravity.RIGHT
                    }
                }.lparams(250.autoSize(), 120.autoSize())

            }.lparams(matchParent, 120.autoSize())

            // The action bar shares the indexSelect rule: hidden for 0, shown for 1, and otherwise
            // left as it was.
            linearLayout{
                data.bindOptional(context) {
                    if (it?.indexSelect == 0) {
                        visibility = View.GONE
                    } else if (it?.indexSelect == 1) {
                        visibility = View.VISIBLE
                    }
                }
                gravity = Gravity.CENTER_VERTICAL
                emptyView()
                textView {
                    data.bindOptional(context) {
                        if (type == "1"){
                            // The comparison with true makes a null GlobalDataCollection instance
                            // count the same as a denied permission. Withdraw shows only when the
                            // four keys ending in unaduit_cancel are granted and applystatus is
                            // "1"; the else branch applies the identical rule, so type does not
                            // affect it.
                            if (GlobalDataCollection.instance?.getFourLevelMenu("client_spotsaduit", "client_spotsaduit_point",
                                    "client_spotsaduit_point_unaduit", "client_spotsaduit_point_unaduit_cancel") == true){
                                if (it?.applystatus == "1"){
                                    visibility = View.VISIBLE
                                }else{
                                    visibility = View.GONE
                                }
                            }else{
                                visibility = View.GONE
                            }
                        }else{
                            if (GlobalDataCollection.instance?.getFourLevelMenu("client_spotsaduit", "client_spotsaduit_point",
                                    "client_spotsaduit_point_unaduit", "client_spotsaduit_point_unaduit_cancel") == true){
                                if (it?.applystatus == "1"){
                                    visibility = View.VISIBLE
                                }else{
                                    visibility = View.GONE
                                }
                            }else{
                                visibility = View.GONE
                            }
                        }
                    }
                    onThrottleFirstClick {
                        // A null item or a null operateapplyid falls back to 0, and that 0 is
                        // still sent to contractOperaOrder.
                        val operateapplyid = data.value?.operateapplyid?.toLong() ?: 0L
                        // The operate type for this button is 4. The trailing block reloads
                        // through queryBusinessDJ when contractOperaOrder invokes it, so the list
                        // refreshes only after that call reaches its callback.
                        viewModel.contractOperaOrder(operateApplyID = operateapplyid, operateType = 4) {
                            viewModel.queryBusinessDJ()
                        }
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    text = "撤回"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto( 26)
                }.lparams(120.autoSize(), 48.autoSize()) {
                    marginEnd = 36.autoSize()
                }

                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        // The whole item goes into the intent under "data", so BusinessData must
                        // be a type that an intent extra can hold. The "type" extra is always "1"
                        // here, whatever this holder's type is.
                        intent.putExtra("data", data.value)
                        intent.putExtra("type", "1")
                        intent.setClass(context,MidpointsAuditActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    // 审核
                    data.bindOptional(context) {
                        if (type == "1"){
                            if (GlobalDataCollection.instance?.getFourLevelMenu("client_spotsaduit", "client_spotsaduit_point",
                                    "client_spotsaduit_point_unaduit", "client_spotsaduit_point_unaduit_aduit") == true){
                                if (it?.applystatus == "1"){
                                    visibility = View.VISIBLE
                                }else{
                                    visibility = View.GONE
                                }
                            }else{
                                visibility = View.GONE
                            }
                        }else{
                            if (GlobalDataCollection.instance?.getFourLevelMenu("client_spotsaduit", "client_spotsaduit_point",
                                    "client_spotsaduit_point_unaduit", "client_spotsaduit_point_unaduit_aduit") == true){
                                if (it?.applystatus == "1"){
                                    visibility = View.VISIBLE
                                }else{
                                    visibility = View.GONE
                                }
                            }else{
                                visibility = View.GONE
                            }
                        }
                    }

                    // Only the label follows the holder's type; the click above opens the same
                    // activity with the same extras in both cases.
                    text = if (type == "1") "点价审核" else "交收审核"
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto( 26)
                }.lparams(168.autoSize(), 48.autoSize()) {
                    marginEnd = 24.autoSize()
                }

                textView {
                    onThrottleFirstClick {
                        val intent = Intent()
                        intent.putExtra("data", data.value)
                        // This differs from the audit button only in its "type" extra of "2", its
                        // label and its width. It has no permission or status check, so it shows
                        // whenever the action bar does.
                        intent.putExtra("type", "2")
                        intent.setClass(context,MidpointsAuditActivity::class.java)
                        ActivityUtils.startActivity(intent)
                    }
                    backgroundResource = R.drawable.rma_item_click_bg
                    gravity = Gravity.CENTER
                    //详情
                    textResource = R.string.details
                    setTextColorInt(R.color.rma_item_click_color)
                    setTextSizeAuto( 26)
                }.lparams(120.autoSize(), 48.autoSize()) {
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 72.autoSize())
        }
    }
}
