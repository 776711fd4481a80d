/*
 * Measures how an audited hedge plan changes the realtime exposure row for hedge species 1. It
 * reads the row through ExposureViewModel, submits a plan through HedgeManager, checks the row is
 * unchanged, finds the plan's id in the pending list, audits it, and reads the row again. The
 * planned buy quantity is expected to rise by the plan's 100 and the needed hedge by 80. copper
 * clears and refills the view model's LiveData on every call, so each read waits for a fresh
 * answer.
 */
package cn.taldevan.rma.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.hedge.HedgeManager;
import cn.taldevan.rma.business.hedge.HedgePlanInfo;
import cn.taldevan.rma.global.data.HedgePlanData;
import cn.taldevan.rma.global.data.RealExposureData;
import cn.taldevan.rma.view.base.exposure.ExposureViewModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An executing hedge plan of 1#电解铜 adds to the planned quantity and the needed hedge of 铜 on the 敞口 tab. */
@RunWith(RobolectricTestRunner.class)
public class ExposureTest {
    /** 铜 (hedge species 1) as RealTimeExposureUI's list shows it. */
    private static RealExposureData copper(ExposureViewModel vm) throws Exception {
        // Clearing the LiveData first is what lets the await below tell a new answer from the
        // previous one; without it, later reads would return the stale row at once.
        vm.getRealTimeExposureDataList().setValue(null);
        vm.queryRealtimeExposure();
        assertTrue(AppHost.await(() -> vm.getRealTimeExposureDataList().getValue() != null, 15000));
        // get() throws if species "1" is absent, which fails the test instead of returning null.
        return vm.getRealTimeExposureDataList().getValue().stream().filter(e -> "1".equals(e.getMiddleGoodsID())).findFirst().get();
    }

    @Test
    public void executingHedgePlanRaisesThePlannedExposure() throws Exception {
        HedgeManager hm = Session.login().getHedgeManager();
        ExposureViewModel vm = new ExposureViewModel();
        RealExposureData before = copper(vm);

        // AddHedgePlanActivity's submit and HedgePlanActivity's audit: buying 100 t of 1#电解铜 (1 t of 铜 a ton).
        String no = "TB-E" + System.nanoTime();
        HedgePlanInfo plan = new HedgePlanInfo();
        plan.setHedgePlanNo(no);
        plan.setContractType(1);
        plan.setDeliveryGoodsID(1);
        plan.setAreaUserID(Session.userId());
        plan.setProductType(1);
        plan.setCurrencyid("1");
        plan.setWrsdandid("1");
        // A factor of 1.0 on a planned 100 makes 100 t of 铜, the rise asserted at the end.
        plan.setConvertFactor(1.0);
        plan.setPlanQty(100);
        Got<Object> submit = new Got<>();
        // Id 0 with operation 2 submits a new plan; the same plan object, with its server id and
        // operation 4, audits it below.
        hm.orderHedge(plan, 0L, 2, "", submit::ok);
        assertTrue(submit.await().ok);
        assertEquals("not counted before its audit", Double.parseDouble(before.getBuyPlanQty()), Double.parseDouble(copper(vm).getBuyPlanQty()), 0.001);
        Got<List<HedgePlanData>> pending = new Got<>();
        // Plans with hedgeplanstatus "1" await audit; the plan id comes back as a string and is
        // parsed to long for the audit call.
        hm.queryHedgeList(Session.map("userid", String.valueOf(Session.userId()), "hedgeplanstatus", "1"), pending::list);
        String id = pending.await().data.stream().filter(p -> no.equals(p.getHedgeplanno())).findFirst().get().getHedgeplanid();
        Got<Object> audit = new Got<>();
        hm.orderHedge(plan, Long.parseLong(id), 4, "", audit::ok);
        assertTrue(audit.await().ok);

        RealExposureData after = copper(vm);
        // Quantities are strings parsed to doubles, hence the 0.001 tolerance; for example, a
        // before value of 250 must read 350 after the audit.
        assertEquals(Double.parseDouble(before.getBuyPlanQty()) + 100, Double.parseDouble(after.getBuyPlanQty()), 0.001);
        // 铜 needs 80% of its spot exposure hedged.
        assertEquals(Double.parseDouble(before.getTotalNeedHedgeQty()) + 80, Double.parseDouble(after.getTotalNeedHedgeQty()), 0.001);
    }
}
