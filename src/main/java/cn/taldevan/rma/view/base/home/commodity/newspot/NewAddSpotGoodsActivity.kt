/*
 * Builds a screen for adding, modifying, disabling, viewing or restoring a spot goods variety,
 * chosen by the "type" intent extra. contentUI lays out the whole view tree in code with Anko,
 * enables or hides fields per type, and binds two RecyclerViews (brands and commodities) to list
 * LiveData in the view model. init then either seeds blank rows for a new variety or hands the
 * passed record to the view model. On submit, checkUpdate validates the name field and the view
 * model's cache lists before any request is sent. Add and modify turn the cache lists into
 * protobuf messages through getWrstandGoodsList and getBrandModelList and send them through the
 * view model, while disable and restore call the commodity manager directly; every path closes the
 * screen only from its request callback.
 */
package cn.taldevan.rma.view.base.home.commodity.newspot

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.netManage.base.InteractiveException
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.contract.baseInformationView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.TaskUiModel
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class NewAddSpotGoodsActivity : BaseActivity<NewAddSpotGoodsViewModel>() {

    // type 1 新增 2 修改 3 停用 4 详情 5 恢复

    lateinit var spot_variety_name_edittext: EditText
    /**
     * Assigned in contentUI inside a row that is created hidden; for types 2 to 5 it is still
     * filled with the record's goods code.
     */
    lateinit var spot_variety_code_edittext: EditText
    lateinit var spot_variety_enauname_edittext: EditText
    /**
     * Assigned in contentUI; its text is read as the remark when add or modify is submitted.
     */
    lateinit var remask_edittext: EditText

    /**
     * Read once, on first access; it is null when the extra is missing, and the adapters below
     * substitute "" in that case.
     */
    val type by lazy {
        intent.getStringExtra("type")
    }
    /**
     * Lazy, so the record is read only on paths where type is not "1"; a new variety (type 1)
     * therefore needs no "data" extra. The non-null cast throws if the extra is absent on any
     * other path.
     */
    val data by lazy {
        intent.getParcelableExtra<DeliveryGoodsDetailData>("data") as DeliveryGoodsDetailData
    }

    /**
     * The holder factory is a lambda, so viewModel and type are read when the adapter creates a
     * holder, not while the activity's fields are being initialised.
     */
    private val spotModelAdapter =
        BaseAdapter<NewSpotInfoData, NewAddSpotCategoryViewHolder>({ _, _ -> NewAddSpotCategoryViewHolder(this, viewModel, type ?: "") })

    /**
     * Brand rows use the same holder factory pattern, with a fixed "2" passed ahead of the screen
     * type.
     */
    private val brandModelAdapter =
        BaseAdapter<NewSpotInfoData, NewSpotModelViewHolder>({ _, _ -> NewSpotModelViewHolder(this, viewModel, "2", type ?: "") })
    /**
     * Holds the chosen unit. init posts the record's unit id with an empty label, and the unit
     * picker posts the entry the user selects.
     */
    val selectUnitType = MutableLiveData<SelectData>()

    /**
     * Created on first use; contentUI binds it to viewModel.loadingDialogStatus, which the disable
     * and restore request drives.
     */
    val dialog by lazy {
        createLoadingDialog("请求中...")
    }

    /**
     * contentUI must run first: it assigns the lateinit edit texts that checkUpdate and the submit
     * click later read, and registers the LiveData bindings that init's posted lists feed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        contentUI()

        init()
    }


    /**
     * Fills the view model's lists so that both RecyclerViews have rows to show. Both branches
     * request the goods group; only branches other than "1" touch the passed record.
     */
    fun init() {

        // A new variety starts with one empty commodity, which holds one empty sub-entry, and one
        // empty brand, so the user has a row to type into for each section.
        if (type == "1") {
            val value = arrayListOf<NewSpotInfoData>(
                NewSpotInfoData(
                    "1",
                    "",
                    middleGoodsList = arrayListOf<NewSpotInfoData>(
                        NewSpotInfoData(
                            "1",
                            ""
                        )
                    )
                )
            )
            // The displayed list and the cache list are separate list objects, but both hold the
            // same item instances. Each is delivered later on the main thread, so their .value is
            // not updated yet when the next line runs.
            viewModel.spotModelList.postValue((value as List<NewSpotInfoData>).toMutableList())
            viewModel.spotModelcacheList.postValue((value as List<NewSpotInfoData>).toMutableList())


            val value2 = arrayListOf<NewSpotInfoData>(
                NewSpotInfoData(
                    "1",
                    ""
                )
            )
            // The brand lists are seeded the same way: two distinct lists that share one empty
            // item.
            viewModel.brandModelList.postValue((value2 as List<NewSpotInfoData>).toMutableList())
            viewModel.brandModelcacheList.postValue((value2 as List<NewSpotInfoData>).toMutableList())

            viewModel.queryGoodsGroup()

        } else {
            // For every type other than "1" (including a missing type) the passed record goes to
            // the view model.
            viewModel.queryGoodsGroup()
            viewModel.initSpotGoodsActivity(data)
            // The label passed here is empty, so the unit binding in contentUI only changes the
            // label colour and leaves its text as it was.
            selectUnitType.postValue(
                SelectData(
                    data.unitid ?: "",
                    ""
                )
            )
        }
    }


    /**
     * Builds the top bar, a scrollable form and a bottom submit bar. Each row decides from type
     * whether it is editable or visible.
     */
    fun contentUI() {
        verticalLayout {

            background = resources.getDrawable(R.color.segtabment_bg_color)
            // From here on the loading dialog reacts to whatever TaskUiModel state the view model
            // or the submit click posts.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            // QMUITopBar is a RelativeLayout, which is why the divider below can be pinned with
            // ALIGN_PARENT_BOTTOM.
            ankoView({ QMUITopBar(it) }, theme = 0) {
                /* 底部线 */
                val lineView = View(context)
                lineView.background = lineView.resources.getDrawable(R.color.main_title_bg_color)
                // A divider of height autoSize(1) is drawn along the bottom edge of the bar.
                addView(lineView, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // The bar's height is fixed at autoSize(120) and its padding is zeroed.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()

                // Type "4", a missing type and any unlisted value all fall through to the details
                // title.
                commonTitle {
                    if (type == "1") {
                        text = "新增现货品种"
                    } else if (type == "2") {
                        text = "修改现货品种"
                    } else if (type == "3") {
                        text = "停用现货品种"
                    } else if (type == "5") {
                        text = "恢复现货品种"
                    } else {
                        text = "现货品种详情"
                    }
                }
            }

            // The FrameLayout stacks the scroll view and the submit bar, so the bar overlays the
            // bottom of the form instead of following it.
            frameLayout {
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    verticalLayout {
                        baseInformationView("基本信息")

                        // Name row: a red star marks the field as required, although checkUpdate
                        // enforces it only for type "1".
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "现货品种名称"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(10)
                            }
                            // For types 2, 3, 4 and 5 the name is shown from the record and cannot
                            // be edited; only type "1" (or another type) gets an empty, editable
                            // field.
                            spot_variety_name_edittext = editText {
                                if (type == "2" || type == "4" || type == "3" || type == "5") {
                                    isEnabled = false
                                    setText(data.deliverygoodsname)
                                } else {
                                    isEnabled = true

                                }
                                hint = "请输入现货品种名称"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(width = matchParent, height = autoSize(132)) {
                                marginStart = autoSize(40)
                            }

                        }
                            .lparams(width = matchParent, height = autoSize(132)) {
                            }

                        viewItemUI()
                        // The goods-code row is created GONE and nothing shown here makes it
                        // visible again.
                        linearLayout {
                            visibility = View.GONE
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "现货品种代码"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(50)
                            }
                            spot_variety_code_edittext = editText {

                                if (type == "2" || type == "4" || type == "3" || type == "5") {
                                    isEnabled = false
                                    setText(data.deliverygoodscode)
                                } else {
                                    isEnabled = true

                                }
                                hint = "请输入现货品种代码"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(width = matchParent, height = autoSize(132)) {
                                marginStart = autoSize(40)
                            }

                        }
                            .lparams(width = matchParent, height = autoSize(132)) {
                            }

                        viewItemUI()
                        // The unit row is also created GONE, so its picker and label stay off
                        // screen unless this visibility is changed.
                        linearLayout {
                            visibility = View.GONE

                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            onThrottleFirstClick {
                                // Picking is ignored for view, disable and restore; the list
                                // offers six unit entries, each with its own id.
                                if (type != "4" && type != "3" && type != "5") {
                                    val list = arrayListOf(
                                        SelectData("1", "吨"),
                                        SelectData("2", "千克"),
                                        SelectData("3", "克"),
                                        SelectData("4", "股"),
                                        SelectData("6", "张"),
                                        SelectData("7", "桶")
                                    )
                                    // The chosen SelectData replaces the value in selectUnitType,
                                    // which updates the label bound just below.
                                    creatBottomSheetDialog("请选择单位", list) {
                                        selectUnitType.postValue(it)
                                    }
                                }
                            }

                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(37)
                            }
                            textView {
                                text = "单位"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(10)
                            }

                            textView {
                                // An empty or null label keeps the current text and only darkens
                                // its colour; a non-empty label replaces the text.
                                selectUnitType.bindOptional(context) { data ->
                                    if (data?.value.isNullOrEmpty()) {
                                        setTextColorInt(R.color.rma_black_33)
                                    } else {
                                        text = data?.value
                                        setTextColorInt(R.color.rma_black_33)
                                    }
                                }
                                // The starting text and hint colour are set after the binding is
                                // registered, so the placeholder shows until a labelled unit
                                // arrives.
                                text = "请选择单位"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(80)
                            }
                            emptyView()

                            imageView {

                                // The "more" arrow is hidden only in view mode (type "4").
                                if (type == "4") {
                                    visibility = View.GONE
                                } else {
                                    visibility = View.VISIBLE
                                }
                                setImageResource(R.mipmap.rma_more)
                            }.lparams {
                                width = autoSize(36)
                                height = autoSize(36)
                                marginEnd = autoSize(25)
                            }

                        }
                            .lparams(width = matchParent, height = autoSize(132)) {
                            }
                        baseInformationView("品牌信息")
                        // Brand list, fed by viewModel.brandModelList through the binding below.
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)

                            adapter = brandModelAdapter
                            // 禁止Recycler滑动，免得recycler滑动事件影响nestedScrollView滑动事件
                            isNestedScrollingEnabled = false

                        }.lparams(width = matchParent, height = wrapContent) {

                        }
                        // Every new value of the displayed brand list replaces the adapter's rows.
                        // The cache list is not shown here; it is what checkUpdate and
                        // getBrandModelList read.
                        viewModel.brandModelList.bindOptional(context) { data: List<NewSpotInfoData>? ->
                            brandModelAdapter.setList(data)
                        }

                        viewItemUI()
                        // The "add brand" row is hidden only for type "4", and its click is
                        // ignored for 3 and 5.
                        linearLayout {
                            if (type == "4") {
                                visibility = View.GONE
                            } else {
                                visibility = View.VISIBLE
                            }
                            onThrottleFirstClick {
                                if (type != "4" && type != "3" && type != "5") {
                                    // The second argument is the current displayed brand count
                                    // plus one, as text. For example, with 2 brands it passes "3";
                                    // if the list has no value yet, the safe-call chain yields
                                    // null and toString gives "null".
                                    viewModel.changeBrandModelList(
                                        "1",
                                        viewModel.brandModelList.value?.size?.plus(1).toString(),
                                        ""
                                    )
                                }
                            }
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            emptyView()

                            imageView {
                                setImageResource(R.mipmap.rma_add)

                            }.lparams {
                                width = autoSize(36)
                                height = autoSize(36)
                            }
                            textView {
                                text = "添加品牌"
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginEnd = autoSize(35)
                            }

                        }
                            .lparams(width = matchParent, height = autoSize(80)) {

                            }

                        // Commodity list, fed by viewModel.spotModelList; its holders receive the
                        // screen type so each row can apply it.
                        baseInformationView("商品信息")
                        ankoView({ RecyclerView(it) }, theme = 0) {

                            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)

                            adapter = spotModelAdapter
                            // 禁止Recycler滑动，免得recycler滑动事件影响nestedScrollView滑动事件
                            isNestedScrollingEnabled = false

                            // Each new value of the displayed commodity list replaces the
                            // adapter's rows.
                            viewModel.spotModelList.bindOptional(context) { data: List<NewSpotInfoData>? ->
                                spotModelAdapter.setList(data)
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                        }
                        viewItemUI()
                        baseInformationView("其他信息")
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "备        注"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                width = wrapContent
                                height = wrapContent
                                marginStart = autoSize(59)
                            }
                            // The remark field starts empty for every type; it is not filled from
                            // the record.
                            remask_edittext = editText {

                                // Disabled for view, disable and restore, so only add and modify
                                // can edit the remark.
                                isEnabled = if (type == "4" || type == "3" || type == "5") {
                                    false
                                } else {
                                    true
                                }
                                hint = "请输入备注"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(width = matchParent, height = autoSize(260)) {
                                marginStart = autoSize(80)
                            }

                        }
                            .lparams(width = matchParent, height = autoSize(136)) {
                                // The extra bottom margin lets the last row scroll clear of the
                                // 144-high submit bar that overlays the bottom of the FrameLayout.
                                bottomMargin = autoSize(200)
                            }

                    }

                }

                // The submit bar is removed only in view mode; every other type shows a button.
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    if (type == "4") {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                    textView {

                        gravity = Gravity.CENTER
                        onThrottleFirstClick {
                            // Validation runs for every type, so disable and restore are also
                            // blocked when a cached brand or commodity entry fails checkUpdate.
                            if (!checkUpdate()) {
                                return@onThrottleFirstClick
                            }
                            // Add and modify send the form. Name and remark are taken from the
                            // fields, while commodities and brands come from the cache lists, not
                            // the displayed ones. The screen closes only from the request's
                            // callback.
                            if (type == "1") {
                                // 新增现货品种
                                viewModel.deliveryGoodsApplyCloudReq(
                                    "3.1",
                                    "",
                                    spot_variety_name_edittext.text.toString(),
                                    0,
                                    0,
                                    1,
                                    remask_edittext.text.toString(),
                                    getWrstandGoodsList(),
                                    getBrandModelList()
                                ) {
                                    finish()
                                }

                            } else if (type == "2") {
                                // 修改现货品种
                                viewModel.deliveryGoodsApplyCloudReq(
                                    "3.1",
                                    "",
                                    spot_variety_name_edittext.text.toString(),
                                    data.deliverygoodsid?.toLong() ?: 0,
                                    0,
                                    2,
                                    remask_edittext.text.toString(),
                                    getWrstandGoodsList(false),
                                    getBrandModelList(false)
                                ) {
                                    finish()
                                }
                            } else if (type == "3" || type == "5") {
                                // 停用现货品种 sends isvalid 0, 恢复现货品种 1, as SubmitClickHandler does
                                viewModel.loadingDialogStatus.value = TaskUiModel.inFlight()
                                MyApplication.instance?.commodityManager?.requestGoodsCancelReq(
                                    data.deliverygoodsid?.toLong() ?: 0,
                                    if (type == "3") 0 else 1
                                ) { success, e ->
                                    if (success) {
                                        viewModel.loadingDialogStatus.postValue(TaskUiModel.success("请求成功"))
                                        finish()
                                    } else {
                                        // On failure the dialog gets an InteractiveException
                                        // carrying the error's message, or "" when there is none,
                                        // and the screen stays open.
                                        viewModel.loadingDialogStatus.postValue(TaskUiModel.failed(InteractiveException(e?.message ?: "")))
                                    }
                                }
                            }
                        }

                        backgroundResource = R.mipmap.rma_submit_bg
                        // Only types 1, 2, 3 and 5 get a label; any other type that still shows
                        // the bar leaves the button without text.
                        if (type == "1") {
                            text = "完成"
                        } else if (type == "2") {
                            text = "修改"
                        } else if (type == "3") {
                            text = "停用"
                        } else if (type == "5") {
                            text = "恢复"
                        }
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)
                    }.lparams {
                        height = autoSize(119)
                        width = matchParent
                        marginStart = autoSize(59)
                        marginEnd = autoSize(59)
                    }


                }.lparams(width = matchParent, height = autoSize(144)) {
                    // Pins the submit bar to the bottom of the FrameLayout, above the scrolling
                    // form.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }


    }

    /**
     * Converts each cached commodity into a GLDWRStandardCloudEx, with its sub-entries as
     * WRSConvertDetailEx children. It returns an empty list when the cache list has no value. It
     * relies on checkUpdate having run first, because the sub-entry text fields are parsed as
     * numbers.
     */
    private fun getWrstandGoodsList(isAdd: Boolean = true): MutableList<ManageServiceMI3.GLDWRStandardCloudEx> {
        val wrstandGoodsList = mutableListOf<ManageServiceMI3.GLDWRStandardCloudEx>()
        viewModel.spotModelcacheList.value?.forEach {
            val b = ManageServiceMI3.GLDWRStandardCloudEx.newBuilder()
            b.wrstandardname = it.value
            // An empty or null id is sent as 0; otherwise the stored text is parsed as a Long.
            b.wrstandardid = if (it.middleGoodsId.isNullOrEmpty()) {
                0L
            } else {
                it.middleGoodsId.toLong()
            }
            b.unitid = it.enumdicnameid.toLong()
            // coefficientwarehouse is entered as a percentage and sent as a fraction; for example
            // "13" becomes 0.13.
            b.vatrate = it.coefficientwarehouse.toDouble() / 100

            // Each sub-entry supplies its own id, its value parsed as the conversion ratio, and a
            // cost ratio.
            b.addAllWrsconvertdetails(
                it.middleGoodsList.map { t ->
                    val b = ManageServiceMI3.WRSConvertDetailEx.newBuilder()
                    b.middlegoodsid = t.middleGoodsId.toLong()
                    b.convertratio = t.value.toDouble()
                    // checkUpdate requires a cost weight only when a commodity has more than one
                    // sub-entry, so a single sub-entry with a blank weight is sent with a cost
                    // ratio of 1.0.
                    if (t.costWeight.isNullOrEmpty()) {
                        b.costratio = 1.0
                    } else {
                        b.costratio = t.costWeight.toDouble()
                    }

                    b.build()
                }
            )
            wrstandGoodsList.add(b.build())
        }

        return wrstandGoodsList
    }

    private fun getSpotModelList(isAdd: Boolean = true): List<ManageServiceMI2.GLDWRStandardEx> {
        val wrstandGoodsList = mutableListOf<ManageServiceMI2.GLDWRStandardEx>()
        viewModel.spotModelcacheList.value?.forEach {
            val b = ManageServiceMI2.GLDWRStandardEx.newBuilder()
            b.wrstandardname = it.value
            b.wrstandardid = if (it.middleGoodsId.isNullOrEmpty()) {
                0L
            } else {
                it.middleGoodsId.toLong()
            }
            b.unitid = it.enumdicnameid.toLong()
            b.convertfactor = it.coefficientwarehouse.toDouble()
            wrstandGoodsList.add(b.build())
        }
        return wrstandGoodsList
    }

    /**
     * Converts each cached brand into a GLDDGFactoryItemEx that holds the brand text and an id. It
     * returns an empty list when the brand cache has no value.
     */
    private fun getBrandModelList(isAdd: Boolean = true): MutableList<ManageServiceMI3.GLDDGFactoryItemEx> {
        val wrstandGoodsList = mutableListOf<ManageServiceMI3.GLDDGFactoryItemEx>()
        viewModel.brandModelcacheList.value?.forEach {
            var b = ManageServiceMI3.GLDDGFactoryItemEx.newBuilder()
            b.dgfactoryitemvalue = it.value

            // An empty or null id becomes 0, the same rule getWrstandGoodsList uses for
            // commodities.
            b.dgfactoryitemid = if (it.middleGoodsId.isNullOrEmpty()) {
                0L
            } else {
                it.middleGoodsId.toLong()
            }

            LogUtils.eTag("asdhahsdkjahdjka", b.dgfactoryitemid)
            wrstandGoodsList.add(b.build())

        }

        return wrstandGoodsList
    }

    private fun getMiddleModelList(isAdd: Boolean = true): List<ManageServiceMI2.WRSConvertDetailEx> {
        return mutableListOf<ManageServiceMI2.WRSConvertDetailEx>()
    }

    /**
     * 检查修改字段合法性
     */
    internal fun checkUpdate(): Boolean {

        // The name is required only when adding; for the other types the field is disabled and
        // filled from the record.
        if (type == "1") {
            if (spot_variety_name_edittext.text.toString().isNullOrEmpty()) {
                ToastUtils.showLong("请输入商品名称")
                return false
            }

        }

        // forEach is inline, so each "return false" inside these lambdas leaves checkUpdate
        // itself, after a toast. The first failing item decides which message the user sees.
        viewModel.brandModelcacheList.value?.forEach {

            if (it.value.isNullOrEmpty()) {
                ToastUtils.showLong("请输入品牌")
                return false
            }
        }
        // The check walks the cache lists, not the displayed ones. For each sub-entry the order
        // is: cost weight (only for multi-entry commodities), then the selected hedging variety,
        // then the conversion coefficient.
        viewModel.spotModelcacheList.value?.forEach { spot ->

            spot.middleGoodsList.forEach {

                // For example, a commodity with two sub-entries fails if either one has no cost
                // weight, while a commodity with a single sub-entry may leave its weight blank.
                if (spot.middleGoodsList.size > 1) {
                    if (it.costWeight.isNullOrEmpty()) {
                        ToastUtils.showLong("请输入成本权重")
                        return false

                    }
                }
                if (it.middleGoodsName.isNullOrEmpty()) {
                    ToastUtils.showLong("请选择套保品种")
                    return false
                }
                if (it.value.isNullOrEmpty()) {
                    ToastUtils.showLong("请输入折算系数")
                    return false
                }
            }
        }

        // A cache list that is null or empty adds no failures, so it passes this check.
        return true
    }


}
