/*
 * Files stock applications through WarehouseManager and follows each one through the audit flow,
 * comparing the summed current stock before and after every step. apply, stock and
 * newestPendingStockIn each turn an asynchronous callback or LiveData into a blocking result, so a
 * test can call them one after another: file, find the pending row, approve or withdraw, then
 * re-read stock. One test opens the buy/sell detail screen with an application built by hand and
 * checks how its audit time is split on screen.
 */
package cn.taldevan.rma.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.warehouse.WarehouseManager;
import cn.taldevan.rma.global.data.AreaStockApplyData;
import cn.taldevan.rma.global.data.AreaStockData;
import cn.taldevan.rma.global.data.AreaStockReportData;
import cn.taldevan.rma.view.base.home.inventory.inventoryaudit.BuySellInventoryActivity;
import cn.taldevan.rma.view.base.home.inventory.inventoryaudit.InventoryAuditViewModel;

import com.google.gson.Gson;

import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stock-in application (InOutType 7 as the form sends it) listed for its audit (待审核), its audit, the stock it makes and the inventory report showing it. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    /** 1#电解铜 (standard 1), brand 江铜 (1), 上海外高桥仓 (1). */
    private static Got<Object> apply(WarehouseManager wm, int inOutType, double qty) throws Exception {
        // Got collects the callback's outcome; await blocks until it arrives and hands back the
        // same holder, whose ok and error the tests read.
        Got<Object> got = new Got<>();
        // As InventoryManagerViewModel.areaInOutStockApply passes AddInventoryActivity's fields.
        wm.areaInOutStockApplyReq(inOutType, 1L, 0L, 1L, 1L, 0L, 1L, qty, 0L, "", got::ok);
        return got.await();
    }

    /**
     * Sums curstock over every area-stock row for standard 1, brand 1 and warehouse 1, so several
     * matching rows add up and no matching row gives 0.
     */
    private static double stock(WarehouseManager wm) throws Exception {
        Got<List<AreaStockData>> got = new Got<>();
        wm.queryAreaStock(Session.map("userid", String.valueOf(Session.userId())), got::list);
        return got.await().data.stream().filter(s -> "1".equals(s.getWrstandardid()) && "1".equals(s.getSpotgoodsbrandid())
                && "1".equals(s.getWarehouseinfoid())).mapToDouble(s -> Double.parseDouble(s.getCurstock())).sum();
    }

    /** The newest row of 库存审核's 入库 待审核 list (InventoryToAuditUI: type 1, applystatus 1). */
    private static AreaStockApplyData newestPendingStockIn() throws Exception {
        InventoryAuditViewModel audits = new InventoryAuditViewModel();
        audits.queryAreaStockApply("1", "1");
        // The pending list is filled asynchronously; the wait fails the test after 15 s without a
        // list.
        assertTrue(AppHost.await(() -> audits.getInInventoryToAuditDataList().getValue() != null, 15000));
        // The largest inoutapplyid counts as the newest application; get() throws if the pending
        // list is empty.
        return audits.getInInventoryToAuditDataList().getValue().stream().max(Comparator.comparingLong(a -> Long.parseLong(a.getInoutapplyid()))).get();
    }

    @Test
    public void auditedStockInIsStockedAndReported() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        double before = stock(wm);
        // 生产入库 (7), as InventoryTypeClick offers it.
        assertTrue(apply(wm, 7, 30).ok);
        AreaStockApplyData ap = newestPendingStockIn();
        assertEquals(30, Double.parseDouble(ap.getQty()), 0.001);
        // The second cell joins the type name and the quantity to two decimals, so 30 is shown as
        // "30.00吨" under 生产入库.
        assertEquals("生产入库\n30.00吨", ap.getCells().get(1));
        // Only an approved application moves stock, so filing alone must leave the sum unchanged.
        assertEquals("not stocked before its audit", before, stock(wm), 0.001);

        Got<Object> audit = new Got<>();
        // InventoryAuditViewModel.auditAreaInOutStockApply with ApplyStatus 2 (审核通过).
        wm.auditAreaInOutStockApplyReq(Long.parseLong(ap.getInoutapplyid()), "", "", 2, audit::ok);
        assertTrue(audit.await().ok);
        // With 120 t before, approving the 30 t application must give 150 t.
        assertEquals(before + 30, stock(wm), 0.001);

        Got<List<AreaStockReportData>> report = new Got<>();
        // The report is narrowed to the same standard, brand and warehouse, so its first row must
        // carry the new total.
        wm.queryAreaStockReport(Session.map("userid", String.valueOf(Session.userId()), "cycletype", "0", "wrstandardid", "1",
                "spotgoodsbrandid", "1", "warehouseinfoid", "1"), report::list);
        assertEquals(before + 30, Double.parseDouble(report.await().data.get(0).getCurstock()), 0.001);
    }

    @Test
    public void stockOutBeyondTheStockIsRefused() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        // A stock-out of 1e6 t is far beyond any seeded stock, so the server refuses it with 库存不足.
        Got<Object> out = apply(wm, 8, 1e6);
        assertFalse(out.ok);
        assertEquals("库存不足", out.error());
    }

    @Test
    public void withdrawnApplicationMakesNoStock() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        double before = stock(wm);
        assertTrue(apply(wm, 7, 5).ok);
        AreaStockApplyData ap = newestPendingStockIn();
        Got<Object> withdraw = new Got<>();
        // ProductionInventoryActivity's 撤销 sends ApplyStatus 5 (已撤回).
        wm.auditAreaInOutStockApplyReq(Long.parseLong(ap.getInoutapplyid()), "", "", 5, withdraw::ok);
        assertTrue(withdraw.await().ok);
        // A withdrawn application never reaches the audit, so the stock equals its value from
        // before the application.
        assertEquals(before, stock(wm), 0.001);
    }

    /** 库存审核's 详情 of a 买卖 application shows its 审核时间 as the date, then the time beside it. */
    @Test
    public void reviewTimeIsShownAsDateThenTime() throws Exception {
        Session.login();
        // Gson fills only the type, status and the two times; every other field of the application
        // stays null.
        AreaStockApplyData ap = new Gson().fromJson("{\"inouttype\":\"5\",\"applystatus\":\"2\",\"applytime\":\"2024-01-02 09:00:00\",\"audittime\":\"2024-01-02 09:30:00\"}", AreaStockApplyData.class);
        String shown = Screen.texts(Screen.open(BuySellInventoryActivity.class, new Intent().putExtra("type", "3").putExtra("status", "1").putExtra("data", ap)));
        // The audit date and time must appear as two adjacent texts, and the joined timestamp must
        // not appear anywhere on the screen.
        assertTrue(shown, shown.contains("|2024-01-02|09:30:00|"));
        assertFalse(shown, shown.contains("2024-01-02 09:30:00"));
    }
}
