/*
 * Builds a screen with a fixed four-column header row above a pull-to-refresh list, wrapped in a
 * status layout that switches between the list and an empty view. Building the screen asks the
 * view model to load the list, and each pull-down asks again. Results come back through the view
 * model's costWeightDataList, which is observed with bindOptional against the activity context.
 * The observer ends any running refresh, then either shows the empty view or shows the list and
 * hands the data to the adapter. The two lateinit layout fields are set while the content builder
 * runs and are read by that observer.
 */
package cn.taldevan.rma.view.base.home.ductaudit.costweight

import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.taldevan.rma.R
import cn.taldevan.rma.global.data.ParamChangeAppData
import cn.taldevan.rma.lifecycle.bindOptional
import cn.taldevan.rma.view.autoWidget.StatusLayout
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout
import cn.taldevan.rma.view.autoWidget.autoSize
import cn.taldevan.rma.view.autoWidget.emptyView
import cn.taldevan.rma.view.autoWidget.setTextColorInt
import cn.taldevan.rma.view.autoWidget.setTextSizeAuto
import cn.taldevan.rma.view.autoWidget.statusLayout
import cn.taldevan.rma.view.base.home.ductaudit.DuctAuditViewModel
import cn.taldevan.rma.view.base.home.ductaudit.convertcoefficient.ConvertCoefficientViewHolder
import mtp.polymer.com.autowidget.adapter.BaseAdapter
import mtp.polymer.com.autowidget.recyclerview.NoAlphaItemAnimator
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 成本占比页面
 */
class CostWeightUI(private val activity: AppCompatActivity,
                   val viewModel: DuctAuditViewModel){

    /**
     * Assigned inside the statusLayout content lambda; the data observer calls showEmpty or
     * showSuccess on it.
     */
    private lateinit var statusLayout: StatusLayout

    /**
     * Assigned when the SwipeToLoadLayout is built; the observer reads isRefreshing on it to end a
     * pull-down refresh.
     */
    private lateinit var swipeToLayout: SwipeToLoadLayout

    /**
     * Runs before the adapter and root properties are initialised, because Kotlin runs
     * initialisers in declaration order, so the first load is requested before the observer at the
     * end of root is bound.
     */
    init {
        viewModel.queryCostWeightDataList()
    }

    /**
     * The rows reuse ConvertCoefficientViewHolder with type "2", and each gets this activity and
     * view model; both lambda parameters are ignored.
     */
    val convertCoefficientViewHolder = BaseAdapter<ParamChangeAppData, ConvertCoefficientViewHolder> { _, _->
        ConvertCoefficientViewHolder(
            activity = activity,
            viewModel = viewModel,
            type = "2"
        )
    }

    /**
     * The screen is built eagerly while the object is constructed, so callers can attach root as
     * soon as the constructor returns.
     */
    val root = with(activity){
        _FrameLayout(this).apply {
            verticalLayout{
                // Header row with four columns, each of width 0 and weight 1.0, so each column
                // takes a quarter of the row at a height of autoSize(100).
                linearLayout{
                    verticalLayout{
                        gravity = Gravity.LEFT
                        textView{
                            text = "商品"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = autoSize(32)
                        }
                        textView{
                            text = "套保品种"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, autoSize(100), 1.0f)
                    verticalLayout{
                        gravity = Gravity.CENTER
                        textView{
                            text = "现货品种"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, autoSize(100), 1.0f)
                    verticalLayout{
                        gravity = Gravity.CENTER_HORIZONTAL
                        textView{
                            text = "原值%/"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent)
                        textView{
                            text = "新值%"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(0, autoSize(100), 1.0f)

                    verticalLayout{
                        gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                        textView{
                            text = "申请时间"
                            setTextSizeAuto(29)
                            setTextColorInt(R.color.rma_hint_text_color_ccc)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = autoSize(32)
                        }
                    }.lparams(0, autoSize(100), 1.0f)
                }.lparams(matchParent, autoSize(100))
                // content is the normal state and emptyView the empty state; the observer picks
                // between them.
                statusLayout(
                    content={
                        statusLayout = this
                        ankoView({ SwipeToLoadLayout(it) }, theme = 0) {
                            swipeToLayout = this
                            // Only pull-down refresh is active; load-more is disabled, so the list
                            // always shows whatever the latest full query returned.
                            setEnableRefresh(true)
                            setEnableLoadMore(false)
                            // A pull-down repeats the same query as init, and its result reaches
                            // the screen only through the costWeightDataList observer.
                            setOnRefreshListener {
                                viewModel.queryCostWeightDataList()
                            }
                            setEnableScrollContentWhenLoaded(false)
                            setEnableLoadMoreWhenContentNotFull(false)
                            ankoView({ RecyclerView(it) }, theme = 0) {
                                layoutManager = LinearLayoutManager(context)
                                // Uses NoAlphaItemAnimator instead of the default item animator.
                                itemAnimator = NoAlphaItemAnimator()
                                background = resources.getDrawable(R.color.white)
                                // The same adapter instance is later filled by setList in the
                                // observer.
                                adapter = convertCoefficientViewHolder
                            }.lparams(matchParent, matchParent)
                        }
                    },
                    emptyView = {
                        emptyView(text = resources.getString(R.string.now_no_data))
                    }
                ).lparams(matchParent, matchParent)
                // A non-null empty list counts as empty; every other value, null included, takes
                // the second branch and is passed to setList.
                viewModel.costWeightDataList.bindOptional(context){ t->
                    if (t?.isEmpty() == true || t?.size == 0){
                        // Refresh is finished only if one is running, so results from the initial
                        // load, where no pull-down happened, leave the swipe state alone.
                        if (swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        statusLayout.showEmpty()
                    }else{
                        if (swipeToLayout.isRefreshing){
                            swipeToLayout.finishRefresh()
                        }
                        // The status layout is switched to content before the adapter gets the new
                        // list.
                        statusLayout.showSuccess()
                        convertCoefficientViewHolder.setList(t)
                    }
                }
            }
        }
    }
}
