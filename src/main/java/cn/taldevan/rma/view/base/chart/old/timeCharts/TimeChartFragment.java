/*
 * Shows an intraday price line chart for one goods item, next to a panel that switches between ten
 * bid/ask levels and a list of ticks, with a loading overlay that counts down. Callers must pass
 * the goods through setGoods before the view is created, because onCreateView reads its goods id.
 * onCreateView finds the views, styles the chart, wires the clicks and then loads the five-level
 * data. Drawing reads shared series data from the OTCChartControl singleton and runs draw, then
 * setTimeData, then setNowPriceToChart. show either queues a request until setup ends or starts a
 * countdown that calls the listener's onTimeOut when it runs out.
 */
package cn.taldevan.rma.view.base.chart.old.timeCharts;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.taldevan.rma.R;
import cn.taldevan.rma.global.data.GoodsInfoAndQuotes;
import cn.taldevan.rma.view.base.chart.old.controls.OTCChartControl;

import com.blankj.utilcode.util.LogUtils;
import com.garnerel.chart.GridChart;
import com.garnerel.chart.LineChart;
import com.garnerel.chart.MTPTabHost;
import com.garnerel.chart.data.ChartDataContainer;
import com.garnerel.chart.entity.LineEntity;
import com.garnerel.chart.event.ITouchEventResponse;
import com.garnerel.chart.ui.old.LocalHandleListener;
import com.garnerel.chart.ui.old.OTC.adapters.TikAdapter;
import com.garnerel.chart.ui.old.OTC.controls.AttornDataControl;
import com.garnerel.chart.ui.old.OTC.controls.FiveDataControl;
import com.garnerel.chart.ui.old.adapter.HistoryTik;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分时主界面
 */
public class TimeChartFragment extends Fragment implements ITouchEventResponse, View.OnClickListener {

    private static final int TikNumber = 30;
    /**
     * Code for a queued show request in handleList; handleMessage compares each entry against it.
     */
    private static final int SHOW = 1;//有消息显示
    private View view;
    private TextView market_one_data;//全部成交
    private TextView market_five_data;//五档行情
    /**
     * Clicking this overlay sets it INVISIBLE in onClick, and setNoneState lets callers set its
     * visibility again.
     */
    private View none;//遮阴层的作用
    private ListView list;//成交明细列表
    private View detailView;
    /**
     * Container that receives fiveView in initDatas; hideZDT and the five-level tab toggle its
     * visibility.
     */
    private RelativeLayout mtp_five_container;//五档行情的“面板”视图
    /**
     * Inflated apart from the main layout, so the twenty bid/ask TextViews are looked up in this
     * view, not in view.
     */
    private View fiveView;//五档行情视图
    private List<GoodsInfoAndQuotes> fiveOption;
    private LineChart lineChart;//分时图组件
    /**
     * Must be set before onCreateView: initDatas, onRefresh and onClick all read the goods id from
     * it.
     */
    private GoodsInfoAndQuotes goodsInfoAndQuotes;//产品详情信息类 该类含有产品的信息及其行情信息
    /**
     * Replaced on every setTimeData call by the singleton's time list, which both chart lines
     * share.
     */
    private List<String> timeList = new ArrayList<>();//时间数据集合
    private ProgressBar bar;//进度条
    private View mtp_zdt_area;//显示涨跌等行情的区域
    private TextView mtp_up_value;
    private TextView mtp_down_value;
    private TextView mtp_change_value;
    private TextView mtp_total_value;
    private TextView mtp_total_sum;
    private TextView mtp_sum_sale_five;
    private TextView mtp_sum_sale_four;
    private TextView mtp_sum_sale_three;
    private TextView mtp_sum_sale_two;
    private TextView mtp_sum_sale_one;
    private TextView mtp_value_sale_five;
    private TextView mtp_value_sale_four;
    private TextView mtp_value_sale_three;
    private TextView mtp_value_sale_two;
    private TextView mtp_value_sale_one;
    private TextView mtp_value_buy_one;
    private TextView mtp_value_buy_two;
    private TextView mtp_value_buy_three;
    private TextView mtp_value_buy_four;
    private TextView mtp_value_buy_five;
    private TextView mtp_sum_buy_one;
    private TextView mtp_sum_buy_two;
    private TextView mtp_sum_buy_three;
    private TextView mtp_sum_buy_four;
    private TextView mtp_sum_buy_five;
    private TextView mtp_change_sum;
    private TextView mtp_up_sum;
    private TextView mtp_down_sum;
    private TextView mtp_totalturnover_ds;
    private TextView mtp_totalturnover;
    private View loading_view;//加载进度的显示
    private ImageView imageView;//加载动画图像
    private TextView loading_view_text;//加载提示文本
    private Animation animation;
    private MTPTabHost mtp_tab_host;
    private LinearLayout linear_lay;
    private LinearLayout sale_hall_area;
    private LinearLayout option_five_head;
    private LinearLayout ll_displayMode;
    private TextView application_number;
    private TextView mode_price;
    private TextView mode_count;
    private TextView application_method;
    private TextView handle;
    private ListView mtp_message;
    private LinearLayout mode_kind;

    /**
     * initDatas overwrites this with the current configuration orientation; setTimeData compares
     * it with Configuration.ORIENTATION_LANDSCAPE.
     */
    private int orientation = 0;//当前屏幕模式
    /**
     * Passed to the TikAdapter each time the tick tab is chosen.
     */
    private ArrayList<HistoryTik> tikLists = new ArrayList<>();//逐笔成交明细


    /**
     * Created lazily on the first click of the tick tab and then reused.
     */
    private TikAdapter adapter = null;//成交明细适配类
    private FiveDataControl fiveDataControl = null;//五档行情控制对象
    private AttornDataControl attornDataControl = null;//逐笔成交数据控制对象
    private int optionType;
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Length of the countdown in milliseconds; 30000 / 1000 makes show start the text at "(30s)".
     */
    private long delay = 30000;//计时
    /**
     * Prefix for the countdown text on each tick; show and setCurrentMessage replace it.
     */
    private String currentMessage = "";//当前显示的文字
    /**
     * At most one timer runs, because every start path cancels the old one first and sets this to
     * null.
     */
    private CountDownTimer progressDownTimer = null;//计时器倒数控制对象

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setGoods(GoodsInfoAndQuotes goodsInfoAndQuotes) {
        this.goodsInfoAndQuotes = goodsInfoAndQuotes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs setup in a fixed order: views are found first because every later step reads those
        // fields.
        view = inflater.inflate(R.layout.otc_time_chart_fragment, container, false);
        initViews();
        initTimeChart();
        initListeners();
        initDatas();
        // Drains show requests that were queued before setup ended; initComplete then makes later
        // show calls act at once.
        handleMessage();
        initComplete = true;
        // Hides the two display-mode views 400 ms after creation on the thread's looper, after the
        // layout has been built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mode_kind.setVisibility(View.GONE);
                ll_displayMode.setVisibility(View.GONE);
            }
        }, 400);
        return view;
    }

    /**
     * show requests made with force=true before setup ends wait here in call order.
     */
    private List<HandleMessage> handleList = new ArrayList<>();//处理集合

    /**
     * Takes entries from the front until the list is empty, so each queued request is handled
     * once, oldest first.
     */
    private void handleMessage() {
        while (handleList.size() > 0) {
            HandleMessage msg = handleList.get(0);
            if (msg.funcode == SHOW) {//显示消息
                String text = (String) msg.data;
            }
            handleList.remove(0);
        }
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        linear_lay = view.findViewById(R.id.linear_lay);
        // The background is loaded from a color resource through getDrawable.
        linear_lay.setBackground(getResources().getDrawable(R.color.p_global_bg_color));
        none = view.findViewById(R.id.time_none);
        market_one_data = view.findViewById(R.id.market_one_data);
        market_five_data = view.findViewById(R.id.market_five_data);
        detailView = view.findViewById(R.id.linear_mingxi);
        detailView.setVisibility(View.GONE);
        lineChart = view.findViewById(R.id.mtp_otc_time_chart);
        list = view.findViewById(R.id.tas_lis_mingxi);
        bar = view.findViewById(R.id.tas_loading_tik_datas);
        mtp_zdt_area = view.findViewById(R.id.mtp_zdt_area);
        mtp_up_value = view.findViewById(R.id.mtp_up_value);
        mtp_down_value = view.findViewById(R.id.mtp_up_sum);
        mtp_up_sum = view.findViewById(R.id.mtp_down_value);
        mtp_down_sum = view.findViewById(R.id.mtp_down_sum);
        mtp_change_value = view.findViewById(R.id.mtp_change_value);
        mtp_change_sum = view.findViewById(R.id.mtp_change_sum);
        mtp_change_value.setVisibility(View.VISIBLE);
        mtp_change_sum.setVisibility(View.VISIBLE);
        mtp_total_value = view.findViewById(R.id.mtp_total_value);
        mtp_total_sum = view.findViewById(R.id.mtp_total_sum);
        mtp_totalturnover_ds = view.findViewById(R.id.mtp_totalturnover_ds);
        mtp_totalturnover = view.findViewById(R.id.mtp_totalturnover);
        mtp_five_container = view.findViewById(R.id.mtp_five_container);
        // Inflated with no parent, so it is not shown until initDatas adds it to
        // mtp_five_container.
        fiveView = LayoutInflater.from(getActivity()).inflate(R.layout.five_data, null);
        mtp_value_sale_five = fiveView.findViewById(R.id.mtp_value_sale_five);
        mtp_sum_sale_five = fiveView.findViewById(R.id.mtp_sum_sale_five);
        mtp_value_sale_four = fiveView.findViewById(R.id.mtp_value_sale_four);
        mtp_sum_sale_four = fiveView.findViewById(R.id.mtp_sum_sale_four);
        mtp_value_sale_three = fiveView.findViewById(R.id.mtp_value_sale_three);
        mtp_sum_sale_three = fiveView.findViewById(R.id.mtp_sum_sale_three);
        mtp_value_sale_two = fiveView.findViewById(R.id.mtp_value_sale_two);
        mtp_sum_sale_two = fiveView.findViewById(R.id.mtp_sum_sale_two);
        mtp_value_sale_one = fiveView.findViewById(R.id.mtp_value_sale_one);
        mtp_sum_sale_one = fiveView.findViewById(R.id.mtp_sum_sale_one);
        mtp_value_buy_one = fiveView.findViewById(R.id.mtp_value_buy_one);
        mtp_sum_buy_one = fiveView.findViewById(R.id.mtp_sum_buy_one);
        mtp_value_buy_two = fiveView.findViewById(R.id.mtp_value_buy_two);
        mtp_sum_buy_two = fiveView.findViewById(R.id.mtp_sum_buy_two);
        mtp_value_buy_three = fiveView.findViewById(R.id.mtp_value_buy_three);
        mtp_sum_buy_three = fiveView.findViewById(R.id.mtp_sum_buy_three);
        mtp_value_buy_four = fiveView.findViewById(R.id.mtp_value_buy_four);
        mtp_sum_buy_four = fiveView.findViewById(R.id.mtp_sum_buy_four);
        mtp_value_buy_five = fiveView.findViewById(R.id.mtp_value_buy_five);
        mtp_sum_buy_five = fiveView.findViewById(R.id.mtp_sum_buy_five);
        loading_view = view.findViewById(R.id.loading_view);
        imageView = view.findViewById(R.id.loading_view_circle);
        loading_view_text = view.findViewById(R.id.loading_view_text);
        ll_displayMode = view.findViewById(R.id.ll_displayMode);
        sale_hall_area = view.findViewById(R.id.sale_hall_area);

        application_number = view.findViewById(R.id.application_number);
        mode_price = view.findViewById(R.id.mode_price);
        mode_count = view.findViewById(R.id.mode_count);
        application_method = view.findViewById(R.id.application_method);
        handle = view.findViewById(R.id.handle);


        mtp_tab_host = view.findViewById(R.id.mtp_tab_host);
        mtp_message = view.findViewById(R.id.mtp_message);
        mode_kind = view.findViewById(R.id.mode_kind);
    }

    /**
     * Cancels the countdown so that onFinish cannot call dimiss or the listener after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        stopCountDownTimer();
        super.onDestroy();
    }

    /**
     * Set at the end of onCreateView; it decides whether a forced show is queued or shown at once.
     */
    private boolean initComplete = false;

    /**
     * When the fragment becomes visible again after setup, it handles any show requests queued
     * while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (initComplete) {
                handleMessage();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setDetailVisible(int visible) {
        detailView.setVisibility(visible);
    }

    /**
     * 配置分时图组件的信息数据
     */
    private void initTimeChart() {
        lineChart.setAxisXColor(Color.LTGRAY);
        lineChart.setAxisYColor(Color.LTGRAY);
        lineChart.setBorderColor(Color.LTGRAY);
        final int nor_font_size = getResources().getDimensionPixelSize(R.dimen.chart_font_size);
        lineChart.setLongitudeFontSize(nor_font_size);
        lineChart.setLatitudeFontSize(nor_font_size);
        lineChart.setLongitudeColor(Color.GRAY);
        lineChart.setLongitudeFontColor(Color.GRAY);
        // Draws four latitude grid lines and one longitude line.
        lineChart.setLatitudeNum(4);
        lineChart.setLongitudeNum(1);
        lineChart.setStartIndex(1);
        lineChart.setLatitudeColor(Color.GRAY);
        lineChart.setLatitudeFontColor(Color.GRAY);
        TypedValue value = new TypedValue();
        // setTimeData sets the same cap again on every redraw.
        lineChart.setMaxPointNum(1440);
        lineChart.setDisplayAxisXTitle(true);
        lineChart.setDisplayAxisYTitle(true);
        lineChart.setDisplayLatitude(true);
        lineChart.setDisplayLongitude(true);
        lineChart.setDisplayCrossXOnTouch(true);
        lineChart.setDisplayCrossYOnTouch(true);
        // Registers this fragment for chart touch callbacks, which arrive in notifyEvent.
        lineChart.addNotify(this);//增加通知
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        market_one_data.setOnClickListener(this);
        market_five_data.setOnClickListener(this);
        none.setOnClickListener(this);
    }

    public void fetchAttorn() {
        // Turns the numeric goods id into a String by joining it to an empty string.
        attornDataControl.fetchForRefresh("" + goodsInfoAndQuotes.getGoodsInfo().getGoodsid());
    }

    /**
     * 初始化详情页面基本数据 配置各控件的显示数据
     */
    private void initDatas() {
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_dialog_anim);
        // A linear interpolator keeps the loading image turning at a steady speed; startAnimation
        // needs this animation loaded.
        animation.setInterpolator(new LinearInterpolator());
        startAnimation();
        orientation = getResources().getConfiguration().orientation;
        if (bar.getVisibility() != View.GONE) {
            bar.setVisibility(View.GONE);
        }
        // The control is keyed by goods id; setDatas loads its levels before reFreshFiveData reads
        // them.
        fiveDataControl = new FiveDataControl(goodsInfoAndQuotes.getGoodsInfo().getGoodsid(), getActivity());
        market_five_data.setVisibility(View.VISIBLE);
        market_one_data.setVisibility(View.VISIBLE);
        fiveDataControl.setDatas(goodsInfoAndQuotes.getGoodsInfo().getGoodsid());
        // Adds the separately inflated five-level view to its panel.
        mtp_five_container.addView(fiveView);
        reFreshFiveData();

        market_five_data.setVisibility(View.VISIBLE);
        market_one_data.setVisibility(View.VISIBLE);
        // The five-level tab starts selected, so a first tap on it is ignored by isSelectDataArea.
        setSelectData(R.id.market_five_data);
        market_five_data.setSelected(true);
        list.setVisibility(View.GONE);
        if (detailView.getVisibility() == View.VISIBLE) {
            setRightUpDatas();
        }
        loadAndRefreshFiveArea();
    }

    /**
     * Hides both the rise/fall area and the five-level panel while the tick list is shown.
     */
    private void hideZDT() {
        mtp_zdt_area.setVisibility(View.GONE);
        mtp_five_container.setVisibility(View.GONE);
    }

    /**
     * Selects the tab whose id matches and clears the other; any other id, such as time_none's,
     * clears both.
     */
    private void setSelectData(int selectId) {
        market_one_data.setSelected(selectId == R.id.market_one_data);
        market_five_data.setSelected(selectId == R.id.market_five_data);
    }

    private void setRightUpDatas() {
        // Returns when the fragment is detached, because the refresh needs an activity.
        if (getActivity() == null) {
            return;
        }
        refreshTikDetail();
    }

    /**
     * 刷新成交明细
     */
    private void refreshTikDetail() {
        // Any exception here, including one from the adapter call, is printed and swallowed, so a
        // failed refresh leaves the list as it was.
        try {
            if(goodsInfoAndQuotes==null)return;
            if (bar.getVisibility() != View.GONE) {
                bar.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void draw(boolean first, TextView textView) {
        try {
            // Takes the shared series container from the singleton; any failure while drawing is
            // printed, not thrown.
            OTCChartControl control = OTCChartControl.getInstance(getActivity());
            ChartDataContainer data = control.get();
            draw(view, first, data, textView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void draw(View view, boolean first, ChartDataContainer data, TextView textView) {
        // Returns without drawing when there is no data, the data is empty, the previous close
        // cannot be read, or it is 0.
        if (data == null || data.mSize == 0 || data.mOHLCList.size() == 0) {
            return;
        }
        double preClose = 0;
        try {
            preClose = goodsInfoAndQuotes.getQuoteDayData().getPreclose();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //如果没有行情则不进行画图等处理
        if (preClose == 0) {
            return;
        }
        LineChart lineChart;
        lineChart = view.findViewById(R.id.mtp_otc_time_chart);
        setTimeData(lineChart, data);
        if (first) {
            // Only on the first draw, sets a left margin of 42 and a start index of -1.
            lineChart.setNotifyAxisMarginLeft(42);
            lineChart.setStartIndex(-1);
        }
        lineChart.invalidate();
        LineEntity avgl = lineChart.getLineData().get(0);
        LineEntity fairl = lineChart.getLineData().get(1);
        if (avgl.getLineData() == null || fairl.getLineData() == null) {
            return;
        }
        // Reads the last point of each series; for example, mSize 120 reads index 119, so each
        // series must hold at least mSize values.
        double rawP = avgl.getLineData().get(data.mSize - 1);
        double avgP = fairl.getLineData().get(data.mSize - 1);
        OTCChartControl.getInstance(getActivity()).setTimeText(textView, rawP, avgP);
    }

    /**
     * Uses the quote's last price, not the chart's price line, paired with the last average value.
     */
    public void setTimeText(TextView textView) {
        if (lineChart.getLineData().size() > 0) {
            LineEntity fairl = lineChart.getLineData().get(1);
            if (fairl.getLineData() == null) {
                return;
            }
            double avgP = fairl.getLineData().get(fairl.getLineData().size() - 1);
            OTCChartControl.getInstance(getActivity())
                    .setTimeText(textView, goodsInfoAndQuotes.getQuoteDayData().getLast(), avgP);
        }
    }

    /**
     * Rebuilds both chart lines from the singleton on each call; both share the same timeList.
     */
    public void setTimeData(LineChart lineChart, ChartDataContainer data) {
        if (data.mSize == 0 || data.mOHLCList.size() == 0) {
            return;
        }
        timeList = OTCChartControl.getInstance(getActivity()).getTimeLists();
        List<LineEntity> lineData = new ArrayList<LineEntity>();
        LineEntity line = new LineEntity();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            line.setTitle("M");
        } else {
            line.setTitle("M");
        }
        line.setLineData(OTCChartControl.getInstance(getActivity()).getTimePriceList());
        line.setLineTime(timeList);
        lineData.add(line);
        LineEntity avgLine = new LineEntity();
        avgLine.setTitle("AVG10");
        avgLine.setLineData(OTCChartControl.getInstance(getActivity()).getAvgLists());
        avgLine.setLineTime(timeList);

        lineData.add(avgLine);
        String strPreSettle = "" + OTCChartControl.getInstance(getActivity()).getPreSettle();
        // A flat series would give a zero range, so it is widened by 5% of max: max = min = 100
        // gives a range of 95 to 105.
        if (OTCChartControl.getInstance(getActivity()).getMax() == OTCChartControl.getInstance(getActivity()).getMin()) {
            lineChart.setMaxValue(OTCChartControl.getInstance(getActivity()).getMax() * 1.05);
            lineChart.setMinValue(OTCChartControl.getInstance(getActivity()).getMin() - OTCChartControl.getInstance(getActivity())
                    .getMax() * 0.05);
        } else {
            lineChart.setMaxValue(OTCChartControl.getInstance(getActivity()).getMax());
            lineChart.setMinValue(OTCChartControl.getInstance(getActivity()).getMin());
        }
        // The Y axis takes the previous settle price and the decimal places as strings.
        lineChart.initAxisY(strPreSettle + "", "0", OTCChartControl.getInstance(getActivity()).getDecimalPlace() + "");
        lineChart.setLineData(lineData);
        // In landscape the chart gets two slots more than there are points, for example 122 for
        // 120 points; in portrait it gets exactly mSize.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lineChart.setDatasNum(OTCChartControl.getInstance(getActivity()).get().mSize + 2);
        } else {
            lineChart.setDatasNum(OTCChartControl.getInstance(getActivity()).get().mSize);
        }
        LogUtils.e("chart", "数据长度"+OTCChartControl.getInstance(getActivity()).get().mSize);
        lineChart.setDecimalNum(OTCChartControl.getInstance(getActivity()).getDecimalPlace());
        lineChart.setMaxPointNum(1440);
        setNowPriceToChart();
    }

    /**
     * Skipped when there is no day quote; a failure while setting the color is printed and
     * ignored.
     */
    private void setNowPriceToChart() {
        if (goodsInfoAndQuotes.getQuoteDayData() == null) {
            return;
        }
        try {
            lineChart.setNewPriceColor(getNowPriceColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getNowPriceColor() {
        // Always returns the up color, whatever the price does.
        return getResources().getColor(R.color.p_up_color);
    }

    /**
     * Reloads the five-level data only when that tab is selected; all=true also resets the price
     * color and reloads the five-level area, and every call redraws the chart.
     */
    public void onRefresh(boolean all) {
        if (all) {
            if (market_five_data.isSelected()) {
                fiveDataControl.setDatas(goodsInfoAndQuotes.getGoodsInfo().getGoodsid());
                reFreshFiveData();
            }
            setNowPriceToChart();
            loadAndRefreshFiveArea();
        } else {
            if (market_five_data.isSelected()) {
                fiveDataControl.setDatas(goodsInfoAndQuotes.getGoodsInfo().getGoodsid());
                reFreshFiveData();
            }
        }
        lineChart.invalidate();
    }

    /**
     * 加载和刷新各区块的数据
     */
    private void loadAndRefreshFiveArea() {
        // Requests the option parameters first, then loads the five-level data.
        fetchOptionQty();
        loadFiveData();
    }

    /**
     * 请求期权参数
     */
    private void fetchOptionQty() {
        if (goodsInfoAndQuotes == null) {
            return;
        }
    }

    /**
     * Re-runs the area load, for example after returning from another screen.
     */
    public void activityResult() {
        loadAndRefreshFiveArea();
    }

    @Override
    public void onResume() {
        // A partial refresh runs on every resume, before super.onResume.
        onRefresh(false);
        super.onResume();
    }

    /**
     * True when v is the tab already selected. For example, with the five-level tab selected,
     * tapping it returns true and tapping the tick tab returns false. When neither tab is
     * selected, selectId stays 0, so only a view whose id is 0 would match.
     */
    private boolean isSelectDataArea(View v) {
        int selectId = 0;
        if (market_five_data.isSelected()) {
            selectId = market_five_data.getId();
        } else {
            if (market_one_data.isSelected()) {
                selectId = market_one_data.getId();
            }
        }
        return v.getId() == selectId;
    }


    @Override
    public void notifyEvent(int flag, GridChart grid) {
    }

    /**
     * Items 0 to 4 fill sell levels five down to one, and items 5 to 9 fill buy levels one to
     * five; getItems must hold at least ten entries or get throws.
     */
    private void reFreshFiveData() {
        mtp_value_sale_five.setText(fiveDataControl.getItems().get(0).getValue());
        mtp_sum_sale_five.setText(fiveDataControl.getItems().get(0).getSum());
        mtp_value_sale_four.setText(fiveDataControl.getItems().get(1).getValue());
        mtp_sum_sale_four.setText(fiveDataControl.getItems().get(1).getSum());
        mtp_value_sale_three.setText(fiveDataControl.getItems().get(2).getValue());
        mtp_sum_sale_three.setText(fiveDataControl.getItems().get(2).getSum());
        mtp_value_sale_two.setText(fiveDataControl.getItems().get(3).getValue());
        mtp_sum_sale_two.setText(fiveDataControl.getItems().get(3).getSum());
        mtp_value_sale_one.setText(fiveDataControl.getItems().get(4).getValue());
        mtp_sum_sale_one.setText(fiveDataControl.getItems().get(4).getSum());
        mtp_value_buy_one.setText(fiveDataControl.getItems().get(5).getValue());
        mtp_sum_buy_one.setText(fiveDataControl.getItems().get(5).getSum());
        mtp_value_buy_two.setText(fiveDataControl.getItems().get(6).getValue());
        mtp_sum_buy_two.setText(fiveDataControl.getItems().get(6).getSum());
        mtp_value_buy_three.setText(fiveDataControl.getItems().get(7).getValue());
        mtp_sum_buy_three.setText(fiveDataControl.getItems().get(7).getSum());
        mtp_value_buy_four.setText(fiveDataControl.getItems().get(8).getValue());
        mtp_sum_buy_four.setText(fiveDataControl.getItems().get(8).getSum());
        mtp_value_buy_five.setText(fiveDataControl.getItems().get(9).getValue());
        mtp_sum_buy_five.setText(fiveDataControl.getItems().get(9).getSum());
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the current tab returns early, so the data is not reloaded.
        if (isSelectDataArea(v)) {
            return;
        }
        // The selection changes before the switch, so tapping the overlay also clears both tab
        // selections.
        setSelectData(v.getId());
        switch (v.getId()) {
            case R.id.market_five_data:
                if (bar.getVisibility() != View.GONE) {
                    bar.setVisibility(View.GONE);
                }
                fiveDataControl.setDatas(goodsInfoAndQuotes.getGoodsInfo().getGoodsid());
                reFreshFiveData();
                list.setVisibility(View.GONE);
                mtp_zdt_area.setVisibility(View.VISIBLE);
                mtp_five_container.setVisibility(View.VISIBLE);
                break;
            case R.id.market_one_data:
                // The adapter is created once, then gets the current tikLists on every switch to
                // this tab.
                if (adapter == null) {
                    adapter = new TikAdapter(getActivity());
                    list.setAdapter(adapter);
                }
                list.setVisibility(View.VISIBLE);
                adapter.setDatas(tikLists);
                adapter.notifyDataSetChanged();
                hideZDT();
                break;
            case R.id.time_none:
                none.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the loading overlay and cancels the countdown; onFinish calls it too when time runs
     * out.
     */
    public void dimiss() {
        loading_view.setVisibility(View.GONE);
        stopCountDownTimer();
    }

    /**
     * Cancels before starting, so two countdowns never run at once.
     */
    public void restartTimer() {
        stopCountDownTimer();
        startCountDownTimer();
    }

    private void startCountDownTimer() {
        // Counts down delay in steps of one second; a tick with 29000 ms left shows the message
        // followed by "(29s)".
        progressDownTimer = new CountDownTimer(delay, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                loading_view_text.setText(currentMessage + " (" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Hides the overlay before telling the listener about the timeout.
                dimiss();
                if (listener != null) {
                    listener.onTimeOut();
                }
            }
        };
        if (null != progressDownTimer) {
            progressDownTimer.start();
        }
    }

    /**
     * INVISIBLE keeps the chart's layout space; the null check allows calls before the view
     * exists.
     */
    public void hideLineChart() {
        if (null != lineChart) {
            lineChart.setVisibility(View.INVISIBLE);
        }
    }

    public void showLineChart() {
        lineChart.setVisibility(View.VISIBLE);
    }

    private void stopCountDownTimer() {
        if (progressDownTimer != null) {
            progressDownTimer.cancel();
            progressDownTimer = null;
        }
    }

    public void setNoneState(int visibility) {
        none.setVisibility(visibility);
    }

    /**
     * Always stores the listener, even when the request is queued. A forced call made before setup
     * ends is queued and returns. Otherwise it shows the message with the full delay, for example
     * "(30s)", shows the overlay and restarts the countdown.
     */
    public void show(String message, boolean force, LocalHandleListener listener) {
        this.listener = listener;
        if (force) {
            if (!initComplete) {
                HandleMessage msg = new HandleMessage();
                msg.data = message;
                msg.funcode = SHOW;
                handleList.add(msg);
                return;
            }
        }

        currentMessage = message;
        loading_view_text.setText(message + " (" + delay / 1000 + "s)");
        loading_view.setVisibility(View.VISIBLE);
        stopCountDownTimer();
        startCountDownTimer();
    }

    public void startAnimation() {
        // Needs the animation that initDatas loads.
        imageView.startAnimation(animation);
    }

    /**
     * Changes the prefix that the next tick shows, without restarting the countdown.
     */
    public void setCurrentMessage(String message) {
        currentMessage = message;
    }

    /**
     * Replaced by each show call; its onTimeOut runs when the countdown ends.
     */
    private LocalHandleListener listener = null;

    /**
     * A queued request: funcode picks the action (SHOW here), and data carries its payload, a
     * String for SHOW.
     */
    private class HandleMessage {
        public int funcode;
        public Object data;
    }

    public void inputTik() {
    }

    private void loadFiveData() {
    }
}
