/*
 * Shows a candlestick chart with three moving-average lines above a linked indicator chart picked
 * from a tab strip, plus a loading overlay with a countdown. Chart data comes from the
 * ChartDataContainer held by the OTCChartControl singleton. onHistoryDataCallBack pushes it into
 * the candle chart and writes the newest bar and MA values to a caller's TextView, then
 * setStickChart and showSum rebuild the indicator chart and its value label. Calls to
 * loadLocalData or show with Initialize true that arrive before onCreateView finishes are queued
 * in handleList and replayed once the views exist. The host activity is cast to OTCChartActivity
 * and ITouchEventResponse, so it must be both.
 */
package cn.taldevan.rma.view.base.chart.old.timeCharts;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.taldevan.rma.R;
import cn.taldevan.rma.view.base.chart.old.OTCChartActivity;
import cn.taldevan.rma.view.base.chart.old.controls.OTCChartControl;

import com.garnerel.chart.MACandleStickChart;
import com.garnerel.chart.MTPTabHost;
import com.garnerel.chart.MTPTabHostListener;
import com.garnerel.chart.MinusStickChart;
import com.garnerel.chart.data.ChartData;
import com.garnerel.chart.data.ChartDataContainer;
import com.garnerel.chart.entity.LineEntity;
import com.garnerel.chart.entity.StickEntity;
import com.garnerel.chart.event.ITouchEventResponse;
import com.garnerel.chart.util.MathUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Hides the deprecation warnings from Resources.getColor(int) and Html.fromHtml(String), which are
 * used throughout the class.
 */
@SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored"})
public class KChartFragment extends Fragment {

    // Holds a colour resource id, not a resolved colour; initMinusStickChart resolves it with
    // getResources().getColor for the indicator chart's axes.
    public int THEME_TEXT_COLOR = R.color.p_global_write_color;
    /**
     * 蜡烛图
     */
    public MACandleStickChart mtp_chart_k;

    /**
     * 底图
     */
    public MinusStickChart mtp_chart_target;
    /**
     * 小数位数
     */
    private int mDecimalNum;
    /**
     * 储存当前线
     */
    private String currentLine = "";
    // Root view inflated in onCreateView; every lookup in initViews searches under it, so
    // initViews must not run before inflation.
    private View view;
    // Container whose background initViews sets from p_global_bg_color.
    private FrameLayout layout_bg;
    // Label above the indicator chart; every show...Sum helper writes the selected indicator's
    // values here as HTML, or blanks it when there is no data.
    private TextView mtp_target_show;
    // Tab strip that picks the indicator; its getCurrentValue label drives the branch taken in
    // both setStickChart and showSum.
    private MTPTabHost mtp_chart_k_tab;
    // Loaded from loading_dialog_anim in initDatas with a linear interpolator; stays null until
    // then.
    private Animation animation;
    private TextView mtp_target_btn;
    // Image inside loading_view that plays the loading animation.
    private ImageView imageView;
    private PopupWindow popupWindow;
    /**
     * 显示进度条的层
     */
    private View loading_view;
    /**
     * 等待文字信息
     */
    private TextView loading_view_text;
    /**
     * 默认最大显示超时毫秒数
     */
    private long delay = 30000;
    /**
     * 当前显示信息
     */
    private String currentMessage = "";
    /**
     * 倒计时器
     */
    private CountDownTimer progressDownTimer = null;
    /**
     * 初始化完成前暂存的待处理消息
     */
    private List<HandleMessage> handleList = new ArrayList<HandleMessage>();
    /**
     * 初始化完成
     */
    private boolean initComplete = false;

    // Queue codes for HandleMessage.funcode. LOADLOCAL is 0, which is also the int default, so an
    // entry whose funcode is never set is replayed as a load.
    private static final int LOADLOCAL = 0;
    // Queue code for a deferred show call; its data is the message String.
    private static final int SHOW = 1;

    // One call deferred until the views exist; funcode picks the method to replay and data carries
    // its arguments.
    private class HandleMessage {
        public int funcode;
        /**
         * For LOADLOCAL an Object[] of {TextView, Integer 1 or 0}; for SHOW the message String.
         */
        public Object data;
    }

    // Reads the candle chart's start index only; the indicator chart's index is not consulted.
    public int getIndex() {
        return mtp_chart_k.getStartIndex();
    }

    // Sets the start index on the candle chart alone; the indicator chart is left as it is.
    public void setIndex(int index) {
        mtp_chart_k.setStartIndex(index);
    }

    // Replays queued calls in arrival order, always reading the head and removing it only after
    // the call returns, so an exception leaves that entry at the head. Every replay passes
    // Initialize false, so loadLocalData and show act at once instead of queueing again.
    private void handleMessage() {
        while (handleList.size() > 0) {
            HandleMessage handleMessage = handleList.get(0);
            switch (handleMessage.funcode) {
                case LOADLOCAL:
                    Object[] params = (Object[]) handleMessage.data;
                    // loadLocalData packed the boolean as Integer 1 or 0; comparing with 1
                    // restores it.
                    loadLocalData((TextView) params[0], (Integer) params[1] == 1, false);
                    break;
                case SHOW:
                    show((String) handleMessage.data, false);
                    break;
            }
            handleList.remove(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate first, because initViews looks up the children of this view.
        view = inflater.inflate(R.layout.otc_k_chart_framgent, container, false);
        initViews();
        initListeners();
        // initDatas styles and links the charts found by initViews; initListeners runs before it
        // so the tab listener is attached by the time initDatas selects a tab.
        initDatas();
        // Drains calls queued while the views were missing. initComplete turns true only
        // afterwards, but the replays pass Initialize false and so never re-queue.
        handleMessage();
        initComplete = true;
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Once onCreateView has finished nothing new is added to the queue, so this only replays
        // entries still left in it when the fragment is shown again.
        if (!hidden && initComplete) {
            handleMessage();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // Cancels the countdown before the views go away, so onTick and onFinish no longer write
        // to the detached loading views.
        stopCountDownTimer();
        super.onDestroyView();
    }

    /**
     * view控件
     */
    private void initViews() {
        // The casts assume the layout's view types; the getActivity casts below require the host
        // to be an OTCChartActivity.
        mtp_chart_k_tab = (MTPTabHost) view.findViewById(R.id.mtp_chart_k_tab);
        layout_bg = (FrameLayout) view.findViewById(R.id.layout_bg);
        layout_bg.setBackgroundColor(getResources().getColor(R.color.p_global_bg_color));
        mtp_target_show = (TextView) view.findViewById(R.id.mtp_target_show);
        mtp_chart_k = (MACandleStickChart) view.findViewById(R.id.mtp_chart_k);
        mtp_chart_k.setCrossStarColor(((OTCChartActivity) getActivity()).getMtpChartControl().getNormalTextColor());

        loading_view = view.findViewById(R.id.loading_view);
        imageView = (ImageView) view.findViewById(R.id.loading_view_circle);
        loading_view_text = (TextView) view.findViewById(R.id.loading_view_text);

        mtp_chart_target = (MinusStickChart) view.findViewById(R.id.mtp_chart_target);
        mtp_chart_target.setCrossStarColor(((OTCChartActivity) getActivity()).getMtpChartControl().getNormalTextColor());
    }

    /**
     * 初始化目标图
     */
    private void initMinusStickChart(MinusStickChart mtp_chart_target) {
        // Sets a 38-stick window, the same count used by initMACandleStickChart,
        // resetMaxStickNumber and the scroll checks in onRefresh.
        mtp_chart_target.setMaxSticksNum(38);
        mtp_chart_target.setAxisMarginRight(1);
        mtp_chart_target.setAxisMarginTop(5);
        mtp_chart_target.setLongitudeFontSize(getResources().getDimensionPixelSize(R.dimen.chart_font_size));
        mtp_chart_target.setLatitudeFontSize(getResources().getDimensionPixelSize(R.dimen.chart_font_size));
        mtp_chart_target.setBorderColor(Color.GRAY);
        mtp_chart_target.setAxisXColor(getResources().getColor(THEME_TEXT_COLOR));
        mtp_chart_target.setAxisYColor(getResources().getColor(THEME_TEXT_COLOR));
        mtp_chart_target.setLatitudeFontColor(Color.GRAY);
        mtp_chart_target.setLatitudeColor(Color.GRAY);
        mtp_chart_target.setLongitudeFontColor(Color.GRAY);
        mtp_chart_target.setLongitudeColor(Color.GRAY);
        // The background uses p_global_write_color, the same resource THEME_TEXT_COLOR names for
        // the axes.
        mtp_chart_target.setBackgroundColor(getActivity().getResources().getColor(R.color.p_global_write_color));
        mtp_chart_target.setLatitudeNum(2);
        mtp_chart_target.setLongitudeNum(1);
        // -1 is the start index that onHistoryDataCallBack and onRefresh set again when they reset
        // the view.
        mtp_chart_target.setStartIndex(-1);
        mtp_chart_target.setAxisMarginBottom(0);
        mtp_chart_target.setDisplayAxisXTitle(false);
        mtp_chart_target.setDisplayAxisYTitle(true);
        mtp_chart_target.setDisplayLatitude(true);
        mtp_chart_target.setDisplayLongitude(true);
        mtp_chart_target.setStickBorderColor(Color.TRANSPARENT);
        mtp_chart_target.setStickFillColor(Color.GREEN);
        // With these two flags the chart displays the X cross line but does not enable cross
        // handling for its own touches; the library applies them.
        mtp_chart_target.setDisplayCrossXOnTouch(true);
        mtp_chart_target.setEnableCrossOnTouch(false);
    }

    /**
     * 初始化K线图
     */
    private void initMACandleStickChart(MACandleStickChart mtp_chart_k) {
        mtp_chart_k.setLongitudeFontSize(getResources().getDimensionPixelSize(R.dimen.chart_font_size));
        mtp_chart_k.setLatitudeFontSize(getResources().getDimensionPixelSize(R.dimen.chart_font_size));
        mtp_chart_k.setAxisXColor(Color.LTGRAY);
        mtp_chart_k.setAxisYColor(Color.LTGRAY);
        mtp_chart_k.setLatitudeColor(Color.GRAY);
        mtp_chart_k.setLongitudeColor(Color.GRAY);
        mtp_chart_k.setBorderColor(Color.LTGRAY);
        mtp_chart_k.setLongitudeFontColor(Color.GRAY);
        mtp_chart_k.setLatitudeFontColor(Color.GRAY);
        mtp_chart_k.setAxisMarginRight(1);
        mtp_chart_k.setAxisMarginTop(5);
        // Uses the same 38-stick window size as the indicator chart.
        mtp_chart_k.setMaxSticksNum(38);
        // Four latitude lines here, against two on the indicator chart.
        mtp_chart_k.setLatitudeNum(4);
        mtp_chart_k.setLongitudeNum(1);
        mtp_chart_k.setStartIndex(-1);
        mtp_chart_k.setDisplayAxisXTitle(true);
        mtp_chart_k.setDisplayAxisYTitle(true);
        mtp_chart_k.setDisplayLatitude(true);
        mtp_chart_k.setDisplayLongitude(true);
        mtp_chart_k.setBackgroundColor(getActivity().getResources().getColor(R.color.p_global_write_color));
        mtp_chart_k.setDisplayCrossXOnTouch(true);
        mtp_chart_k.setDisplayCrossYOnTouch(true);
    }

    private void initListeners() {
        // On a real tab change, rebuilds the indicator chart and shows its values with index 0,
        // which the showSum helpers turn into the newest bar.
        mtp_chart_k_tab.setOnMtpTabHostListener(new MTPTabHostListener() {
            @Override
            public void onTabChanged(int nold, int nnew, View v) {
                // Reselecting the current tab does nothing.
                if (nold == nnew) {
                    return;
                }
                setStickChart();
                showSum(mtp_chart_target, 0);
            }
        });
    }

    // animation is loaded in initDatas, so this must not run before it.
    public void startAnimation() {
        this.imageView.startAnimation(this.animation);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // Loads the loading animation and starts it at once; the linear interpolator gives it a
        // constant speed.
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_dialog_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        startAnimation();
        //小数位
        if (OTCChartControl.getInstance(getActivity()).getGoodsInfo() != null)
            mDecimalNum = OTCChartControl.getInstance(getActivity()).getGoodsInfo().getGoodsInfo().getDecimalplace();

        //初始化表格
        initMACandleStickChart(mtp_chart_k);


        initMinusStickChart(mtp_chart_target);
        // Touch links: the candle chart notifies the indicator chart and the host activity, and
        // the indicator chart notifies the candle chart, so touch events pass between them. The
        // cast fails unless the host activity implements ITouchEventResponse.
        mtp_chart_k.addNotify(mtp_chart_target);
        mtp_chart_k.addNotify((ITouchEventResponse) getActivity());
        mtp_chart_target.addNotify(mtp_chart_k);
        // Tab labels. setStickChart and showSum compare the selected label with string resources;
        // a label that matches none leaves the indicator chart and its label as they are.
        String[] tabs = {"VOL", "MACD", "RSI", "PSY", "DMA", "KDJ", "BIAS", "CCI"};

        mtp_chart_k_tab.show(tabs, false);
        // Selects the index the tab host already reports as current; if onTabChanged fires with
        // equal old and new index it returns early.
        mtp_chart_k_tab.selectTab(mtp_chart_k_tab.getCurrentIndxe());
    }

    // When Initialize is true and setup has not finished, the call is queued for replay with its
    // funcode left at 0, which is LOADLOCAL. Otherwise it loads at once and always passes
    // Initialize true to onHistoryDataCallBack, so the start index is reset or restored.
    public void loadLocalData(TextView mtp_target_btn, boolean showTaskImg, boolean Initialize) {
        if (Initialize && !initComplete) {
            HandleMessage handleMessage = new HandleMessage();
            handleMessage.data = new Object[]{mtp_target_btn, showTaskImg ? 1 : 0};
            handleList.add(handleMessage);
        } else {
            onHistoryDataCallBack(mtp_target_btn, showTaskImg, true);
        }
    }

    /**
     * 设置最大显示个数
     */
    public void resetMaxStickNumber() {
        // The null checks allow calls before onCreateView; both charts go back to the 38-stick
        // window.
        if (mtp_chart_k != null && mtp_chart_target != null) {
            mtp_chart_k.setMaxSticksNum(38);
            mtp_chart_target.setMaxSticksNum(38);
        }
    }

    public void showKChart() {
        if (mtp_chart_k != null && mtp_chart_target != null) {
            // Makes both charts visible; the null checks let this run before the views exist.
            mtp_chart_k.setVisibility(View.VISIBLE);
            mtp_chart_target.setVisibility(View.VISIBLE);
        }
    }

    public void hideKChart() {
        if (mtp_chart_k != null && mtp_chart_target != null) {
            // INVISIBLE keeps the charts' layout space, so showing them again does not move the
            // surrounding views.
            mtp_chart_k.setVisibility(View.INVISIBLE);
            mtp_chart_target.setVisibility(View.INVISIBLE);
        }
    }

    // Loads the OTCChartControl container into the candle chart, writes the newest bar and MA
    // values to mtp_target_btn, then refreshes the indicator chart and its label. Any exception
    // after the lookup is printed, and the indicator chart and label are still refreshed in the
    // catch.
    public void onHistoryDataCallBack(TextView mtp_target_btn, boolean showTaskImg, boolean Initialize) {
        try {
            ChartDataContainer chartDataContainer = OTCChartControl.getInstance(getActivity()).get();
            // A missing or empty history is replaced by a new container, so the steps below run on
            // empty data instead of returning.
            if (chartDataContainer == null || chartDataContainer.mOHLCList == null || chartDataContainer.mOHLCList.isEmpty()) {
                chartDataContainer = new ChartDataContainer();
            }
            // Returns before touching any chart when the views have not been created yet.
            if (mtp_chart_k == null) {
                return;
            }
            if (chartDataContainer.mOHLCList.size() > mtp_chart_k.getMaxSticksNum()) {
                mtp_chart_k.setMaxSticksNum(mtp_chart_k.getMaxSticksNum());
                mtp_chart_target.setMaxSticksNum(mtp_chart_k.getMaxSticksNum());
            }

            // Initialize true sets the scroll position: with showTaskImg both charts get a left
            // margin of 42 and start index -1; otherwise both take the start index stored in
            // OTCChartControl.
            if (Initialize) {
                if (showTaskImg) {
                    mtp_chart_k.setNotifyAxisMarginLeft(42);
                    mtp_chart_k.setStartIndex(-1);
                    mtp_chart_target.setNotifyAxisMarginLeft(42);
                    mtp_chart_target.setStartIndex(-1);
                } else {
                    mtp_chart_k.setStartIndex(OTCChartControl.getInstance(getActivity()).getStartIndex());
                    mtp_chart_target.setStartIndex(OTCChartControl.getInstance(getActivity()).getStartIndex());
                }
            }

            // mSize must equal the list length before setMACandleStickData, which slices mOHLCList
            // to mSize and builds the MA lines from the container.
            chartDataContainer.mSize = chartDataContainer.mOHLCList.size();
            setMACandleStickData(chartDataContainer);
            // Entries 0, 1 and 2 are MA5, MA10 and the 15-period line, in the order
            // setMACandleStickData added them, so ma20 here holds the 15-period series.
            LineEntity ma5 = mtp_chart_k.getLineData().get(0);
            LineEntity ma10 = mtp_chart_k.getLineData().get(1);
            LineEntity ma20 = mtp_chart_k.getLineData().get(2);
            // Only null lists are caught here. An empty list makes get(size - 1) throw, and the
            // catch at the end then refreshes the indicator chart and title.
            if (ma5.getLineData() == null || ma10.getLineData() == null || ma20.getLineData() == null) {
                setStickChart();
                showSum(mtp_chart_target, 0);
                return;
            }
            // Takes the last value of each MA line; e.g. with 40 bars each read uses index 39, and
            // the title also gets bar mSize - 1.
            double m5 = ma5.getLineData().get(ma5.getLineData().size() - 1);
            double m10 = ma10.getLineData().get(ma10.getLineData().size() - 1);
            double m20 = ma20.getLineData().get(ma20.getLineData().size() - 1);
            OTCChartControl.getInstance(getActivity()).setCandleStickText(mtp_target_btn, chartDataContainer.mOHLCList.get(chartDataContainer.mSize - 1), m5, m10, m20);

            // Builds the indicator chart before redrawing, then shows both charts and writes the
            // newest indicator values with index 0.
            setStickChart();
            showKChart();
            mtp_chart_k.invalidate();
            mtp_chart_target.invalidate();
            showSum(mtp_chart_target, 0);
        } catch (Exception e) {
            e.printStackTrace();
            setStickChart();
            showSum(mtp_chart_target, 0);
        }
    }

    // Rewrites the MA title for the newest bar without reloading data. It returns quietly if the
    // container or any MA list is null, and relies on mSize already being set, since
    // mOHLCList.get(mSize - 1) picks the bar.
    public void showKTitle(TextView mtp_target_btn) {
        ChartDataContainer chartDataContainer = OTCChartControl.getInstance(getActivity()).get();
        if (chartDataContainer == null) {
            return;
        }

        LineEntity ma5 = mtp_chart_k.getLineData().get(0);
        LineEntity ma10 = mtp_chart_k.getLineData().get(1);
        LineEntity ma20 = mtp_chart_k.getLineData().get(2);
        if (ma5.getLineData() == null || ma10.getLineData() == null || ma20.getLineData() == null) {
            return;
        }
        double m5 = ma5.getLineData().get(ma5.getLineData().size() - 1);
        double m10 = ma10.getLineData().get(ma10.getLineData().size() - 1);
        double m20 = ma20.getLineData().get(ma20.getLineData().size() - 1);
        OTCChartControl.getInstance(getActivity()).setCandleStickText(mtp_target_btn, chartDataContainer.mOHLCList.get(chartDataContainer.mSize - 1), m5, m10, m20);
    }

    // cit goes to showSum as the index; 0 shows the newest bar, any other value the values at that
    // index.
    public void showTargetTitle(int cit) {
        setStickChart();
        showSum(mtp_chart_target, cit);
    }

    /**
     * 按当前选中的指标设置指标图数据
     */
    private void setStickChart() {
        // Chooses the builder from the selected tab label; the whole chain sits in a try, so an
        // exception in any builder is only printed.
        try {
            String title = mtp_chart_k_tab.getCurrentValue();
            if (getString(R.string.mtp_rsi).equals(title)) {
                setRSILine(mtp_chart_target, OTCChartControl.getInstance(getActivity()).get());
            } else if (getString(R.string.mtp_macd).equals(title)) {
                setMinusStickData(mtp_chart_target, OTCChartControl.getInstance(getActivity()).get());
            } else if (getString(R.string.mtp_psy).equals(title)) {
                setPSYLine(mtp_chart_target, OTCChartControl.getInstance(getActivity()).get());
            } else if (getString(R.string.mtp_cci).equals(title)) {
                setCCILine(mtp_chart_target, OTCChartControl.getInstance(getActivity()).get());
            } else if (getString(R.string.mtp_dma).equals(title)) {
                setDMALine(mtp_chart_target, OTCChartControl.getInstance(getActivity()).get());
            } else if (getString(R.string.mtp_kdj).equals(title)) {
                setKDJLine(mtp_chart_target, OTCChartControl.getInstance(getActivity()).get());
            } else if (getString(R.string.mtp_bias).equals(title)) {
                setBIASLine(mtp_chart_target, OTCChartControl.getInstance(getActivity()).get());
            } else if (getString(R.string.tas_total).equals(title)) {
                setBidTotalLine(mtp_chart_target, OTCChartControl.getInstance(getActivity()).get());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setKDJLine(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer) {
        if (chartDataContainer.mSize == 0) {
            mtp_chart_target.postInvalidate();
            return;
        }
    }

    private void setBidTotalLine(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer) {
        if (chartDataContainer.mSize == 0) {
            return;
        }
    }//设置买卖总量标识

    private void setBIASLine(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer) {
        if (chartDataContainer.mSize == 0) {
            mtp_chart_target.postInvalidate();
            return;
        }
    }

    private void setDMALine(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer) {
        if (chartDataContainer.mSize == 0) {
            mtp_chart_target.postInvalidate();
            return;
        }
    }

    private void setCCILine(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer) {
        if (chartDataContainer.mSize == 0) {
            mtp_chart_target.postInvalidate();
            return;
        }
    }

    // Builds the MACD indicator: a DEA line and a DIF line taken from each ChartData in mOHLCList
    // up to mSize, plus the sticks from mStickList. An empty container only asks for a redraw.
    private void setMinusStickData(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer) {
        if (chartDataContainer.mSize == 0) {
            mtp_chart_target.postInvalidate();
            return;
        }
        List<LineEntity> lineData = new ArrayList<LineEntity>();
        LineEntity dayLine = new LineEntity();
        // Line colours come from the host's chart control only when the host is an
        // OTCChartActivity; otherwise the LineEntity defaults stay.
        if (getActivity() instanceof OTCChartActivity)
            dayLine.setLineColor(((OTCChartActivity) getActivity()).getMtpChartControl().getMACDDEAColor());
        LineEntity weekLine = new LineEntity();
        if (getActivity() instanceof OTCChartActivity)
            weekLine.setLineColor(((OTCChartActivity) getActivity()).getMtpChartControl().getMACDDIFColor());
        List<Double> datadea = new ArrayList<Double>();
        List<Double> datadif = new ArrayList<Double>();
        for (int i = 0; i < chartDataContainer.mSize; i++) {
            if (chartDataContainer.mSize == i) {
                continue;
            }
            // Every entry must be a ChartData, or the cast throws and setStickChart's catch prints
            // it.
            ChartData ohlc = (ChartData) chartDataContainer.mOHLCList.get(i);
            datadea.add(ohlc.getDEA());
            datadif.add(ohlc.getDIF());
        }
        dayLine.setLineData(datadea);
        if (getActivity() instanceof OTCChartActivity)
            dayLine.setLineColor(((OTCChartActivity) getActivity()).getMtpChartControl().getMACDDEAColor());
        lineData.add(dayLine);
        weekLine.setLineData(datadif);
        lineData.add(weekLine);
        mtp_chart_target.setLineData(lineData);
        mtp_chart_target.setShowStick(true);
        // mStickList must hold at least mSize entries, or subList throws before the sticks, the
        // decimal count and the redraw are applied.
        mtp_chart_target.setStickData(chartDataContainer.mStickList.subList(0, chartDataContainer.mSize));
        mtp_chart_target.setDecimalNum(mDecimalNum);
        mtp_chart_target.postInvalidate();
    }

    private void setRSILine(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer) {
        if (chartDataContainer.mSize == 0) {
            mtp_chart_target.postInvalidate();
            return;
        }
    }

    private void setPSYLine(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer) {
        if (chartDataContainer.mSize == 0) {
            return;
        }
    }

    private int getNowPriceColor() {
        try {
            boolean isChartActivity = getActivity() instanceof OTCChartActivity;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return getResources().getColor(R.color.p_up_color);
    }

    // Builds three moving-average lines with periods 5, 10 and 15 through OTCChartControl.initMA,
    // sets the last-price label, then the OHLC bars sliced to mSize. Callers read the lines back
    // by position 0, 1 and 2, so this order must be kept.
    private void setMACandleStickData(ChartDataContainer chartDataContainer) {
        List<LineEntity> lineData = new ArrayList<LineEntity>();

        LineEntity dayLine = new LineEntity();
        dayLine.setTitle("MA5");
        if (getActivity() instanceof OTCChartActivity)
            dayLine.setLineColor(((OTCChartActivity) getActivity()).getMtpChartControl().getMA5Color());
        dayLine.setLineData(OTCChartControl.getInstance(getActivity()).initMA(5, chartDataContainer));
        lineData.add(dayLine);

        LineEntity tenLine = new LineEntity();
        tenLine.setTitle("MA10");
        if (getActivity() instanceof OTCChartActivity)
            tenLine.setLineColor(((OTCChartActivity) getActivity()).getMtpChartControl().getMA10Color());
        tenLine.setLineData(OTCChartControl.getInstance(getActivity()).initMA(10, chartDataContainer));
        lineData.add(tenLine);

        LineEntity twentyLine = new LineEntity();
        twentyLine.setTitle("MA15");
        if (getActivity() instanceof OTCChartActivity)
            twentyLine.setLineColor(((OTCChartActivity) getActivity()).getMtpChartControl().getMA15Color());
        twentyLine.setLineData(OTCChartControl.getInstance(getActivity()).initMA(15, chartDataContainer));
        lineData.add(twentyLine);

        try {
            // Any failure while reading the quote, such as getGoodsInfo returning null, falls back
            // to the label "0".
            mtp_chart_k.setTasLastPrice(String.valueOf(OTCChartControl.getInstance(getActivity()).getGoodsInfo().getQuoteDayData().getLast()));
            mtp_chart_k.setNewPriceColor(getNowPriceColor());
        } catch (Exception e) {
            mtp_chart_k.setTasLastPrice("0");
            e.printStackTrace();
        }

        mtp_chart_k.setLineData(lineData);
        // Bars are replaced only when the list is non-empty and holds at least mSize entries;
        // otherwise the chart keeps its previous OHLC data.
        if (chartDataContainer.mOHLCList.size() > 0 && chartDataContainer.mOHLCList.size() >= chartDataContainer.mSize) {
            mtp_chart_k.setOHLCData(chartDataContainer.mOHLCList.subList(0, chartDataContainer.mSize));
        }
        mtp_chart_k.setDecimalNum(mDecimalNum);
        mtp_chart_k.postInvalidate();
    }

    @SuppressWarnings("all")
    private void showSum(MinusStickChart mtp_chart_target, int index) {
        try {
            String title = mtp_chart_k_tab.getCurrentValue();
            ChartDataContainer chartDataContainer = OTCChartControl.getInstance(getActivity()).get();
            if (getString(R.string.mtp_rsi).equals(title)) {
                showRSISum(mtp_chart_target, chartDataContainer, index);
            } else if (getString(R.string.mtp_macd).equals(title)) {
                showMACDSum(mtp_chart_target, chartDataContainer, index);
            } else if (getString(R.string.mtp_psy).equals(title)) {
                showPSYSum(mtp_chart_target, chartDataContainer, index);
            } else if (getString(R.string.mtp_cci).equals(title)) {
                showCCISum(mtp_chart_target, chartDataContainer, index);
            } else if (getString(R.string.mtp_dma).equals(title)) {
                showDMASum(mtp_chart_target, chartDataContainer, index);
            } else if (getString(R.string.mtp_kdj).equals(title)) {
                showKDJSum(mtp_chart_target, chartDataContainer, index);
            } else if (getString(R.string.mtp_bias).equals(title)) {
                showBIASSum(mtp_chart_target, chartDataContainer, index);
            } else if (getString(R.string.tas_total).equals(title)) {
                showTotalSum(mtp_chart_target, chartDataContainer, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Volume label: the first two lines' values rounded to 2 places, and the stick's high cast to
    // int. If a lookup throws, the fields stay empty strings; a host that is not an
    // OTCChartActivity gets an empty label.
    private void showTotalSum(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer, int index) {
        String mtp_target_temp = "";
        if (chartDataContainer == null || chartDataContainer.mOHLCList == null || chartDataContainer.mOHLCList.isEmpty()) {
            mtp_target_show.setText("");
            return;
        }
        String m5 = "";
        String m10 = "";
        String vol = "";
        try {
            if (index == 0) {
                index = mtp_chart_target.getNewLineData().get(0).getLineData().size() - 1;
            }
            m5 = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(0).getLineData().get(index), 2);
            m10 = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(1).getLineData().get(index), 2);
            vol = String.valueOf((int) mtp_chart_target.getNewStickData().get(index).getHigh());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getActivity() instanceof OTCChartActivity) {
            int m5Color = ((OTCChartActivity) getActivity()).getMtpChartControl().getVOL5Color();
            int m10Color = ((OTCChartActivity) getActivity()).getMtpChartControl().getVOL10Color();
            int m20Color = Color.RED;
            mtp_target_temp = String.format("<font color='%s'> VOL5：%s </font><font color='%s'> VOL10：%s </font><font color='%s'> VOLNUM：%s </font>", m5Color, m5, m10Color, m10, m20Color, vol);
        }
        mtp_target_show.setText(Html.fromHtml(mtp_target_temp));
    }

    private void showBIASSum(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer, int index) {
        String mtp_target_temp = "";
        if (chartDataContainer == null || chartDataContainer.mOHLCList == null || chartDataContainer.mOHLCList.isEmpty()) {
            mtp_target_show.setText("");
            return;
        }
        String m5 = "0.0";
        String m10 = "0.0";
        String m20 = "0.0";
        try {
            if (index == 0) {
                index = mtp_chart_target.getNewLineData().get(0).getLineData().size() - 1;
            }
            m5 = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(0).getLineData().get(index), 2);
            m10 = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(1).getLineData().get(index), 2);
            m20 = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(2).getLineData().get(index), 2);
        } catch (Exception e) {
        }
        if (getActivity() instanceof OTCChartActivity) {
            int m5Color = ((OTCChartActivity) getActivity()).getMtpChartControl().getBIAS6Color();
            int m10Color = ((OTCChartActivity) getActivity()).getMtpChartControl().getBIAS12Color();
            int m20Color = ((OTCChartActivity) getActivity()).getMtpChartControl().getBIAS24Color();
            mtp_target_temp = String.format("<font color='%s'> BIAS6：%s </font><font color='%s'> BIAS12：%s </font><font color='%s'> BIAS24：%s</font>", m5Color, m5, m10Color, m10, m20Color, m20);
        }

        mtp_target_show.setText(Html.fromHtml(mtp_target_temp));
    }

    private void showKDJSum(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer, int index) {
        String mtp_target_temp = "";
        if (chartDataContainer == null || chartDataContainer.mOHLCList == null || chartDataContainer.mOHLCList.isEmpty()) {
            mtp_target_show.setText("");
            return;
        }
        String K = "0.0";
        String D = "0.0";
        String J = "0.0";
        try {
            if (index == 0) {
                index = mtp_chart_target.getNewLineData().get(0).getLineData().size() - 1;
            }
            K = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(0).getLineData().get(index), 2);
            D = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(1).getLineData().get(index), 2);
            J = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(2).getLineData().get(index), 2);
        } catch (Exception e) {
        }
        if (getActivity() instanceof OTCChartActivity) {
            int kColor = ((OTCChartActivity) getActivity()).getMtpChartControl().getKDJKColor();
            int dColor = ((OTCChartActivity) getActivity()).getMtpChartControl().getKDJDColor();
            int jColor = ((OTCChartActivity) getActivity()).getMtpChartControl().getKDJJColor();
            mtp_target_temp = String.format("<font color='%s'> K：%s </font><font color='%s'> D：%s </font><font color='%s'> J：%s </font>", kColor, K, dColor, D, jColor, J);
        }

        mtp_target_show.setText(Html.fromHtml(mtp_target_temp));
    }

    private void showDMASum(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer, int index) {
        String mtp_target_temp = "";
        if (chartDataContainer == null || chartDataContainer.mOHLCList == null || chartDataContainer.mOHLCList.isEmpty()) {
            mtp_target_show.setText("");
            return;
        }
        String DMA = "0.0";
        String AMA = "0.0";
        try {
            if (index == 0) {
                index = mtp_chart_target.getNewLineData().get(0).getLineData().size() - 1;
            }
            DMA = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(0).getLineData().get(index), 2);
            AMA = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(1).getLineData().get(index), 2);
        } catch (Exception e) {
        }
        if (getActivity() instanceof OTCChartActivity) {
            int dmaColor = ((OTCChartActivity) getActivity()).getMtpChartControl().getDMAColor();
            int amaColor = ((OTCChartActivity) getActivity()).getMtpChartControl().getDMAAMAColor();
            mtp_target_temp = String.format("<font color='%s'> DMA：%s </font><font color='%s'> AMA：%s</font>", dmaColor, DMA, amaColor, AMA);
        }

        mtp_target_show.setText(Html.fromHtml(mtp_target_temp));
    }

    private void showCCISum(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer, int index) {
        String mtp_target_temp = "";
        if (chartDataContainer == null || chartDataContainer.mOHLCList == null || chartDataContainer.mOHLCList.isEmpty()) {
            mtp_target_show.setText("");
            return;
        }
        String CCI = "0.0";
        try {
            if (index == 0) {
                index = mtp_chart_target.getNewLineData().get(0).getLineData().size() - 1;
            }
            CCI = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(0).getLineData().get(index), 2);
        } catch (Exception e) {
        }
        if (getActivity() instanceof OTCChartActivity) {
            int cciColor = ((OTCChartActivity) getActivity()).getMtpChartControl().getCCIColor();
            mtp_target_temp = String.format("<font color='%s'> CCI：%s </font>", cciColor, CCI);
        }
        mtp_target_show.setText(Html.fromHtml(mtp_target_temp));
    }

    private void showPSYSum(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer, int index) {
        String mtp_target_temp = "";
        if (chartDataContainer == null || chartDataContainer.mOHLCList == null || chartDataContainer.mOHLCList.isEmpty()) {
            mtp_target_show.setText("");
            return;
        }
        String PSY = "0.0";
        String PSYMA = "0.0";
        try {
            if (index == 0) {
                index = mtp_chart_target.getNewLineData().get(0).getLineData().size() - 1;
            }
            PSY = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(0).getLineData().get(index), 2);
            PSYMA = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(1).getLineData().get(index), 2);
        } catch (Exception e) {
        }
        if (getActivity() instanceof OTCChartActivity) {
            int psyColor = ((OTCChartActivity) getActivity()).getMtpChartControl().getPSYColor();
            int psymaColor = ((OTCChartActivity) getActivity()).getMtpChartControl().getPSYMAColor();
            mtp_target_temp = String.format("<font color='%s'> PSY：%s </font><font color='%s'> PSYMA：%s </font>", psyColor, PSY, psymaColor, PSYMA);
        }

        mtp_target_show.setText(Html.fromHtml(mtp_target_temp));
    }

    // Formats MACD, DIF and DEA with exactly mDecimalNum fraction digits and no grouping; e.g.
    // with 2 digits a MACD of -0.5 becomes -0.50 in green #009900, while zero or a positive value
    // is red #FF0000.
    private void setMinusStickText(TextView view, ChartData data) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(mDecimalNum);
        format.setMinimumFractionDigits(mDecimalNum);
        String macd = format.format(data.getMACD());
        String macdColor = "#FF0000";
        if (data.getMACD() < 0) {
            macdColor = "#009900";
        }
        String dif = format.format(data.getDIF());
        String dea = format.format(data.getDEA());
        // Without an OTCChartActivity host the pattern has only two placeholders; String.format
        // then ignores the extra dif and dea arguments.
        String mtp_target_temp = "<font color='%s'>MACD:%s </font>";
        if (getActivity() instanceof OTCChartActivity) {
            mtp_target_temp += "<font color='" + ((OTCChartActivity) getActivity()).getMtpChartControl().getMACDDIFColor() + "'>DIF:%s </font>";
            mtp_target_temp += "<font color='" + ((OTCChartActivity) getActivity()).getMtpChartControl().getMACDDEAColor() + "'>DEA:%s</font>";
        }
        mtp_target_temp = String.format(mtp_target_temp, macdColor, macd, dif, dea);
        view.setText(Html.fromHtml(mtp_target_temp));
    }

    // The MACD label reads the ChartData at index straight from mOHLCList, not from the chart's
    // lines; index 0 becomes the last bar.
    private void showMACDSum(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer, int index) {
        if (chartDataContainer == null || chartDataContainer.mOHLCList == null || chartDataContainer.mOHLCList.isEmpty()) {
            mtp_target_show.setText("");
            return;
        }
        try {
            if (index == 0) {
                index = chartDataContainer.mOHLCList.size() - 1;
            }
            setMinusStickText(mtp_target_show, (ChartData) chartDataContainer.mOHLCList.get(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRSISum(MinusStickChart mtp_chart_target, ChartDataContainer chartDataContainer, int index) {
        String mtp_target_temp = "";
        if (chartDataContainer == null || chartDataContainer.mOHLCList == null || chartDataContainer.mOHLCList.isEmpty()) {
            mtp_target_show.setText("");
            return;
        }
        try {
            if (index == 0) {
                index = mtp_chart_target.getNewLineData().get(0).getLineData().size() - 1;
            }
            String m5 = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(0).getLineData().get(index), 2);
            String m10 = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(1).getLineData().get(index), 2);
            String m20 = MathUtil.roundNum(mtp_chart_target.getNewLineData().get(2).getLineData().get(index), 2);
            if (getActivity() instanceof OTCChartActivity) {
                int m5Color = ((OTCChartActivity) getActivity()).getMtpChartControl().getRSI6Color();
                int m10Color = ((OTCChartActivity) getActivity()).getMtpChartControl().getRSI12Color();
                int m20Color = ((OTCChartActivity) getActivity()).getMtpChartControl().getRSI24Color();
                mtp_target_temp = String.format("<font color='%s'> RSI6：%s </font><font color='%s'> RSI12：%s </font><font color='%s'> RSI24：%s </font>", m5Color, m5, m10Color, m10, m20Color, m20);
            }
        } catch (Exception e) {
            mtp_target_temp = "RSI:0.0";
        }
        mtp_target_show.setText(Html.fromHtml(mtp_target_temp));
    }

    // Keeps the candle chart on the newest bars when the data grows while the 38-bar window
    // already reaches the end, and otherwise leaves the user's position alone. firstDataSize holds
    // the MA5 line length from the previous call.
    public void onRefresh() {
        try {
            int startIndex = mtp_chart_k.getStartIndex();
            // First call: record the length and reset to start index -1 without any check.
            if (firstDataSize == 0) {
                firstDataSize = mtp_chart_k.getLineData().get(0).getLineData().size();
                mtp_chart_k.setTasLastPrice(MathUtil.roundNum(OTCChartControl.getInstance(getActivity()).getGoodsInfo().getQuoteDayData().getLast(), OTCChartControl.getInstance(getActivity()).getGoodsInfo().getGoodsInfo().getDecimalplace()));
                mtp_chart_k.setNewPriceColor(getNowPriceColor());
                mtp_chart_k.setNotifyAxisMarginLeft(42);
                mtp_chart_k.setStartIndex(-1);
                mtp_chart_k.invalidate();
            } else if (firstDataSize != mtp_chart_k.getLineData().get(0).getLineData().size()) {
                if (startIndex + 38 >= firstDataSize) {
                    mtp_chart_k.setTasLastPrice(MathUtil.roundNum(OTCChartControl.getInstance(getActivity()).getGoodsInfo().getQuoteDayData().getLast(), OTCChartControl.getInstance(getActivity()).getGoodsInfo().getGoodsInfo().getDecimalplace()));
                    mtp_chart_k.setNewPriceColor(getNowPriceColor());
                    mtp_chart_k.setNotifyAxisMarginLeft(42);
                    mtp_chart_k.setStartIndex(-1);
                    mtp_chart_k.invalidate();
                }
                // Records the new length for the next comparison.
                firstDataSize = mtp_chart_k.getLineData().get(0).getLineData().size();
            }
            // Data that fits in one 38-bar window always resets; longer data resets when the
            // window reaches the updated length. With old 100, new 101 and startIndex 62, the
            // block above resets but 100 >= 101 fails here.
            if (firstDataSize <= 38) {
                mtp_chart_k.setTasLastPrice(MathUtil.roundNum(OTCChartControl.getInstance(getActivity()).getGoodsInfo().getQuoteDayData().getLast(), OTCChartControl.getInstance(getActivity()).getGoodsInfo().getGoodsInfo().getDecimalplace()));
                mtp_chart_k.setNewPriceColor(getNowPriceColor());
                mtp_chart_k.setNotifyAxisMarginLeft(42);
                mtp_chart_k.setStartIndex(-1);
                mtp_chart_k.invalidate();
            } else if (startIndex + 38 >= firstDataSize) {
                mtp_chart_k.setTasLastPrice(MathUtil.roundNum(OTCChartControl.getInstance(getActivity()).getGoodsInfo().getQuoteDayData().getLast(), OTCChartControl.getInstance(getActivity()).getGoodsInfo().getGoodsInfo().getDecimalplace()));
                mtp_chart_k.setNewPriceColor(getNowPriceColor());
                mtp_chart_k.setNotifyAxisMarginLeft(42);
                mtp_chart_k.setStartIndex(-1);
                mtp_chart_k.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 0 means onRefresh has not recorded a length yet; after that it holds the MA5 line length.
    private int firstDataSize = 0;//上次记录的K线数据条数

    public String getCurrentLine() {
        return currentLine;
    }

    public void setCurrentLine(String currentLine) {
        this.currentLine = currentLine;
    }

    // Hides the overlay and cancels the countdown; the timer's onFinish also calls this.
    public void dimiss() {
        loading_view.setVisibility(View.GONE);
        stopCountDownTimer();
    }

    public boolean isShowing() {
        // Returns false before onCreateView has found loading_view.
        if (loading_view == null) return false;
        return loading_view.getVisibility() == View.VISIBLE;
    }

    // Queued like loadLocalData when called with Initialize true before setup. Otherwise it shows
    // the overlay with the full delay in seconds, e.g. 30000 ms gives " (30s)", and restarts the
    // countdown.
    public void show(String message, boolean Initialize) {
        if (Initialize && !initComplete) {
            HandleMessage handleMessage = new HandleMessage();
            handleMessage.data = message;
            handleMessage.funcode = SHOW;
            handleList.add(handleMessage);
        } else {
            currentMessage = message;
            loading_view_text.setText(message + " (" + (delay / 1000) + "s)");
            loading_view.setVisibility(View.VISIBLE);
            // Cancels any running timer before starting a new one, so an older timer's onFinish
            // cannot hide the new message early.
            stopCountDownTimer();
            startCountDownTimer();
        }
    }

    private void startCountDownTimer() {
        //开启倒计时
        progressDownTimer = new CountDownTimer(delay, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                loading_view_text.setText(currentMessage + " (" + (millisUntilFinished / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                dimiss();
            }
        };
        if (progressDownTimer != null) {
            progressDownTimer.start();
        }
    }

    private void stopCountDownTimer() {
        // Clearing the field makes a second stop do nothing.
        if (progressDownTimer != null) {
            progressDownTimer.cancel();
            progressDownTimer = null;
        }
    }
}
