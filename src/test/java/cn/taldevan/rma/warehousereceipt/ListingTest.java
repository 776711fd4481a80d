package cn.taldevan.rma.warehousereceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.warehouse.WarehouseManager;
import cn.taldevan.rma.global.data.HoldLBData;
import cn.taldevan.rma.global.data.WrOrderDetailData;
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 112 and 114: a receipt listed for sale from 现货仓单 shows in 我的挂牌, holds its bill, and is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {
    private static final long MARKET = 17201, ACCOUNT = 10010001;

    /** A fixed-price sell listing of trader01's lading bill 1 (100 t of 1#电解铜, 上海仓), as ListedViewModel sends it. */
    private static Got<Object> listBill(WarehouseManager wm, long qty) throws Exception {
        Got<Object> got = new Got<>();
        wm.HdWROrderReq(MARKET, "", 1L, "", 1L, 1L, (int) Session.userId(), ACCOUNT, 0, qty, 1, 1, 68000.0,
                WarehouseTradeMI1.WRGoodsInfo.getDefaultInstance(), 0.0, 0.0, 1, 0.0, 0L, 1, 1, 0, "", "", "", Session.loginId(),
                1, new ArrayList<>(), "", 1, 1, 1L, new ArrayList<>(), 0, 0, 0.0, 0, got::ok);
        return got.await();
    }

    private static long billEnableQty(WarehouseManager wm) throws Exception {
        Got<List<HoldLBData>> got = new Got<>();
        wm.queryHoldLB(Session.map("userid", String.valueOf(Session.userId())), got::list);
        return Long.parseLong(got.await().data.stream().filter(b -> "1".equals(b.getLadingbillid())).findFirst().get().getEnableqty());
    }

    private static WrOrderDetailData listing(WarehouseManager wm, String id) throws Exception {
        Got<List<WrOrderDetailData>> got = new Got<>();
        wm.queryWrOrderDetail(Session.map("userid", String.valueOf(Session.userId()), "querytype", "2", "haswr", "1"), got::list);
        // The open listing of bill 1 made last, or the listing of this id.
        return got.await().data.stream()
                .filter(o -> id == null ? "1".equals(o.getLadingbillid()) && "3".equals(o.getWrtradeorderstatus()) : id.equals(o.getWrtradeorderid()))
                .max(Comparator.comparingLong(o -> Long.parseLong(o.getWrtradeorderid()))).get();
    }

    @Test
    public void listingHoldsTheBillUntilCancelled() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        long before = billEnableQty(wm);
        assertTrue(listBill(wm, 10).ok);
        assertEquals("the bill's free quantity is held", before - 10, billEnableQty(wm));
        WrOrderDetailData o = listing(wm, null);
        assertEquals("10", o.getOrderqty());
        assertEquals("3", o.getWrtradeorderstatus());

        Got<Object> cancel = new Got<>();
        // As RequeryWRListingCancelOrderTask passes them: market, goods, account, listing, source, side.
        wm.requeryWRListingCancelOrder((int) MARKET, 0, ACCOUNT, Long.parseLong(o.getWrtradeorderid()), 3, 1, 0L, cancel::ok);
        assertTrue(cancel.await().ok);
        assertEquals("6", listing(wm, o.getWrtradeorderid()).getWrtradeorderstatus());
        assertEquals(before, billEnableQty(wm));
    }

    @Test
    public void listingMoreThanTheBillHoldsIsRefused() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        Got<Object> got = listBill(wm, 100000);
        assertFalse(got.ok);
        assertEquals("提单可用数量不足", got.error());
    }
}
