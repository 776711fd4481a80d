/*
 * Shows one contract from the launching Intent as a scrolling form: a status banner, four detail
 * sections, three staff rows (salesman, merchandiser, trading user) and, for type "2", a review
 * remark box. The "type" extra decides which bottom buttons appear: "2" shows reject and approve,
 * "3" shows cancel, "4" shows complete, and "1" hides the whole bar. The three MutableLiveData
 * fields hold the current staff choices. The rows bind observers to them, init() seeds them from
 * the contract, and check() validates them. Server calls go through the view model, and each
 * success callback shows a toast and closes the screen.
 */
package cn.taldevan.rma.view.base.home.contract

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData

import cn.taldevan.rma.R
import cn.taldevan.rma.global.isBlankString
import cn.taldevan.rma.global.ViewEnumUtils
import cn.taldevan.rma.global.data.ContractData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ContractDetailsActivity : BaseActivity<ContractViewModel>() {

    /**
     * Read lazily from the Intent, so it can be null if the extra is absent. Every comparison
     * below is then false: the stars and arrows are INVISIBLE, the remark row is GONE, and the
     * bottom bar is visible (because the type is not "1") but all four of its buttons are GONE.
     */
    val type by lazy { intent.getStringExtra("type") }
    /**
     * The "data" extra must be present and be a ContractData. A null or any other type makes this
     * cast throw on first access, which happens while onCreate builds the title.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as ContractData }

    /**
     * Assigned while the remark row is built, even when that row is GONE, so the reject and
     * approve handlers can always read it after onCreate.
     */
    lateinit var remarskText: EditText
    /**
     * Each of these three holds an id plus a display label. Each is empty until init() posts to
     * it, and the row observers below render whatever value it holds.
     */
    val selectMerchandiser = MutableLiveData<SelectData>()
    val selectSalesman = MutableLiveData<SelectData>()
    val selectTradingData = MutableLiveData<SelectData>()

    /**
     * Builds each label as "name-logincode". String templates render null as "null", so a name
     * "Li" with no login code shows "Li-null". A missing id becomes "", which check() treats as
     * not selected. postValue delivers later on the main thread, so each .value stays null until
     * that dispatch runs.
     */
    fun init() {
        selectSalesman.postValue(SelectData(data.saleuserid ?: "",
            "${data.saleusername}-${data.saleuserlogincode}"))

        selectMerchandiser.postValue(SelectData(data.meruserid ?: "",
            "${data.merusername}-${data.meruserlogincode}"))

        selectTradingData.postValue(SelectData(data.tradeuserid ?: "",
            "${data.tradeusername}-${data.tradeuserlogincode}"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // These three queries run every time onCreate builds the layout, so they run again
            // when the activity is recreated. Their results are handled inside the view model.
            viewModel.queryAccMgrLoginUser()
            viewModel.queryTradingAccMgrLoginUser()
            viewModel.queryAccMgrTaaccount()

            // The dialog has an empty message, and bindTaskStatus binds it to the view model's
            // loadingDialogStatus.
            this@ContractDetailsActivity.createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // A one-unit line, pinned to the bottom of the bar and coloured the same as the
                // bar background.
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                // return values are not used
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                // Padding is cleared and the height is fixed at autoSize(120), so the computed
                // topbar height above does not size the bar.
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()

                commonTitle {
                    // Only contracttype "1" gets the purchase title. Every other value, including
                    // null, gets the sales title.
                    text = if (data.contracttype == "1") "采购合同详情" else "销售合同详情"
                }
            }

            frameLayout {
                scrollView {
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // Status "3" selects the pass colour and icon. Any other status,
                            // including null, falls to the second branch. The image view below
                            // repeats the same test, so the two always agree.
                            if (data.contracctstatus == "3") {
                                background = resources.getDrawable(R.color.rma_pass_status)
                            } else {
                                background = resources.getDrawable(R.color.rma_details_status)
                            }

                            imageView {
                                if (data.contracctstatus == "3") {
                                    imageResource = R.mipmap.rma_pass_status
                                } else {
                                    imageResource = R.mipmap.rma_wait_status
                                }

                            }.lparams(autoSize(38), autoSize(38)) {
                                marginStart = autoSize(37)
                            }

                            textView {
                                // A null status is passed as "", so the lookup never receives
                                // null.
                                text = ViewEnumUtils.getContractStatus(data.contracctstatus ?: "")
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_yellow_text_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(20)
                            }
                        }.lparams(matchParent, autoSize(60))

                        // Each section header is followed by the view that fills that section from
                        // the same contract object.
                        baseInformationView("基本信息")

                        contractDetailOneView(data)

                        baseInformationView("现货信息")

                        contractDetailTwoView(data)

                        baseInformationView("价格信息")

                        contractDetailThreeView(data)

                        baseInformationView("其他信息")

                        contractDetailFourView(data)

                        viewItemUI()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // In type "2" the row opens the salesman picker; other types do nothing.
                            onThrottleFirstClick(onClick = ContractDetailsSalesmanClick(this@ContractDetailsActivity))

                            textView {
                                // INVISIBLE rather than GONE keeps the star's width, so the label
                                // starts at the same spot whether or not the row is editable.
                                if (type == "2") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.INVISIBLE
                                }
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }

                            textView {
                                text = "业  务  员"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }

                            textView {
                                // The observer receives this TextView and the activity, and it
                                // rewrites the text whenever selectSalesman gets a new value.
                                selectSalesman.bindOptional(context, ContractDetailsSalesmanObserver(this, this@ContractDetailsActivity))
                                // Shown directly until the value posted by init() arrives and the
                                // binding overwrites it with "name-logincode" (or a placeholder).
                                text = data.saleusername?.isBlankString()
                                setTextColorInt(R.color.rma_black_33)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(80)
                            }

                            emptyView()

                            imageView {
                                // Only a visual cue. The row's click handler picks only in type "2".
                                if (type == "2") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.INVISIBLE
                                }
                                imageResource = R.mipmap.rma_more
                            }.lparams(autoSize(36), autoSize(36)) {
                                marginEnd = autoSize(25)
                            }
                        }.lparams(matchParent, autoSize(132))

                        viewItemUI()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            onThrottleFirstClick(onClick = ContractDetailsMerchandiserClick(this@ContractDetailsActivity))

                            textView {
                                if (type == "2") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.INVISIBLE
                                }
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }

                            textView {
                                text = "跟  单  员"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }

                            textView {
                                // Unlike the other two rows, no initial text is set here, so this
                                // field is blank until init()'s posted value is delivered.
                                selectMerchandiser.bindOptional(context, ContractDetailsMerchandiserObserver(this, this@ContractDetailsActivity))
                                setTextColorInt(R.color.rma_black_33)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(80)
                            }

                            emptyView()

                            imageView {
                                if (type == "2") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.INVISIBLE
                                }
                                imageResource = R.mipmap.rma_more
                            }.lparams(autoSize(36), autoSize(36)) {
                                marginEnd = autoSize(25)
                            }
                        }.lparams(matchParent, autoSize(132))

                        viewItemUI()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            onThrottleFirstClick(onClick = ContractDetailsTradingAccountClick(this@ContractDetailsActivity))

                            textView {
                                text = "*"
                                if (type == "2") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.INVISIBLE
                                }
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }

                            textView {
                                text = "交易用户"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.p_normal_summary_txt_color)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }

                            textView {
                                selectTradingData.bindOptional(context, ContractDetailsTradingAccountObserver(this, this@ContractDetailsActivity))
                                // Same pattern as the salesman row: the raw trade user name is
                                // shown first, and the binding replaces it once selectTradingData
                                // receives a value.
                                text = data.tradeusername?.isBlankString()
                                setTextColorInt(R.color.rma_black_33)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(80)
                            }

                            emptyView()

                            imageView {
                                if (type == "2") {
                                    visibility = View.VISIBLE
                                } else {
                                    visibility = View.INVISIBLE
                                }
                                imageResource = R.mipmap.rma_more
                            }.lparams(autoSize(36), autoSize(36)) {
                                marginEnd = autoSize(25)
                            }
                        }.lparams(matchParent, autoSize(132)) {
                            // The 200-unit bottom margins here and on the remark row leave space
                            // under the content. The 144-unit bottom bar overlays the scroll view,
                            // and this space lets the last rows scroll clear of it.
                            bottomMargin = autoSize(200)
                        }

                        view {
                            background = resources.getDrawable(R.color.main_hit_bg_color)
                        }.lparams(matchParent, autoSize(20))

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Outside type "2" the whole remark row is GONE. Its EditText is still
                            // created, so remarskText is never left uninitialised.
                            if (type == "2") {
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }

                            textView {
                                text = "审核意见"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(59)
                            }

                            // The field is 260 units tall inside a row only 136 units tall.
                            // TYPE_CLASS_TEXT without a multi-line flag keeps input to one line.
                            remarskText = editText {
                                hint = "请输入审核意见"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }
                                .lparams(matchParent, autoSize(260)) {
                                    marginStart = autoSize(80)
                                }
                        }.lparams(matchParent, autoSize(136)) {
                            bottomMargin = autoSize(200)
                        }

                    }
                }

                // This bar is the FrameLayout's second child, so it is drawn on top of the scroll
                // view and pinned to the bottom by the gravity in its layout params.
                linearLayout {
                    // Only type "1" hides the bar. A null or unknown type leaves a white bar
                    // showing with all of its buttons GONE.
                    if (type == "1") {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        onThrottleFirstClick {
                            // isNotEmpty accepts a remark made only of spaces, so "  " is sent as
                            // the rejection reason.
                            if (remarskText.text.toString().isNotEmpty()) {
                                // A null contractid is sent as 0. On success the screen shows a
                                // toast and finishes. On failure nothing here runs, so the screen
                                // stays open.
                                viewModel.contractReject(data.contractid?.toInt() ?: 0, remarskText.text.toString(),
                                    onSuccess = {
                                        ToastUtils.showLong("已审核拒绝")
                                        finish()
                                    })
                            } else {
                                ToastUtils.showLong("审核意见不能为空")
                            }
                        }

                        if (type == "2") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_save_info_bg
                        text = "审核拒绝"
                        setTextSizeAuto(38)
                        setTextColorInt(R.color.rma_star_color)
                    }.lparams(autoSize(419), autoSize(119)) {
                        marginStart = autoSize(24)
                    }

                    textView {
                        onThrottleFirstClick{
                            // Approval also needs a non-empty remark, the same rule as rejection.
                            // The handler then sends nothing unless check() passes.
                            if (remarskText.text.toString().isNotEmpty()) {
                                // A fresh handler is created on each accepted click and invoked
                                // with the clicked view.
                                ContractDetailsActivityOrderClick(this@ContractDetailsActivity)(it)
                            } else {
                                ToastUtils.showLong("审核意见不能为空")
                            }
                        }

                        if (type == "2") {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "审核通过"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(419), autoSize(119)) {
                        marginStart = autoSize(13)
                    }

                    textView {
                        onThrottleFirstClick{
                            // Cancel is gated only by the throttled click: no remark and no
                            // check(). It uses the same null-to-0 id rule as rejection.
                            viewModel.byContracttoCancel(data.contractid?.toInt() ?: 0, onSuccess = {
                                ToastUtils.showLong("已经撤销")
                                finish()
                            })
                        }

                        // Shown only for type "3". Its 780-unit width makes it the bar's single
                        // wide button, unlike the paired 419-unit review buttons.
                        visibility = if (type == "3") View.VISIBLE else View.GONE
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "撤销"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(780), autoSize(119)) {
                        marginStart = autoSize(59)
                    }

                    textView {
                        onThrottleFirstClick {
                            // Completion follows the same flow as cancel: no validation, the id is
                            // null-to-0, and on success it shows a toast and finishes.
                            viewModel.byContracttoComplete(data.contractid?.toInt() ?: 0, onSuccess = {
                                ToastUtils.showLong("已经完结")
                                finish()
                            })
                        }

                        // Visible only for type "4". Types "3" and "4" never show more than one
                        // wide button at a time.
                        visibility = if (type == "4") View.VISIBLE else View.GONE
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "正常完结"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(autoSize(780), autoSize(119)) {
                        marginStart = autoSize(59)
                    }

                }.lparams(matchParent, autoSize(144)) {
                    // In a FrameLayout, this gravity is what keeps the bar at the bottom edge
                    // instead of the top.
                    gravity = Gravity.BOTTOM
                }

            }

        }
        // This runs after the layout is built, so every row's binding already exists when the
        // posted selections arrive.
        init()
    }

    /**
     * The three choices are tested in order, and the method stops at the first failure, so at most
     * one toast appears. An id that is null, "" or "0" counts as unselected. Example: salesman id
     * "12" and merchandiser id "0" gives the merchandiser toast and false, and the trading user is
     * never examined. Calling this before init()'s posts are dispatched sees null values and fails
     * on the salesman.
     */
    fun check() : Boolean {
        // The .value of a MutableLiveData reflects postValue only after the main thread has
        // dispatched it.
        if (selectSalesman.value?.id.isNullOrEmpty() || selectSalesman.value?.id == "0") {
            ToastUtils.showLong("请选择业务员")
            return false
        }
        if (selectMerchandiser.value?.id.isNullOrEmpty() || selectMerchandiser.value?.id == "0") {
            ToastUtils.showLong("请选择跟单员")
            return false
        }
        if (selectTradingData.value?.id.isNullOrEmpty() || selectTradingData.value?.id == "0") {
            ToastUtils.showLong("请选择交易用户")
            return false
        }
        // Returns true only when all three ids are non-empty and not "0".
        return true
    }
}
