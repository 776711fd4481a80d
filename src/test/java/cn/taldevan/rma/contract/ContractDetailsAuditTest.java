/*
 * Drives ContractDetailsActivity in its audit mode against the logged-in session. pending()
 * submits a purchase through ContractManager.orderContract and returns it from the pending list
 * through find(). audit() opens the details screen on that contract and waits until the salesman,
 * merchandiser and trading-account lists have loaded. One case picks the persons, approves, and
 * expects the contract under the executing tab with those user ids. The other case approves with
 * nothing picked and expects a toast, no Rx error, a screen still open and the contract still
 * pending.
 */
package cn.taldevan.rma.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.ContractManager;
import cn.taldevan.rma.business.contract.SpotContractInfo;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.view.base.home.contract.ContractDetailsActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ContractDetailsActivity in 审核 mode (type "2"): the 业务员/跟单员/交易用户 rows and 审核通过. */
@RunWith(RobolectricTestRunner.class)
public class ContractDetailsAuditTest {
    /** A pending 套保 purchase with no persons chosen yet, as the 待审核 tab lists it. */
    private static ContractData pending(ContractManager cm, String no) throws Exception {
        // No salesman, merchandiser or trading user is set, so the audit screen starts with
        // nothing picked, which the second case depends on.
        SpotContractInfo info = new SpotContractInfo();
        info.setContractNo(no);
        info.setContractType(1);
        info.setBizType(1);
        info.setBuyUserID(Session.userId());
        info.setSellUserID(201);
        info.setDeliveryGoodsID(1);
        info.setWrStandardID(1);
        info.setProductType(1);
        info.setConvertFactor(1.0);
        info.setPriceType(1);
        info.setQty(20.0);
        info.setPrice(68000.0);
        info.setCurrencyID(1);
        // The callback goes to submit::ok, and the result is only read after await() returns and
        // is asserted ok.
        Got<Object> submit = new Got<>();
        // Operation "2" submits the contract, so it is then listed under querytype "2". The two
        // empty strings take the remark and the contract id that the audit call passes later,
        // neither of which a new contract has.
        cm.orderContract(info, "2", "", "", submit::ok);
        assertTrue(submit.await().ok);
        // This is null rather than an exception if the submitted contract is not in the pending
        // list, and audit() would then receive null.
        return find(cm, "2", no);
    }

    private static ContractData find(ContractManager cm, String type, String no) throws Exception {
        Got<List<ContractData>> got = new Got<>();
        // querytype selects the tab to list, so the same helper can look in the pending list ("2")
        // and the executing list ("3").
        cm.queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", type), got::list);
        assertTrue(got.await().ok);
        // The unique contract number picks this case's contract out of the whole tab, and
        // orElse(null) lets callers assert either presence or absence.
        return got.data.stream().filter(c -> no.equals(c.getContractno())).findFirst().orElse(null);
    }

    /** The 审核 button of the 待审核 row: details in type "2", once its person lists have loaded. */
    private static ContractDetailsActivity audit(ContractData k) throws Exception {
        // The extras match what the pending row's audit button passes: type "2" opens the audit
        // mode and data carries the contract.
        ContractDetailsActivity a = Screen.open(ContractDetailsActivity.class, new Intent().putExtra("type", "2").putExtra("data", k));
        // Picking before these lists arrive would find no entries. The check therefore polls for
        // up to 15000 ms until all three are non-empty.
        assertTrue("persons to pick from", AppHost.await(() -> !a.getViewModel().getSelectSalesmanData().isEmpty()
                && !a.getViewModel().getSelectMerchandiserData().isEmpty()
                && !a.getViewModel().getCanSelectTradingAccountList().isEmpty(), 15000));
        return a;
    }

    @Test
    public void auditPicksThePersonsAndApprovesWithThem() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        // System.nanoTime() makes the number unique to this run, so find() cannot match another
        // case's contract.
        String no = "HT-J" + System.nanoTime();
        ContractDetailsActivity a = audit(pending(cm, no));
        Screen.pick(a, "业  务  员", "王五-sales01");
        // The merchandiser is the same person as the salesman, so the first two asserted ids below
        // are equal.
        Screen.pick(a, "跟  单  员", "王五-sales01");
        Screen.pick(a, "交易用户", "赵六-trader03");
        // The match is bounded by '|' on both sides, so it holds only when the row shows the
        // picked trading user as one whole text.
        assertTrue("the rows show the picks", Screen.texts(a).contains("|赵六-trader03|"));
        a.getRemarskText().setText("同意");
        Screen.tap(a, "审核通过");
        // The screen has to close after approval before the executing list is queried.
        Screen.closes(a);

        // Approval should move the contract from querytype "2" to "3", carrying the ids of the
        // picked entries: 1003 for salesman and merchandiser, 1004 for the trading user.
        ContractData executing = find(cm, "3", no);
        assertNotNull("in the executing tab", executing);
        assertEquals("1003", executing.getSaleuserid());
        assertEquals("1003", executing.getMeruserid());
        assertEquals("1004", executing.getTradeuserid());
    }

    @Test
    public void approvalWithoutPersonsSendsNothing() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        String no = "HT-J" + System.nanoTime();
        ContractDetailsActivity a = audit(pending(cm, no));
        a.getRemarskText().setText("同意");
        // What the tap's handler throws (on a device the app would close).
        List<Throwable> crashes = new ArrayList<>();
        // Errors the tap's Rx chain cannot deliver go to this handler and are collected, so a
        // crash becomes an assertion failure.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            Screen.tap(a, "审核通过");
            // The condition is never true, so this is a plain wait of 1000 ms that lets the tap's
            // handler run.
            AppHost.await(() -> false, 1000);
        } finally {
            // The handler is reset in finally so the collecting handler does not stay installed
            // for later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing the list's toString() with "[]" puts any collected throwable into the failure
        // message.
        assertEquals("[]", crashes.toString());
        Toast toast = ShadowToast.getLatestToast();
        // The toast can carry a custom view or plain text. With a view, the first TextView inside
        // it holds the message.
        assertEquals("请选择业务员", String.valueOf(toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : Screen.all(toast.getView(), TextView.class).get(0).getText()));
        assertFalse(a.isFinishing());
        // Refusing the approval must not change the contract's state, so it is still found under
        // querytype "2".
        assertNotNull("still pending", find(cm, "2", no));
    }
}
