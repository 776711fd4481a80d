/*
 * Logs in, drives the view models behind four table screens to fetch their column titles and rows,
 * and pairs each row's cells with the titles through under, so each assertion reads a value by the
 * header a user sees. Title 0 belongs to the fixed left column, so under shifts by one and title0
 * reads that title on its own. Each screen test waits up to 15 seconds for its row LiveData to
 * become non-null, then picks a known row by id. The last test sorts parsed titles with
 * ColumnsOrderComparator alone, with no login.
 */
package cn.taldevan.rma.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.global.data.AreaStockApplyData;
import cn.taldevan.rma.global.data.ColumnsData;
import cn.taldevan.rma.global.data.OutTradeLinkData;
import cn.taldevan.rma.global.data.RealExposureData;
import cn.taldevan.rma.global.data.ReportAreaSpotPLData;
import cn.taldevan.rma.global.data.ReportCommonDetailData;
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils;
import cn.taldevan.rma.view.base.exposure.ExposureViewModel;
import cn.taldevan.rma.view.base.home.inventory.inventorymanager.InventoryManagerViewModel;
import cn.taldevan.rma.view.base.home.reportquery.ReportQueryViewModel;
import cn.taldevan.rma.view.base.home.reportquery.reportdetail.ColumnsOrderComparator;
import cn.taldevan.rma.view.base.home.reportquery.reportdetail.ReportCommonDetailsViewModel;
import cn.taldevan.rma.view.base.spot.associated.PeriodAssociatedViewModel;

import com.google.gson.Gson;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each table family's titles as the stand-in defines them, over the cells the first commit builds (title 0 heads the
 * fixed left column, title i+1 the row's cell i): relations, exposure, reports, inventory.
 */
@RunWith(RobolectricTestRunner.class)
public class TableTitlesTest {
    /** The row's cells by the title above each, as the header shows it (its "\n" a line break). */
    private static Map<String, String> under(List<ColumnsData> titles, List<String> cells) {
        // The titles must be exactly one longer than the cells. For example, 5 titles with 4 cells
        // passes, and any other pairing fails here before a cell could be read under the wrong
        // header.
        assertEquals("one title a cell beside the left column", titles.size() - 1, cells.size());
        Map<String, String> m = new HashMap<>();
        // Cell i is keyed by title i+1. The stored title holds a literal backslash-n pair, which
        // is turned into a real newline so the keys match the two-line header strings in the
        // assertions. If two titles are equal, the later cell overwrites the earlier one.
        for (int i = 0; i < cells.size(); i++) m.put(titles.get(i + 1).getColumntitle().replace("\\n", "\n"), cells.get(i));
        return m;
    }

    private static String title0(List<ColumnsData> titles) {
        // Applies the same backslash-n to newline conversion as under, so the left column's title
        // compares with two-line literals.
        return titles.get(0).getColumntitle().replace("\\n", "\n");
    }

    /** 外部成交单关联 (ExternalOrderAssociationUI): the seeded SHFE trade 1. */
    @Test
    public void outerTradeCellsSitUnderTheirTitles() throws Exception {
        // Login comes first because the view model queries below run in the logged-in session.
        Session.login();
        PeriodAssociatedViewModel vm = new PeriodAssociatedViewModel();
        vm.queryOutOrderAssociationTitle("table_mobile_spotfuturerelate_outertradeorder", "", "", "0");
        // The wait is on the row list only, and the titles are read right after it. This relies on
        // the title list being set no later than the rows.
        assertTrue(AppHost.await(() -> vm.getOrderAssociationDataList().getValue() != null, 15000));
        List<ColumnsData> titles = vm.getOrderAssociationTitleList().getValue();
        // get() throws when no row has outtradeid "1", which fails the test rather than checking
        // an empty map.
        OutTradeLinkData t = vm.getOrderAssociationDataList().getValue().stream().filter(r -> "1".equals(r.getOuttradeid())).findFirst().get();
        Map<String, String> u = under(titles, t.getCells());
        assertEquals("合约\n代码", title0(titles));
        // The time cell is compared with the row's own field, not a fixed string, so the check
        // holds whatever time the trade carries.
        assertEquals(t.getTradetime(), u.get("成交时间"));
        assertEquals("880001\n买入", u.get("外部账号\n买卖"));
        assertEquals("1", u.get("外部成交号"));
        assertEquals("上期所", u.get("交易所"));
    }

    /** 实时敞口 (RealTimeExposureUI): 铜's spot position under 现货头寸, its futures under 期货头寸. */
    @Test
    public void realtimeExposureCellsSitUnderTheirTitles() throws Exception {
        Session.login();
        ExposureViewModel vm = new ExposureViewModel();
        vm.queryTitle("table_mobile_exposure_realtime");
        assertTrue(AppHost.await(() -> vm.getRealTimeExposureDataList().getValue() != null, 15000));
        List<ColumnsData> titles = vm.getRealTimeExposureTitle().getValue();
        // Selects the row whose middle goods id is "1", and get() fails if it is absent.
        RealExposureData cu = vm.getRealTimeExposureDataList().getValue().stream().filter(e -> "1".equals(e.getMiddleGoodsID())).findFirst().get();
        Map<String, String> u = under(titles, cu.getList1());
        // Only the first line of the two-line cell is pinned: the total spot quantity rounded to
        // two places, then the unit name, then a newline. For example, a quantity q with unit 吨
        // must start with roundNum(q, 2) + "吨\n". The change on the second line is not checked.
        assertTrue(u.get("现货头寸\n现货变动").startsWith(NumberUtils.roundNum(cu.getTotalSpotQty(), 2) + cu.getENUMDICNAME() + "\n"));
        assertTrue(u.get("期货头寸\n期货变动").startsWith(NumberUtils.roundNum(cu.getTotalFutureQty(), 2) + cu.getENUMDICNAME() + "\n"));
    }

    /** 现货报表 → 现货明细 (ReportCommonDetailsActivity, 日报): 11 titles, in order past the tenth. */
    @Test
    public void spotReportDetailCellsSitUnderTheirTitles() throws Exception {
        Session.login();
        ReportQueryViewModel report = new ReportQueryViewModel();
        // Today's date, formatted yyyyMMdd with Locale.ROOT so the digits do not depend on the
        // device locale, and the user id select the day's spot report. The copper row taken from
        // it feeds the detail query below.
        report.qryAreaSpotplReport(TimeUtils.getNowString(new SimpleDateFormat("yyyyMMdd", Locale.ROOT)), String.valueOf(Session.userId()), "1", "0", true);
        assertTrue(AppHost.await(() -> report.getSpotReportDataList().getValue() != null, 15000));
        // The row is chosen by grade id "1" together with brand id "1". Either match alone could
        // pick another brand or grade.
        ReportAreaSpotPLData copper = report.getSpotReportDataList().getValue().stream()
                .filter(r -> "1".equals(r.getWrstandardid()) && "1".equals(r.getSpotgoodsbrandid())).findFirst().get();

        ReportCommonDetailsViewModel vm = new ReportCommonDetailsViewModel();
        // Only the spot report row carries data. The other report arguments are empty objects
        // because queryTitle takes one of each.
        vm.queryTitle("table_mobile_report_spot_daydetail", String.valueOf(Session.userId()), new cn.taldevan.rma.global.data.FinanceReportData(),
                new cn.taldevan.rma.global.data.ExposureReportData(), copper, new cn.taldevan.rma.global.data.AreaSumPLData(),
                new cn.taldevan.rma.global.data.AreaStockReportData(), new cn.taldevan.rma.global.data.FutureDataReportData());
        // The spot detail results arrive in the exposure report LiveData and title, which is why
        // those getters are read here.
        assertTrue(AppHost.await(() -> vm.getExposureReportDataList().getValue() != null, 15000));
        List<ColumnsData> titles = vm.getExposureReportTitle().getValue();
        // Rows are matched by their first right-hand cell, the grade name and brand name joined by
        // a newline, the same string asserted under 品类\n品牌 below.
        ReportCommonDetailData row = vm.getExposureReportDataList().getValue().stream()
                .filter(r -> r.getRightData().get(0).equals(copper.getWrstandardname() + "\n" + copper.getBrandname())).findFirst().get();
        Map<String, String> u = under(titles, row.getRightData());
        assertEquals("币种\n现货品种", title0(titles));
        assertEquals(copper.getWrstandardname() + "\n" + copper.getBrandname(), u.get("品类\n品牌"));
        // The price and the market value are each rounded to two places and stacked on two lines
        // in one cell.
        assertEquals(NumberUtils.roundNum(copper.getCurspotprice(), 2) + "\n" + NumberUtils.roundNum(copper.getCurmarketvalue(), 2), u.get("现货价\n市值"));
    }

    /** 库存管理 → 申请记录 (ApplyRecordUI): a new 生产入库 application's cells. */
    @Test
    public void applyRecordCellsSitUnderTheirTitles() throws Exception {
        Got<Object> applied = new Got<>();
        // The application must succeed before the log is read. Otherwise the newest row picked
        // below would be an older application.
        Session.login().getWarehouseManager().areaInOutStockApplyReq(7, 1L, 0L, 1L, 1L, 0L, 1L, 3.0, 0L, "", applied::ok);
        assertTrue(applied.await().ok);
        InventoryManagerViewModel vm = new InventoryManagerViewModel();
        vm.queryTitle("table_mobile_stock_manage_applylog", "2");
        assertTrue(AppHost.await(() -> vm.getApplyRecordDataList().getValue() != null, 15000));
        List<ColumnsData> titles = vm.getApplyRecordTitle().getValue();
        // The newest application is the one with the largest numeric inoutapplyid. Long.parseLong
        // throws on a non-numeric id, and get() fails on an empty list.
        AreaStockApplyData ap = vm.getApplyRecordDataList().getValue().stream().max(Comparator.comparingLong(a -> Long.parseLong(a.getInoutapplyid()))).get();
        Map<String, String> u = under(titles, ap.getCells());
        assertEquals("申请时间\n审核时间", title0(titles));
        assertEquals("生产入库\n3.00吨", u.get("业务类型\n数量"));
        // Grade and warehouse are compared with the row's own fields, so only their placement
        // under the titles is tested, not their values.
        assertEquals(ap.getWrstandardname(), u.get("品类"));
        assertEquals(ap.getWarehousecode(), u.get("仓库"));
    }

    /** A column whose order index comes as null sorts as index 0, before index 1, whichever side it is compared from. */
    @Test
    public void titleWithoutOrderIndexSortsFirst() {
        Gson gson = new Gson();
        List<ColumnsData> titles = new ArrayList<>();
        // Gson fills the fields straight from the JSON, so orderindex can be given as a string or
        // as null without a constructor.
        titles.add(gson.fromJson("{\"columntitle\":\"B\",\"orderindex\":\"2\"}", ColumnsData.class));
        titles.add(gson.fromJson("{\"columntitle\":\"none\",\"orderindex\":null}", ColumnsData.class));
        titles.add(gson.fromJson("{\"columntitle\":\"A\",\"orderindex\":\"1\"}", ColumnsData.class));
        // The input order 2, null, 1 puts the null entry between the other two, so the sort
        // compares it both as the left and as the right operand.
        titles.sort(ColumnsOrderComparator.INSTANCE);
        List<String> order = new ArrayList<>();
        for (ColumnsData c : titles) order.add(c.getColumntitle());
        assertEquals(Arrays.asList("none", "A", "B"), order);
    }
}
