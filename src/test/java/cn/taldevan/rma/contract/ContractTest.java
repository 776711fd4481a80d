/*
 * Covers spot contracts against the logged-in session. Contracts are built and submitted through
 * ContractManager and read back by tab with find() and sale(). The add, list, details and
 * registration screens are opened on a contract passed in the Intent's data extra. Several cases
 * reuse the seeded sale that sale() returns. Registrations go through orderPerationOneContract and
 * reviews through orderPerationContract, and the list queries then show the outcome. Every case
 * calls Session.login() first, and the queries pass Session.userId().
 */
package cn.taldevan.rma.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.ContractManager;
import cn.taldevan.rma.business.contract.SpotContractInfo;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.global.data.FinancialManageData;
import cn.taldevan.rma.protobuf.protoclasses.ErmcpMI1;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.home.contract.AddContractActivity;
import cn.taldevan.rma.view.base.home.contract.ContractActivity;
import cn.taldevan.rma.view.base.home.registration.AmountAddCheckListener;
import cn.taldevan.rma.view.base.home.registration.AmountMinCheckListener;
import cn.taldevan.rma.view.base.home.registration.ImagePickerClickListener;
import cn.taldevan.rma.view.base.home.registration.ImagePickerResultHandler;
import cn.taldevan.rma.view.base.home.registration.ImageUploadCallback;
import cn.taldevan.rma.view.base.home.registration.InvoiceRegistrationActivity;
import cn.taldevan.rma.view.base.home.registration.MarginAddCheckListener;
import cn.taldevan.rma.view.base.home.registration.MarginMinCheckListener;
import cn.taldevan.rma.view.base.home.registration.PaymentRegistrationActivity;
import cn.taldevan.rma.view.base.home.registration.SettlementRegistrationActivity;
import cn.taldevan.rma.view.base.procurement.ContractDetailActivity;
import cn.taldevan.rma.view.base.sale.SaleViewModel;

import mtp.polymer.com.autowidget.utils.TaskStatus;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Spot contracts: add on the form, list, audit, the sales list; registrations and their review. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {
    /** The contract of this number in one tab's list (querytype 1 unsubmitted, 2 pending, 3 executing, 4 done). */
    private static ContractData find(ContractManager cm, String type, String no) throws Exception {
        Got<List<ContractData>> got = new Got<>();
        cm.queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", type), got::list);
        assertTrue(got.await().ok);
        // orElse(null) lets callers assert either that the contract is in the tab or that it is
        // not.
        return got.data.stream().filter(c -> no.equals(c.getContractno())).findFirst().orElse(null);
    }

    /** The seeded sale HT202401020002 as the 销售 tab's unpriced list asks for it (SalePriceUI: querytype 2, contracttype -1). */
    public static ContractData sale() throws Exception {
        Got<List<ContractData>> got = new Got<>();
        // This goes through the common manager with contracttype "-1" and querytype "2", the same
        // parameters the sales tab uses, rather than through ContractManager.
        MyApplication.Companion.getInstance().getCommonManager().queryContract(
                Session.map("userid", String.valueOf(Session.userId()), "contracttype", "-1", "querytype", "2"), got::list);
        // The result is null when the seeded sale is not in that list. The first case asserts
        // this, while the other callers use the result directly.
        return got.await().data.stream().filter(c -> "HT202401020002".equals(c.getContractno())).findFirst().orElse(null);
    }

    @Test
    public void seededSaleIsListedUnderSalesStillToPrice() throws Exception {
        Session.login();
        ContractData k = sale();
        assertNotNull("under 销售, still to price", k);
        // The unpriced quantity arrives as a string, and a parsed value above zero means part of
        // the sale is still to be priced.
        assertTrue(Double.parseDouble(k.getUnpricedqty()) > 0);
    }

    @Test
    public void pricingContractKeepsItsChoicesOnSubmit() throws Exception {
        Session.login();
        // operationtype "1" with an empty ContractData as data opens the add form without any
        // existing contract filled in.
        AddContractActivity a = Screen.open(AddContractActivity.class, new Intent().putExtra("operationtype", "1").putExtra("data", new ContractData()));
        // The pricing picker switches from 一口价 to 点价, whose id the last assert expects to be "2".
        Screen.pick(a, "一口价", "点价");
        assertTrue("the 升贴水 row shows for 点价", Screen.texts(a).contains("升  贴  水"));
        a.number_Edittext.setText("30");
        a.price_edittext.setText("100");
        // The submit runs the form's checks, and the picked pricing type has to survive them.
        Screen.tap(a, "提交审核");
        assertEquals("still 点价 after the submit's checks", "2", a.getViewModel().getPricingType().getValue().getId());
    }

    /** 发票登记's 货款总额 of a contract priced at 12000000 reads as that amount. */
    @Test
    public void largeGoodsTotalReadsAsAPlainAmount() throws Exception {
        Session.login();
        // A Gson round trip copies the seeded sale and overrides only pricedamount and
        // reckonadjustamount, keeping every other field as seeded.
        JsonObject o = new Gson().toJsonTree(sale()).getAsJsonObject();
        o.addProperty("pricedamount", "12000000");
        o.addProperty("reckonadjustamount", "0");
        ContractData k = new Gson().fromJson(o, ContractData.class);
        String shown = Screen.texts(Screen.open(InvoiceRegistrationActivity.class, new Intent().putExtra("type", "2").putExtra("data", k)));
        // The amount has to read exactly 12000000 between separators. Double.toString(12000000.0),
        // for example, gives "1.2E7", which would fail this check.
        assertTrue(shown, shown.contains("|12000000|"));
    }

    /** 结算登记: an amount adjustment typed before 调整保证金 is checked stays, and both go out with the registration. */
    @Test
    public void amountAdjustmentStaysWhenTheMarginIsChecked() throws Exception {
        Session.login();
        SettlementRegistrationActivity settle = Screen.open(SettlementRegistrationActivity.class, new Intent().putExtra("type", "2").putExtra("data", sale()));
        // The amount adjustment is checked and 500 is typed before the margin checkbox is touched,
        // which is the order under test.
        settle.amount_checkbox.performClick();
        settle.amount_edittext.setText("500");
        settle.margin_checkbox.performClick();
        settle.margin_price.setText("100");
        // Checking the margin must not clear the amount checkbox that was checked first.
        assertTrue(settle.amount_checkbox.isChecked());
        // The detail JSON is a ByteString, and toStringUtf8() gives the text that must hold both
        // keys with the values typed above.
        String json = settle.getPerationContractInfo().getDetailJson().toStringUtf8();
        assertTrue(json, json.contains("\"AddMargin\":100") && json.contains("\"ReckonAdjustAmount\":500"));
    }

    /** 结算登记's direction listeners: checking one direction of a pair unchecks the other and stays checked. */
    @Test
    public void checkedDirectionStaysAndClearsTheOther() throws Exception {
        Session.login();
        SettlementRegistrationActivity s = Screen.open(SettlementRegistrationActivity.class, new Intent().putExtra("type", "2").putExtra("data", sale()));
        // Fresh listeners with index 0 are installed directly, so the case checks the listener
        // classes themselves on this screen's checkboxes.
        s.amount_add_checkbox.setOnCheckedChangeListener(new AmountAddCheckListener(0, s));
        s.amount_min_checkbox.setOnCheckedChangeListener(new AmountMinCheckListener(0, s));
        s.margin_add_checkbox.setOnCheckedChangeListener(new MarginAddCheckListener(0, s));
        s.margin_min_checkbox.setOnCheckedChangeListener(new MarginMinCheckListener(0, s));
        // In each pair the reduce box is checked first and the add box second, so the add box's
        // listener has to clear the reduce box.
        s.amount_min_checkbox.setChecked(true);
        s.amount_add_checkbox.setChecked(true);
        s.margin_min_checkbox.setChecked(true);
        s.margin_add_checkbox.setChecked(true);
        assertTrue(s.amount_add_checkbox.isChecked() && !s.amount_min_checkbox.isChecked());
        assertTrue(s.margin_add_checkbox.isChecked() && !s.margin_min_checkbox.isChecked());
        // Checking the reduce box again covers the other direction: now the add box must be
        // cleared.
        s.amount_min_checkbox.setChecked(true);
        assertTrue(s.amount_min_checkbox.isChecked() && !s.amount_add_checkbox.isChecked());
    }

    /** 发票登记's attachment: an upload answer without a filePath is not shown as 附件选择成功. */
    @Test
    public void attachmentAnswerWithoutAPathIsAFailure() throws Exception {
        Session.login();
        InvoiceRegistrationActivity invoice = Screen.open(InvoiceRegistrationActivity.class, new Intent().putExtra("type", "2").putExtra("data", sale()));
        // The answer "[{}]" is an array with one object that has no filePath. The callback chain
        // leads back to the invoice screen through the picker listener built with index 0.
        new ImageUploadCallback("/tmp/a.png", new ImagePickerResultHandler(new ImagePickerClickListener(0, invoice))).onResponse("[{}]", 0);
        // A missing path must leave the loading dialog in FAILURE rather than showing success.
        assertEquals(TaskStatus.FAILURE, invoice.getViewModel().getLoadingDialogStatus().getValue().getTaskStatus());
    }

    @Test
    public void registrationsOnTheSaleAreSentFromTheirScreens() throws Exception {
        Session.login();
        ContractData k = sale();
        // ProcurementPriceViewHolder's 结算登记, 发票登记 and 付款登记 on the sale.
        SettlementRegistrationActivity settle = Screen.open(SettlementRegistrationActivity.class, new Intent().putExtra("type", "2").putExtra("data", k));
        // The determine checkbox enables the quantity field, which then gets 10 before the
        // registration is sent.
        settle.determine_checkbox.performClick();
        settle.determine_edittext.setText("10");
        Screen.tap(settle, "交收登记");
        // Each registration screen is expected to close after sending, before the next screen
        // opens on the same contract.
        Screen.closes(settle);

        InvoiceRegistrationActivity invoice = Screen.open(InvoiceRegistrationActivity.class, new Intent().putExtra("type", "2").putExtra("data", k));
        invoice.amount_edittext.setText("2000");
        Screen.tap(invoice, "发票登记");
        Screen.closes(invoice);

        // The payment screen is only checked to open on the sale and show its title.
        assertTrue(Screen.texts(Screen.open(PaymentRegistrationActivity.class, new Intent().putExtra("type", "2").putExtra("data", k))).contains("款项登记"));
    }

    @Test
    public void submittedContractIsListedAndAuditedIntoExecution() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        String no = "HT-T" + System.nanoTime();
        // A fixed-price purchase of 1#电解铜 from customer 201, as AddContractActivity fills it.
        SpotContractInfo info = new SpotContractInfo();
        info.setContractNo(no);
        info.setContractType(1);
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
        Got<Object> submit = new Got<>();
        // Operation "2" submits the purchase for audit, so it should appear under querytype "2".
        cm.orderContract(info, "2", "", "", submit::ok);
        assertTrue(submit.await().ok);
        ContractData pending = find(cm, "2", no);
        assertNotNull("in the pending-audit tab", pending);

        Got<Object> audit = new Got<>();
        // Operation "4" audits the contract with the remark "ok" and the spotcontractid read from
        // the pending list. The same info object is passed again.
        cm.orderContract(info, "4", "ok", pending.getSpotcontractid(), audit::ok);
        assertTrue(audit.await().ok);
        assertNotNull("in the executing tab", find(cm, "3", no));

        Got<Object> again = new Got<>();
        // A second audit of the same id must fail now that the contract is executing, and the
        // error text is asserted exactly.
        cm.orderContract(info, "4", "", pending.getSpotcontractid(), again::ok);
        assertFalse("an executing contract can't be audited again", again.await().ok);
        assertEquals("合同不在待审核状态", again.error());
    }

    @Test
    public void passedPaymentRegistrationIsPaidOnTheContract() throws Exception {
        MyApplication app = Session.login();
        ContractManager cm = app.getContractManager();
        // PaymentRegistrationActivity on the seeded executing contract 1 (HT202401020001).
        ManageServiceMI2.ErmcpContractOperateApplyInfo pay = ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder()
                .setRelatedID(1).setOperateApplyType(3)
                .setDetailJson(ByteString.copyFrom("{\"PayAmount\":1500.5}", StandardCharsets.UTF_8)).build();
        Got<Object> register = new Got<>();
        cm.orderPerationOneContract(pay, 1, "", 0L, register::ok);
        assertTrue(register.await().ok);

        Got<List<FinancialManageData>> kx = new Got<>();
        app.getFinancialManager().queryBusinessKx(Session.map("UserId", String.valueOf(Session.userId()), "relatedid", "1"), kx::list);
        // The first 款项 row of contract 1 with applystatus "1" is taken as the registration to
        // review. get() throws if there is none.
        FinancialManageData applied = kx.await().data.stream().filter(f -> "1".equals(f.getApplystatus())).findFirst().get();

        Got<Object> review = new Got<>();
        // Only operation 2 and the registration's operateapplyid are filled in. The info message
        // is left as its default instance.
        cm.orderPerationContract(ErmcpMI1.ContractOperateApplyInfo.getDefaultInstance(), 2, "",
                Long.parseLong(applied.getOperateapplyid()), review::ok);
        assertTrue(review.await().ok);
        // Reading the contract from the executing tab after review should show the paid 1500.5,
        // with a tolerance of 0.001 for the parsed string.
        assertEquals(1500.5, Double.parseDouble(find(cm, "3", "HT202401020001").getPayamount()), 0.001);
    }

    /** The contract list keeps showing when the server gives a tab no column titles. */
    @Test
    public void listWithoutColumnTitlesStillShows() throws Exception {
        Session.login();
        // setup() takes the activity through its creation and resume, so the view model and its
        // observers exist before the titles are replaced.
        ContractActivity a = Robolectric.buildActivity(ContractActivity.class).setup().get();
        // The unsubmitted and pending tabs both get empty title lists, and the activity must not
        // finish as a result.
        a.getViewModel().getUnSubmitTitle().setValue(new ArrayList<>());
        a.getViewModel().getToAuditTitle().setValue(new ArrayList<>());
        assertFalse(a.isFinishing());
    }

    /** 销售's 待点价 list (SalePriceUI): the seeded sale's 点价期/交收期 cell reads month-day of each date. */
    @Test
    public void saleStillToPriceShowsItsPricingAndDeliveryDays() throws Exception {
        Session.login();
        SaleViewModel vm = new SaleViewModel();
        // The query uses the same querytype "2" and contracttype "-1" as sale(), so the seeded
        // sale should be in the result.
        vm.queryContract("2", "-1");
        assertTrue(AppHost.await(() -> vm.getForSomePriceDataList().getValue() != null, 15000));
        ContractData k = vm.getForSomePriceDataList().getValue().stream().filter(c -> "HT202401020002".equals(c.getContractno())).findFirst().get();
        // The cell holds the pricing period, a newline, then the delivery period, each as
        // month-day ranges.
        assertTrue(String.valueOf(k.getCells()), k.getCells().contains("01-02~12-31\n04-01~04-30"));
    }

    /** 采购/销售 contract details (ContractDetailActivity): 合同量 reads the quantity with its unit. */
    @Test
    public void contractDetailsShowTheQuantityWithItsUnit() throws Exception {
        Session.login();
        ContractData k = sale();
        // type "2" and isFrom "2" are the extras this case opens the details screen with.
        String shown = Screen.texts(Screen.open(ContractDetailActivity.class, new Intent().putExtra("type", "2").putExtra("isFrom", "2").putExtra("data", k)));
        // The quantity is followed directly by the unit name with no space, and the whole text
        // sits between separators after the 合同量 label.
        assertTrue(shown, shown.contains("|合同量|" + k.getQty() + k.getEnumdicname() + "|"));
    }
}
