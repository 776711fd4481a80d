/*
 * Shows a price chart screen for one goods item, with a row of period tabs that switch a single
 * container between a time-share fragment and a K-line fragment. On creation it takes the shared
 * OTCChartControl instance, reads the goods from it, binds the header, quote and tab views, and
 * loads the time-share fragment as the default. A tab click updates currentTab, redraws the tab
 * highlight, then swaps fragments and prepares the chosen chart. For K-line tabs it also resets
 * the control's paging and sets its current tab to the period in minutes. Both fragments are
 * looked up by tag, so later switches show or hide the existing instances instead of adding new
 * ones. The loaders act only when currentTab matches the tab kind, so currentTab must be set
 * before a loader is called.
 */
package cn.taldevan.rma.view.base.chart.old;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes;
import cn.taldevan.rma.view.base.chart.old.controls.MTPChartControl;
import cn.taldevan.rma.view.base.chart.old.controls.OTCChartControl;
import cn.taldevan.rma.view.base.chart.old.timeCharts.KChartFragment;
import cn.taldevan.rma.view.base.chart.old.timeCharts.TimeChartFragment;

import com.garnerel.chart.ui.old.LocalHandleListener;
import com.garnerel.chart.ui.old.OTC.datas.SettlementPlan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The selected period is held twice, as the currentTab view and as the numeric dataType. Every tab
 * switch below updates both, so new tabs must keep them in step.
 */
public class OTCChartActivity extends AppCompatActivity {
    private static final int R_R_TIME = 9;
    private static final int R_TIME_1 = 0;
    private static final int Success = 0;
    private static final int ResponseError = 1;
    private static final int ResponseNull = 2;
    private static final int TimeOut = 3;
    private static final int NetError = 4;
    public static final int TIK = 999;
    /**
     * Both flags are static, so every instance of this activity shares them; onCreate sets
     * drwaTimeChart back to true on each creation.
     */
    public static boolean sendState = true;
    public static boolean drwaTimeChart = true;
    private String exchangeId = "";
    private TextView mtp_pre_close, mtp_now_price, mtp_chart_opend_title, mtp_chart_opend, mtp_chart_pre_close,// 行情信息
            mtp_zhenfu_title, mtp_zhenfu, mtp_zhangdie, mtp_zhangfu, mtp_pre_settle;
    private View mtp_chart_buy, mtp_chart_sale, mtp_chart_buy_close, mtp_chart_sell_close,// 商品信息
            mtp_chart_attorn_buy, mtp_chart_attorn_sell, mtp_want_sell, mtp_want_purchase;
    private TextView mtp_buy_value, mtp_high_value, mtp_low_value, mtp_sale_value;
    private TextView mtp_chart_title, mtp_chart_title_code, mtp_choice_add, mtp_chart_alarm;// 头部信息
    private TextView mtp_one_chart, mtp_five_chart, mtp_thirty_chart, mtp_one_hour_chart,
            mtp_two_hour_chart, mtp_four_hour_chart, mtp_one_day_chart, mtp_time_chart;
    private TextView mtp_one_chart_b, mtp_five_chart_b, mtp_thirty_chart_b, mtp_one_hour_chart_b,
            mtp_two_hour_chart_b, mtp_four_hour_chart_b, mtp_one_day_chart_b, mtp_time_chart_b;
    private ImageView mtp_left, mtp_right;
    private RelativeLayout buy_or_sell_layout;
    private View buy_sale;
    private int orientation;// 屏幕横竖方向
    private String[] goodsNames;
    private int goodsId;
    private int groupId;
    private GoodsInfoAndQuotes goodsInfoAndQuotes;
    private ImageButton mtp_chart_back;
    private MTPChartControl mtpChartControl;
    private TextView chart_title;
    private View mtp_back, mtp_goods;
    private HorizontalScrollView mtp_chart_head;
    private int index = 0;
    private ArrayList<Integer> goodsIdList = new ArrayList<>();
    private KChartFragment kChartFragment = null;
    private TimeChartFragment timeChartFragment = null;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * These tags are what findFragmentByTag uses. After the first add, a later switch finds the
     * existing fragment and shows it rather than adding a second copy to the container.
     */
    private final String TAG_TIME = "time";
    private final String TAG_OTHER = "other";
    private final String TAG_K = "k_line";

    private int dataType = -1;//类别标识 分时为0，K线为周期分钟数

    private SettlementPlan settlementPlan = null;
    private boolean needGetGoodsInfo = true;

    /**
     * Compared by reference against the tab views. The fragment loaders, hideShow and the early
     * return in the click handler all depend on it holding the exact view of the selected tab.
     */
    private TextView currentTab = null;
    /**
     * Set to true before each K-line load and passed on to KChartFragment.loadLocalData, so every
     * period switch starts from reset local data.
     */
    private boolean reset = true;

    private boolean isOncreate = true;
    private boolean isActivityResult = false;
    private long lastRqMillisecond = 0L;

    public TextView getMtpNowPrice() {
        return mtp_now_price;
    }

    public OTCChartActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before super.onCreate so the static flag is already true by the time any restored
        // fragment might read it.
        drwaTimeChart = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_otc_chart);
        fragmentManager = getSupportFragmentManager();
        mtpChartControl = OTCChartControl.getInstance(this);
        // The goods are the ones the shared control was set to; the time chart is handed them below.
        goodsInfoAndQuotes = mtpChartControl.getGoodsInfo();

        // initViews sets currentTab to the time-share tab, and loadTimeChartFragment does nothing
        // unless that is so. It must therefore run before the load at the end of onCreate.
        initViews();
        initListeners();

        OTCChartControl.getInstance(this).setActivity(this);
        /* 画头部和以下区域 */
        mtp_chart_head.setVisibility(View.VISIBLE);
        chart_title.setVisibility(View.VISIBLE);
        // 默认显示分时数据
        loadTimeChartFragment();
        // timeChartFragment cannot be null here because currentTab is the time-share tab, so
        // loadTimeChartFragment assigned it. Its commit is asynchronous, though, so the fragment
        // may not be attached yet when this call runs.
        timeChartFragment.hideLineChart();
        // 0 marks time-share; K-line tabs store their period in minutes instead, as in the click
        // handler.
        dataType = 0;
        mtpChartControl.setCurrentTab(0);
    }

    private void initListeners() {
    }

    /**
     * Binds the quote, trade, header and tab views from chart_otc_chart. Each lookup assumes the
     * id exists in that layout.
     */
    private void initViews() {
        mtp_pre_close = findViewById(R.id.mtp_pre_close);
        mtp_now_price = findViewById(R.id.mtp_now_price);
        mtp_chart_opend_title = findViewById(R.id.mtp_chart_opend_title);
        mtp_chart_opend = findViewById(R.id.mtp_chart_opend);
        mtp_chart_pre_close = findViewById(R.id.mtp_chart_pre_close);
        mtp_zhenfu_title = findViewById(R.id.mtp_zhenfu_title);
        mtp_zhenfu = findViewById(R.id.mtp_zhenfu);
        mtp_zhangdie = findViewById(R.id.mtp_zhangdie);
        mtp_zhangfu = findViewById(R.id.mtp_zhangfu);
        mtp_pre_settle = findViewById(R.id.mtp_pre_settle);
        mtp_chart_buy = findViewById(R.id.mtp_chart_buy);
        mtp_chart_sale = findViewById(R.id.mtp_chart_sell);
        mtp_chart_buy_close = findViewById(R.id.mtp_chart_buy_close);
        mtp_chart_sell_close = findViewById(R.id.mtp_chart_sell_close);
        mtp_chart_attorn_buy = findViewById(R.id.mtp_chart_attorn_buy);
        mtp_chart_attorn_sell = findViewById(R.id.mtp_chart_attorn_sell);
        mtp_want_sell = findViewById(R.id.mtp_want_sell);
        mtp_want_purchase = findViewById(R.id.mtp_want_purchase);

        mtp_time_chart = findViewById(R.id.mtp_time_chart);
        mtp_choice_add = findViewById(R.id.mtp_choice_add);
        mtp_choice_add.setVisibility(View.VISIBLE);
        // Starting on the time-share tab is what lets onCreate's loadTimeChartFragment call do its
        // work.
        currentTab = mtp_time_chart;
        mtp_time_chart_b = findViewById(R.id.mtp_time_chart_b);

        chart_title = findViewById(R.id.chart_title);
        mtp_chart_head = findViewById(R.id.mtp_chart_head);

        mtp_one_chart = findViewById(R.id.mtp_one_chart);
        mtp_one_chart_b = findViewById(R.id.mtp_one_chart_b);
        mtp_five_chart = findViewById(R.id.mtp_five_chart);
        mtp_five_chart_b = findViewById(R.id.mtp_five_chart_b);
        mtp_thirty_chart = findViewById(R.id.mtp_thirty_chart);
        mtp_thirty_chart_b = findViewById(R.id.mtp_thirty_chart_b);
        mtp_one_hour_chart = findViewById(R.id.mtp_one_hour_chart);
        mtp_one_hour_chart_b = findViewById(R.id.mtp_one_hour_chart_b);
        mtp_two_hour_chart = findViewById(R.id.mtp_two_hour_chart);
        mtp_two_hour_chart_b = findViewById(R.id.mtp_two_hour_chart_b);
        mtp_four_hour_chart = findViewById(R.id.mtp_four_hour_chart);
        mtp_four_hour_chart_b = findViewById(R.id.mtp_four_hour_chart_b);
        mtp_one_day_chart = findViewById(R.id.mtp_one_day_chart);
        mtp_one_day_chart_b = findViewById(R.id.mtp_one_day_chart_b);

        // 买卖区域
        buy_or_sell_layout = findViewById(R.id.buy_or_sell_layout);
        buy_sale = findViewById(R.id.mtp_chart_bottom);
        mtp_buy_value = findViewById(R.id.mtp_buy_value);
        mtp_high_value = findViewById(R.id.mtp_high_value);
        mtp_low_value = findViewById(R.id.mtp_low_value);
        mtp_sale_value = findViewById(R.id.mtp_sale_value);

        // Kept last because setTabSelect touches all eight tabs and all eight underline views, so
        // every lookup above must already be done.
        setTabSelect(R.id.mtp_time_chart);
    }

    //点击图表按钮
    View.OnClickListener l = new View.OnClickListener() {

        // Handles a click on one of the period tab views. It assumes the clicked view is one of
        // those TextViews, since it casts v and compares it against currentTab.
        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected does nothing. No fragment swap, reload or
            // data request happens.
            if (currentTab == v)
                return;
            // The title is cleared before switching, and the K-line branches hand chart_title to
            // loadLocalData to fill in again.
            chart_title.setText("");
            // Updated before setTabSelect and before the loaders, because both read currentTab to
            // decide what to highlight and which fragment to show.
            currentTab = (TextView) v;
            setTabSelect(v.getId());

            switch (v.getId()) {
                case R.id.mtp_time_chart:
                    dataType = 0;//分时
                    // Runs before loadTimeChartFragment and relies on timeChartFragment already
                    // having been assigned during onCreate.
                    timeChartFragment.hideLineChart();
                    mtpChartControl.setCurrentTab(0);
                    loadTimeChartFragment();
                    // The loading text is shown with a timeout listener. If the timeout fires, the
                    // fragment is switched to its none state with argument 0.
                    timeChartFragment.show(getResources().getString(R.string.chart_loading_data), true, new LocalHandleListener() {
                        @Override
                        public void onTimeOut() {
                            timeChartFragment.setNoneState(0);
                        }
                    });
                    requestSettlementPlan();//请求结算方案，用于分时图展示
                    return;
                // Each K-line branch follows the same order: reset the control's paging, set its
                // tab to the period in minutes, swap in the K fragment with the matching line key,
                // clear and reload local data, show the loading text, then request data. Only
                // dataType, the line key and the two request arguments differ.
                case R.id.mtp_one_chart:
                    dataType = 1;
                    reset = true;
                    // A start index of -1 and a pre size of 0 restart the control's paging, so
                    // data from the previous period is not carried over.
                    mtpChartControl.setStartIndex(-1);
                    mtpChartControl.setPreSize(0);
                    mtpChartControl.setCurrentTab(dataType);
                    //k图
                    loadKChartFragment("K_M1");
                    // Hide the chart, reset the maximum stick count and reload local data before
                    // showing the loading text. This way the new period never draws with the old
                    // period's stick limit.
                    kChartFragment.hideKChart();
                    kChartFragment.resetMaxStickNumber();
                    kChartFragment.loadLocalData(chart_title, reset, true);
                    kChartFragment.show(getResources().getString(R.string.chart_loading_data), true);
                    // The two arguments are passed as they stand for each period; the 30, 60, 120
                    // and 240 minute tabs all send (3, 4).
                    requestKChartData(1, 2);
                    return;
                case R.id.mtp_five_chart:
                    reset = true;
                    dataType = 5;
                    mtpChartControl.setStartIndex(-1);
                    mtpChartControl.setPreSize(0);
                    mtpChartControl.setCurrentTab(dataType);
                    //k图
                    loadKChartFragment("K_M5");
                    kChartFragment.hideKChart();
                    kChartFragment.resetMaxStickNumber();
                    kChartFragment.loadLocalData(chart_title, reset, true);
                    kChartFragment.show(getResources().getString(R.string.chart_loading_data), true);
                    requestKChartData(2, 3);
                    return;
                case R.id.mtp_thirty_chart:
                    reset = true;
                    dataType = 30;
                    mtpChartControl.setStartIndex(-1);
                    mtpChartControl.setPreSize(0);
                    mtpChartControl.setCurrentTab(dataType);
                    //k图
                    loadKChartFragment("K_M30");
                    kChartFragment.hideKChart();
                    kChartFragment.resetMaxStickNumber();
                    kChartFragment.loadLocalData(chart_title, reset, true);
                    kChartFragment.show(getResources().getString(R.string.chart_loading_data), true);
                    requestKChartData(3, 4);
                    return;
                case R.id.mtp_one_hour_chart:
                    reset = true;
                    dataType = 60;
                    mtpChartControl.setStartIndex(-1);
                    mtpChartControl.setPreSize(0);
                    mtpChartControl.setCurrentTab(dataType);
                    //k图
                    loadKChartFragment("K_M60");
                    kChartFragment.hideKChart();
                    kChartFragment.resetMaxStickNumber();
                    kChartFragment.loadLocalData(chart_title, reset, true);
                    kChartFragment.show(getResources().getString(R.string.chart_loading_data), true);
                    requestKChartData(3, 4);
                    return;
                case R.id.mtp_two_hour_chart:
                    reset = true;
                    dataType = 120;
                    mtpChartControl.setStartIndex(-1);
                    mtpChartControl.setPreSize(0);
                    mtpChartControl.setCurrentTab(dataType);
                    //k图
                    loadKChartFragment("K_M120");
                    kChartFragment.hideKChart();
                    kChartFragment.resetMaxStickNumber();
                    kChartFragment.loadLocalData(chart_title, reset, true);
                    kChartFragment.show(getResources().getString(R.string.chart_loading_data), true);
                    requestKChartData(3, 4);
                    return;
                case R.id.mtp_four_hour_chart:
                    reset = true;
                    dataType = 240;
                    mtpChartControl.setStartIndex(-1);
                    mtpChartControl.setPreSize(0);
                    mtpChartControl.setCurrentTab(dataType);
                    //k图
                    loadKChartFragment("K_M240");
                    kChartFragment.hideKChart();
                    kChartFragment.resetMaxStickNumber();
                    kChartFragment.loadLocalData(chart_title, reset, true);
                    kChartFragment.show(getResources().getString(R.string.chart_loading_data), true);
                    requestKChartData(3, 4);
                    return;
                case R.id.mtp_one_day_chart:
                    reset = true;
                    dataType = 1440;
                    mtpChartControl.setStartIndex(-1);
                    mtpChartControl.setPreSize(0);
                    mtpChartControl.setCurrentTab(dataType);
                    //k图
                    loadKChartFragment("K_DAY");
                    kChartFragment.hideKChart();
                    kChartFragment.resetMaxStickNumber();
                    kChartFragment.loadLocalData(chart_title, reset, true);
                    kChartFragment.show(getResources().getString(R.string.chart_loading_data), true);
                    requestKChartData(11, 7);
                    return;
            }
        }
    };

    //加载分时图fragment
    private void loadTimeChartFragment() {
        // Acts only while the time-share tab is current, so callers must update currentTab first.
        if (currentTab == mtp_time_chart) {
            fragmentTransaction = fragmentManager.beginTransaction();
            // Reuses the fragment registered under TAG_TIME if there is one. Only a newly created
            // fragment receives the goods through setGoods.
            if (fragmentManager.findFragmentByTag(TAG_TIME) != null) {
                timeChartFragment = (TimeChartFragment) fragmentManager.findFragmentByTag(TAG_TIME);
            } else {
                timeChartFragment = new TimeChartFragment();
                timeChartFragment.setGoods(goodsInfoAndQuotes);
            }
            // An already added fragment is shown and the K fragment hidden. A new one is only
            // added, since the K fragment cannot exist before any K tab has been chosen.
            if (timeChartFragment.isAdded()) {
                fragmentTransaction.show(timeChartFragment);
                if (kChartFragment != null) {
                    fragmentTransaction.hide(kChartFragment);
                }
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.add(R.id.mtp_chart_container, timeChartFragment, TAG_TIME);
                fragmentTransaction.commit();
            }
        }
    }

    private void loadKChartFragment(String line) {
        // The mirror of loadTimeChartFragment: it acts only when a K-line tab is current.
        if (currentTab != mtp_time_chart) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentByTag(TAG_K) != null) {
                kChartFragment = (KChartFragment) fragmentManager.findFragmentByTag(TAG_K);
            } else {
                kChartFragment = new KChartFragment();
            }
            // The line key is set on every call, whether the fragment was just created or reused,
            // so a reused fragment switches to the new period.
            kChartFragment.setCurrentLine(line);
            if (kChartFragment.isAdded()) {
                fragmentTransaction.show(kChartFragment);
                if (timeChartFragment != null) {
                    fragmentTransaction.hide(timeChartFragment);
                }
                fragmentTransaction.commit();
            } else {
                // On first add the time-share fragment is hidden in the same transaction, so the
                // two never overlap in the container.
                fragmentTransaction.add(R.id.mtp_chart_container, kChartFragment, TAG_K);
                if (timeChartFragment != null) {
                    fragmentTransaction.hide(timeChartFragment);
                }
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved. The show branch above uses a plain commit.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Marks as selected only the tab whose id equals i, and resets all eight tab texts to the
     * normal colour. The underline views are then driven by currentTab rather than by i.
     */
    private void setTabSelect(int i) {
        mtp_time_chart.setSelected(i == R.id.mtp_time_chart);
        mtp_one_chart.setSelected(i == R.id.mtp_one_chart);
        mtp_five_chart.setSelected(i == R.id.mtp_five_chart);
        mtp_thirty_chart.setSelected(i == R.id.mtp_thirty_chart);
        mtp_one_hour_chart.setSelected(i == R.id.mtp_one_hour_chart);
        mtp_two_hour_chart.setSelected(i == R.id.mtp_two_hour_chart);
        mtp_four_hour_chart.setSelected(i == R.id.mtp_four_hour_chart);
        mtp_one_day_chart.setSelected(i == R.id.mtp_one_day_chart);

        mtp_time_chart.setTextColor(getResources().getColor(R.color.p_normal_txt_color));
        mtp_one_chart.setTextColor(getResources().getColor(R.color.p_normal_txt_color));
        mtp_five_chart.setTextColor(getResources().getColor(R.color.p_normal_txt_color));
        mtp_thirty_chart.setTextColor(getResources().getColor(R.color.p_normal_txt_color));
        mtp_one_hour_chart.setTextColor(getResources().getColor(R.color.p_normal_txt_color));
        mtp_two_hour_chart.setTextColor(getResources().getColor(R.color.p_normal_txt_color));
        mtp_four_hour_chart.setTextColor(getResources().getColor(R.color.p_normal_txt_color));
        mtp_one_day_chart.setTextColor(getResources().getColor(R.color.p_normal_txt_color));
        // Each hideShow call recomputes all eight underline views from currentTab, so the result
        // is the same whichever tab is passed.
        hideShow(mtp_time_chart);
        hideShow(mtp_one_chart);
        hideShow(mtp_five_chart);
        hideShow(mtp_thirty_chart);
        hideShow(mtp_one_hour_chart);
        hideShow(mtp_two_hour_chart);
        hideShow(mtp_four_hour_chart);
        hideShow(mtp_one_day_chart);
    }

    private void hideShow(TextView tX) {
        // Exactly one underline is visible when currentTab is one of the eight tabs. For example,
        // if currentTab is mtp_five_chart, only mtp_five_chart_b is VISIBLE and the rest are GONE.
        mtp_time_chart_b.setVisibility(mtp_time_chart == getCuurentTab() ? View.VISIBLE : View.GONE);
        mtp_one_chart_b.setVisibility(mtp_one_chart == getCuurentTab() ? View.VISIBLE : View.GONE);
        mtp_five_chart_b.setVisibility(mtp_five_chart == getCuurentTab() ? View.VISIBLE : View.GONE);
        mtp_thirty_chart_b.setVisibility(mtp_thirty_chart == getCuurentTab() ? View.VISIBLE : View.GONE);
        mtp_one_hour_chart_b.setVisibility(mtp_one_hour_chart == getCuurentTab() ? View.VISIBLE : View.GONE);
        mtp_two_hour_chart_b.setVisibility(mtp_two_hour_chart == getCuurentTab() ? View.VISIBLE : View.GONE);
        mtp_four_hour_chart_b.setVisibility(mtp_four_hour_chart == getCuurentTab() ? View.VISIBLE : View.GONE);
        mtp_one_day_chart_b.setVisibility(mtp_one_day_chart == getCuurentTab() ? View.VISIBLE : View.GONE);
    }

    private TextView getCuurentTab() {
        return currentTab;
    }

    /**
     * Exposes the control taken in onCreate, which is null before onCreate runs.
     */
    public MTPChartControl getMtpChartControl() {
        return mtpChartControl;
    }

    /**
     * Returns the goods read from the control in onCreate. This is the same object handed to a
     * newly created time-share fragment.
     */
    public GoodsInfoAndQuotes getGoodsInfoAndQuotes() {
        return goodsInfoAndQuotes;
    }

    /**
     * 去掉时间部分，只保留yyyy-MM-dd日期
     *
     * @param dt 原日期
     * @return 当天零点的日期，解析失败时为null
     */
    public Date changeDatas(Date dt) {
        // Formatting to yyyy-MM-dd and parsing back drops the time of day. For example, 15:42 on
        // some day becomes 00:00 of that same day in the default time zone.
        String current = new SimpleDateFormat("yyyy-MM-dd").format(dt);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf1.parse(current);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null only when parsing the string that was just formatted fails; the exception is
        // printed and not rethrown.
        return date;
    }

    //索要交收计划
    private void requestSettlementPlan() {
    }

    //拉取K线数据
    public void requestKChartData(int startIndex, int preSize) {
    }
}
