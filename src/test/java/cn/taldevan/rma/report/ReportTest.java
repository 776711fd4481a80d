/*
 * Drives the report screens and their view models against the running host. Most tests issue a
 * query through ReportQueryViewModel, reset the LiveData they watch to null first, then poll it
 * with AppHost.await until a fresh value lands. Others bind a single Gson-built row to a report
 * adapter and read the cells by child position. The UI tests launch the main activity, find
 * widgets by their shown text, and compare what a first load shows with what a later 查询 shows.
 */
package cn.taldevan.rma.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.ContractManager;
import cn.taldevan.rma.business.contract.SpotContractInfo;
import cn.taldevan.rma.R;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.global.data.AreaStockReportData;
import cn.taldevan.rma.global.data.ColumnsData;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.global.data.ExposureReportData;
import cn.taldevan.rma.global.data.FinancialReportData;
import cn.taldevan.rma.global.data.SpotReportData;
import cn.taldevan.rma.global.data.SCMiddleGoodsReportData;
import cn.taldevan.rma.global.data.ReportAreaSpotPLData;
import cn.taldevan.rma.view.base.home.reportquery.FinancialMonthViewholder;
import cn.taldevan.rma.view.base.home.reportquery.InvertoryWarehouseReportUI;
import cn.taldevan.rma.view.base.home.reportquery.ReportQueryViewModel;
import cn.taldevan.rma.view.base.home.reportquery.SpotReportDetailsViewHolder;
import cn.taldevan.rma.view.base.home.reportquery.adapter.ExposureReportContentAdapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mtp.polymer.com.autowidget.adapter.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A purchase audited into execution adds its quantity and amount to the day's spot report; the pricing report's titles; a report row's drill-downs. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /** SpotReportUI's 查询 for today (日报, cycletype 0): the row of 1#电解铜 / 江铜. */
    private static ReportAreaSpotPLData copper(ReportQueryViewModel vm) throws Exception {
        // Clearing the list first makes the await below wait for this query's answer instead of
        // passing on a list left by an earlier call.
        vm.getSpotReportDataList().setValue(null);
        vm.qryAreaSpotplReport(TimeUtils.getNowString(new SimpleDateFormat("yyyyMMdd", Locale.ROOT)), String.valueOf(Session.userId()), "1", "0", true);
        assertTrue(AppHost.await(() -> vm.getSpotReportDataList().getValue() != null, 15000));
        // Picks the row with standard 1 and brand 1, the same ids the purchase below sets, so
        // before and after describe the same row; get() throws if the report has no such row.
        return vm.getSpotReportDataList().getValue().stream()
                .filter(r -> "1".equals(r.getWrstandardid()) && "1".equals(r.getSpotgoodsbrandid())).findFirst().get();
    }

    @Test
    public void executingPurchaseIsInTheSpotReport() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        ReportQueryViewModel vm = new ReportQueryViewModel();
        ReportAreaSpotPLData before = copper(vm);

        // AddContractActivity's submit, then ContractActivity's audit: 20 t of 1#电解铜 (江铜) at 68000.
        String no = "HT-R" + System.nanoTime();
        SpotContractInfo info = new SpotContractInfo();
        info.setContractNo(no);
        info.setContractType(1);
        info.setBuyUserID(Session.userId());
        info.setSellUserID(201);
        info.setDeliveryGoodsID(1);
        info.setWrStandardID(1);
        info.setSpotGoodsBrandID(1);
        info.setProductType(1);
        info.setConvertFactor(1.0);
        info.setPriceType(1);
        info.setQty(20.0);
        info.setPrice(68000.0);
        info.setCurrencyID(1);
        Got<Object> submit = new Got<>();
        // Submits with an empty contract id; the audit below reuses the same info and supplies the
        // id read back from the pending list.
        cm.orderContract(info, "2", "", "", submit::ok);
        assertTrue(submit.await().ok);
        Got<List<ContractData>> pending = new Got<>();
        cm.queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", "2"), pending::list);
        // The spot contract id exists only after submission, so it is found by matching the unique
        // contract number among the pending contracts.
        String id = pending.await().data.stream().filter(c -> no.equals(c.getContractno())).findFirst().get().getSpotcontractid();
        Got<Object> audit = new Got<>();
        cm.orderContract(info, "4", "", id, audit::ok);
        assertTrue(audit.await().ok);

        ReportAreaSpotPLData after = copper(vm);
        // Compares deltas, not totals, so data already in the store does not matter: with a buy
        // quantity of 100 before, 120 is expected after.
        assertEquals(Double.parseDouble(before.getCurbuyqty()) + 20, Double.parseDouble(after.getCurbuyqty()), 0.001);
        // The amount grows by quantity times price, 20 × 68000 = 1,360,000.
        assertEquals(Double.parseDouble(before.getCurbuyamount()) + 20 * 68000, Double.parseDouble(after.getCurbuyamount()), 0.001);
    }

    /** The pricing report's titles line up with the cells ReportQueryViewModel builds, 合同编号 over the contract number. */
    @Test
    public void pricingReportTitlesFitItsCells() throws Exception {
        Session.login();
        ReportQueryViewModel vm = new ReportQueryViewModel();
        // PricingReportUI: today's titles, then the rows.
        vm.queryPricingTitle("table_mobile_report_pricing", TimeUtils.getNowString(new SimpleDateFormat("yyyyMMdd", Locale.ROOT)), "0", "");
        // Waits for both lists, since the titles and the rows arrive separately.
        assertTrue(AppHost.await(() -> vm.getPricingTitleList().getValue() != null && vm.getPricingDataList().getValue() != null, 15000));
        List<ColumnsData> titles = vm.getPricingTitleList().getValue();
        SCMiddleGoodsReportData row = vm.getPricingDataList().getValue().get(0);
        // The first title heads the left column, which is not among the cells, so 8 titles must
        // come with 7 cells per row.
        assertEquals("one title a cell beside the left column", titles.size() - 1, row.getCells().size());
        assertTrue(titles.get(titles.size() - 1).getColumntitle().startsWith("合同编号"));
        // The last cell begins with the contract number followed by a line break, matching the
        // 合同编号 title over it.
        assertTrue(row.getCells().get(row.getCells().size() - 1).startsWith(row.getContractno() + "\n"));
    }

    /** An opened exposure report row (敞口, type 2) shows its four drill-downs under their own titles and no other button. */
    @Test
    public void exposureReportRowShowsItsDrillDowns() throws Exception {
        Session.login();
        ExposureReportContentAdapter adapter = new ExposureReportContentAdapter(RuntimeEnvironment.getApplication(), "2");
        ExposureReportData data = new Gson().fromJson("{\"middlegoodsname\":\"铜\",\"cycletype\":\"0\"}", ExposureReportData.class);
        // A non-zero click flag makes the row bind as opened, which is when its drill-down bar is
        // shown.
        data.setOnClick(1);
        adapter.setDatas(new ArrayList<>(Collections.singletonList(data)));
        // The FrameLayout only serves as the parent for inflation; the holder is never attached to
        // it.
        ExposureReportContentAdapter.ItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        List<String> shown = new ArrayList<>();
        ViewGroup bar = holder.itemView.findViewById(R.id.all_view);
        // Collects the text of the visible children only, in layout order; each child is cast to
        // TextView, so a child of another type fails the test here.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i).getVisibility() == View.VISIBLE) shown.add(((TextView) bar.getChildAt(i)).getText().toString());
        // An exact list, so an extra visible button, a missing one or a different order all fail.
        assertEquals(Arrays.asList("现货合同变动量明细", "参数调整明细", "套保计划变动量明细", "期货变动量明细"), shown);
    }

    /** 汇总损益报表 as erm01 opens it, before 查询, shows erm01's own rows, the ones its 查询 shows (not RB2410's 200.00, 100.00% of another area). */
    @Test
    public void summaryReportFirstLoadIsTheUsersOwn() throws Exception {
        Activity main = Screen.launch("", "erm01").current();
        Screen.tap(main, "报表");
        // Picks the report pager by its first page title among every ViewPager on screen; get()
        // throws if none matches.
        ViewPager pager = Screen.all(main.getWindow().getDecorView(), ViewPager.class).stream()
                .filter(p -> p.getAdapter() != null && p.getAdapter().getCount() > 0 && "敞口报表".equals(String.valueOf(p.getAdapter().getPageTitle(0)))).findFirst().get();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) if ("汇总损益报表".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) pager.setCurrentItem(i);
        // The 螺纹钢 row's cells: 套保品种/单位, 现货头寸/应套保量, 期货头寸/期现比例 …
        TextView[] futures = new TextView[1];
        // The supplier searches again on each call because the rows can be rebuilt between polls;
        // it only reads RecyclerViews with the rv_item_right id and takes the third text of the
        // 螺纹钢 row.
        java.util.function.BooleanSupplier shown = () -> {
            futures[0] = null;
            for (RecyclerView cells : Screen.all(pager, RecyclerView.class)) {
                List<TextView> row = cells.getId() == R.id.rv_item_right ? Screen.all(cells, TextView.class) : List.of();
                if (row.size() > 2 && row.get(0).getText().toString().startsWith("螺纹钢")) futures[0] = row.get(2);
            }
            return futures[0] != null && futures[0].getText().length() > 0;
        };
        assertTrue(AppHost.await(shown, 15000));
        String first = futures[0].getText().toString();
        // Blanking the cell means the second await can only pass once the query has rebound the
        // row.
        futures[0].setText("");
        View page = futures[0];
        while (page.getParent() != pager) page = (View) page.getParent();
        Screen.tap(page, "查询");
        assertTrue(AppHost.await(shown, 15000));
        assertEquals(futures[0].getText().toString(), first);
    }

    /** 库存(仓库)报表: a day picked in its date picker is the day 查询 asks for, not yesterday. */
    @Test
    public void warehouseStockReportQueriesThePickedDay() throws Exception {
        AppCompatActivity main = (AppCompatActivity) Screen.launch("", "erm01").current();
        ReportQueryViewModel vm = new ReportQueryViewModel();
        InvertoryWarehouseReportUI ui = new InvertoryWarehouseReportUI(main, vm);
        // Constructing the UI starts its first query, so this waits for that default result before
        // the date is changed.
        assertTrue(AppHost.await(() -> vm.getInventoryWarehouseDetailsDataList().getValue() != null, 15000));
        LocalDate day = LocalDate.now().minusDays(3);
        // The date field shows yesterday in yyyy-MM-dd form, which is also the text
        // LocalDate.toString gives, so the tap finds it by that text.
        Screen.tap(ui.getRoot(), LocalDate.now().minusDays(1).toString());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so a day in March is passed as month 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition never holds, so this only waits 200 ms to let the picked date settle
        // before 查询; its result is ignored.
        AppHost.await(() -> false, 200);
        vm.getInventoryWarehouseDetailsDataList().setValue(null);
        Screen.tap(ui.getRoot(), "查询");
        assertTrue(AppHost.await(() -> vm.getInventoryWarehouseDetailsDataList().getValue() != null, 15000));
        List<AreaStockReportData> rows = vm.getInventoryWarehouseDetailsDataList().getValue();
        assertTrue(!rows.isEmpty());
        // Every row must carry the picked day in yyyyMMdd form, the BASIC_ISO_DATE pattern.
        for (AreaStockReportData r : rows) assertEquals(day.format(DateTimeFormatter.BASIC_ISO_DATE), r.getCycletime());
    }

    /** 现货日报表-详情 (type "1", SpotReportDetailsActivity's rows): 商品型号 shows the row's goods model, 合同类型 its contract's type. */
    @Test
    public void spotDayDetailRowShowsItsModelAndContractType() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The holder factory ignores both arguments and builds a detail holder of type "1" on the
        // bare activity.
        BaseAdapter<SpotReportData, SpotReportDetailsViewHolder> adapter = new BaseAdapter<>((c, t) -> new SpotReportDetailsViewHolder(activity, new ReportQueryViewModel(), "1"));
        adapter.setList(List.of(new Gson().fromJson("{\"logdatetime\":\"2024-01-02 10:00:00\",\"wrstandardname\":\"1#电解铜\",\"contracttype\":\"1\","
                + "\"relatedno\":\"HT202401020001\",\"logtypename\":\"点价\",\"logvalue\":\"7\",\"enumdicname\":\"吨\"}", SpotReportData.class)));
        SpotReportDetailsViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // Reads cells by position: the first cell's second text is the model, and the second
        // cell's first text is the contract type, which for contracttype "1" is expected as 采购.
        ViewGroup row = (ViewGroup) ((ViewGroup) holder.itemView).getChildAt(0);
        assertEquals("1#电解铜", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("采购", ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    /** A month row of the financial report: the fourth column shows the pay-invoice count over its amount, not the collections again. */
    @Test
    public void financialMonthRowShowsThePayInvoicesInItsFourthColumn() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseAdapter<FinancialReportData, FinancialMonthViewholder> adapter = new BaseAdapter<>((c, t) -> new FinancialMonthViewholder(activity, new ReportQueryViewModel()));
        // Each count and amount has its own value, 1/100 to 4/400, so showing the wrong pair would
        // give different numbers.
        adapter.setList(List.of(new Gson().fromJson("{\"updatetime\":\"202401\",\"collectmoneycount\":\"1\",\"collectmoneyamount\":\"100\",\"paymoneycount\":\"2\","
                + "\"paymoneyamount\":\"200\",\"payinvoicecount\":\"3\",\"payinvoiceamount\":\"300\",\"collectinvoicecount\":\"4\",\"collectinvoiceamount\":\"400\"}", FinancialReportData.class)));
        FinancialMonthViewholder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // The fourth column is child index 3 of the row's first child; its two texts are expected
        // to hold the pay-invoice count 3 and amount 300.
        ViewGroup fourth = (ViewGroup) ((ViewGroup) ((ViewGroup) holder.itemView).getChildAt(0)).getChildAt(3);
        assertEquals("3", ((TextView) fourth.getChildAt(0)).getText().toString());
        assertEquals("300", ((TextView) fourth.getChildAt(1)).getText().toString());
    }
}
