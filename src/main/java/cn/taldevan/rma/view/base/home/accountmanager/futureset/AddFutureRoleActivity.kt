/*
 * Screen that creates or edits a grouping of one business type, some spot goods and some futures
 * accounts. It is in add mode when the "type" extra equals "1" and in edit mode otherwise. init
 * sets the starting business type and asks the view model for the goods and account lists, also
 * passing the existing record in edit mode. The layout binds those two LiveData lists to their
 * adapters and the selection LiveData to a label, so the form redraws when they change. The finish
 * button runs check, which rebuilds the selected items from the same lists, and then submit sends
 * them with OptType 1 or 2 and closes the screen in the callback.
 */
package cn.taldevan.rma.view.base.home.accountmanager.futureset

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.AccMgrBizGroupSetData
import cn.taldevan.rma.global.data.AccMgrTaaccountSonData
import cn.taldevan.rma.global.data.DeliveryGoodsData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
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
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.SelectData
import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import mtp.polymer.com.autowidget.utils.bindTaskStatus
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * State shared by layout and submit: the intent extras, selectBusinessType and the view model's
 * two lists. Each adapter's holders get this activity and the same view model.
 */
class AddFutureRoleActivity : BaseActivity<FutureSetViewModel>() {
    /**
     * Only compared with "1": that value means add, and any other value, including a missing
     * extra, means edit.
     */
    private val type by lazy { intent.getStringExtra("type") }
    private val bussinessType by lazy { intent.getStringExtra("bussinessType") }
    /**
     * Lazy, so the cast runs only on first use. Add mode never reads it, but edit mode needs a
     * Parcelable of this type under "data", or the cast throws when init or submit first touches
     * it.
     */
    private val data by lazy { intent.getParcelableExtra<Parcelable>("data") as AccMgrBizGroupSetData }
    /**
     * Current business type choice: its value is the label text, and its id becomes the integer
     * BizType on submit.
     */
    val selectBusinessType = MutableLiveData<SelectData>()
    //现货品种
    private val addFutureRoleAdapter = BaseAdapter<DeliveryGoodsData, AddFutureRoleItemViewHolder>({ _, _ ->
        AddFutureRoleItemViewHolder(this, viewModel)
    })
    /**
     * Rows for futures accounts; like the goods rows, each holder shares this screen's view model.
     */
    private val addFutureAccountRoleAdapter = BaseAdapter<AccMgrTaaccountSonData, AddFutureAccountRoleViewHolder>({ _, _ ->
        AddFutureAccountRoleViewHolder(this, viewModel)
    })
    //加载提示框
    val dialog by lazy {
        // Built on first access, which happens in onCreate when it is bound to
        // loadingDialogStatus.
        createLoadingDialog("请求中...")
    }
    /**
     * Runs once from onCreate to set the starting choice and start both loads. In add mode,
     * bussinessType "1" starts with id "2" and any other value starts with id "1". In edit mode,
     * data.biztype "1" starts with id "1" and any other value starts with id "2". postValue stores
     * the value asynchronously, so selectBusinessType.value can still be empty right after this
     * returns.
     */
    fun init() {
        if (type == "1") {
            if (bussinessType == "1") {
                selectBusinessType.postValue(SelectData("2", "套利"))
            } else {
                selectBusinessType.postValue(SelectData("1", "套保"))
            }
            // Inside this branch type is "1". The edit branch below also passes data to both
            // queries.
            viewModel.queryAccMgrTaaccount(type ?: "1")
            viewModel.queryDeliveryGoods(type ?: "1")
        } else {
            if (data.biztype == "1") {
                selectBusinessType.postValue(SelectData("1", "套保"))
            } else {
                selectBusinessType.postValue(SelectData("2", "套利"))
            }
            viewModel.queryAccMgrTaaccount(type ?: "1", data ?: AccMgrBizGroupSetData())
            viewModel.queryDeliveryGoods(type ?: "1", data)
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // Bound before init starts the two queries, so any status they report through
            // loadingDialogStatus is already observed.
            dialog.bindTaskStatus(context, viewModel.loadingDialogStatus)
            background = resources.getDrawable(R.color.main_hit_bg_color)
            init()
            //标题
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
                // Top bar fixed at 120 scaled units with no padding. The one-unit view aligned to
                // its bottom acts as the divider.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "新增"
                }
            }
            // The frame stacks the scrolling form under a 144-unit bar that holds the finish
            // button and is pinned to the bottom edge.
            frameLayout {
                ankoView({ NestedScrollView(it) }, 0) {
                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // Tapping anywhere on this 132-unit row opens the business type
                            // picker.
                            onThrottleFirstClick {
                                //选择业务类型
                                selectBusinessTypeDialog()
                            }
                            textView {
                                text = "业务类型"
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_hint_text_color_ccc)
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                    marginStart = autoSize(60)
                                }
                            }
                            textView {
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_black_33)
                                // Follows selectBusinessType and shows the chosen value; a null
                                // choice sets the text to null.
                                selectBusinessType.bindOptional(context) { _, data ->
                                    text = data?.value
                                }
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                    marginStart = autoSize(110)
                                }
                            }
                            emptyView()
                            imageView {
                                setImageResource(R.mipmap.rma_more)
                            }.lparams(width = autoSize(43), height = autoSize(43))
                        }.lparams(matchParent, autoSize(132))
                        itemView()
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "现货品种"
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_hint_text_color_ccc)
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                    marginStart = autoSize(60)
                                }
                            }
                            textView {
                                text = "请选择现货品种"
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_yellow_text_color)
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                    marginStart = autoSize(110)
                                }
                            }
                        }.lparams(matchParent, autoSize(132))
                        // Goods list with wrap-content height inside the scroll view, on its own
                        // background colour.
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.add_role_bg_color)
                            adapter = addFutureRoleAdapter
                        }.lparams(matchParent, wrapContent)
                        // Each emission replaces the adapter's contents. The indexSelect flags on
                        // this same list are what selectWrStandard reads when the user submits.
                        viewModel.wrStandardnormalList.bindOptional(context) { _, manager ->
                            addFutureRoleAdapter.setList(manager)
                        }
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                text = "期货账户"
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_hint_text_color_ccc)
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                    marginStart = autoSize(60)
                                }
                            }
                            textView {
                                text = "请选择期货账户"
                                setTextSizeAuto(this, 31)
                                setTextColorInt(this, R.color.rma_yellow_text_color)
                            }.apply {
                                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                    marginStart = autoSize(110)
                                }
                            }
                        }.lparams(matchParent, autoSize(132))
                        ankoView({ RecyclerView(it) }, 0) {
                            layoutManager = LinearLayoutManager(context)
                            itemAnimator = NoAlphaItemAnimator()
                            background = resources.getDrawable(R.color.add_role_bg_color)
                            adapter = addFutureAccountRoleAdapter
                        }.lparams(matchParent, wrapContent)
                        // Same pattern for accounts: the isSelect flags on this list are what
                        // selectFutureAccount reads on submit.
                        viewModel.futureDataList.bindOptional(context) { _, manager ->
                            addFutureAccountRoleAdapter.setList(manager)
                        }

                    }
                }
                linearLayout {
                    background = resources.getDrawable(R.color.white)
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        // Sends nothing unless check passes.
                        onThrottleFirstClick {
                            //提交
                            submit()
                        }
                        gravity = Gravity.CENTER
                        setBackgroundResource(R.mipmap.rma_submit_bg)
                        text = "完成"
                        setTextColorInt(this, R.color.white)
                        setTextSizeAuto(this, 38)
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(matchParent, autoSize(119)).apply {
                            marginStart = autoSize(60)
                            marginEnd = autoSize(60)
                        }
                    }
                }.apply {
                    layoutParams = FrameLayout.LayoutParams(matchParent, autoSize(144)).apply {
                        gravity = Gravity.BOTTOM
                    }
                }
            }.apply {
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }
        }
    }

    /*
    * 选择业务类型弹窗
    * */
    private fun selectBusinessTypeDialog() {
        // Lists id "2" first, then id "1". The pick is posted to selectBusinessType, which updates
        // the label and the BizType used later.
        var type = ArrayList<SelectData>()
        type.add(SelectData("2", "套利"))
        type.add(SelectData("1", "套保"))
        creatBottomSheetDialog(this, "请选择业务类型", type) {
            selectBusinessType.postValue(it)
        }
    }

    //期货角色提交，type为"1"时新增，否则修改
    private fun submit() {
        // Stops with a toast if no goods or no account is selected.
        if (!check()) return
        if (type == "1") {
            // Add request: OptType 1 and no group id. With id "2" selected, BizType is 2; with no
            // choice it is 0. The callback closes the screen.
            viewModel.ErmcpBizGroupReq(BizType = selectBusinessType.value?.id?.toInt() ?: 0, SpotGoods = selectWrStandard.toMutableList(), TAAccount = selectFutureAccount.toMutableList(), OptType = 1) {
                finish()
            }
        } else {
            // Edit request: OptType 2 with data.bizgroupid converted to Long, or 0 when it is
            // null. For example, a bizgroupid of 15 sends 15.
            viewModel.ErmcpBizGroupReq(data.bizgroupid?.toLong() ?: 0, selectBusinessType.value?.id?.toInt() ?: 0, SpotGoods = selectWrStandard.toMutableList(), TAAccount = selectFutureAccount.toMutableList(), OptType = 2) {
                finish()
            }
        }
    }

    /**
     * Computed on every access, not cached. It builds one message for each goods item whose
     * indexSelect equals 1, in list order. A null list gives an empty result.
     */
    val selectWrStandard: List<ManageServiceMI2.ErmcpBizGroupSpotGoods>
        get() {
            var mList = ArrayList<ManageServiceMI2.ErmcpBizGroupSpotGoods>()
            viewModel.wrStandardnormalList.value?.forEach {
                if (it.indexSelect == 1) {
                    mList.add(ManageServiceMI2.ErmcpBizGroupSpotGoods.newBuilder().apply {
                        // A null deliverygoodsid is sent as 0.
                        deliveryGoodsID = it.deliverygoodsid?.toLong() ?: 0
                        // Every entry carries the request's business type. With id "1" selected
                        // each entry gets bizType 1; with no choice each gets 0.
                        bizType = selectBusinessType.value?.id?.toInt() ?: 0
                    }.build())
                }
            }
            return mList
        }

    //期货账户
    val selectFutureAccount: List<ManageServiceMI2.ErmcpBizGroupTAAccount>
        get() {
            // Built the same way as the goods: each account whose isSelect equals 1 becomes a
            // message holding only accountID. An accountid of 305 gives 305L, and null gives 0.
            var mList = ArrayList<ManageServiceMI2.ErmcpBizGroupTAAccount>()
            viewModel.futureDataList.value?.forEach {
                if (it.isSelect == 1) {
                    mList.add(ManageServiceMI2.ErmcpBizGroupTAAccount.newBuilder().apply {
                        accountID = it.accountid?.toLong() ?: 0
                    }.build())
                }
            }
            return mList
        }

    //提交前校验
    fun check(): Boolean {
        // Goods are checked before accounts, so with both empty only the goods toast shows. Each
        // check rebuilds its list, and submit builds both lists again for the request.
        if (selectWrStandard.isEmpty()) {
            ToastUtils.showLong("请选择现货品种")
            return false
        }
        if (selectFutureAccount.isEmpty()) {
            ToastUtils.showLong("请选择期货账户")
            return false
        }
        return true
    }
}
