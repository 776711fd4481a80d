package cn.taldevan.rma.qhj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contractgoods.ContractGoodsManager;
import cn.taldevan.rma.business.contractgoods.adapter.OrderData;
import cn.taldevan.rma.global.data.ContractTradePositionData;
import cn.taldevan.rma.global.data.PayOrderData;
import cn.taldevan.rma.protobuf.protoclasses.TkernelMI1;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 93, 95, 97: a 铂金宝 buy on PlatinumTradeActivity is held as a position with a pay order waiting. */
@RunWith(RobolectricTestRunner.class)
public class PlatinumTradeTest {
    /** trader02's funds account; it holds 100 g of PT9995 (goods 5, market 69201). */
    private static final long ACCOUNT = 10020001;

    /** As PlatinumTradeViewModel builds a buy (type "1") or a sell of a quantity (pay type "1"). */
    private static Got<TkernelMI1.OrderRsp> order(ContractGoodsManager cg, boolean buy, long qty) throws Exception {
        OrderData o = new OrderData();
        o.setAccountID(ACCOUNT);
        o.setBuildType(buy ? 1 : 2);
        o.setBuyOrSell(buy ? 0 : 1);
        o.setOperateType(1);
        o.setGoodsID(5);
        o.setMarketID(69201);
        o.setOrderPrice(215.8);
        o.setOrderFlag(1);
        o.setOrderQty(qty);
        o.setOrderSrc(1);
        o.setPriceMode(2);
        o.setTimevalidType(1);
        o.setValidType(1);
        o.setDelistingType(2);
        o.setTriggerType(1);
        o.setListingSelectType(2);
        o.setOptionType(1);
        o.setTriggerOperator(1);
        Got<TkernelMI1.OrderRsp> got = new Got<>();
        cg.orderReq(o, got::rsp);
        return got.await();
    }

    private static long held(ContractGoodsManager cg) throws Exception {
        Got<List<ContractTradePositionData>> got = new Got<>();
        cg.queryContractTradePosition(Session.map("accountID", String.valueOf(ACCOUNT)), got::list);
        return got.await().data.stream().filter(p -> "5".equals(p.getGoodsid()))
                .mapToLong(p -> (long) Double.parseDouble(p.getCurpositionqty())).sum();
    }

    @Test
    public void boughtMetalIsHeldWithAPayOrder() throws Exception {
        ContractGoodsManager cg = Session.login("trader02", "abc123").getContractGoodsManager();
        long before = held(cg);
        Got<TkernelMI1.OrderRsp> buy = order(cg, true, 2);
        assertTrue(buy.ok);
        String orderId = String.valueOf(buy.data.getOrderID());

        Got<List<PayOrderData>> pay = new Got<>();
        cg.queryPayOrder(Session.map("accountid", String.valueOf(ACCOUNT), "payflag", "1"), pay::list);
        assertTrue("a pay order waits for the buy", pay.await().data.stream().anyMatch(p -> orderId.equals(p.getBuyorderid())));
        assertEquals(before + 2, held(cg));
    }

    @Test
    public void sellingMoreThanHeldIsRefused() throws Exception {
        ContractGoodsManager cg = Session.login("trader02", "abc123").getContractGoodsManager();
        long before = held(cg);
        // The server's reason (可用持仓不足) comes back as RetCode -1, which the app maps to its own text.
        assertFalse(order(cg, false, 100000).ok);
        assertEquals(before, held(cg));
    }
}
