/*
 * Lets the user pick one of their saved receiving addresses and hands it back to the screen that
 * opened this one. onCreate builds the whole screen in code: a top bar with a back button, a title
 * and a menu button that opens the add-address screen, then a status layout around a
 * pull-to-refresh list. The view model's queryUserReceiveInfo is called on create, on resume, on
 * retry and on pull-to-refresh. Its userReceiveInfoDataList result is observed to end any refresh,
 * switch between the empty and content states, and fill the adapter. Tapping a row returns that
 * entry under "maildata" with result code 2001 and closes the screen.
 */
package cn.taldevan.rma.view.base.main.addressmanagement

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.UserReceiveInfoData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.BaseActivity
import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

class AddressSelectActivity : BaseActivity<MyAddressViewModel>() {
    /**
     * Both views are assigned inside their builders below; the list observer registered afterwards
     * dereferences them, so the builders must run first.
     */
    private lateinit var statusLayout: StatusLayout
    private lateinit var swipeToLayout: SwipeToLoadLayout
    // 添加选择地址
    private val pickUpGoodViewAdapter =
        BaseAdapter<UserReceiveInfoData, AddressSelectViewHolder> { _, _ ->
            AddressSelectViewHolder(this, viewModel)
        }

    /**
     * Reloads whenever the screen comes back, for example after returning from the add-address
     * screen, so newly added addresses show up.
     */
    override fun onResume() {
        super.onResume()
        // 每次显示此页面时重新获取收货信息数据
        viewModel.queryUserReceiveInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            viewModel.queryUserReceiveInfo()
            background = resources.getDrawable(R.color.rma_item_bg)
            ankoView({ QMUITopBar(it) }, theme = 0) {
                // 底部分隔线
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, autoSize(1)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context)
                autoSize(QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height))
                setPadding(0, 0, 0, 0)
                // Padding is cleared and the bar gets a fixed height of autoSize(120).
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, autoSize(120))
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "收货信息"
                }
                commonMenuButton(R.mipmap.qhj_address_manegement) {
                    val intent = Intent()
                    intent.setClass(this.context, AddAddressManagementActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }
            }
            statusLayout({
                this@AddressSelectActivity.statusLayout = this
                setRetryAction {
                    viewModel.queryUserReceiveInfo()
                }
                ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                    this@AddressSelectActivity.swipeToLayout = this
                    // Only pull-to-refresh is enabled, because one query returns the whole list
                    // and there is nothing further to load.
                    setEnableRefresh(true)
                    setEnableLoadMore(false)
                    setOnRefreshListener {
                        //刷新数据
                        viewModel.queryUserReceiveInfo()
                    }
                    setEnableScrollContentWhenLoaded(false)
                    setEnableLoadMoreWhenContentNotFull(false)
                    ankoView({ RecyclerView(it) }, theme = 0) {
                        layoutManager = LinearLayoutManager(this.context)
                        itemAnimator =
                            NoAlphaItemAnimator()
                        background = resources.getDrawable(R.color.white)
                        adapter = pickUpGoodViewAdapter
                    }.lparams(matchParent, matchParent)
                }
            }, emptyView = {
                emptyView(text = resources.getString(R.string.now_no_data))
            }).lparams(matchParent, matchParent)

            // An empty list ends the refresh and shows the empty view. Any other result, including
            // null, ends the refresh, shows the content and passes the result to setList. For
            // example, a null result compares null == true, which is false, so it takes the else
            // branch.
            viewModel.userReceiveInfoDataList.bindOptional(context) { result: List<UserReceiveInfoData>? ->
                if (result?.isEmpty() == true || result?.size == 0) {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showEmpty()
                } else {
                    if (swipeToLayout.isRefreshing) {
                        swipeToLayout.finishRefresh()
                    }
                    statusLayout.showSuccess()
                    pickUpGoodViewAdapter.setList(result)
                }
            }

            // The position indexes the view model's current list, which is the same list last
            // given to setList, so the returned entry matches the tapped row.
            pickUpGoodViewAdapter.setOnItemClickListener { _, _, position ->
                val intent = Intent()
                intent.putExtra("maildata", viewModel.userReceiveInfoDataList.value?.get(position))
                // The caller must check for result code 2001 and read the "maildata" extra.
                setResult(2001, intent)
                finish()
            }
        }
    }

}
