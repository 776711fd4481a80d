/*
 * Shows the hedge plan screen: a title bar, a tab strip and a pager. Its pages are the
 * not-submitted, to-audit and in-execution list views, and each is included only when its
 * second-level menu permission is granted. initMenuData fills the tab titles and page roots in
 * step. It must run before onCreate builds the pager, because the adapter is read at that moment.
 * The tab strip is linked to the pager, and the selected tab can be changed later through
 * indexSelect, which onResume feeds from a value saved in SPUtils. The file also defines a builder
 * for a four-column header row.
 */
package cn.taldevan.rma.view.base.home.hedge

import android.view.Gravity
import android.view.View

import cn.taldevan.rma.R
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.HedgePlanData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.onThrottleFirstClick
import cn.taldevan.rma.view.autoWidget.textColorInt
import cn.taldevan.rma.view.autoWidget.textSizeAuto
import cn.taldevan.rma.view.base.BaseActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.view

/**
 * Adds a header row of four columns, each 225 scaled units wide, with the second offset by 22, to
 * the receiver layout.
 */
fun _LinearLayout.creatHedgeHeadUI() {
    linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        verticalLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView {
                this.text = "计划类型/"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent) {
                marginStart = autoSize(35)
            }
            textView {
                this.text = "计划名称"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent) {
                marginStart = autoSize(35)
            }
        }.lparams(width = autoSize(225), height = autoSize(120))
        verticalLayout {
            gravity = Gravity.CENTER
            textView {
                this.text = "现货商品"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent) {
                marginStart = autoSize(35)
            }
            textView {
                this.text = "折算系数"
                // GONE rather than INVISIBLE, so this column lays out as if only its first label
                // were present.
                setVisibility(View.GONE)
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent) {
                marginStart = autoSize(35)
            }
        }.lparams(width = autoSize(225), height = autoSize(120)) {
            marginStart = autoSize(22)
        }
        verticalLayout {
            gravity = Gravity.CENTER
            textView {
                this.text = "计划量"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent)
        }.lparams(width = autoSize(225), height = autoSize(120))
        verticalLayout {
            gravity = Gravity.CENTER
            textView {
                this.text = "状态"
                setTextColorInt(R.color.hint_text_color)
                setTextSizeAuto(24)
            }.lparams(width = wrapContent, height = wrapContent)
        }.lparams(width = autoSize(225), height = autoSize(120))
    }.lparams(width = matchParent, height = autoSize(92))
}

class HedgePlanActivity : BaseActivity<HedgePlanViewModel>() {
    /**
     * Built by initMenuData. If that has not run before the pager is created, this is still null
     * and the pager gets no adapter.
     */
    private var newPagerAdapter: PagerAdapter? = null

    lateinit var segment: QMUITabSegment
    /**
     * Last index reported by the tab listener. It is read once at the end of onCreate, where it is
     * still 0.
     */
    var selectedTabIndex = 0

    private lateinit var viewPager: ViewPager
    /**
     * Asks for a tab switch: -1 means no change, and null falls back to tab 0. It is observed from
     * onCreate.
     */
    val indexSelect = MutableLiveData<Int>()

    /**
     * Separates the resume that follows onCreate from later resumes.
     */
    var isFirstInThisUI = true

    /**
     * Created only if initMenuData adds its root. The third argument matches the code this page's
     * list is queried with in onResume.
     */
    private val unSubmitUI: UnSubmitUI by lazy {  UnSubmitUI(this, viewModel, "0") }

    private val toAuditUI: ToAuditUI by lazy { ToAuditUI(this, viewModel, "1") }

    private val executionUI: ExecutionUI by lazy { ExecutionUI(this, viewModel, "2") }

    /**
     * Kept in step with uiList: both get an entry under the same permission check, so a title's
     * index is its page's index.
     */
    private val newTabsArray = ArrayList<String>()
    private val uiList = arrayListOf<_FrameLayout>()

    override fun onResume() {
        super.onResume()
        // Only later resumes restore the tab saved under "isSelect", because onCreate already
        // selects the first tab. The key is then reset to -1, so each saved value is applied only
        // once.
        if (!isFirstInThisUI){
            indexSelect.postValue(SPUtils.getInstance().getInt("isSelect"))
            SPUtils.getInstance().put("isSelect",-1)
        }
        isFirstInThisUI = false
        // Runs on every resume, including the first, so returning from another screen reloads the
        // lists. All three queries run whether or not their tabs exist.
        viewModel.queryHedegList("0")
        viewModel.queryHedegList("1")
        viewModel.queryHedegList("2")
    }

    /**
     * Checks the permissions in a fixed order, so tab positions shift when one is missing. For
     * example, with only the to-audit and in-execution menus granted, those tabs sit at positions
     * 0 and 1. Each call appends, so a second call would add duplicate entries.
     */
    fun initMenuData(){
        GlobalDataCollection.getInstance()?.let {
            if (it.getSecondLevelMenu("client_hedgeplan", "client_hedgeplan_unsubmit")) {
                newTabsArray.add("未提交")
                uiList.add(unSubmitUI.root)
            }
        }

        GlobalDataCollection.getInstance()?.let {
            if (it.getSecondLevelMenu("client_hedgeplan", "client_hedgeplan_unaduit")) {
                newTabsArray.add("待审核")
                uiList.add(toAuditUI.root)
            }
        }

        GlobalDataCollection.getInstance()?.let {
            if (it.getSecondLevelMenu("client_hedgeplan", "client_hedgeplan_inprogress")) {
                newTabsArray.add("执行中")
                uiList.add(executionUI.root)
            }
        }

        newPagerAdapter = object : PagerAdapter(){
            override fun getPageTitle(position: Int): CharSequence? = newTabsArray[position]

            // Pages are prebuilt views reused from uiList, not created here. destroyItem detaches
            // them so the same instance can be added again later, since a view that already has a
            // parent cannot be added to another container.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = uiList[position]
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                (`object` as? View)?.let { container.removeView(it) }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Comparing by identity works because instantiateItem returns the page view itself
                // as its key.
                return view == `object`
            }
            override fun getCount(): Int = newTabsArray.size
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the layout below, because the pager reads newPagerAdapter when it is
        // built.
        initMenuData()

        verticalLayout {

            frameLayout{
              background = resources.getDrawable(R.color.main_title_bg_color)


                // The centred title and the icon row overlap in the frame, so the title stays
                // centred on the whole bar whatever icons are shown.
                linearLayout {
                    gravity = Gravity.CENTER

                    textView {
                        text = "套保计划"
                        textSizeAuto = 41
                        textColorInt = R.color.white
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, 120.autoSize())

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    imageView {
                        onThrottleFirstClick {
                            finish()
                        }
                        imageResource = R.mipmap.back
                    }.lparams(48.autoSize(), 48.autoSize()) {
                        gravity = Gravity.CENTER
                        marginStart = 40.autoSize()
                    }

                    // Weighted spacer that pushes the following icons to the end of the row.
                    view {}.lparams(0,1.autoSize(), 1f)

                    imageView {
                        visibility = View.GONE
                        onThrottleFirstClick {
                        }
                        imageResource = R.mipmap.rma_search
                    }.lparams(43.autoSize(), 43.autoSize()) {
                        marginEnd = 36.autoSize()
                    }

                    imageView {
                        // Shown only when the add permission is granted. If the global collection
                        // is null, the comparison with true fails and the icon is hidden.
                        if (GlobalDataCollection.getInstance()?.getSecondLevelMenu("client_hedgeplan", "client_hedgeplan_add") == true) {
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                        onThrottleFirstClick {
                            val intent = Intent()
                            intent.putExtra("type", "1")
                            intent.putExtra("data", HedgePlanData())
                            intent.setClass(context, AddHedgePlanActivity::class.java)
                            ActivityUtils.startActivity(intent)
                        }
                        imageResource = R.mipmap.rma_contract_add
                    }.lparams(43.autoSize(), 43.autoSize()) {
                        marginEnd = 36.autoSize()
                    }
                }.lparams(matchParent, 120.autoSize())
            }.lparams(matchParent, 120.autoSize())


            ankoView({ QMUITabSegment(it) }, theme = 0) {
                // Stored for the indexSelect observer and setupWithViewPager below. Both need this
                // lateinit field set before they run.
                segment = this
                background = resources.getDrawable(R.color.segtabment_bg_color)
                addOnTabSelectedListener(object : QMUITabSegment.OnTabSelectedListener{
                    override fun onTabUnselected(index: Int) {
                    }

                    override fun onTabReselected(index: Int) {
                    }

                    override fun onTabSelected(index: Int) {
                        // Only records the index; it does not affect the pager or the data
                        // queries.
                        selectedTabIndex = index
                    }

                    override fun onDoubleTap(index: Int) {
                    }
                })
                setIndicator(QMUITabIndicator(QMUIDisplayHelper.dp2px(context, 2), false, true))
                // The same size for both arguments, so tab text does not change size when
                // selected.
                setDefaultTextSize(ConvertUtils.sp2px(16f), ConvertUtils.sp2px(16f))
            }.lparams(matchParent, 100.autoSize())

            view {
                background = resources.getDrawable(R.color.main_hit_bg_color)
            }.lparams(matchParent, 1.autoSize()) {
                marginStart = 32.autoSize()
                marginEnd = 32.autoSize()
            }

            viewPager{
                this.background = resources.getDrawable(R.color.white)
                // Kept in the field so the tab strip can be linked to this pager once the layout
                // is built.
                this@HedgePlanActivity.viewPager = this
                adapter = newPagerAdapter
            }.lparams(matchParent, 2000.autoSize())
            // -1 means no tab change is requested
            indexSelect.bindOptional(context) { u ->
                if (u==null || u!=-1){
                    // Example: a saved 1 selects the second tab present, and null selects tab 0.
                    // The index counts only the tabs the permissions added.
                    segment.selectTab(u ?: 0)
                }
            }
            // Links the tab strip to the pager. It runs after both exist and after the adapter is
            // set.
            segment.setupWithViewPager(viewPager)
            // Selects tab 0 on creation. Later programmatic changes come only through indexSelect.
            segment.selectTab(selectedTabIndex)
        }
    }
}
