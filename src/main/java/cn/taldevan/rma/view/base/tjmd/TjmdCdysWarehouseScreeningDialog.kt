package cn.taldevan.rma.view.base.tjmd

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.view.base.tjmd.cdysviewholder.TjmdCdysSelectViewHolder
import cn.taldevan.rma.view.base.tjmd.cdysviewholder.TjmdCdysWrStandardFactoryItemViewHolder
import cn.taldevan.rma.view.base.tjmd.cdysviewholder.TjmdCdysWrstandardnameViewHolder
import com.blankj.utilcode.util.ToastUtils
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment
import mtp.polymer.com.autowidget.dialog.creatBottomSheetDialog
import mtp.polymer.com.autowidget.dialog.createCustomDialog
import mtp.polymer.com.autowidget.dialog.showDataSelectDialog
import org.jetbrains.anko.verticalLayout

/**
 * Builds the filter dialog. Each picker writes its choice into a LiveData on the view model, and
 * each row redraws from that LiveData, so the selections stay on the view model after the dialog
 * closes.
 */
fun AppCompatActivity.CdysScreeningDialog(viewModel: TjmdMarketViewModel, activity: AppCompatActivity, buyOrSell: String, type: String): CustomDialogFragment {
    // Assigned in the second Recyclerview block below; the type "1" observer puts its adapter on
    // this list.
    lateinit var warehouseRecycview: RecyclerView
    val warehousename = BaseAdapter(viewHolderFactory = { context: Context, viewType: Int ->
        TjmdCdysWrstandardnameViewHolder(activity, viewModel)
    })
    val warehouseAdapter = BaseAdapter(viewHolderFactory = { context: Context, viewType: Int ->
        TjmdCdysWrStandardFactoryItemViewHolder(activity, viewModel)
    })

    // Assigned from the "成交时间" row below; the click callback reads it only when tapped, after that
    // assignment.
    lateinit var tradedatetextview: TextView

    return createCustomDialog(true) { dialog ->
        verticalLayout {
            RangeTextView(
                otherTextView = {
                    EditText {
                        layoutParams = ViewGroup.LayoutParams(0, UiDimen.dp(41))
                    }
                }, myTextView = {
                    EditText {}
                })
            // Only the entry with type id "1" fills the warehouse list
            viewModel.DgfactoryItemTypeFactory.observe(activity) { it1 ->
                val defdata = it1?.firstOrNull { it.dgfactoryitemtypeid == "1" }
                // Skips when the list is null or has no entry with id "1", so the list below keeps
                // its previous adapter.
                if (!defdata?.dgfactoryitemtypeid.isNullOrEmpty()) {
                    // A new adapter is built on every emission and replaces the one on the list.
                    val selectAdapter = BaseAdapter(viewHolderFactory = { context: Context, viewType: Int ->
                        TjmdCdysSelectViewHolder(activity, viewModel, defdata?.dgfactoryitemtypeid ?: "")
                    })
                    warehouseRecycview.adapter = selectAdapter
                    selectAdapter.setNewData(defdata?.itemlst)
                }
            }

            TjmdSelectTextView(activity, "交货日期") {
                BottomChoiceDialog.newInstance{
                    tag = "date"
                }.withItemList(mutableListOf("本月", "次月")).let {
                    it.itemClickCallBack = { content, position ->
                        viewModel.selectDeliveryDate.value = content.dicname
                        viewModel.selectDeliveryDate0.value = content.dicid
                    }
                    it.show(activity.supportFragmentManager, "date")
                }
            }.observer1(viewModel.selectDeliveryDate) {
                // A null value shows the placeholder text instead of "null".
                setSampleTextView("${it ?: "请选择时间"}")
            }
            TjmdSelectTextView(activity, "仓库性质") {
                BottomChoiceDialog.newInstance { }.withItemList(mutableListOf("标准仓单")).let {
                    it.itemClickCallBack = { content, position ->
                    }
                    it.show(activity.supportFragmentManager, "warehouselx")
                }
            }.observer1(viewModel.selectWHListData) {
                setSampleTextView("${it?.value ?: "请选择仓库性质"}")
            }
            warehousename.observer(viewModel.DgFactoryItemTypeFactory, activity) {
                setNewData(it)
            }
            Recyclerview(warehousename) {
                layoutParams = ViewGroup.LayoutParams(UiDimen.width, UiDimen.dp(300))
            }
            TjmdSelectTextView(activity, "仓库名称") {

            }.observer(viewModel.warehourseNamesListGoodGroup, activity) {
                setSampleTextView("${it?.value ?: "请选择仓库名称"}")
            }
            Recyclerview {
                warehouseRecycview = this@Recyclerview
                layoutParams = ViewGroup.LayoutParams(UiDimen.width, UiDimen.dp(300))
            }

            // 成交时间
            tradedatetextview =  TjmdSelectTextView(activity, "成交时间") {
                showDataSelectDialog(activity, "2"){
                    tradedatetextview.text = it
                }
            }

            //品种
            TjmdSelectTextView(activity, "品种") {
                // With no group list loaded yet, the sheet opens empty.
                creatBottomSheetDialog(activity, "请选择品种", viewModel.goodsGroupList.value
                        ?: mutableListOf()) {
                    viewModel.selectGoodsGroupData.postValue(it)
                    // Reloads the contract list for the chosen group, so the "合约" sheet lists only
                    // that group's contracts.
                    viewModel.setGoodsInfoList(it.goodsgroupid)
                }
            }.observer1(viewModel.selectGoodsGroupData) {
                setSampleTextView("${it?.value ?: ""}")
            }

            //合约
            TjmdSelectTextView(activity, "合约") {
                // A contract can only be picked after a group, because the contract list is filled
                // from the chosen group.
                if (viewModel.selectGoodsGroupData.value?.id.isNullOrEmpty()) {
                    ToastUtils.showLong("请先选择商品组")
                    return@TjmdSelectTextView
                }
                creatBottomSheetDialog(activity, "请选择合约", viewModel.goodsInfoList.value
                        ?: mutableListOf()) {
                    viewModel.selectGoodsInfoData.postValue(it)
                }
            }.observer1(viewModel.selectGoodsInfoData) {
                setSampleTextView("${it?.value ?: ""}")
            }

            Button("清除筛选")  {
                padding(UiDimen.dp(10))
                color(Color.WHITE)
                // Clears only these fields; delivery date, warehouse type and the trade-time text
                // stay as they are.
                onClick {
                    viewModel.selectGoodsGroupData.value = null
                    viewModel.selectGoodsInfoData.value = null
                    viewModel.selectStartNumber.value = null
                    viewModel.selectEndNumber.value = null
                    viewModel.selectStartUserCode.value = null
                    viewModel.selectEndUserCode.value = null
                    viewModel.selectTradeBeginDateData.value = null
                    viewModel.selectTradeEndDateData.value = null
                }
                backgroundColor(UiColor.orange())
            }.lparams(width = -1, height = -2) {
                gravity = Gravity.CENTER_HORIZONTAL
                margin = UiDimen.dp(5)
            }
        }
    }
}
