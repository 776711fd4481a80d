/*
 * Builds, in code, a warehouse form screen whose behaviour is set by the "type" intent extra: "1"
 * adds a warehouse, "2" and "3" show a stored one with a button labelled 停用 or 恢复, "4" shows it
 * read-only with no button, and "5" lets it be edited. In every mode except add, the fields are
 * prefilled from the WarehouseInfoData passed as "data". initData then pushes that record's stored
 * type and region into two LiveData holders. The type picker and the address dialog write into the
 * same holders, and the bound text views redraw from them. checkUpdate reads the type holder
 * together with the text fields to validate the form.
 */
package cn.taldevan.rma.view.base.home.warehouse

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
import cn.taldevan.rma.global.data.WarehouseInfoData
import cn.taldevan.rma.global.data.WarehouseInformationData
import cn.taldevan.rma.global.utils.SelectIUtils
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.hintColorStr
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textColorStr
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressDialog
import cn.taldevan.rma.view.autoWidget.addressDialog.AddressItemData
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.baseInformationView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.SelectIDialog
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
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

/**
 * BaseActivity supplies viewModel, whose loadingDialogStatus drives the loading dialog built
 * further down.
 */
class AddWareHouseInformationActivity : BaseActivity<WarehouseInformationViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Ties the lazily built loading dialog to viewModel.loadingDialogStatus; this first
            // read of dialog is what creates it, so the dialog never exists before onCreate.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)

            ankoView({ QMUITopBar(it) }, 0) {
                // 底部分割线
                val line = View(context)
                line.background = line.resources.getDrawable(R.color.main_title_bg_color)
                // The divider is one auto-sized unit tall and pinned to the bar's bottom edge
                // through a RelativeLayout rule, so it follows whatever height the bar ends up
                // with.
                val lineParams = RelativeLayout.LayoutParams(matchParent, 1.autoSize())
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addView(line, lineParams)
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // The bar is fixed at 120 auto-sized units with its padding cleared, and the
                // divider therefore sits on that bottom edge.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    // A type outside "1" to "5", including a missing extra, matches no branch and
                    // leaves the title unset.
                    when (type) {
                        "1" -> text = "新增仓库"
                        "2" -> text = "停用"
                        "3" -> text = "恢复"
                        "4" -> text = "详情"
                        "5" -> text = "修改"
                    }
                }
            }

            // The frame stacks the scrolling form and the action bar, so the bar is drawn over the
            // lower part of the scroll view rather than below it.
            frameLayout {

                scrollView {
                    verticalLayout {
                        linearLayout {
                            background =
                                if (isFrom == "1") resources.getDrawable(R.color.rma_pass_status) else resources.getDrawable(R.color.rma_details_status)
                            gravity = Gravity.CENTER_VERTICAL
                            // The status banner is hidden in add mode; in the other modes isFrom
                            // picks the green 正常 look or the yellow 停用 look for both icon and
                            // text.
                            visibility = if (type == "1") View.GONE else View.VISIBLE
                            imageView {
                                imageResource =
                                    if (isFrom == "1") R.mipmap.rma_pass_status else R.mipmap.rma_wait_status
                            }.lparams(38.autoSize(), 38.autoSize()) {
                                marginStart = 37.autoSize()
                            }
                            textView {
                                if (isFrom == "1") {
                                    text = "正常"
                                    textColorInt = R.color.rma_green_color
                                } else {
                                    text = "停用"
                                    textColorInt = R.color.rma_yellow_text_color
                                }
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 20.autoSize()
                            }
                        }.lparams(matchParent, 60.autoSize())

                        baseInformationView("仓库信息")

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "*"
                                // Required-field stars go INVISIBLE rather than GONE in details
                                // mode, so they still take their space and the labels stay aligned
                                // with the other rows.
                                visibility = if (type == "4") View.INVISIBLE else View.VISIBLE
                                textColorInt = R.color.rma_star_color
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }

                            textView {
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                                text = "仓库简称"
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }

                            // Prefilled from warehousecode in every mode but add, and editable
                            // only in add ("1") and modify ("5"); each text field below repeats
                            // this pattern with its own data property.
                            warehouse_referred = editText {
                                if (type !="1"){
                                    // Because data is lazy, this read and the ones like it are the
                                    // only places that touch the "data" extra, and they run only
                                    // when type is not "1".
                                    setText(data.warehousecode)
                                }
                                // A disabled field still shows its prefilled text but cannot be
                                // edited, which is how modes 2, 3 and 4 become read-only.
                                isEnabled = type =="1" || type == "5"
                                hint = "请输入仓库简称"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                hintColorStr = "#CCCCCC"
                                textSizeAuto = 31
                                textColorStr = "#333333"
                            }.lparams(matchParent, 132.autoSize()) {
                                marginStart = 80.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())

                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            // The picker opens only in add and modify modes, like the region row
                            // below. The chosen entry goes to selectWareHouseType, which the
                            // submit and the check both read.
                            onThrottleFirstClick {
                                if (type != "1" && type != "5") return@onThrottleFirstClick
                                // A fresh list is copied from the type source on each click, so
                                // the dialog always gets a new ArrayList.
                                val mList = ArrayList<SelectData>()
                                SelectIUtils.getDocumentType("warehouseinfoType").forEachIndexed { index, element ->
                                    mList.add(element)
                                }

                                SelectIDialog.showSelectIDialog(
                                    this@AddWareHouseInformationActivity,
                                    mList,
                                    selectWareHouseType
                                )
                            }
                            textView {
                                text = "*"
                                visibility = if (type == "4") View.INVISIBLE else View.VISIBLE
                                textColorInt = R.color.rma_star_color
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }

                            textView {
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                                text = "仓库类型"
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }

                            textView {
                                // The lines after this set the initial placeholder. The bound
                                // block then redraws the text and colour from each selection, and
                                // a null value brings back the grey hint.
                                selectWareHouseType.bindOptional(context) {
                                    text = it?.value ?: "请选择仓库类型"
                                    textColorInt = if (it == null) R.color.rma_hint_text_color_ccc else R.color.rma_black_33
                                }
                                text = "请选择仓库类型"
                                textSizeAuto = 31
                                textColorInt = R.color.rma_hint_text_color_ccc
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }

                            emptyView()

                            imageView {
                                imageResource = R.mipmap.rma_more
                                // The arrow appears only in the two modes in which the row opens
                                // the picker, so in the other modes the row does not look
                                // tappable.
                                visibility = if (type == "1" || type == "5") View.VISIBLE else View.GONE
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }
                        }.lparams(matchParent, 132.autoSize())

                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "*"
                                visibility = if (type == "4") View.INVISIBLE else View.VISIBLE
                                textColorInt = R.color.rma_star_color
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }

                            textView {
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                                text = "仓库名称"
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }

                            warehouse_name = editText {
                                if (type !="1"){
                                    setText(data.warehousename)
                                }
                                isEnabled = type =="1" || type == "5"
                                hint = "请输入仓库名称"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                hintColorStr = "#CCCCCC"
                                textSizeAuto = 31
                                textColorStr = "#333333"
                            }.lparams(matchParent, 132.autoSize()) {
                                marginStart = 80.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())

                        baseInformationView("基本信息")

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "*"
                                // Optional fields keep an invisible star in every mode, so their
                                // labels line up with the required rows above.
                                visibility = View.INVISIBLE
                                textColorInt = R.color.rma_star_color
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }

                            textView {
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                                text = "联  系  人"
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }

                           contact_edittext = editText {
                                if (type !="1"){
                                    // A null contactname reaches setText as null through the safe
                                    // call, and TextView shows that as empty text; phone and
                                    // address below behave the same.
                                    setText(data.contactname?.isBlankString())
                                }
                                isEnabled = type =="1" || type == "5"
                                hint = "请输入联系人"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                hintColorStr = "#CCCCCC"
                                textSizeAuto = 31
                                textColorStr = "#333333"
                            }.lparams(matchParent, 132.autoSize()) {
                                marginStart = 80.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())

                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "*"
                                visibility = View.INVISIBLE
                                textColorInt = R.color.rma_star_color
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }

                            textView {
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                                text = "联系电话"
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }

                            contact_phone = editText {
                                if (type !="1"){
                                    setText(data.contactnum?.isBlankString())
                                }
                                isEnabled = type =="1" || type == "5"
                                hint = "请输入联系电话"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                hintColorStr = "#CCCCCC"
                                textSizeAuto = 31
                                textColorStr = "#333333"
                            }.lparams(matchParent, 132.autoSize()) {
                                marginStart = 80.autoSize()
                            }

                        }.lparams(matchParent, 132.autoSize())

                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            onThrottleFirstClick {
                                // The address dialog is offered only in add and modify modes; in
                                // the other modes a click on the row does nothing.
                                if (type == "1" || type == "5"){
                                    showAddress()
                                }
                            }

                            textView {
                                text = "*"
                                visibility = View.INVISIBLE
                                textColorInt = R.color.rma_star_color
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }

                            textView {
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                                text = "所在地区"
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }

                            textView {
                               // A picked region shows its division names.
                               mData.bindOptional(context, WarehouseAddressTextObserver(this))
                                // Until a region value arrives, a stored record shows -- and add
                                // mode shows the grey prompt. For a stored record whose provinceid
                                // is "0", initData posts nothing, so -- remains.
                                if (type != "1") {
                                    text = "--"
                                    textColorInt = R.color.rma_black_33
                                } else {
                                    text = "请选择所在地区"
                                    textColorInt = R.color.rma_hint_text_color_ccc
                                }
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 80.autoSize()
                            }

                            emptyView()

                            imageView {
                                imageResource = R.mipmap.rma_more
                                visibility = if (type == "1" || type == "5") View.VISIBLE else View.GONE
                            }.lparams(36.autoSize(), 36.autoSize()) {
                                marginEnd = 25.autoSize()
                            }
                        }.lparams(matchParent, 132.autoSize())

                        itemView()

                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                text = "*"
                                visibility = View.INVISIBLE
                                textColorInt = R.color.rma_star_color
                                textSizeAuto = 31
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 37.autoSize()
                            }

                            textView {
                                textSizeAuto = 31
                                textColorInt = R.color.rma_black_33
                                text = "详细地址"
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = 10.autoSize()
                            }

                            detailed_address = editText {
                                if (type !="1"){
                                    setText(data.address?.isBlankString())
                                }
                                isEnabled = type =="1" || type == "5"
                                hint = "请输入详细地址"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                hintColorStr = "#CCCCCC"
                                textSizeAuto = 31
                                textColorStr = "#333333"
                            }.lparams(matchParent, 132.autoSize()) {
                                marginStart = 80.autoSize()
                            }

                        }.lparams(matchParent, 200.autoSize())

                    }
                }

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    // Details mode ("4") hides the whole action bar, so no button text is chosen
                    // for it below.
                    visibility = if (type == "4") View.GONE else View.VISIBLE

                    // Sends the form for the screen's mode (新增, 停用, 恢复, 修改); the screen closes
                    // once the server accepts it.
                    onThrottleFirstClick(onClick = SaveWarehouseClickHandler(this@AddWareHouseInformationActivity))

                    textView {
                        // The button text follows the mode; type "4" has no branch because the bar
                        // is already hidden in that mode.
                        when (type) {
                            "1" -> {
                                text = "提交"
                            }
                            "2" ->{
                                text = "停用"
                            }
                            "3" ->{
                                text = "恢复"
                            }
                            "5" -> {
                                text = "修改"
                            }
                        }
                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_save_info_bg
                        textSizeAuto = 38
                        textColorInt = R.color.rma_star_color
                    }.lparams(matchParent, 119.autoSize()) {
                        marginStart = 24.autoSize()
                        marginEnd = 24.autoSize()
                    }

                }.lparams(matchParent, 144.autoSize()) {
                    // Gravity BOTTOM pins the 144-unit bar to the frame's bottom edge, on top of
                    // the scroll view.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
        // initData runs only after the views and their bindings exist, and only for a stored
        // record; add mode starts with both holders empty.
        if (type != "1") {
            initData()
        }
    }

    /**
     * Read once from the intent. A missing extra gives null, which equals none of the mode
     * strings. In that case the title stays unset, the fields are prefilled and read-only, and
     * initData runs.
     */
    val type by lazy {
        intent.getStringExtra("type")
    }

    //1 为正常状态，其它为停用状态
    private val isFrom by lazy {
        intent.getStringExtra("isFrom")
    }
    /**
     * Cast on first access. Because of the lazy delegate, it is evaluated only when type is not
     * "1", either in the field setup or in initData.
     */
    val data by lazy {
        intent.getParcelableExtra<Parcelable>("data") as WarehouseInfoData
    }

    /**
     * Holds the chosen warehouse type and starts with no value. The picker dialog and initData
     * write it, the type row draws it, and checkUpdate requires it to have an id.
     */
    val selectWareHouseType = MutableLiveData<SelectData>()
    /**
     * Holds the selected region as a list of AddressItemData. It is filled by the address dialog's
     * listener or by initData, and observed by the region text view.
     */
    var mData = MutableLiveData<List<AddressItemData>>()
    private var addressDialog: AddressDialog? = null


    /**
     * Builds a new AddressDialog on each call and stores it in addressDialog, replacing any
     * earlier one, so the listener always reads from the dialog that was just shown.
     */
    private fun showAddress() {

        addressDialog = AddressDialog(this, R.style.style_dialog)
        // When the dialog reports a pick, its id list is posted to mData. postValue hands the list
        // to the main thread rather than setting it in place.
        addressDialog?.setListener {
            val list: List<AddressItemData> = addressDialog?.getIdList()!!
            mData.postValue(list)
        }
        addressDialog?.show()

        // Size and position are changed on the dialog's own window after show(): full screen
        // width, two thirds of screen height, anchored to the bottom. For a 2340-pixel-tall
        // screen, 2340 * 2 / 3 = 1560; integer division drops any remainder.
        val window = addressDialog!!.window
        val lp = window?.attributes
        lp?.width = ScreenUtils.getScreenWidth()    //设置宽度
        lp?.height =
            ScreenUtils.getScreenHeight() * 2 / 3 //设置为屏幕高度的三分之二

        window?.setGravity(Gravity.BOTTOM)
        // Assigning the edited attributes back to the window is what applies the new size and
        // gravity.
        window?.attributes = lp
    }

    /**
     * Loads the stored record's type and region into the two holders; onCreate calls it only when
     * type is not "1".
     */
    fun initData() {
        // Each type entry whose id equals warehousetype is posted. When several entries match, the
        // last posted value is the one delivered. When none match, the selection stays empty and
        // checkUpdate would report 请选择仓库类型.
        SelectIUtils.getDocumentType("warehouseinfoType").forEachIndexed { index, element ->
            if (element.id == data.warehousetype) {
                selectWareHouseType.postValue(element)
            }
        }
        // Each region item carries only its autoid, added in province, city, district order.
        val mList = arrayListOf<AddressItemData>()
        // When provinceid is the string "0", no list is posted and mData keeps no value.
        if (data.provinceid != "0") {
            val item1 = AddressItemData().apply {
                autoid = data.provinceid
            }
            val item2 = AddressItemData().apply {
                autoid = data.cityid
            }
            val item3 = AddressItemData().apply {
                autoid = data.districtid
            }
            mList.add(item1)
            mList.add(item2)
            mList.add(item3)
            mData.postValue(mList)
        }

    }

    /**
     * Created on first access, which happens in onCreate when it is bound to the view model's
     * loading status.
     */
    private val dialog by lazy { createLoadingDialog("正在提交") }
    /**
     * These are assigned while the layout is built in onCreate; reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var warehouse_referred: EditText
    lateinit var warehouse_name: EditText
    lateinit var contact_edittext: EditText
    lateinit var contact_phone: EditText
    lateinit var detailed_address: EditText
    /**
     * Checks the three starred fields in order: short name, then type, then name. It stops at the
     * first failure with a long toast and returns false, so true means all three passed. A value
     * made only of spaces is not empty and passes, and contact, phone and address are never
     * checked.
     */
    fun checkUpdate(): Boolean {
        val wareHouseMsg = warehouse_referred.text.toString()
        if (wareHouseMsg.isEmpty()) {
            ToastUtils.showLong("请输入仓库简称")
            return false
        }

        // A selection whose id is null or empty counts the same as no selection at all.
        if (selectWareHouseType.value?.id.isNullOrEmpty()) {
            ToastUtils.showLong("请选择仓库类型")
            return false
        }

        val companyName = warehouse_name.text.toString()
        if (companyName.isEmpty()) {
            ToastUtils.showLong("请输入仓库名称")
            return false
        }


        return true
    }
}
