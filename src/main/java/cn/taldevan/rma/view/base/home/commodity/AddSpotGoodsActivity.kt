/*
 * Builds the screen for adding, changing, disabling, restoring or viewing one spot-goods variety,
 * and turns what the user entered into protobuf request items. The screen mode comes from the
 * "type" intent extra and decides the title, which fields can be edited, which add rows show and
 * what the submit button says. onCreate first builds the view tree in contentUI, which binds
 * adapters and labels to the view model's LiveData lists, and then init seeds those lists. Each
 * list comes as a display list and a matching cache list. The three get*List builders and
 * checkUpdate read only the cache lists. Submitting runs checkUpdate, then a confirm dialog, then
 * SubmitClickHandler.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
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
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.commodity.viewholder.AddSpotCategoryViewHolder
import cn.taldevan.rma.view.base.home.commodity.viewholder.InsuredVarietyViewHolder
import cn.taldevan.rma.view.base.home.commodity.viewholder.SpotInfoData
import cn.taldevan.rma.view.base.home.commodity.viewholder.SpotModelViewHolder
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
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.alert
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.noButton
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.yesButton

/**
 * The screen mode is read from the "type" extra. The titles show "1" as add, "2" as modify, "3" as
 * disable and "5" as restore. "4" and any other value show the detail title, and "4" also hides
 * every add row, the unit arrow and the submit bar.
 */
class AddSpotGoodsActivity : BaseActivity<CommodityInformationViewModel>() {
    /**
     * The four lateinit fields are assigned only inside contentUI. Anything that reads them, such
     * as checkUpdate, must run after onCreate.
     */
    lateinit var spot_variety_name_edittext: EditText
    lateinit var spot_variety_code_edittext: EditText
    lateinit var spot_variety_enauname_edittext: EditText
    lateinit var remask_edittext: EditText

    /**
     * The value is null when the extra is absent. The adapters pass "" in its place, while the
     * when blocks and comparisons fall through to their default branches.
     */
    val type: String? by lazy { intent.getStringExtra("type") }
    /**
     * This is lazy, so the extra is read and cast only on first use. On the shown paths that means
     * the else branch of init, or the prefill of the name and code fields for types "2" to "5".
     */
    val data: DeliveryGoodsDetailData by lazy {
        intent.getParcelableExtra<Parcelable>("data") as DeliveryGoodsDetailData
    }

    /**
     * The factory ignores both of its arguments and builds each holder with this activity, the
     * view model and the mode. The lambda touches viewModel only when a holder is created, which
     * is after the adapter is attached in contentUI.
     */
    private val spotModelAdapter =
        BaseAdapter<SpotInfoData, AddSpotCategoryViewHolder> { _, _ ->
            AddSpotCategoryViewHolder(this, viewModel, type ?: "")
        }

    /**
     * The same factory pattern as spotModelAdapter, but SpotModelViewHolder also gets a fixed "2"
     * argument ahead of the mode.
     */
    private val brandModelAdapter =
        BaseAdapter<SpotInfoData, SpotModelViewHolder> { _, _ ->
            SpotModelViewHolder(this, viewModel, "2", type ?: "")
        }

    private val middleGoodsAdapter =
        BaseAdapter<SpotInfoData, InsuredVarietyViewHolder> { _, _ ->
            InsuredVarietyViewHolder(this, viewModel, type ?: "")
        }

    /**
     * This holds the chosen unit. Its id is what checkUpdate requires, and its value is what the
     * unit row shows. In the non-add modes, init seeds it from data.unitid with an empty display
     * value.
     */
    val selectUnitType = MutableLiveData<SelectData>()

    /**
     * The loading dialog is created on first access. contentUI ties it to
     * viewModel.loadingDialogStatus, so the view model's task state shows and hides it.
     */
    val dialog: Dialog by lazy {
        createLoadingDialog("请求中...")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // contentUI must run before init. It assigns the lateinit edit texts and registers the
        // list bindings that display the values init posts.
        contentUI()
        init()
    }

    fun init() {
        // Add mode starts each of the three sections with one blank row. The same ArrayList
        // instance is posted to the display list and to the cache list, so both LiveData values
        // refer to one list object.
        if (type == "1") {
            arrayListOf(SpotInfoData("1", "")).apply {
                viewModel.spotModelList.postValue(this)
                viewModel.spotModelcacheList.postValue(this)
            }

            arrayListOf(SpotInfoData("1", "")).apply {
                viewModel.brandModelList.postValue(this)
                viewModel.brandModelcacheList.postValue(this)
            }

            // The hedge-variety row is built with the one-argument SpotInfoData constructor,
            // unlike the two-argument rows above.
            arrayListOf(SpotInfoData("1")).apply {
                viewModel.middlegoodList.postValue(this)
                viewModel.middlegoodCacheList.postValue(this)
            }

            // Both branches query the goods groups. Only the non-add branch also loads the
            // existing record from data into the view model.
            viewModel.queryGoodsGroup()

        } else {
            viewModel.queryGoodsGroup()

            viewModel.initSpotGoodsActivity(data)

            // Seeding the unit id here lets checkUpdate pass its unit check in the edit modes
            // without the user picking a unit again.
            selectUnitType.postValue(SelectData(data.unitid ?: "", ""))
        }
    }

    fun contentUI() {
        verticalLayout {
            // The dialog is bound before any view is built, so it reacts to loading state from the
            // first request that init starts.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            background = resources.getDrawable(R.color.segtabment_bg_color)

            //标题
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // This is a one-unit-high strip in the title colour, pinned to the bottom of the
                // top bar's RelativeLayout.
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)

                val topBarHeight = autoSize(
                    QMUIResHelper.getAttrDimen(
                        context, R.attr.qmui_topbar_height
                    )
                )

                // Padding is cleared and the height is fixed at autoSize(120), so the bar's size
                // comes from that call and not from the theme.
                setPadding(0, 0, 0, 0)

                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))

                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()

                commonTitle {
                    // A null type or "4" falls into else and gets the detail title.
                    when (type) {
                        "1" -> {
                            text = "新增现货品种"
                        }
                        "2" -> {
                            text = "修改现货品种"
                        }
                        "3" -> {
                            text = "停用现货品种"
                        }
                        "5" -> {
                            text = "恢复现货品种"
                        }
                        else -> {
                            text = "现货品种详情"
                        }
                    }
                }

            }

            // The frame overlays two children: the scrolling form, and the submit bar pinned to
            // the bottom with Gravity.BOTTOM.
            frameLayout {
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    verticalLayout {
                        baseInformationView("基本信息")

                        linearLayout {
                            background = resources.getDrawable(R.color.white)

                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }

                            textView {
                                text = "现货品种名称"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }

                            // In every mode except add, the name is filled from data and locked.
                            // In add mode it starts empty and editable.
                            spot_variety_name_edittext = editText {
                                if (type == "2" || type == "4" || type == "3" || type == "5"){
                                    isEnabled = false
                                    setText(data.deliverygoodsname)
                                }else{
                                    isEnabled = true
                                }
                                hint = "请输入现货品种名称"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, autoSize(132)) {
                                marginStart = autoSize(40)
                            }
                        }.lparams(matchParent, autoSize(132))

                        viewItemUI()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)

                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "现货品种代码"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(50)
                            }

                            // Uses the same rule as the name field, prefilled from
                            // data.deliverygoodscode. Unlike the name, checkUpdate never requires
                            // this field.
                            spot_variety_code_edittext = editText {
                                if (type == "2" || type == "4" || type == "3" || type == "5"){
                                    isEnabled = false
                                    setText(data.deliverygoodscode)
                                }else{
                                    isEnabled = true
                                }
                                hint = "请输入现货品种代码"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, autoSize(132)) {
                                marginStart = autoSize(40)
                            }
                        }.lparams(matchParent, autoSize(132))

                        viewItemUI()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)

                            gravity = Gravity.CENTER_VERTICAL

                            // The whole unit row is the click target, throttled so rapid taps fire
                            // once. The work is handed to UnitSelectClickHandler, and the row
                            // stays clickable in every mode; only the arrow is hidden for "4".
                            onThrottleFirstClick {

                                UnitSelectClickHandler(this@AddSpotGoodsActivity)(it)
                            }

                            textView {
                                text = "*"
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(37)
                            }

                            textView {
                                text = "单位"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(10)
                            }

                            textView {
                                // Whenever selectUnitType changes, the label shows its value. A
                                // null SelectData shows the placeholder, but an empty value string
                                // shows as blank text.
                                selectUnitType.bindOptional(context) {
                                    text = it?.value ?: "请选择单位"
                                }
                                // This is the text shown before the binding first delivers a
                                // value.
                                text = "请选择单位"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(80)
                            }

                            emptyView()

                            imageView {
                                visibility = if (type == "4") View.GONE else View.VISIBLE
                                imageResource = R.mipmap.rma_more
                            }.lparams(autoSize(36), autoSize(36)) {
                                marginEnd = autoSize(25)
                            }
                        }.lparams(matchParent, autoSize(132))

                        baseInformationView("品类信息")

                        // Nested scrolling is off and the height is wrap-content, so every row is
                        // laid out and the outer NestedScrollView does all the scrolling. The same
                        // setup is used for the brand and hedge-variety lists.
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = spotModelAdapter
                            isNestedScrollingEnabled = false
                        }.lparams(matchParent, wrapContent)

                        // Each new display list replaces the adapter's content. The add buttons
                        // and the view holders change the list through the view model.
                        viewModel.spotModelList.bindOptional(context) {
                            spotModelAdapter.setList(it)
                        }

                        viewItemUI()

                        linearLayout {
                            visibility = if (type == "4") View.GONE else View.VISIBLE

                            // Adds a category row. The second argument is the new row's position
                            // as text, one more than the current size; a list of 2 rows passes
                            // "3". Modes "3", "4" and "5" ignore the tap, and "4" also hides the
                            // row.
                            onThrottleFirstClick {
                                if (type != "4" && type != "3" && type != "5") {
                                    viewModel.changeSpotModelList(
                                        "1",
                                        viewModel.spotModelList.value?.size?.plus(1).toString(),
                                        ""
                                    )
                                }
                            }

                            background = resources.getDrawable(R.color.main_hit_bg_color)

                            gravity = Gravity.CENTER_VERTICAL

                            emptyView()

                            imageView {
                                imageResource = R.mipmap.rma_add
                            }.lparams(autoSize(36), autoSize(36))

                            textView {
                                text = "添加品类"
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = autoSize(35)
                            }

                        }.lparams(matchParent, autoSize(80))

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = brandModelAdapter
                            isNestedScrollingEnabled = false
                        }.lparams(matchParent, wrapContent)

                        viewModel.brandModelList.bindOptional(context) {
                            brandModelAdapter.setList(it)
                        }

                        viewItemUI()

                        linearLayout {
                            visibility = if (type == "4") View.GONE else View.VISIBLE

                            // Same pattern as the category add row, using the brand list's size.
                            onThrottleFirstClick {
                                if (type != "4" && type != "3" && type != "5") {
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
                                imageResource = R.mipmap.rma_add
                            }.lparams(autoSize(36), autoSize(36))

                            textView {
                                text = "添加品牌"
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = autoSize(35)
                            }

                        }.lparams(matchParent, autoSize(80))

                        baseInformationView("套保品种信息")

                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = middleGoodsAdapter
                            isNestedScrollingEnabled = false
                        }.lparams(matchParent, wrapContent)

                        viewModel.middlegoodList.bindOptional(context) {
                            middleGoodsAdapter.setList(it)
                        }

                        linearLayout {
                            visibility = if (type == "4") View.GONE else View.VISIBLE
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            emptyView()

                            imageView {
                                imageResource = R.mipmap.rma_add
                            }.lparams(autoSize(36), autoSize(36))

                            textView {
                                // Unlike the category and brand rows, here only the label is
                                // clickable, not the whole row. It passes the size-plus-one
                                // position in the same way, with no third argument.
                                onThrottleFirstClick {
                                    if (type != "4" && type != "3" && type != "5") {
                                        viewModel.changeMiddleGoodsList(
                                            "1",
                                            viewModel.middlegoodList.value?.size?.plus(1).toString()
                                        )
                                    }
                                }


                                text = "添加套保品种"
                                setTextColorInt(R.color.rma_blue_color)
                                setTextSizeAuto(31)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = autoSize(35)
                            }

                        }.lparams(matchParent, autoSize(80))

                        baseInformationView("其他信息")

                        linearLayout {
                            background = resources.getDrawable(R.color.white)

                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "备        注"
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = autoSize(59)
                            }

                            remask_edittext = editText {
                                // The remark can be edited only in add and modify modes. It is
                                // never prefilled from data and is not read by any code shown
                                // here.
                                isEnabled = type != "4" && type != "3" && type != "5"
                                hint = "请输入备注"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")
                            }.lparams(matchParent, autoSize(260)) {
                                marginStart = autoSize(80)
                            }
                        }.lparams(matchParent, autoSize(136)) {
                            // The large bottom margin lets the last row scroll clear of the
                            // 144-unit submit bar that overlaps the bottom of the frame.
                            bottomMargin = autoSize(200)
                        }
                    }
                }

                linearLayout {
                    background = resources.getDrawable(R.color.white)

                    gravity = Gravity.CENTER_VERTICAL

                    visibility = if (type == "4") View.GONE else View.VISIBLE

                    textView {
                        onThrottleFirstClick {

                            // Validation runs before the confirm dialog, so invalid input only
                            // shows a toast and never reaches the dialog.
                            if (checkUpdate().not()) return@onThrottleFirstClick

                            alert("确定要提交吗?", "提交信息") {
                                yesButton {
                                    // Sends the request for the screen's type; see SubmitClickHandler.
                                    SubmitClickHandler(this@AddSpotGoodsActivity)(this@textView)
                                }
                                noButton { }
                            }.show()
                        }

                        gravity = Gravity.CENTER

                        backgroundResource = R.mipmap.rma_submit_bg

                        // Mode "4" never reaches this because its bar is hidden. Any other
                        // unlisted mode leaves the button without text.
                        when (type) {
                            "1" -> {
                                text = "完成"
                            }
                            "2" -> {
                                text = "修改"
                            }
                            "3" -> {
                                text = "停用"
                            }
                            "5" -> {
                                text = "恢复"
                            }
                        }

                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)


                    }.lparams(matchParent, autoSize(119)) {
                        marginStart = autoSize(59)
                        marginEnd = autoSize(59)
                    }
                }.lparams(matchParent, autoSize(144)) {
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
    }

    internal fun getSpotModelList(isAdd: Boolean = true): List<ManageServiceMI2.GLDWRStandardEx> {
        return arrayListOf<ManageServiceMI2.GLDWRStandardEx>().apply {
            viewModel.spotModelcacheList.value?.forEach {
                val item = ManageServiceMI2.GLDWRStandardEx.newBuilder().apply {
                    wrstandardname = it.value
                    wrstandardid = if (it.middleGoodsId.isNullOrEmpty()) {
                        0
                    } else {
                        it.middleGoodsId.toLong()
                    }
                    unitid = it.enumdicnameid.toLong()
                    convertfactor = it.coefficientwarehouse.toDouble()
                }.build()

                add(item)
            }
        }
    }

    /**
     * Builds one factory item per cached brand row, keeping the row's text. The id falls back to 0
     * when middleGoodsId is null or empty, the same rule the category builder uses.
     */
    internal fun getBrandModelList(isAdd: Boolean = true): List<ManageServiceMI2.GLDDGFactoryItemEx> {
        return arrayListOf<ManageServiceMI2.GLDDGFactoryItemEx>().apply {
            viewModel.brandModelcacheList.value?.forEach {
                val item = ManageServiceMI2.GLDDGFactoryItemEx.newBuilder().apply {
                    dgfactoryitemvalue = it.value
                    dgfactoryitemid = if (it.middleGoodsId.isNullOrEmpty()) {
                        0
                    } else {
                        it.middleGoodsId.toLong()
                    }

                    LogUtils.eTag("asdhahsdkjahdjka", dgfactoryitemid)
                }.build()

                add(item)
            }
        }
    }

    /**
     * Builds one conversion entry per cached hedge row. The row's value text becomes the
     * conversion ratio. Here middleGoodsId is parsed without the 0 fallback, so the row must
     * already hold a numeric id.
     */
    fun getMiddleModelList(isAdd: Boolean = true): List<ManageServiceMI2.WRSConvertDetailEx> {
        return arrayListOf<ManageServiceMI2.WRSConvertDetailEx>().apply {
            viewModel.middlegoodCacheList.value?.forEach {
                val item = ManageServiceMI2.WRSConvertDetailEx.newBuilder().apply {
                    middlegoodsid = it.middleGoodsId.toLong()
                    unitid = it.enumdicnameid.toLong()
                    convertratio = it.value.toDouble()
                }.build()

                add(item)
            }
        }
    }

    /**
     * Returns false at the first failed rule, after one toast; otherwise it returns true. The
     * order is: name (add mode only), unit id, category values, brand values, and then for each
     * hedge row its name before its value. Empty or null cache lists pass their checks.
     */
    internal fun checkUpdate(): Boolean {

        if (type == "1"){
            // The name is required only in add mode, because the other modes prefill it and lock
            // it.
            if (spot_variety_name_edittext.text.toString().isNullOrEmpty()) {
                ToastUtils.showLong("请输入商品名称")
                return false
            }
        }

        // This covers both a null selection and a SelectData whose id is empty.
        if (selectUnitType.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择单位")
            return false
        }

        viewModel.spotModelcacheList.value?.forEach {
            if (it.value.isNullOrEmpty()) {
                ToastUtils.showLong("请输入完整品类信息")
                return false
            }
        }

        viewModel.brandModelcacheList.value?.forEach {
            if (it.value.isNullOrEmpty()) {
                ToastUtils.showLong("请输入品牌")
                return false
            }
        }

        // These checks make sure each row has text, so getMiddleModelList never parses an empty
        // value. Non-numeric text is not checked here.
        viewModel.middlegoodCacheList.value?.forEach {
            if (it.middleGoodsName.isNullOrEmpty()) {
                ToastUtils.showLong("请选择套保类型")
                return false
            }

            if (it.value.isNullOrEmpty()) {
                ToastUtils.showLong("请输入套保系数")
                return false
            }
        }

        return true
    }


}
