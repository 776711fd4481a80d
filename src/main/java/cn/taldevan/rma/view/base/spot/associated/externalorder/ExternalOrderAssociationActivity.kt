/*
 * Builds, in code, a form that links an external spot trade, passed in as OutTradeLinkData, to a
 * futures sub-account and a build-or-close type, then submits the link through the view model.
 * onCreate first asks the view model for sub-accounts, then lays out a top bar, a read-only
 * account row, two choice rows, a read-only trading-user row and a submit button. Each choice row
 * opens a bottom sheet whose pick is posted into selectBuildOrCloseType or selectFutureAccount;
 * bound text views show the pick, and the sub-account pick also fills username_text. The submit
 * button reads both LiveData values back, checks them, converts their ids to numbers and finishes
 * the activity from the request callback.
 */
package cn.taldevan.rma.view.base.spot.associated.externalorder

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.OutTradeLinkData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.verticalEmptyView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 现货外部成交单关联
 */
class ExternalOrderAssociationActivity : BaseActivity<ExternalOrderAssociationViewModel>() {

    /**
     * Read from the intent extra "data" on first access, which happens while onCreate builds the
     * account row; the cast expects an OutTradeLinkData, so a missing or differently typed extra
     * makes it throw.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as OutTradeLinkData }
    /**
     * Holds the build-or-close pick, whose id is "1" or "2" and becomes ChannelBuildType on
     * submit.
     */
    val selectBuildOrCloseType = MutableLiveData<SelectData>()
    /**
     * Holds the chosen sub-account; its value, id and username feed the display row and the
     * trading-user row, and its id becomes AccountID.
     */
    val selectFutureAccount = MutableLiveData<SelectData>()

    /**
     * Assigned while the trading-user row is built; the sub-account callback writes into it, and
     * picks reach that callback only through a row click, after onCreate has built the whole
     * layout.
     */
    lateinit var username_text : TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The 子账户 sheet lists what this query posts.
        viewModel.querySubTaaccount()
        verticalLayout {
            ankoView({ QMUITopBar(it) }, 0) {
                //底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Gives the bar full width and a fixed autoSize(120) height inside the vertical
                // layout.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "外部成交单关联" }
            }

            // Read-only row: a 250-wide label cell, then the external futures account code from
            // data in hint color, with no click handler.
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        text = "外部期货账号"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(132))

                textView {
                    text = data.hedgeaccountcode
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent, autoSize(132))

            itemView()

            linearLayout {

                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                // A tap anywhere on the row opens a two-entry sheet; the chosen SelectData is
                // posted, so the bound text updates once the post is delivered on the main thread.
                onThrottleFirstClick {
                    creatBottomSheetDialog(
                        this@ExternalOrderAssociationActivity,
                        "请选择建仓或平仓",
                        arrayListOf(
                            SelectData(1.toString(),"建仓"),SelectData(2.toString(),"平仓")
                        )) {selectBuildOrCloseType.postValue(it)
                    }
                }

                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams {
                    marginStart = autoSize(37)
                }

                textView {
                    text = "建仓或平仓"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = autoSize(10)
                }

                textView {
                    // The grey prompt set below is the starting state; each delivered pick
                    // replaces it with the pick's value, 建仓 or 平仓, in dark text.
                    selectBuildOrCloseType.bindOptional(context) { v ->
                        text = v?.value
                        setTextColorInt(R.color.rma_black_33)
                    }
                    text = "请选择建仓或平仓"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams {
                    marginStart = autoSize(80)
                }

                emptyView()

                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }


            }.lparams(matchParent, autoSize(132))

            itemView()

            linearLayout {

                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL


                onThrottleFirstClick {
                    // The sheet entries are fetched from getSelectSubAccountList at tap time, not
                    // when the layout is built, so they come from whatever the earlier
                    // querySubTaaccount call has produced by then.
                    creatBottomSheetDialog(
                        this@ExternalOrderAssociationActivity,
                        "请选择期货子账户",
                        viewModel.getSelectSubAccountList()){selectFutureAccount.postValue(it)
                    }
                }

                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams {
                    marginStart = autoSize(37)
                }

                textView {
                    text = "子账户"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams {
                    marginStart = autoSize(10)
                }

                textView {
                    selectFutureAccount.bindOptional(context) { v ->
                        text = "${v?.value}/${v?.id}"
                        setTextColorInt(R.color.rma_black_33)
                        username_text.text = v?.username
                    }
                    text = "请选择期货子账户"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams {
                    marginStart = autoSize(80)
                }

                emptyView()

                imageView {
                    imageResource = R.mipmap.rma_more
                }.lparams(autoSize(36), autoSize(36)) {
                    marginEnd = autoSize(25)
                }


            }.lparams(matchParent, autoSize(132))

            itemView()

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        text = "交易用户"
                        setTextSizeAuto(31)
                        setTextColorInt(R.color.rma_black_33)
                    }.lparams {
                        marginStart = autoSize(36)
                    }
                }.lparams(autoSize(250), autoSize(132))

                textView {
                    // Starts empty; only the sub-account callback above sets its text.
                    username_text = this
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent, autoSize(132))

            verticalEmptyView()
            linearLayout {

                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    onThrottleFirstClick {
                        // The checks run in order, so with neither pick made only the
                        // build-or-close toast appears; a request is sent only when both ids are
                        // non-empty.
                        when {
                            //选择建仓或平仓
                            selectBuildOrCloseType.value?.id.isNullOrEmpty() -> ToastUtils.showLong("请选择建仓或平仓")
                            //选择期货账户
                            selectFutureAccount.value?.id.isNullOrEmpty() -> ToastUtils.showLong("请选择期货子账户")
                            else -> {
                                // Ids arrive as strings and are converted here: a null outtradeid
                                // becomes 0L, sub-account id "1001" becomes AccountID 1001, and
                                // pick "2" (平仓) becomes ChannelBuildType 2; a non-numeric
                                // sub-account id would make toLong throw.
                                viewModel.manageAmendOrderReq(
                                    OutTradeID = data.outtradeid?.toLong()?:0L,
                                    AccountID = selectFutureAccount.value?.id?.toLong()?:0L,
                                    ChannelBuildType  = selectBuildOrCloseType.value?.id?.toInt()?:0
                                ){
                                    // Runs from the trailing callback of the request, so the
                                    // screen stays open until manageAmendOrderReq invokes it.
                                    finish()
                                }
                            }
                        }

                    }
                    // Styles the text view itself as the submit button, full width minus 36 on
                    // each side, inside a 144-high white strip.
                    setGravity(Gravity.CENTER)
                    backgroundResource = R.mipmap.rma_submit_bg
                    text = "关联"
                    setTextColorInt(R.color.white)
                    setTextSizeAuto(38)
                }.lparams(matchParent, autoSize(119)) {
                    marginStart = autoSize(36)
                    marginEnd = autoSize(36)
                }

            }.lparams(matchParent, autoSize(144))

        }
    }

}
