package cn.taldevan.rma.view.base.hnstmain.spotwarehouse.pickup

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.HoldLBData
import cn.taldevan.rma.global.utils.TimeUtils
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI1
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog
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
import org.jetbrains.anko.wrapContent

class PickUpGoodsActivity : BaseActivity<PickUpGoodsViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // Ties a loading dialog to viewModel.loadingDialogStatus so it shows and hides with
            // the submit task.
            this@PickUpGoodsActivity.createLoadingDialog("").bindTaskStatus(context, viewModel.loadingDialogStatus)

            background = resources.getDrawable(R.color.white)

            // The top bar is given a fixed height of 120 and zero padding, with a title and a back
            // button.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val topHeight =
                    QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()
                commonTitle {
                    text = "提货"
                }
            }

            // The scrolling form and the submit bar share this frame. The bar is drawn on top of
            // the form, pinned to the bottom.
            frameLayout {

                scrollView {
                    verticalLayout {

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Each label sits in a 250-wide box so the value columns of all rows
                            // line up.
                            linearLayout {

                                textView {
                                    text = "品        种"
                                    setTextSizeAuto(34)
                                    setTextColorInt(
                                        R.color.rma_hint_text_color_ccc
                                    )
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = 36.autoSize()
                                }

                            }.lparams(width = 250.autoSize(), height = wrapContent)

                            textView {
                                // The name, goods and warehouse rows only display values from data
                                // and are not edited on this screen.
                                text = data.deliverygoodsname
                                setTextSizeAuto(34)
                                setTextColorInt(
                                    R.color.rma_black_33
                                )
                            }.lparams(width = wrapContent, height = wrapContent)

                        }.lparams(width = matchParent, height = 132.autoSize())


                        // itemView() adds the divider placed between form rows.
                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            linearLayout {

                                textView {
                                    text = "商        品"
                                    setTextSizeAuto(34)
                                    setTextColorInt(
                                        R.color.rma_hint_text_color_ccc
                                    )
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = 36.autoSize()
                                }

                            }.lparams(width = 250.autoSize(), height = wrapContent)

                            textView {
                                text = data.wrtypename
                                setTextSizeAuto(34)
                                setTextColorInt(
                                    R.color.rma_black_33
                                )
                            }.lparams(width = wrapContent, height = wrapContent)

                        }.lparams(width = matchParent, height = 132.autoSize())

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            linearLayout {

                                textView {
                                    text = "仓        库"
                                    setTextSizeAuto(34)
                                    setTextColorInt(
                                        R.color.rma_hint_text_color_ccc
                                    )
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = 36.autoSize()
                                }

                            }.lparams(width = 250.autoSize(), height = wrapContent)

                            textView {
                                text = data.warehousename
                                setTextSizeAuto(34)
                                setTextColorInt(
                                    R.color.rma_black_33
                                )
                            }.lparams(width = wrapContent, height = wrapContent)

                        }.lparams(width = matchParent, height = 132.autoSize())

                        itemView()

                        linearLayout {
                            verticalLayout {

                                textView {
                                    text = "提货数量"
                                    setTextSizeAuto(34)
                                    setTextColorInt(
                                        R.color.rma_hint_text_color_ccc
                                    )
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = 36.autoSize()
                                    topMargin = 36.autoSize()
                                }

                            }.lparams(width = 250.autoSize(), height = 290.autoSize())

                            // The quantity column stacks the input, the slider and the range
                            // labels inside the same 290 height as the label column.
                            verticalLayout {
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL

                                    ankoView({ MangeNumberEditText2(it, null) }, theme = 0) {
                                        listednumberEdittext = this
                                        // The quantity starts at "1", so a fresh screen already
                                        // passes the empty and zero checks.
                                        setText("1")
                                        setOnTextChangeListener { if_state, action_type ->

                                        }
                                    }.lparams(
                                        0,
                                        72.autoSize(),
                                        1f
                                    ) {
                                        marginEnd = 36.autoSize()
                                    }

                                    textView {
                                        // The quantity is entered in tonnes. The same unit is
                                        // appended to the maximum label under the slider.
                                        text = "吨"
                                        setTextSizeAuto(34)
                                        setTextColorInt(
                                            R.color.rma_hint_text_color_ccc
                                        )
                                    }.lparams(width = wrapContent, height = wrapContent) {
                                        marginEnd = 36.autoSize()
                                    }

                                }.lparams(width = matchParent, height = 143.autoSize())

                                // The SeekBar is inflated from R.layout.main_seekbar, then given
                                // its range, thumb and track drawables here.
                                ankoView({
                                    LayoutInflater.from(it).inflate(R.layout.main_seekbar, null) as SeekBar
                                }, theme = 0) {
                                    // The lowest reachable progress is 10, so the smallest value
                                    // the slider can produce is 10% of enableqty.
                                    min = 10
                                    max = 100
                                    isIndeterminate = false
                                    // splitTrack false keeps the track drawn continuously behind
                                    // the thumb instead of cut around it.
                                    splitTrack = false

                                    setPadding(30.autoSize(), 0, 30.autoSize(), 0)

                                    val drawable: Drawable = resources.getDrawable(R.mipmap.hnst_seekbar)

                                    thumb = drawable

                                    progressDrawable = resources.getDrawable(R.drawable.seekbar_bg)

                                    // The slider gives a quantity as a share of data.enableqty.
                                    // With min 10 and max 100, progress runs from 10 to 100. For
                                    // example, enableqty "50" at progress 30 gives 50 × 0.30 =
                                    // 15.0, which rounds to "15".
                                    setOnSeekBarChangeListener(object :
                                        SeekBar.OnSeekBarChangeListener {

                                        override fun onProgressChanged(
                                            p0: SeekBar?,
                                            progress: Int,
                                            p2: Boolean
                                        ) {

                                            // Every move of the slider overwrites whatever was
                                            // typed in the quantity field. Typed text never moves
                                            // the slider back.
                                            listednumberEdittext.setText(
                                                NumberUtils.roundNum(
                                                    data.enableqty?.let { (it.toDouble() * (progress / 100.0)).toString() },
                                                    0
                                                )
                                            )
                                        }

                                        override fun onStartTrackingTouch(p0: SeekBar?) {

                                        }

                                        override fun onStopTrackingTouch(p0: SeekBar?) {
                                        }

                                    })
                                }.lparams(matchParent, 46.autoSize()) {
                                    marginEnd = 110.autoSize()
                                    topMargin = 20.autoSize()
                                }

                                linearLayout {
                                    textView {
                                        text = "0"
                                        setTextSizeAuto(29)
                                        setTextColorInt(
                                            R.color.rma_gray_color
                                        )
                                    }.lparams(width = wrapContent, height = wrapContent) {

                                    }

                                    // emptyView() fills the space between the two range labels,
                                    // pushing the maximum label to the right edge.
                                    emptyView()

                                    textView {
                                        // Shows the top of the slider range. It is the same
                                        // enableqty that the slider percentage is applied to.
                                        text = data.enableqty + "吨"
                                        setTextSizeAuto(29)
                                        setTextColorInt(
                                            R.color.rma_gray_color
                                        )
                                    }.lparams(width = wrapContent, height = wrapContent) {

                                    }

                                }.lparams(width = matchParent, height = wrapContent) {
                                    marginEnd = 110.autoSize()
                                    topMargin = 10.autoSize()
                                }

                            }.lparams(width = matchParent, height = 290.autoSize()) {

                            }

                        }.lparams(width = matchParent, height = 290.autoSize()) {

                        }

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            linearLayout {

                                textView {
                                    text = "提货人"
                                    setTextSizeAuto(34)
                                    setTextColorInt(
                                        R.color.rma_hint_text_color_ccc
                                    )
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = 36.autoSize()
                                }

                            }.lparams(width = 250.autoSize(), height = wrapContent)

                            name_edittxt = editText {
                                hint = "请输入提货人姓名"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(width = 0, height = 132.autoSize(), weight = 1f)


                        }.lparams(width = matchParent, height = 132.autoSize())

                        itemView()

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            linearLayout {

                                textView {
                                    text = "联系方式"
                                    setTextSizeAuto(34)
                                    setTextColorInt(
                                        R.color.rma_hint_text_color_ccc
                                    )
                                }.lparams(width = wrapContent, height = wrapContent) {
                                    marginStart = 36.autoSize()
                                }

                            }.lparams(width = 250.autoSize(), height = wrapContent)

                            phone_number = editText {
                                hint = "请输入联系方式"
                                background = null
                                // Number input only, so the contact field holds digits only.
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(width = 0, height = 132.autoSize(), weight = 1f)

                        }.lparams(width = matchParent, height = 132.autoSize()) {

                        }

                        itemView()

                        // Tapping anywhere on the row opens the date picker. The picked value
                        // replaces month_text and is sent as tradedate.
                        linearLayout {
                            onThrottleFirstClick {
                                // The "1" passed to the picker selects its mode. The callback
                                // receives the picked text as this.
                                showDataSelectDialog(this@PickUpGoodsActivity, "1") {
                                    month_text.text = this
                                }
                            }
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "预约日期"
                                setTextSizeAuto(34)
                                setTextColorInt(
                                    R.color.rma_hint_text_color_ccc
                                )
                            }.lparams(width = 214.autoSize(), height = wrapContent) {
                                marginStart = 36.autoSize()
                            }

                            month_text = textView {
                                // Defaults to the current date in yyyyMMdd, the same text that is
                                // later sent as tradedate.
                                text = TimeUtils.getNowTime("yyyyMMdd")
                                setTextSizeAuto(34)
                                setTextColorInt(
                                    R.color.rma_black_33
                                )
                            }.lparams(width = wrapContent, height = wrapContent)

                            // Fills the space between the date and the calendar icon, pushing the
                            // icon to the right edge.
                            emptyView()

                            imageView {
                                imageResource = R.mipmap.rma_search_by_time
                            }.lparams(width = 38.autoSize(), height = 38.autoSize()) {
                                marginEnd = 36.autoSize()
                            }

                        }.lparams(width = matchParent, height = 132.autoSize()) {

                        }

                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "备        注"
                                setTextSizeAuto(31)
                                setTextColorInt(
                                    R.color.rma_hint_text_color_ccc
                                )
                            }.lparams(width = wrapContent, height = wrapContent) {
                                marginStart = 36.autoSize()
                            }

                            // The remark input is 260 high inside a 136-high row.
                            remask_edittext = editText {
                                hint = "请输入备注"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(width = matchParent, height = 260.autoSize()) {
                                marginStart = 80.autoSize()
                            }

                        }.lparams(width = matchParent, height = 136.autoSize()) {
                            // The 200 bottom margin lets the remark row scroll above the 144-high
                            // submit bar that overlays the bottom of the frame.
                            bottomMargin = 200.autoSize()
                        }

                    }

                }

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        // The submit action is attached through onThrottleFirstClick.
                        onThrottleFirstClick {
                            // The request is sent only when every field passes check(). Otherwise
                            // the tap ends after the toast.
                            if (!check()) {
                                return@onThrottleFirstClick
                            }
                            // Null ids from data are sent as 0. userId falls back to 0 when no
                            // global account is available.
                            viewModel.wROutApplyReq(
                                clientID = 17201,
                                businesstype = 3,
                                companyId = data.wrstandardid?.toLong() ?: 0,
                                warehouseid = data.warehouseid?.toLong() ?: 0,
                                userId = GlobalDataCollection.getInstance()?.accountId
                                    ?: 0,

                                tradedate = month_text.text.toString(),
                                goods = getWRTradeGoods(),

                                checker = name_edittxt.text.toString(),
                                driversphone = phone_number.text.toString(),
                                remask = remask_edittext.text.toString(),
                                onResult = {
                                    finish()
                                })
                        }
                        gravity = Gravity.CENTER
                        // The submit button takes its look from an image background plus centred
                        // white text.
                        backgroundResource = R.mipmap.rma_submit_bg
                        text = "提货"
                        setTextSizeAuto(38)
                        setTextColorInt(
                            R.color.white
                        )
                    }.lparams(width = 0, height = 119.autoSize(), weight = 1f) {
                        // Equal start and end margins centre the single button inside the bottom
                        // bar.
                        marginStart = 59.autoSize()
                        marginEnd = 59.autoSize()
                    }

                }.lparams(width = matchParent, height = 144.autoSize()) {
                    // Pins the submit bar to the bottom of the frame, over the scroll content.
                    gravity = Gravity.BOTTOM
                }

            }.lparams(width = matchParent, height = matchParent) {
            }

        }
    }

    /**
     * Reads the holding passed in the "data" extra. It is first touched while onCreate builds the
     * rows, so a missing extra or one of another type makes the cast throw before the screen is
     * shown.
     */
    val data: HoldLBData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as HoldLBData
    }

    /**
     * The views below are assigned while onCreate builds the layout. check() and getWRTradeGoods()
     * read them, so they must not be called before onCreate has run.
     */
    lateinit var month_text: TextView

    lateinit var listednumberEdittext: MangeNumberEditText2
    lateinit var remask_edittext: EditText
    lateinit var phone_number: EditText
    lateinit var name_edittxt: EditText

    var tradedate = ""

    /**
     * Builds the one goods line sent with the pickup request. qty and outQty always carry the same
     * typed quantity.
     */
    fun getWRTradeGoods(): ManageServiceMI1.WROutInDetail {
        val result =
            ManageServiceMI1.WROutInDetail.newBuilder().let {
                it.ladingBillID = data.ladingbillid
                // A null subnum is sent as 0.
                it.subNum = data.subnum?.toLong() ?: 0
                // toLong needs whole-number text here. check() only ensures the field is non-empty
                // and not zero when parsed as a Double.
                it.qty = listednumberEdittext.text.toString().toLong()
                it.outQty = listednumberEdittext.text.toString().toLong()

                it.build()
            }

        return result
    }


    /**
     * Runs the checks in order and stops at the first failure, so only one toast is shown per tap.
     */
    fun check(): Boolean {
        if (listednumberEdittext.text.toString().isNullOrEmpty()) {
            ToastUtils.showLong("请输入提货数量")
            return false
        }
        if (listednumberEdittext.text.toString().toDouble() == 0.0) {
            ToastUtils.showLong("提货数量不能为零")
            return false
        }
        if (name_edittxt.text.toString().isNullOrEmpty()) {
            ToastUtils.showLong("请输入提货人姓名")
            return false
        }
        if (phone_number.text.toString().isNullOrEmpty()) {
            ToastUtils.showLong("请输入提货人联系方式")
            return false
        }
        // month_text starts as today's date, so this check fails only if the text has been
        // cleared.
        if (month_text.text.toString().isNullOrEmpty()) {
            ToastUtils.showLong("请选择交收月")
            return false
        }
        return true
    }

}
