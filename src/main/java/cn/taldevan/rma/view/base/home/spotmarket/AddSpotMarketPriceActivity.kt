/*
 * A form screen, built in code with Anko, either enters a new spot goods price or edits an
 * existing one, depending on the "type" string extra. Four picker rows each open a bottom sheet
 * filled from the view model and post the chosen SelectData into their own MutableLiveData, which
 * the row's value text observes. In edit mode, initData seeds those LiveData from the passed
 * SpotGoodsPriceData, and the price field is prefilled. Pressing "完成" runs check(), then
 * ErmcpSpotGoodsPriceReq sends the ids parsed to Long, and the lambda passed to it calls finish().
 */
package cn.taldevan.rma.view.base.home.spotmarket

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
import cn.taldevan.rma.global.data.SpotGoodsPriceData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setDecimalInputType
import cn.taldevan.rma.view.autoWidget.setHintColorStr
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextColorStr
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.future.trade.itemView
import cn.taldevan.rma.view.base.home.contract.emptyView

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The view model type comes from BaseActivity's type parameter, and every query, select list and
 * submit goes through it.
 */
class AddSpotMarketPriceActivity :BaseActivity<SpotMarketPriceViewModel>(){


    /**
     * The value is compared against 1.toString() and 2.toString(). Any value other than "1"
     * therefore takes the else branches for the title, row texts and operate type, and those
     * branches read data.
     */
    val type by lazy { intent.getStringExtra("type") }//1 录入    2  修改
    /**
     * Lazy, so the extra is read and cast only when an edit branch first touches it; in entry mode
     * ("1") no branch does. Whenever it is read, the "data" extra must be a SpotGoodsPriceData.
     */
    val data by lazy { intent.getParcelableExtra<Parcelable>("data") as SpotGoodsPriceData }
    /**
     * Observed both by the goods row text and by the unit label after the price field. Its id is
     * read by check() and by the submit.
     */
    val selectDeliveryGoods = MutableLiveData<SelectData>()
    /**
     * Assigned while onCreate builds the layout; check() and the submit read it, so neither may
     * run before onCreate.
     */
    lateinit var spot_price :EditText
    val selectCategory = MutableLiveData<SelectData>()
    val selectBrand = MutableLiveData<SelectData>()
    /**
     * Holds the settlement currency choice. check() requires it in entry mode, and the submit
     * sends its id as CurrencyID.
     */
    val selelctCurreryId = MutableLiveData<SelectData>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Runs before the rows bind their observers, but postValue only delivers on a later
            // main-thread pass. The seeded values therefore arrive after each row has set its
            // initial text and hint colour.
            initData()
            // First access creates the lazy loading dialog declared below; from then on it follows
            // the view model's loading status.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // The top bar is 120 scaled units tall.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle{
                    // "1" gives the entry title; everything else gives the edit title.
                    if (type==1.toString()){
                        this.text="市价录入"
                    }else{
                        this.text="修改市价"
                    }
                }
            }
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick{
                    // The goods cannot be changed while editing, and the row's arrow is hidden to
                    // match.
                    if (type==2.toString()){
                        return@onThrottleFirstClick
                    }
                    creatBottomSheetDialog("请选择现货品种",viewModel.getDeliverySelectData()){
                        selectDeliveryGoods.postValue(it)
                        // The chosen goods' id is passed to the details query at once. The
                        // category and brand selections are left untouched.
                        viewModel.queryDeliveryGoodsDetails(it.id)
                    }
                }
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 37.autoSize()
                }
                textView {
                    text = "现货品种"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 10.autoSize()
                }
                textView {
                    // Inside this lambda, data is the posted SelectData and shadows the activity's
                    // data property. Receiving a value also switches the text from hint grey to
                    // dark.
                    selectDeliveryGoods.bindOptional(context) { data ->
                        text=data?.value
                        setTextColorInt(R.color.rma_black_33)
                    }
                    // The gray colour set two lines below makes this start-up text look like a
                    // hint until a selection is posted.
                    text = if (type==1.toString()) "请选择现货品种" else data.deliverygoodsname
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 80.autoSize()
                }
                emptyView()
                imageView {
                    if (type==2.toString()){
                        visibility= View.GONE
                    }
                    imageResource=R.mipmap.rma_more
                }.lparams(36.autoSize(), 36.autoSize()) {
                    marginEnd=25.autoSize()
                }
            }.lparams(matchParent, 132.autoSize())
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick{
                    // Picking a category only posts the choice. Unlike the goods row, it starts no
                    // query.
                    creatBottomSheetDialog("请选择品类",viewModel.getGoodsWrstandardSelectList()){
                        selectCategory.postValue(it)
                    }
                }
                textView {
                    text = "*"
                    // INVISIBLE still takes up space, so this label lines up with the starred
                    // required rows.
                    visibility = View.INVISIBLE
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 37.autoSize()
                }
                textView {
                    text = "品        类"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 10.autoSize()
                }
                textView {
                    selectCategory.bindOptional(context) { data ->
                        text=data?.value
                        setTextColorInt(R.color.rma_black_33)
                    }
                    if (type==1.toString()){
                        text = "请选择品类"
                    }else{
                        // Edit mode shows the stored category name until initData's posted
                        // selection replaces it.
                        text=data.wrstandardname
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 80.autoSize()
                }
                emptyView()
                imageView {
                    imageResource=R.mipmap.rma_more
                }.lparams(36.autoSize(), 36.autoSize()) {
                    marginEnd=25.autoSize()
                }
            }.lparams(matchParent, 132.autoSize())
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick{
                    // The brand is optional. check() only complains when a brand is chosen without
                    // a category.
                    creatBottomSheetDialog("请选择品牌",viewModel.getGoodsBrandSelectList()){
                        selectBrand.postValue(it)
                    }
                }
                textView {
                    text = "*"
                    visibility = View.INVISIBLE
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 37.autoSize()
                }
                textView {
                    text = "品        牌"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 10.autoSize()
                }
                textView {
                    selectBrand.bindOptional(context) { data ->
                        text=data?.value
                        setTextColorInt(R.color.rma_black_33)
                    }
                    if (type==1.toString()){
                        text = "请选择品牌"
                    }else{
                        text=data.brandname
                    }
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_hint_text_color_ccc)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 80.autoSize()
                }
                emptyView()
                imageView {
                    imageResource=R.mipmap.rma_more
                }.lparams(36.autoSize(), 36.autoSize()) {
                    marginEnd=25.autoSize()
                }
            }.lparams(matchParent, 132.autoSize())
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                onThrottleFirstClick{
                    // The !! throws if the view model returns null for the currency options.
                    creatBottomSheetDialog("请选择结算币种",viewModel.getSelectCurreryIdData()!!){
                        selelctCurreryId.postValue(it)
                    }
                }
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 37.autoSize()
                }
                textView {
                    text = "结算币种"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 10.autoSize()
                }
                // No start-up text is set, so the row stays blank until a currency is posted. In
                // edit mode initData fills it with the stored currency name.
                textView {
                    selelctCurreryId.bindOptional(context) { data ->
                        text=data?.value
                        setTextColorInt(R.color.rma_black_33)
                    }
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 80.autoSize()
                }
                emptyView()
                imageView {
                    imageResource=R.mipmap.rma_more
                }.lparams(36.autoSize(), 36.autoSize()) {
                    marginEnd=25.autoSize()
                }
            }.lparams(matchParent, 132.autoSize())
            itemView()
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "*"
                    setTextColorInt(R.color.rma_star_color)
                    setTextSizeAuto(31)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 37.autoSize()
                }
                textView {
                    text = "现货价格"
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                }.lparams(wrapContent, wrapContent) {
                    marginStart = 10.autoSize()
                }
                // The EditText is kept in spot_price so that check() and the submit can read the
                // typed price.
                spot_price =editText {
                    if (type==2.toString()){
                        // Only edit mode prefills the stored price; entry mode starts empty with
                        // the hint.
                        setText(data.spotgoodsprice)
                    }
                    hint="请输入现货价格"
                    background = null
                    inputType =  InputType.TYPE_CLASS_NUMBER
                    // Called after the plain inputType assignment, so whatever it configures is
                    // applied last.
                    setDecimalInputType()
                    setHintColorStr("#CCCCCC")
                    setTextSizeAuto(31)
                    setTextColorStr("#333333")
                }.lparams(matchParent, 132.autoSize()) {
                    marginStart = 80.autoSize()
                }
                textView {
                    setTextSizeAuto(31)
                    setTextColorInt(R.color.rma_black_33)
                    selectDeliveryGoods.bindOptional(context) { data ->
                        text="元/${data?.enumdicname}"
                    }
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = 36.autoSize()
                }
            }.lparams(matchParent, 132.autoSize())
            // A zero-height view with weight 1 takes up the leftover height and pushes the button
            // bar to the bottom.
            view {  }.lparams(1.autoSize(), 0, 1f)
            linearLayout {
                background = resources.getDrawable(R.color.white)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    text = "完成"
                    gravity= Gravity.CENTER
                    backgroundResource=R.mipmap.rma_save_info_bg
                    setTextSizeAuto(38)
                    setTextColorInt(R.color.rma_star_color)
                    onThrottleFirstClick{
                        // Stops here when validation fails; check() has already shown the toast.
                        if (!check()){
                            return@onThrottleFirstClick
                        }
                        // Mirrors type: "1" sends 1, and every other value sends 2.
                        val operatetype = if (type==1.toString()){
                            1
                        }else{
                            2
                        }
                        // Unselected ids, and empty category or brand ids, are sent as 0L. Any
                        // other non-null id must parse as a Long, or toLong() throws.
                        viewModel.ErmcpSpotGoodsPriceReq(
                                DeliveryGoodsID = selectDeliveryGoods.value?.id?.toLong()?:0L,
                                WRStandardID =  selectCategory.value?.id?.takeIf { it.isNotEmpty() }?.toLong()?:0L,
                                SpotGoodsBrandID = selectBrand.value?.id?.takeIf { it.isNotEmpty() }?.toLong()?:0L,
                                SpotGoodsPrice = spot_price.text.toString().toDouble(),
                                CurrencyID = selelctCurreryId.value?.id?.toLong()?:0L,
                                OperateType = operatetype
                        ){
                            // Called from the request's completion lambda, so the screen only
                            // closes when the view model invokes it.
                            finish()
                        }
                    }
                }.lparams(matchParent, 119.autoSize()) {
                    marginStart = 60.autoSize()
                    marginEnd = 60.autoSize()
                }
            }.lparams(matchParent, 144.autoSize())
        }

    }

    /**
     * Its first access is the bindTaskStatus call in onCreate, which is where the dialog is
     * created.
     */
    private val dialog by lazy { this.createLoadingDialog("正在提交") }

    /**
     * Only entry mode checks the selections; edit mode relies on the values initData seeded. Both
     * modes need a price that parses as a Double. For example, with brand id "5" and category id
     * "" in entry mode, the second check fails and shows "请选择品类".
     */
    fun check():Boolean{
        if (type==1.toString()){
            // isNullOrEmpty catches both an unset LiveData and a SelectData whose id is empty.
            if (selectDeliveryGoods.value?.id.isNullOrEmpty()){
                ToastUtils.showLong("请选择现货品种")
                return false
            }
            // A category is needed only when a brand is chosen; with neither one set, this check
            // passes.
            if (!selectBrand.value?.id.isNullOrEmpty()&& selectCategory.value?.id.isNullOrEmpty()){
                ToastUtils.showLong("请选择品类")
                return false
            }
            if (selelctCurreryId.value?.id.isNullOrEmpty()){
                ToastUtils.showLong("请选择结算币种")
                return false
            }
        }
        if (spot_price.text.toString().toDoubleOrNull() == null){
            ToastUtils.showLong("请输入")
            return false
        }
        return true
    }

    /**
     * Called from onCreate before the rows are built. Everything it posts reaches observers only
     * on a later main-thread pass.
     */
    fun initData(){
        if (type==2.toString()){
            // The stored goods id, or "" when it is null, starts the same details query that
            // picking a goods triggers.
            viewModel.queryDeliveryGoodsDetails(data.deliverygoodsid?:"")
            // Passing enumdicname lets the unit label show the stored unit without a new pick.
            // Null fields become "", and check() does not test them in edit mode.
            selectDeliveryGoods.postValue(SelectData(data.deliverygoodsid?:"",data.deliverygoodsname?:"", enumdicname = data.enumdicname?:""))
            selectCategory.postValue(SelectData(data.wrstandardid?:"",data.wrstandardname?:""))
            selectBrand.postValue(SelectData(data.spotgoodsbrandid?:"",data.brandname?:""))
            // Fills the currency row, which has no start-up text of its own.
            selelctCurreryId.postValue(SelectData(data.currencyid?:"",data.currencyname?:""))
        }
    //查询交割品种
        viewModel.queryDeliveryGoods()
    }
}
