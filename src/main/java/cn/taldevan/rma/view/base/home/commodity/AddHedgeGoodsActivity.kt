/*
 * Builds a form screen, in code with the Anko DSL, that adds a hedge goods entry or changes its
 * hedge ratio; the "type" intent extra picks the title, the data source and the submit action. In
 * onCreate, init first shows the goods passed in and chains a detail query into a convert-config
 * query, while queryAvalidGoods loads the goods groups for the add picker. A loading dialog
 * follows the view model's loadingDialogStatus. LiveData bindings fill the name row, the unit row
 * and the futures list as results arrive. The submit button checks the ratio with checkUpdate,
 * turns the percent entry into a fraction and sends either an add request (type "1") or a
 * parameter change request (type "2"), closing the screen when that request's callback runs.
 */
package cn.taldevan.rma.view.base.home.commodity

import android.content.Context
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
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.GGConvertConfigData
import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.global.data.TBGoodsGroup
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
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils
import cn.taldevan.rma.view.base.BaseActivity
import cn.taldevan.rma.view.base.home.commodity.viewholder.HedgeFutureVarietyViewholder
import cn.taldevan.rma.view.base.home.contract.baseInformationView
import cn.taldevan.rma.view.base.home.contract.emptyView
import cn.taldevan.rma.view.base.home.contract.viewItemUI

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.creatHedgeBottomSheetDialog
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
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
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

// 修改套保品种
// type 1 新增, 2 修改, 3 停用, 5 恢复
class AddHedgeGoodsActivity : BaseActivity<CommodityInformationViewModel>() {

    /**
     * Read lazily from the "type" extra and null when it is absent. A null or unlisted type
     * matches no branch anywhere: init does nothing, and the title and button stay blank. Tapping
     * the button then still runs checkUpdate but sends nothing.
     */
    val type by lazy { intent.getStringExtra("type") }

    /**
     * The goods of types "2", "3" and "5"; an add (type "1", no "data" extra) starts from an empty
     * one with no hedge ratio yet (0), as the layout reads its fields while the screen is built.
     */
    val data by lazy { intent.getParcelableExtra<MiddleGoodsDetail>("data") ?: MiddleGoodsDetail(needhedgeratio = "0") }

    /**
     * The factory ignores its context and view-type arguments and builds every row holder with
     * this activity and its viewModel. Rows are set only by the ggConvertConfigDataList binding
     * further down.
     */
    private val hedgeFutureAdapter = BaseAdapter<GGConvertConfigData, HedgeFutureVarietyViewholder>(
            {_: Context, _: Int -> HedgeFutureVarietyViewholder(this, viewModel) }
    )

    /**
     * Holds the goods currently shown. init posts it for types "2", "3" and "5", and the picker
     * posts it for type "1". The name and unit rows observe it, and the type "1" submit reads its
     * value. If nothing has been picked, that value is null, so the name and code go out as "" and
     * the ids as 0.
     */
    val selectAvalidGoodsData = MutableLiveData<MiddleGoodsDetail>()

    /**
     * Created on its first use in onCreate, where it is tied to the loading status before any
     * request starts.
     */
    val dialog by lazy { createLoadingDialog("请求中...") }

    /**
     * Assigned inside its editText builder during onCreate. checkUpdate and both submit branches
     * read it, so they must not run before the layout is built, or the lateinit access throws.
     */
    lateinit var hedge_ratio_edtittext: EditText
    lateinit var remask_edittext: EditText

    /**
     * For types "2", "3" and "5", init posts the passed goods and then queries its detail by
     * middlegoodsid, or "" when that is null. The callback passes the returned srcgoodsgroupid, or
     * "", to queryGGConvertConfig, so the futures list can only load after the detail reply. Types
     * "1" and "4" need no data here.
     */
    fun init() {

            when (type) {
                "1" -> {}
                "2", "3", "5" -> {

                    // Posting right away lets the name and unit rows show the passed goods before
                    // the detail query answers.
                    selectAvalidGoodsData.postValue( data ?: MiddleGoodsDetail())
                    // Only the srcgoodsgroupid of the callback's argument is used here. The
                    // futures list is therefore keyed by the group the detail reply names, not by
                    // a field of the intent data.
                    viewModel.queryMiddleGoodsDetail(data.middlegoodsid ?: "", {
                        viewModel.queryGGConvertConfig(it?.srcgoodsgroupid ?: "") })
                }
                "4" -> {}

            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init runs at the start of the layout builder, so the queries it starts are already in
        // flight while the views are created.
        verticalLayout {
            init()
            val ldata = viewModel.loadingDialogStatus

            // The dialog is bound to loadingDialogStatus before queryAvalidGoods and any later
            // request, so it can follow every request the view model reports through that status.
            dialog.bindTaskStatus(context, ldata)
            // Runs for every type, though only the type "1" picker reads avalidGoodsList. If the
            // picker is opened before this returns, it shows an empty list.
            viewModel.queryAvalidGoods()
            background = resources.getDrawable(R.color.segtabment_bg_color)

            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 底部分割线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    // ALIGN_PARENT_BOTTOM keeps the 1-unit divider at the bottom edge of the top
                    // bar whatever the bar's height.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })

                val statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)
                val topBarHeight = autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))

                setPadding(0, 0, 0, 0)
                // This fixed height of 120 auto units replaces the top bar's own layout
                // parameters.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)

                commonLeftButton()

                // The title follows the type. Type "4" and a null type leave it unset.
                commonTitle(){
                    when(this@AddHedgeGoodsActivity.type){
                        "1" -> this.text = "新增套保品种"
                        "2" -> this.text = "修改套保品种"
                        "3" -> this.text = "停用套保品种"
                        "4" -> {}
                        "5" -> this.text = "恢复套保品种"

                    }
                }
            }


           // The frame stacks the scrolling form under a bottom button bar 144 units high. The
           // last form row's bottom margin of 200 lets the form scroll clear of that bar.
           frameLayout {
                ankoView({ NestedScrollView(it) }, theme = 0) {
                    verticalLayout {
                        baseInformationView("基本信息")
                        // 套保品种名
                        linearLayout{
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            // An add picks the goods group the hedge species is made for.
                            onThrottleFirstClick {
                                // The list falls back to empty when the available goods have not
                                // loaded yet. The chosen group becomes a fresh MiddleGoodsDetail
                                // that replaces the whole shown goods.
                                if (this@AddHedgeGoodsActivity.type == "1") creatHedgeBottomSheetDialog("请选择套保品种", viewModel.avalidGoodsList.value ?: listOf()) {
                                    // Only one group goes into gplist, so its goodsgroupid is the
                                    // group id that the add request later takes from the first
                                    // gplist entry.
                                    selectAvalidGoodsData.postValue(MiddleGoodsDetail(middlegoodsname = it.goodsgroupname, middlegoodscode = it.outergroupcode,
                                            goodsunitid = it.goodunitid, enumdicname = it.goodunitname,
                                            gplist = listOf(TBGoodsGroup(goodsgroupid = it.goodsgroupid, goodsgroupname = it.goodsgroupname))))
                                }
                            }
                            textView("*"){
                                // INVISIBLE, not GONE, keeps the star's width. That lines this
                                // label up with the required ratio label below, which has the same
                                // star and start margin.
                                visibility = View.INVISIBLE
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                marginStart = autoSize(37)
                            }

                            textView("套保品种名称"){
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(10)
                            }

                            textView {
                                // Follows the selected goods, so it shows the picked name for an
                                // add and the passed name for the other types.
                                selectAvalidGoodsData.bindOptional(context) { text = it?.middlegoodsname }
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(30)
                            }

                            emptyView()

                            imageView{
                                // GONE, so the arrow takes no room even on the pickable add
                                // screen.
                                visibility = View.GONE
                                imageResource = R.mipmap.rma_more
                            }.lparams(
                                    width = autoSize(36),
                                    height = autoSize(36)
                            ){
                                marginEnd = autoSize(25)
                            }

                        }.lparams(matchParent, autoSize(132))


                        linearLayout {
                            // The whole code row is hidden. Its text is read once from the intent
                            // data and is not bound to the picker.
                            visibility = View.GONE
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            // 套保品种代码
                            textView("套保品种代码"){
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(60)
                            }

                            textView(data.middlegoodscode) {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_hint_text_color_ccc)
                            }.lparams {
                                marginStart = autoSize(30)
                            }

                            emptyView()

                        }.lparams(matchParent, autoSize(132))


                        viewItemUI()

                        // 单位
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView("单位"){
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(60)
                            }

                            // Starts from the intent data. The binding then overwrites it with the
                            // unit of the selected goods, including a picked group's goodunitname.
                            textView(data.enumdicname) {
                                selectAvalidGoodsData.bindOptional(context) { text = it?.enumdicname }
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(140)
                            }

                            emptyView()

                        }.lparams(matchParent, autoSize(132)) {

                        }


                        viewItemUI()

                        // 当前套保比例
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView("当前套保比例"){
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(60)
                            }

                            // The stored ratio is a fraction and is shown as a percent. For
                            // example, "0.25" times 100 gives 25.0, and its string "25.0" goes to
                            // doubleDistortion. For an add, the default "0" gives "0.0".
                            textView(NumberUtils.doubleDistortion((data.needhedgeratio?.toDouble()?.times(100)).toString())) {
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(30)
                            }

                            emptyView()

                        }.lparams(matchParent, autoSize(132))


                        viewItemUI()

                        // 修改后套保比例
                        linearLayout {
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL

                            textView("*"){
                                setTextColorInt(R.color.rma_star_color)
                                setTextSizeAuto(31)
                            }.lparams {
                                marginStart = autoSize(37)
                            }

                            textView("修改后套保比例"){
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(10)
                            }


                            editText{
                                // Keeps a handle on this field for checkUpdate and the submit
                                // click, which run outside this builder.
                                hedge_ratio_edtittext = this
                                hint =  "请输入修改后套保比例"
                                background = null
                                inputType = InputType.TYPE_CLASS_NUMBER
                                setDecimalInputType()

                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")

                            }.lparams(width = 0, height = autoSize(132)){
                                // A width of 0 with weight 1 makes the input take all the space
                                // between its label and the trailing "%" sign.
                                marginStart = autoSize(30)
                                weight = 1f
                            }

                            textView("%"){
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginEnd = autoSize(36)
                            }

                        }.lparams(matchParent, autoSize(132)){

                        }

                        // 期货品种信息
                        baseInformationView("期货品种信息")

                        // A vertical list inside the NestedScrollView, with wrapContent height, so
                        // the futures rows scroll along with the rest of the form.
                        ankoView({ RecyclerView(it) }, theme = 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.white)
                            adapter = hedgeFutureAdapter
                        }.lparams(matchParent, wrapContent){

                        }

                        // Each emission replaces all adapter rows. Only the init chain for types
                        // "2", "3" and "5" requests this list, so an add shows no rows.
                        viewModel.ggConvertConfigDataList.bindOptional(context){ list ->
                            hedgeFutureAdapter.setList(list)
                        }

                        baseInformationView("其他信息")
                        // 备注
                        linearLayout{
                            background = resources.getDrawable(R.color.white)
                            gravity = Gravity.CENTER_VERTICAL
                            textView("备        注"){
                                setTextSizeAuto(31)
                                setTextColorInt(R.color.rma_black_33)
                            }.lparams {
                                marginStart = autoSize(59)
                            }

                            editText{
                                // Kept for both submit branches, which send its text as typed,
                                // possibly empty.
                                remask_edittext = this
                                hint = "请输入备注"
                                background = null
                                inputType = InputType.TYPE_CLASS_TEXT
                                setHintColorStr("#CCCCCC")
                                setTextSizeAuto(31)
                                setTextColorStr("#333333")


                            }.lparams(width = matchParent, height = autoSize(260)){
                                marginStart = autoSize(80)
                            }

                        }.lparams(width = matchParent, height = autoSize(136)){
                            // This margin of 200 is larger than the 144-unit bottom bar, so the
                            // remark row can scroll fully above the bar.
                            bottomMargin = autoSize(200)
                        }
                    }
                }

                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView{
                        // Throttled so repeated taps do not send duplicate requests. Validation
                        // runs first. Types "3" and "5" have no branch, so on those screens a
                        // valid tap sends nothing.
                        onThrottleFirstClick {
                            if (!checkUpdate()) {
                                return@onThrottleFirstClick
                            }

                            val value = selectAvalidGoodsData.value
                            when(this@AddHedgeGoodsActivity.type){
                                "1" -> {
                                    // Falls back to 0 when no login response is stored. The same
                                    // id fills two argument slots of the request.
                                    val loginId = GlobalDataCollection.instance?.loginRsp?.loginID?.toLong() ?: 0L
                                    // The percent entry is divided by 100 before sending, so
                                    // "12.5" becomes 0.125. It cannot throw here because
                                    // checkUpdate has already parsed it. A missing or non-integer
                                    // unit id goes out as 0, and a missing group id as 0L.
                                    viewModel.requestErmsMiddelGoodsReq(value?.middlegoodsname ?: "", value?.middlegoodscode ?: "",
                                        value?.goodsunitid?.toIntOrNull() ?: 0, 0L, 1.0, 0, loginId, loginId, 0,
                                        hedge_ratio_edtittext.text.toString().toDouble() / 100,
                                        GlobalDataCollection.instance?.loginRsp?.userID?.toLong() ?: 0L,
                                        value?.gplist?.firstOrNull()?.goodsgroupid?.toLongOrNull() ?: 0L,
                                        remask_edittext.text.toString()) {
                                        // The screen closes only inside the request callback, so
                                        // the form stays open with its input while no callback has
                                        // run.
                                        finish()
                                    }
                                }

                                "2" -> {
                                    // Sends the goods' current ratio and the new one side by side,
                                    // both as fractions. For example, a stored 0.2 and an entry of
                                    // 30 send 0.2 and 0.3. Missing ids fall back to 0.
                                    viewModel.ermcpParamchangeappReq(data.areauserid?.toLong() ?: 0,
                                        data.middlegoodsid?.toLong() ?: 0,
                                        4, 2,
                                        data.needhedgeratio?.toDouble() ?: 0.0,
                                        hedge_ratio_edtittext.text.toString().toDouble()/ 100,
                                        1, remask_edittext.text.toString(),
                                        {
                                            // As with the add request, the screen closes only when
                                            // this callback runs.
                                            finish()
                                        }
                                    )
                                }
                            }
                        }

                        gravity = Gravity.CENTER
                        backgroundResource = R.mipmap.rma_submit_bg
                        // Only types "1" and "2" label the button, which matches the two types the
                        // click can submit.
                        when(this@AddHedgeGoodsActivity.type){
                            "1" -> this.text = "完成"
                            "2" -> this.text = "修改"
                        }
                        setTextColorInt(R.color.white)
                        setTextSizeAuto(38)

                    }.lparams(width = matchParent, height = autoSize(119)){
                        marginStart = autoSize(60)
                        marginEnd = autoSize(60)

                    }
                }.lparams(width = matchParent, height = autoSize(144)){
                    // Pins the button bar to the bottom of the frame, over the scrolling form.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, matchParent)
        }
    }


    /**
     * Empty or non-numeric text is rejected, with a toast. Any number passes, and the number
     * itself is not range-checked.
     */
    fun checkUpdate(): Boolean {
        if (hedge_ratio_edtittext.text.toString().toDoubleOrNull() == null) {
            ToastUtils.showLong("请输入套保比例"); return false
        }

        return true
    }
}
