/*
 * Builds a two-page screen with a top bar, a tab segment and a ViewPager whose pages are the root
 * layouts of MoneyInUI and MoneyOutUI, both given the activity's view model. onCreate fills the
 * tab titles and page list through initDataTitle before the pager reads its adapter, then links
 * segment and pager and selects the starting tab from the "selectindex" extra through
 * selectIndex1. onResume asks the view model to reset account data, and onActivityResult passes a
 * captured photo path to the MoneyInUI page through the ImageCaptureManager instance both share.
 */
package cn.taldevan.rma.view.base.main.withdrawmanagement

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.R
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.commonLeftButton
import cn.taldevan.rma.view.autoWidget.commonMenuButton
import cn.taldevan.rma.view.autoWidget.commonTitle
import cn.taldevan.rma.view.autoWidget.photopicter.utils.ImageCaptureManager
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import mtp.polymer.com.autowidget.dialog.createLoadingDialog
import mtp.polymer.com.autowidget.utils.bindTaskStatus

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.support.v4.viewPager

class WithdrawalActivity : BaseActivity<WithdrawalViewModel>() {

    lateinit var segment: QMUITabSegment
    var selectedTabIndex = 0
    private lateinit var viewPager: ViewPager
    private var newPagerAdapter: PagerAdapter? = null
    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including the first one right after onCreate.
        viewModel.resetAccountData()
    }

    /**
     * Falls back to 0, the first page, when the extra is missing.
     */
    val selectindex by lazy { intent.getIntExtra("selectindex", 0) }
    val imageCaptureManager by lazy { ImageCaptureManager(this) }
    /**
     * Built on first access inside initDataTitle and given the same ImageCaptureManager that
     * onActivityResult reads the photo path from.
     */
    private val moneyInUI by lazy {
        MoneyInUI(
            this,
            viewModel,
            imageCaptureManager
        )
    }
    private val moneyOutUI by lazy { MoneyOutUI(this, viewModel) }
    /**
     * Parallel to uiList: title i labels page i, and getCount uses this list's size, so both lists
     * must grow together.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = ArrayList<_FrameLayout>()
    val selectIndex1 = MutableLiveData<Int>()
    /**
     * Must run before the viewPager block reads newPagerAdapter; each call appends both titles and
     * pages again.
     */
    fun initDataTitle() {
        newTabsArray.add("充值")
        uiList.add(moneyInUI.root)
        newTabsArray.add("提现")
        uiList.add(moneyOutUI.root)
        newPagerAdapter = object : PagerAdapter() {

            override fun getPageTitle(position: Int): CharSequence? {
                return newTabsArray[position]
            }

            // Pages are kept as fixed views and not rebuilt: the stored layout for the position is
            // added back each time the pager asks for it.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(matchParent, matchParent))
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                (obj as? View)?.let { container.removeView(it) }
            }

            // Plain equality works because instantiateItem returns the page view itself as the
            // key.
            override fun isViewFromObject(view: View, o: Any): Boolean {
                return view == o
            }

            override fun getCount(): Int {
                return newTabsArray.size
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a successful result for request 102; the photo is added to the gallery and
        // its path is posted to the outline part of the MoneyInUI page.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            imageCaptureManager.galleryAddPic()
            moneyInUI.moneyInOutlineUI.imagePhotoString.postValue(imageCaptureManager.currentPhotoPath)
            LogUtils.eTag("dasdasdsadasdad",imageCaptureManager.currentPhotoPath)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verticalLayout {
            // The loading dialog's visibility is bound to viewModel.loadingDialogStatus.
            this@WithdrawalActivity.createLoadingDialog("").bindTaskStatus(context,viewModel.loadingDialogStatus)

            initDataTitle()
            selectIndex1.postValue(selectindex)
            viewModel.queryUserCollectConfig()
            viewModel.queryUsersigningInfo()
            background = resources.getDrawable(R.color.rma_item_bg)
            ankoView({ QMUITopBar(it) }, 0) {
                // bottom divider line of the top bar
                addView(View(context).apply {
                    background = resources.getDrawable(R.color.main_title_bg_color)
                }, RelativeLayout.LayoutParams(matchParent, 1.autoSize()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                })
                QMUIStatusBarHelper.getStatusbarHeight(context) + QMUIResHelper.getAttrDimen(context, R.attr.qmui_topbar_height).autoSize()
                setPadding(0, 0, 0, 0)
                // Height is 120 units scaled through autoSize.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, 120.autoSize())
                background = resources.getDrawable(R.color.main_title_bg_color)
                commonLeftButton()
                commonTitle {
                    text = "充值提现"
                }
                commonMenuButton(R.mipmap.qhj_dian_dian) {
                    ActivityUtils.startActivity(Intent().apply {
                        setClass(context, WithDrawLogActivity::class.java)
                    })
                }
            }
            ankoView({ QMUITabSegment(it) }, 0) {
                segment = this
                background = resources.getDrawable(R.color.white)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener {
                    override fun onDoubleTap(index: Int) {
                    }

                    override fun onTabSelected(index: Int) {
                        // Only records the index; nothing else reacts to tab changes here.
                        selectedTabIndex = index
                    }

                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabReselected(index: Int) {
                    }
                })

                // Indicator thickness is 2dp, converted to pixels.
                val dp2px = QMUIDisplayHelper.dp2px(context, 2)
                setIndicator(
                    QMUITabIndicator(
                        dp2px,
                        false,
                        true
                    )
                )
                setDefaultTextSize(
                    ConvertUtils.sp2px(16F),
                    ConvertUtils.sp2px(16F)
                )


            }.lparams(matchParent, 100.autoSize())

            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, 1.autoSize()) {
                marginStart = 32.autoSize()
                marginEnd = 32.autoSize()
            }

            viewPager {
                background = resources.getDrawable(R.color.white)
                this@WithdrawalActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, matchParent)

            // Tab titles come from getPageTitle, so tab i is tied to page i.
            segment.setupWithViewPager(viewPager)
            segment.selectTab(selectedTabIndex)
            bindOptional(selectIndex1, context) {
                // A null value falls back to the first tab.
                segment.selectTab(it ?: 0)
            }
        }
    }

}
