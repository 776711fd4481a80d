/*
 * Drives contract operate applies end to end. Pricing (type 1) and payment (type 3) registrations
 * are sent on the seeded sale HT202401020002 through ContractManager. Each is found again in
 * 业务管理's 点价 list or 财务管理's 款项 list by contract id and the largest apply id, then audited through
 * the view model or by tapping MidpointsAuditActivity or PaymentReviewActivity. The asserts read
 * apply status "1" as waiting, "2" as passed and "3" as refused. Every registration adds to the
 * same sale, so amounts are compared with values read at the start. Other tests check list pages,
 * comparators and the 交收 tab on data built by hand.
 */
package cn.taldevan.rma.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.ContractManager;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.BusinessData;
import cn.taldevan.rma.global.data.ClientMenuData;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;
import cn.taldevan.rma.view.base.home.business.BusinessManagementViewModel;
import cn.taldevan.rma.view.base.home.business.BusinessManagementActivity;
import cn.taldevan.rma.view.base.home.business.DjApplyStatusComparator;
import cn.taldevan.rma.view.base.home.business.DjApplyTimeComparator;
import cn.taldevan.rma.view.base.home.spotaudit.someprice.SomePriceViewModel;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import cn.taldevan.rma.global.data.FinancialManageData;
import cn.taldevan.rma.view.base.home.business.MidpointsAuditActivity;
import cn.taldevan.rma.view.base.home.financial.FinancialViewModel;
import cn.taldevan.rma.view.base.home.financial.InvoiceUI;
import cn.taldevan.rma.view.base.home.financial.PaymentUI;
import cn.taldevan.rma.view.base.home.financial.PaymentReviewActivity;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mtp.polymer.com.autowidget.utils.TaskStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A pricing registration on a sale waits in 业务管理's 点价 list and, audited there, prices the contract; the audit screen's buttons refuse and pass; a payment registration passes its audit. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
    /** The seeded executing sale HT202401020002 (500 t of HRB400, 200 t priced). */
    private static ContractData sale(ContractManager cm) throws Exception {
        Got<List<ContractData>> got = new Got<>();
        cm.queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", "3"), got::list);
        // findFirst().get() throws, failing the test, if the seeded sale is not among the
        // contracts listed.
        return got.await().data.stream().filter(c -> "HT202401020002".equals(c.getContractno())).findFirst().get();
    }

    @Test
    public void auditedPricingRegistrationPricesTheContract() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        ContractData k = sale(cm);
        // The priced quantity is read before registering because other tests also register on this
        // sale. Only the change is checked.
        double priced = Double.parseDouble(k.getPricedqty());

        // MidpointsRegistrationActivity: 10 t priced at 3700.
        ManageServiceMI2.ErmcpContractOperateApplyInfo info = ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder()
                .setRelatedID(Long.parseLong(k.getSpotcontractid())).setOperateApplyType(1)
                .setDetailJson(ByteString.copyFrom("{\"PricedPrice\":3700.0,\"PricedQty\":10.0}", StandardCharsets.UTF_8)).build();
        Got<Object> register = new Got<>();
        cm.orderPerationOneContract(info, 1, "", 0L, register::ok);
        assertTrue(register.await().ok);

        BusinessManagementViewModel vm = new BusinessManagementViewModel();
        vm.queryBusinessDJ();
        assertTrue(AppHost.await(() -> vm.getSomePriceList().getValue() != null, 15000));
        // Several applies can exist on the sale. The one with the largest operateapplyid is taken
        // as the one just made, which relies on apply ids growing.
        BusinessData apply = vm.getSomePriceList().getValue().stream().filter(b -> k.getSpotcontractid().equals(b.getRelatedid()))
                .max(Comparator.comparingLong(b -> Long.parseLong(b.getOperateapplyid()))).get();
        assertEquals("waits for its audit", "1", apply.getApplystatus());
        // The pricing must not take effect until the apply is audited.
        assertEquals("not priced before its audit", priced, Double.parseDouble(sale(cm).getPricedqty()), 0.001);

        // MidpointsAuditActivity's 审核通过, with no opinion.
        vm.checkApplyReject(ErmcpMI1.ContractOperateApplyInfo.newBuilder().setRelatedID(Long.parseLong(apply.getOperateapplyid())).build(), "", 2);
        // The audit passes the apply id as RelatedID, an empty opinion and 2. Its outcome shows
        // only in the loading dialog status.
        assertTrue(AppHost.await(() -> vm.getLoadingDialogStatus().getValue() != null, 15000));
        // The status message is the assert message, so a failed audit prints the server's text.
        assertEquals(String.valueOf(vm.getLoadingDialogStatus().getValue().getMsg()), TaskStatus.SUCCESS, vm.getLoadingDialogStatus().getValue().getTaskStatus());
        ContractData after = sale(cm);
        // The priced quantity grows by the 10 t registered.
        assertEquals(priced + 10, Double.parseDouble(after.getPricedqty()), 0.001);
        assertEquals(Double.parseDouble(k.getPricedamount()) + 37200, Double.parseDouble(after.getPricedamount()), 0.001);
    }

    /** Registers an operate apply of this type (1 点价, 3 款项) with its DetailJson on the contract, as the registration screens send it. */
    private static void apply(ContractManager cm, ContractData k, int type, String json) throws Exception {
        ManageServiceMI2.ErmcpContractOperateApplyInfo info = ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder()
                .setRelatedID(Long.parseLong(k.getSpotcontractid())).setOperateApplyType(type)
                .setDetailJson(ByteString.copyFrom(json, StandardCharsets.UTF_8)).build();
        Got<Object> register = new Got<>();
        cm.orderPerationOneContract(info, 1, "", 0L, register::ok);
        assertTrue(register.await().ok);
    }

    /** A pricing registration of qty t on the sale, as 业务管理's 点价 list shows it. */
    private static BusinessData register(ContractManager cm, ContractData k, double qty) throws Exception {
        // Only the quantity varies. register(cm, k, 5) sends
        // {"PricedPrice":3700.0,"PricedQty":5.0}, because a double is appended as "5.0".
        apply(cm, k, 1, "{\"PricedPrice\":3700.0,\"PricedQty\":" + qty + "}");
        BusinessManagementViewModel vm = new BusinessManagementViewModel();
        vm.queryBusinessDJ();
        assertTrue(AppHost.await(() -> vm.getSomePriceList().getValue() != null, 15000));
        return vm.getSomePriceList().getValue().stream().filter(b -> k.getSpotcontractid().equals(b.getRelatedid()))
                .max(Comparator.comparingLong(b -> Long.parseLong(b.getOperateapplyid()))).get();
    }

    /** Registers a payment (OperateApplyType 3, the given DetailJson) on a new sale; its row as 财务管理's 款项 list reads it. */
    private static FinancialManageData payment(String json) throws Exception {
        ContractManager cm = Session.login().getContractManager();
        ContractData k = sale(cm);
        apply(cm, k, 3, json);
        FinancialViewModel fin = new FinancialViewModel();
        fin.queryBusinessKx();
        assertTrue(AppHost.await(() -> fin.getPaymentList().getValue() != null, 15000));
        // Picks the sale's newest payment apply, by largest operateapplyid.
        return fin.getPaymentList().getValue().stream().filter(p -> k.getSpotcontractid().equals(p.getRelatedid()))
                .max(Comparator.comparingLong(p -> Long.parseLong(p.getOperateapplyid()))).get();
    }

    /** MidpointsAuditActivity (type 1) with the opinion typed, then the button pressed; the apply's status after it. */
    private static String audit(BusinessData apply, String opinion, String button) throws Exception {
        // setup() takes the activity through create, start and resume so its views exist before
        // they are searched.
        MidpointsAuditActivity a = Robolectric.buildActivity(MidpointsAuditActivity.class,
                new Intent().putExtra("data", apply).putExtra("type", "1")).setup().get();
        View root = a.getWindow().getDecorView();
        // Writes the opinion into every EditText among the touchable views, so the opinion box is
        // filled whatever its id.
        for (View v : root.getTouchables()) if (v instanceof EditText) ((EditText) v).setText(opinion);
        ArrayList<View> hits = new ArrayList<>();
        root.findViewsWithText(hits, button, View.FIND_VIEWS_WITH_TEXT);
        // hits.get(0) throws if no view shows the button's label.
        hits.get(0).performClick();
        // Waits for the audit's result to be posted before querying the list again.
        assertTrue(AppHost.await(() -> a.getViewModel().getLoadingDialogStatus().getValue() != null, 15000));
        BusinessManagementViewModel vm = new BusinessManagementViewModel();
        vm.queryBusinessDJ();
        assertTrue(AppHost.await(() -> vm.getSomePriceList().getValue() != null, 15000));
        // A fresh view model queries again, and the apply is found by its own id.
        return vm.getSomePriceList().getValue().stream().filter(b -> apply.getOperateapplyid().equals(b.getOperateapplyid())).findFirst().get().getApplystatus();
    }

    /** 审核拒绝 refuses the apply even with no opinion typed; 审核通过 passes one. */
    @Test
    public void auditButtonsRefuseAndPassAsLabelled() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        ContractData k = sale(cm);
        // Each button gets its own registration, 5 t and 6 t, so the refusal does not touch the
        // apply that is then passed.
        assertEquals("refused", "3", audit(register(cm, k, 5), "", "审核拒绝"));
        assertEquals("passed", "2", audit(register(cm, k, 6), "价格核对一致", "审核通过"));
    }

    /** 财务管理's 款项 audit (PaymentReviewActivity) passes a payment registration of the sale. */
    @Test
    public void paymentAuditPassesTheRegistration() throws Exception {
        FinancialManageData pay = payment("{\"PayAmount\":1000.0}");

        // As FinancialViewholder's 审核 button opens it.
        PaymentReviewActivity a = Robolectric.buildActivity(PaymentReviewActivity.class,
                new Intent().putExtra("data", pay).putExtra("type", "1").putExtra("statue", "0")).setup().get();
        View root = a.getWindow().getDecorView();
        for (View v : root.getTouchables()) if (v instanceof EditText) ((EditText) v).setText("已核对到账");
        ArrayList<View> hits = new ArrayList<>();
        root.findViewsWithText(hits, "审核通过", View.FIND_VIEWS_WITH_TEXT);
        hits.get(0).performClick();
        // The screen finishing within 15 s is taken as the audit's success.
        assertTrue("closed on success", AppHost.await(a::isFinishing, 15000));
        FinancialViewModel after = new FinancialViewModel();
        after.queryBusinessKx();
        assertTrue(AppHost.await(() -> after.getPaymentList().getValue() != null, 15000));
        // "2" marks the payment passed, the same value the pricing audit uses.
        assertEquals("2", after.getPaymentList().getValue().stream().filter(p -> pay.getOperateapplyid().equals(p.getOperateapplyid())).findFirst().get().getApplystatus());
    }

    /** 款项审核 shows a refund registration's own amount under 登记金额, not the contract's paid total. */
    @Test
    public void paymentAuditShowsTheRegisteredAmount() throws Exception {
        // The DetailJson holds only DeductAmount, so an 8000 under 登记金额 can only come from this
        // registration.
        FinancialManageData refund = payment("{\"DeductAmount\":8000.0}");

        PaymentReviewActivity a = Robolectric.buildActivity(PaymentReviewActivity.class,
                new Intent().putExtra("data", refund).putExtra("type", "1").putExtra("statue", "0")).setup().get();
        ArrayList<View> label = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(label, "登记金额", View.FIND_VIEWS_WITH_TEXT);
        // The amount sits in the label's row, after it.
        ViewGroup row = (ViewGroup) label.get(0).getParent();
        ArrayList<View> amount = new ArrayList<>();
        // Searches the 登记金额 row for the "元" unit text. The amount is the TextView just before it
        // in the same parent.
        row.findViewsWithText(amount, "元", View.FIND_VIEWS_WITH_TEXT);
        ViewGroup box = (ViewGroup) amount.get(0).getParent();
        // If 元 sits at index i in its box, the child at i − 1 holds the amount, which must parse
        // to 8000.
        assertEquals(8000, Double.parseDouble(((TextView) box.getChildAt(box.indexOfChild(amount.get(0)) - 1)).getText().toString()), 0.001);
    }

    /** 财务管理's 款项 and 发票 pages: after a query with no rows shows the empty view, a later one's rows show again. */
    @Test
    public void financialListsComeBackAfterAnEmptyQuery() throws Exception {
        Session.login();
        // A bare AppCompatActivity hosts each UI's root view in turn.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FinancialViewModel vm = new FinancialViewModel();
        PaymentUI payments = new PaymentUI(a, vm);
        InvoiceUI invoices = new InvoiceUI(a, vm);
        // Waits for both initial queries so their results can't arrive after the values set below
        // and overwrite them.
        assertTrue(AppHost.await(() -> vm.getPaymentList().getValue() != null && vm.getInvoiceList().getValue() != null, 15000));
        // A single row carrying only a contract number and a contract type.
        List<FinancialManageData> rows = List.of(new Gson().fromJson("{\"contractno\":\"HT-LIST\",\"contracttype\":\"1\"}", FinancialManageData.class));

        a.setContentView(payments.getRoot());
        // An empty list first brings up the empty view, then the rows must show again.
        vm.getPaymentList().setValue(List.of());
        vm.getPaymentList().setValue(rows);
        // Running the main looper delivers both values to the page's observers before the texts
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("款项 shows the row", Screen.texts(a).contains("HT-LIST"));

        a.setContentView(invoices.getRoot());
        vm.getInvoiceList().setValue(List.of());
        vm.getInvoiceList().setValue(rows);
        // The same empty-then-rows order is applied to the 发票 page.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("发票 shows the row", Screen.texts(a).contains("HT-LIST"));
    }

    /** 业务管理's 点价 list puts the later apply first, also for applies some weeks apart. */
    @Test
    public void laterPricingApplyListsFirst() {
        Gson gson = new Gson();
        BusinessData january = gson.fromJson("{\"applytime\":\"2024-01-02 09:00:00\"}", BusinessData.class);
        BusinessData february = gson.fromJson("{\"applytime\":\"2024-02-20 09:00:00\"}", BusinessData.class);
        List<BusinessData> list = new ArrayList<>(List.of(january, february));
        // The two times are seven weeks apart, and February must still sort first. INSTANCE is the
        // Kotlin object's singleton.
        list.sort(DjApplyTimeComparator.INSTANCE);
        assertSame(february, list.get(0));
    }

    /** 业务管理's 点价 list puts pending applies before audited ones, whatever their times. */
    @Test
    public void pendingPricingApplyListsBeforeAudited() {
        Gson gson = new Gson();
        // Only applystatus is set, so apply times play no part in the order.
        BusinessData refused = gson.fromJson("{\"applystatus\":\"3\"}", BusinessData.class);
        BusinessData pending = gson.fromJson("{\"applystatus\":\"1\"}", BusinessData.class);
        List<BusinessData> list = new ArrayList<>(List.of(refused, pending));
        // The refused apply starts first in the list, so the sort itself has to move the pending
        // one ahead.
        list.sort(DjApplyStatusComparator.INSTANCE);
        assertSame(pending, list.get(0));
    }

    /** 点价审核's 已审核 tab lists passed applies before refused ones, also when the refused one is later. */
    @Test
    public void auditedPricingTabListsPassedBeforeRefused() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        ContractData k = sale(cm);
        BusinessData earlier = register(cm, k, 2);
        // Apply times are kept to the second, as in "2024-01-02 09:00:00". A 1.1 s wait therefore
        // makes the next registration strictly later.
        AppHost.await(() -> false, 1100);
        // The later apply is refused first, and then the earlier one is passed.
        assertEquals("3", audit(register(cm, k, 3), "", "审核拒绝"));
        assertEquals("2", audit(earlier, "价格核对一致", "审核通过"));
        SomePriceViewModel vm = new SomePriceViewModel();
        vm.queryBusinessDJ();
        assertTrue(AppHost.await(() -> vm.getSomePriceApprovedList().getValue() != null, 15000));
        List<BusinessData> audited = vm.getSomePriceApprovedList().getValue();
        // Every neighbouring pair must be in ascending applystatus order, compared as strings, so
        // "2" comes before "3".
        for (int i = 1; i < audited.size(); i++) {
            assertTrue(audited.get(i - 1).getApplystatus() + " before " + audited.get(i).getApplystatus(),
                    audited.get(i - 1).getApplystatus().compareTo(audited.get(i).getApplystatus()) <= 0);
        }
    }

    /** A login that may audit settlements but not pricings gets 业务审核's 交收 tab. */
    @Test
    public void settlementOnlyLoginGetsTheSettlementTab() throws Exception {
        Session.login();
        // A menu with only client_business_settle under client_business: a login that may audit
        // settlements but not pricings.
        ClientMenuData business = new Gson().fromJson("{\"code\":\"client_business\",\"isshow\":true,"
                + "\"children\":[{\"code\":\"client_business_settle\",\"isshow\":true}]}", ClientMenuData.class);
        // Replaces the logged-in login's menus, so the activity builds its tabs from this one.
        GlobalDataCollection.Companion.getInstance().setErmcpRoleFuncMenuDataArrayList(new ArrayList<>(List.of(business)));
        BusinessManagementActivity a = Screen.open(BusinessManagementActivity.class, new Intent());
        // Screen.texts is the assert message, so a failure prints the screen's texts.
        assertTrue(Screen.texts(a), Screen.texts(a).contains("交收"));
    }
}
