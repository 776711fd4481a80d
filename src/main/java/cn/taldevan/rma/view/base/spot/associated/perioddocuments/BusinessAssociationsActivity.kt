/*
 * Builds, in code, a screen that links the trade record passed in the intent to spot orders found
 * through the view model. onCreate seeds the business-type choice with id "4" and runs a first
 * query. It then lays out a read-only header from that record, a business-type picker, three
 * search fields with a query button, a results list and a confirm bar. Query results arrive
 * through associationsSpotDataList and fill the adapter. The selected count and the two check
 * methods read associationsSpotCashDataList instead, using each item's isClick flag and
 * inputNumber. The confirm button hands the click to SubmitClickListener, which receives this
 * activity.
 */
package cn.taldevan.rma.view.base.spot.associated.perioddocuments

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.PaTradeLinkData
import cn.taldevan.rma.global.data.SCMiddleGoodsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.BottomSheetDialog
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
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

class BusinessAssociationsActivity :
    BaseActivity<BusinessAssociationsViewModel>() {

    /**
     * Read lazily from the intent extra "data" on first use, which is the first query in onCreate.
     * If the extra is absent, casting null to this non-null type throws at that first access.
     */
    val data: PaTradeLinkData by lazy { intent.getParcelableExtra<Parcelable>("data") as PaTradeLinkData }

    /**
     * Seeds the picker with id "4" and its label. postValue applies the value on a later
     * main-thread pass, so selectBusinessType.value is still unset for the rest of onCreate. That
     * is why the first query passes "4" directly instead of reading it.
     */
    private fun initData() {
        selectBusinessType.postValue(SelectData("4", "套期保值"))
    }

    /**
     * The current business-type choice. initData and the bottom-sheet callback write it. The query
     * button reads its id, sending "" when nothing is set, and the picker row's label is bound to
     * it.
     */
    val selectBusinessType: MutableLiveData<SelectData> = MutableLiveData()

    /**
     * Created with the activity, but the factory lambda runs only when the list needs a holder,
     * after onCreate. It ignores both arguments and gives every holder this activity, the view
     * model, and the record's agreeunit, or "0" when that is null.
     */
    private val businessAssociationsAdapter:
            BaseAdapter<SCMiddleGoodsData, BusinessAssociationsViewHolder> =
        BaseAdapter { _, _ ->
            BusinessAssociationsViewHolder(this, viewModel,data.agreeunit?:"0")
        }


    /**
     * These three fields are assigned while the layout is built in onCreate. The query button
     * reads them on each click; reading them before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var spot_number_edittext: EditText
    lateinit var counterparty_edittext: EditText
    lateinit var spot_goods_edittext: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            initData()
            // First load, using the record and business type "4" with the view model's defaults
            // for the search filters. Later queries come only from the query button.
            viewModel.querySCMiddleGoods(data, biztype = "4")

            // Ties an empty-message loading dialog to loadingDialogStatus, so the view model's
            // task state decides when it shows and hides.
            this@BusinessAssociationsActivity.createLoadingDialog("")
                .bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.rma_hint_line_color_eee)

            // Top bar: a one-unit bottom line aligned to the parent bottom, zero padding, height
            // autoSize(120), the shared back button and the page title.
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle { text = "新增关联" }
            }

            frameLayout {
                scrollView {
                    verticalLayout {
                        // First header row, split into two equal-weight halves by a one-unit
                        // divider: account name/id on the left and contract name/code on the
                        // right. Both halves come from the record and cannot be edited.
                        linearLayout {
                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL
                                textView("账户") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_gray_color)
                                }.lparams {
                                    marginStart = autoSize(32)
                                }
                                // Kotlin string templates print a null property as the text
                                // "null", so a missing taname or accountid shows that way.
                                textView("${data.taname}/${data.accountid}") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams {
                                    marginStart = autoSize(32)
                                }
                            }.lparams(0, autoSize(95), 1f)

                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(autoSize(1), autoSize(95))

                            linearLayout {
                                background = resources.getDrawable(R.color.white)
                                gravity = Gravity.CENTER_VERTICAL
                                textView("合约") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_gray_color)
                                }.lparams {
                                    marginStart = autoSize(10)
                                }
                                textView("${data.goodsname}/${data.goodscode}") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams {
                                    marginStart = autoSize(32)
                                }
                            }.lparams(0, autoSize(95), 1f)
                        }.lparams(matchParent, autoSize(95))

                        itemView()

                        //买卖方向，期货数量
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("方向") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_gray_color)
                                }.lparams {
                                    marginStart = autoSize(32)
                                }
                                // Only buyorsell equal to "0" gets the first label. Any other
                                // value, null included, shows the second label.
                                textView(if (data.buyorsell == "0") "买入" else "卖出") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams {
                                    marginStart = autoSize(32)
                                }
                            }.lparams(0, autoSize(95), 1f)

                            view {
                                background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                            }.lparams(autoSize(1), autoSize(95))

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                textView("期货数量") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_gray_color)
                                }.lparams {
                                    marginStart = autoSize(10)
                                }
                                textView("${data.tradelot}手（${data.tradelot?.toDouble()?.times(data.agreeunit?.toDouble() ?: 0.0)}${data.enumdicname})") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_black_33)
                                }.lparams {
                                    marginStart = autoSize(32)
                                }
                            }.lparams(0, autoSize(95), 1f)
                        }.lparams(matchParent, autoSize(95))

                        itemView()

                        //业务类型
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            background = resources.getDrawable(R.color.white)
                            // Each throttled tap opens a new bottom sheet offering the single "4"
                            // option. The local list named data shadows the activity's data
                            // property inside this apply block.
                            onThrottleFirstClick {
                                BottomSheetDialog(this@BusinessAssociationsActivity)
                                    .apply {
                                        val data: MutableList<SelectData> = arrayListOf()
                                        data.add(SelectData("4", "套期保值"))
                                        this.setList(data)
                                        // The chosen item is posted, not set, so the bound label
                                        // below updates on the next main-thread pass.
                                        this.onItemSelectCallback =
                                            {
                                                selectBusinessType.postValue(it)
                                            }
                                        this.onExtendClosePageCallback = {}
                                    }
                                    .show(
                                        this@BusinessAssociationsActivity.supportFragmentManager,
                                        "select_name"
                                    )
                            }
                            textView("*") {
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                marginStart = autoSize(37)
                            }
                            textView("业务类型") {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(10)
                            }
                            textView {
                                // Whenever the binding delivers a selection, the label shows its
                                // value and switches from the grey placeholder colour to the dark
                                // text colour. A null selection leaves the label empty, because
                                // TextView shows null text as "".
                                selectBusinessType.bindOptional(context) {
                                    text = it?.value
                                    setTextColorInt(R.color.rma_black_33)
                                }
                                // Placeholder text and grey colour, which stay until the binding
                                // replaces them.
                                text = "请选择业务类型"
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
                        }.lparams(matchParent, autoSize(95))

                        view {
                            background = resources.getDrawable(R.color.rma_hint_line_color_eee)
                        }.lparams(matchParent, autoSize(18))

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView("现货订单"){
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(32)
                            }

                            emptyView()

                            textView {
                                // Counts entries whose isClick is not 0, so a null entry or any
                                // flag other than 0 is counted. For example, flags [1, 0, 1] show
                                // 2, and a null list shows 0. checkSelectItem counts only isClick
                                // == 1.
                                viewModel.associationsSpotCashDataList.bindOptional(context) {
                                    text = "(已选${it?.filterNot { item -> item?.isClick == 0 }?.size ?: 0}商品)"
                                }

                                setTextSizeAuto(29)
                                setTextColorInt(R.color.rma_red_color)
                            }.lparams {
                                marginEnd = autoSize(32)
                            }
                        }.lparams(matchParent, autoSize(95))

                        linearLayout {
                            background = resources.getDrawable(R.color.white)

                            linearLayout {
                                backgroundResource = R.drawable.qyfg_search_item_bg

                                // The first of three search boxes read by the query button. Only
                                // this one limits input to digits; the other two take free text.
                                spot_number_edittext = editText {
                                    gravity = Gravity.CENTER_VERTICAL
                                    hint = "搜索现货编号"
                                    background = null
                                    setHintColorStr("#CCCCCC")
                                    setTextSizeAuto(31)
                                    inputType = InputType.TYPE_CLASS_NUMBER
                                    setTextColorStr("#333333")
                                }.lparams(matchParent, autoSize(90))
                            }.lparams(0, autoSize(90), 1f) {
                                marginStart = autoSize(28)
                            }

                            linearLayout {
                                backgroundResource = R.drawable.qyfg_search_item_bg

                                counterparty_edittext = editText {
                                    gravity = Gravity.CENTER_VERTICAL
                                    hint = "搜索对手方"
                                    background = null
                                    setHintColorStr("#CCCCCC")
                                    setTextSizeAuto(31)
                                    inputType = InputType.TYPE_CLASS_TEXT
                                    setTextColorStr("#333333")
                                }.lparams(matchParent, autoSize(90))
                            }.lparams(0, autoSize(90), 1f) {
                                marginStart = autoSize(28)
                                marginEnd = autoSize(28)
                            }

                            linearLayout {
                                backgroundResource = R.drawable.qyfg_search_item_bg

                                spot_goods_edittext = editText {
                                    gravity = Gravity.CENTER_VERTICAL
                                    hint = "搜索现货商品"
                                    background = null
                                    setHintColorStr("#CCCCCC")
                                    setTextSizeAuto(31)
                                    inputType = InputType.TYPE_CLASS_TEXT
                                    setTextColorStr("#333333")
                                }.lparams(matchParent, autoSize(90))
                            }.lparams(0, autoSize(90), 1f) {
                                marginEnd = autoSize(28)
                            }
                        }.lparams(matchParent, autoSize(90))

                        view {
                            background = resources.getDrawable(R.color.white)
                        }.lparams(matchParent, autoSize(18))

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            textView {
                                onThrottleFirstClick {
                                    // Re-queries with the raw text of the three boxes, untrimmed
                                    // and possibly empty, plus the selected type id or "" when
                                    // none. Results come back through associationsSpotDataList.
                                    viewModel.querySCMiddleGoods(
                                        data,
                                        spot_number_edittext.text.toString(),
                                        counterparty_edittext.text.toString(),
                                        spot_goods_edittext.text.toString(),
                                        selectBusinessType.value?.id ?: ""
                                    )
                                }
                                backgroundResource = R.drawable.yrdz_item_click_bg
                                gravity = Gravity.CENTER
                                text = "查询"
                                setTextSizeAuto(34)
                                setTextColorInt(R.color.rma_blue_color)
                            }.lparams(matchParent, autoSize(68)) {
                                marginStart = autoSize(28)
                                marginEnd = autoSize(28)
                            }
                        }.lparams(matchParent, autoSize(68))

                        view {
                            background = resources.getDrawable(R.color.white)
                        }.lparams(matchParent, autoSize(18))

                        // Column headers for the list rows. There are three equal-weight columns:
                        // left-aligned, centred, and right-aligned.
                        linearLayout {
                            verticalLayout {
                                gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT

                                textView("商品") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginStart = autoSize(32)
                                }
                            }.lparams(0, autoSize(85), 1f)

                            verticalLayout {
                                gravity = Gravity.CENTER_HORIZONTAL

                                textView("应套保数量/") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(wrapContent, wrapContent)

                                textView("已关联数量") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(0, autoSize(85), 1f)

                            verticalLayout {
                                gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT

                                textView("本次关联数量(期货)") {
                                    setTextSizeAuto(31)
                                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                                }.lparams {
                                    marginEnd = autoSize(32)
                                }
                            }.lparams(0, autoSize(85), 1f)
                        }.lparams(matchParent, autoSize(85))

                        // The list sits inside the scroll view with match-parent height. Its rows
                        // are built by the adapter's holders, and NoAlphaItemAnimator replaces the
                        // default item animator.
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.segtabment_bg_color)
                            adapter = businessAssociationsAdapter
                        }.lparams(matchParent, matchParent)

                        // Each new associationsSpotDataList value replaces the adapter's whole
                        // data set through setNewData.
                        viewModel.associationsSpotDataList.bindOptional(context) {
                            businessAssociationsAdapter.setNewData(it)
                        }
                    }
                }

                // A sibling of the scroll view inside the frame layout, pinned to the bottom. It
                // is drawn above the scrolling content and covers its lower 144 units.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        onThrottleFirstClick {
                            // A new SubmitClickListener is created for each throttled tap and
                            // invoked with the tapped view.
                            SubmitClickListener(this@BusinessAssociationsActivity)(it)
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "确定"
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams(matchParent, autoSize(119)) {
                        marginStart = autoSize(36)
                        marginEnd = autoSize(36)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
    }

    fun getAllSelectNumber(): Boolean {
        var sum = 0.0

        viewModel.associationsSpotCashDataList.value?.forEach {
            if (it.isClick == 1) sum += it.inputNumber?.toDouble() ?: 0.0
        }

        // A null tradelot makes the limit 0.0, so any positive selected total fails the check.
        return if (sum > (data.tradelot?.toDouble() ?: 0.0)) {
            ToastUtils.showLong("选择数量应小于或等于${data.tradelot}手")
            true
        } else {
            false
        }
    }

    /**
     * Returns true as soon as any entry in associationsSpotCashDataList has isClick == 1. It
     * returns false for an empty or null list, or when no flag is 1. The loop does not stop early,
     * but the result is the same.
     */
    fun checkSelectItem(): Boolean {
        var isCkick = false

        viewModel.associationsSpotCashDataList.value?.forEach {
            if (it.isClick == 1) isCkick = true
        }
        return isCkick
    }
}
