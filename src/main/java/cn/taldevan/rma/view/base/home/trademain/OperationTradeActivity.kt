/*
 * Shows a form for adding or renaming a trade subject, chosen by the "type" intent extra ("1"
 * adds, "2" edits), and builds the whole layout in code with Anko. The confirm button reads the
 * single name field, rejects an empty name and sends it through the view model's
 * ermcpPaAreaSubjectReq with a matching OperateType. The activity finishes only from that
 * request's callback. A loading dialog is bound to the view model's loadingDialogStatus while the
 * screen is open.
 */
package cn.taldevan.rma.view.base.home.trademain

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PaAreaSubjectData
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import com.blankj.utilcode.util.ToastUtils

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class OperationTradeActivity : BaseActivity<TradeMainViewModel>(){

   /**
    * Assigned while the layout is built in onCreate, so it is only safe to read after that, as the
    * confirm click handler does.
    */
   lateinit  var input_trade_main_name:EditText
    // "1" 新增, "2" 修改
    val type by lazy { intent.getStringExtra("type") }
    /**
     * Lazy, so the extra is read and cast only when first used; only the type "2" paths touch it,
     * and casting a missing extra to this non-null type would throw.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as PaAreaSubjectData }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {

            // The dialog is created once per screen and follows the view model's loading status,
            // so request progress is shown without further calls here.
            createLoadingDialog(this@OperationTradeActivity).bindTaskStatus(context, viewModel.loadingDialogStatus)

            ankoView({ QMUITopBar(it) }, 0) {
                addView(View(context).apply{

                    background=resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(-1, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                })

                // 获取状态栏高度
                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)

                // 获取顶部导航栏原高度
                val topbarHeight = QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()

                setPadding(0, 0, 0, 0)
                // The top bar's height is fixed at 120 scaled units, and its padding is cleared on
                // the line above.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background=resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle(){
                    // Any type other than "1" gets the edit title, including a missing extra.
                    if(type=="1") text="新增交易主体" else text="交易主体修改"
                }
            }

            linearLayout {
                background=resources.getDrawable(R.color.white)
                gravity=Gravity.CENTER_VERTICAL
                textView {
                    // INVISIBLE, not GONE, so the star still takes its space and the label keeps
                    // the same indent as a required field.
                    visibility=View.INVISIBLE
                    text="*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams {
                    marginStart=37.autoSize()
                }
                textView {
                    text="名称"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart=10.autoSize()
                }

               input_trade_main_name= editText {

                   // Only in edit mode is the field pre-filled with the existing name, and only
                   // then is data read.
                   if (type=="2"){
                       setText(data.subjectname)
                   }

                    hint = "请输入交易主体名称"
                    background=null
                    inputType= InputType.TYPE_CLASS_TEXT
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(matchParent,132.autoSize()){
                    marginStart=80.autoSize()
                }




            }.lparams(matchParent,132.autoSize())

            verticalEmptyView()
            linearLayout {
                background=resources.getDrawable(R.color.white)
                gravity=Gravity.CENTER_VERTICAL

                textView {

                    // Cancel closes the screen without sending anything; the throttled click drops
                    // rapid repeat taps.
                    onThrottleFirstClick{finish()
                    }
                    gravity=Gravity.CENTER
                    setBackgroundResource(R.mipmap.rma_save_info_bg)
                    text="取消"
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.rma_star_color)
                }.lparams(419.autoSize(),119.autoSize()) { marginStart = 24.autoSize() }
                textView {
                    onThrottleFirstClick{

                        // Only an empty string is rejected; a name of spaces passes because
                        // isEmpty, not isBlank, is checked.
                        if (input_trade_main_name.text.toString().isEmpty()){
                            ToastUtils.showLong("请输入交易主体")
                            return@onThrottleFirstClick
                        }

                        if(type=="1") {
                            // Adding sends only the name, with OperateType 1.
                            viewModel.ermcpPaAreaSubjectReq(SubjectName = input_trade_main_name.text.toString(), OperateType = 1){
                                // finish runs inside the callback passed to the request, so the
                                // screen closes when the view model invokes it, not at click time.
                                finish()
                            }
                        }else if (type=="2") {
                            // Editing passes the subject id, with a null id falling back to 0,
                            // plus the new name and OperateType 2; a type that is neither "1" nor
                            // "2" sends nothing.
                            viewModel.ermcpPaAreaSubjectReq(data.subjectid?.toLong() ?: 0L,input_trade_main_name.text.toString(),OperateType = 2){
                                finish()
                            }

                        }
                    }
                    gravity=Gravity.CENTER
                    setBackgroundResource(R.mipmap.rma_submit_bg)
                    text="确定"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(419.autoSize(),119.autoSize()) { marginStart = 13.autoSize()
                }
            }.lparams(matchParent,144.autoSize())

        }



    }

}
