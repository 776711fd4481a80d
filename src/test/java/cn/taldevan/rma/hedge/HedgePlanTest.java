/*
 * Drives hedge plans through HedgeManager.orderHedge and reads them back with queryHedgeList,
 * checking the status each step leaves. A submit lands in status 1, and auditing that plan by its
 * stored id moves it to 2. A zero quantity is refused with its message. A saved draft (status 0)
 * is gone from the store once its row's 删除 is tapped in HedgePlanActivity. Each test logs in
 * through Session.login first, and plan numbers carry System.nanoTime so one run's plans never
 * match another's.
 */
package cn.taldevan.rma.hedge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.hedge.HedgeManager;
import cn.taldevan.rma.business.hedge.HedgePlanInfo;
import cn.taldevan.rma.global.data.HedgePlanData;
import cn.taldevan.rma.view.base.home.hedge.AddHedgePlanActivity;
import cn.taldevan.rma.view.base.home.hedge.HedgePlanActivity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hedge plan submitted on AddHedgePlanActivity shows in the list, then passes audit; a draft is deleted from the list. */
@RunWith(RobolectricTestRunner.class)
public class HedgePlanTest {
    /** As AddHedgePlanActivity.getHedgeInfo fills it: 电解铜 / 1#电解铜, buying. */
    private static HedgePlanInfo plan(String no, double qty) {
        // Every field except the number and the quantity is fixed, so the plans built by different
        // tests differ only in those two.
        HedgePlanInfo info = new HedgePlanInfo();
        info.setHedgePlanNo(no);
        info.setContractType(1);
        info.setDeliveryGoodsID(1);
        info.setAreaUserID(Session.userId());
        info.setProductType(1);
        info.setCurrencyid("1");
        info.setWrsdandid("1");
        info.setConvertFactor(1.0);
        info.setPlanQty(qty);
        return info;
    }

    /**
     * Queries the user's plans limited to the comma-joined status list and returns the one whose
     * number matches, or null when none does. The query itself must succeed, or the assertion
     * fails before any filtering.
     */
    private static HedgePlanData find(HedgeManager hm, String statuses, String no) throws Exception {
        Got<List<HedgePlanData>> got = new Got<>();
        hm.queryHedgeList(Session.map("userid", String.valueOf(Session.userId()), "hedgeplanstatus", statuses), got::list);
        assertTrue(got.await().ok);
        return got.data.stream().filter(p -> no.equals(p.getHedgeplanno())).findFirst().orElse(null);
    }

    @Test
    public void submittedPlanIsListedAndPassesAudit() throws Exception {
        HedgeManager hm = Session.login().getHedgeManager();
        // nanoTime keeps the number unique per run, so find cannot pick up a plan stored by an
        // earlier run.
        String no = "TB-T" + System.nanoTime();
        Got<Object> submit = new Got<>();
        hm.orderHedge(plan(no, 100), 0L, 2, "", submit::ok);
        assertTrue(submit.await().ok);
        // The freshly submitted plan must be found among statuses 1 and 4, and with status 1.
        HedgePlanData pending = find(hm, "1,4", no);
        assertEquals("1", pending.getHedgeplanstatus());

        Got<Object> audit = new Got<>();
        // The audit sends the same plan again, but with the stored id read from the pending row
        // instead of the 0L the submit used for a new plan.
        hm.orderHedge(plan(no, 100), Long.parseLong(pending.getHedgeplanid()), 4, "ok", audit::ok);
        assertTrue(audit.await().ok);
        assertEquals("executing after audit", "2", find(hm, "2", no).getHedgeplanstatus());
    }

    @Test
    public void planWithoutQuantityIsRefused() throws Exception {
        HedgeManager hm = Session.login().getHedgeManager();
        Got<Object> submit = new Got<>();
        // Quantity 0 is the only field that differs from the plan that passes in the test above,
        // so the refusal and its message come from the quantity.
        hm.orderHedge(plan("TB-T0", 0), 0L, 2, "", submit::ok);
        assertFalse(submit.await().ok);
        assertEquals("计划数量必须大于0", submit.error());
    }

    /** 删除 on a draft in 套保计划's 未提交 list deletes it. */
    @Test
    public void draftIsDeletedFromTheList() throws Exception {
        HedgeManager hm = Session.login().getHedgeManager();
        String no = "TB-D" + System.nanoTime();
        Got<Object> save = new Got<>();
        // Operate type 1 with id 0L saves the plan, which find must then see with status 0 among
        // statuses 0 and 6.
        hm.orderHedge(plan(no, 40), 0L, 1, "", save::ok);
        assertTrue(save.await().ok);
        assertEquals("a draft", "0", find(hm, "0,6", no).getHedgeplanstatus());

        HedgePlanActivity a = Robolectric.buildActivity(HedgePlanActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        ArrayList<View> row = new ArrayList<>();
        ArrayList<View> delete = new ArrayList<>();
        // tapUntil gets two lambdas. The first finds the draft's row by its number text and
        // returns null until the row shows. The second reports whether any 删除 view has appeared.
        // Both lists are cleared on each try because findViewsWithText appends to the list it is
        // given.
        Screen.tapUntil(() -> {
            row.clear();
            root.findViewsWithText(row, no, View.FIND_VIEWS_WITH_TEXT);
            return row.isEmpty() ? null : row.get(0);
        }, () -> {
            delete.clear();
            root.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
            return !delete.isEmpty();
        }, "the draft's row shows 删除");
        delete.get(0).performClick();
        // Deletion is checked in the store, not on screen: the query is polled for up to 15 s
        // until the plan is gone. A failed query is rethrown unchecked because the lambda cannot
        // throw checked exceptions.
        assertTrue("gone from the store", AppHost.await(() -> {
            try {
                return find(hm, "0,6", no) == null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 15000));
    }

    /** 保存草稿 on a new plan with nothing filled in asks for the plan type and keeps the form open. */
    @Test
    public void draftOfAnEmptyPlanAsksForThePlanType() throws Exception {
        Session.login();
        // Type 1 with an empty HedgePlanData opens the form as a new plan with nothing filled in.
        AddHedgePlanActivity a = Screen.open(AddHedgePlanActivity.class, new Intent().putExtra("type", "1").putExtra("data", new HedgePlanData()));
        Screen.tap(a, "保存草稿");
        // The toast is polled for up to 5 s; isFinishing then being false shows the form stayed
        // open after the refusal.
        assertTrue("asks for the plan type", AppHost.await(() -> "请选择计划类型".equals(Screen.lastToast()), 5000));
        assertFalse(a.isFinishing());
    }
}
