/*
 * Opens home-grid screens with Screen.open and their intents, fills their views directly, and
 * checks both what they show and what the server then stores. The contract tests fetch the seeded
 * sale HT202401020002 with sale and register a pricing or settlement apply. They find the newest
 * apply through BusinessManagementViewModel's lists (latest, status, list) and assert its status
 * after 审核通过. Labels are read through after, which takes the TextView that follows a label. Other
 * tests cover the customer and warehouse forms and the reset-code countdown. One test checks the
 * order of trade subjects after rows are pushed into the server's subjects table and removed again
 * in finally.
 */
package cn.taldevan.rma.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.contract.ContractManager;
import cn.taldevan.rma.global.data.BusinessData;
import cn.taldevan.rma.global.data.ContractData;
import cn.taldevan.rma.global.data.UserInfoData;
import cn.taldevan.rma.global.data.WarehouseInfoData;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.home.business.BusinessManagementViewModel;
import cn.taldevan.rma.view.base.home.business.MidpointsAuditActivity;
import cn.taldevan.rma.view.base.home.business.SettlementAuditActivity;
import cn.taldevan.rma.view.base.home.customerdata.AddCustomerDataActivity;
import cn.taldevan.rma.view.base.home.registration.MidpointsRegistrationActivity;
import cn.taldevan.rma.view.base.home.registration.SettlementRegistrationActivity;
import cn.taldevan.rma.view.base.home.set.ResetPasswordActivity;
import cn.taldevan.rma.view.base.home.trademain.TradeMainViewModel;
import cn.taldevan.rma.view.base.home.warehouse.AddWareHouseInformationActivity;

import com.google.protobuf.ByteString;
import com.luozm.captcha.Captcha;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mtp.polymer.com.autowidget.utils.TaskStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home-grid screens' forms: contract pricing and audit, settlement audit, customer and warehouse forms, and the reset-code countdown. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridFormsTest {
    /** The seeded executing sale HT202401020002 (点价, 升贴水 20). */
    private static ContractData sale(ContractManager cm) throws Exception {
        // The query with querytype 3 must return the seeded sale; get() throws
        // NoSuchElementException when it does not.
        Got<List<ContractData>> got = new Got<>();
        cm.queryContract(Session.map("userid", String.valueOf(Session.userId()), "querytype", "3"), got::list);
        return got.await().data.stream().filter(c -> "HT202401020002".equals(c.getContractno())).findFirst().get();
    }

    /**
     * Takes the TextView listed right after the one whose text equals label, so it depends on the
     * order Screen.all returns them in. The loop stops one short of the end because the last
     * TextView has no next one. Throws AssertionError when no TextView shows the label.
     */
    private static TextView after(android.app.Activity a, String label) {
        List<TextView> all = Screen.all(a.getWindow().getDecorView(), TextView.class);
        for (int i = 0; i < all.size() - 1; i++) if (label.contentEquals(all.get(i).getText())) return all.get(i + 1);
        throw new AssertionError("no " + label);
    }

    /** 点价登记 prices the goods at the typed price plus the contract's 升贴水. */
    @Test
    public void pricingAmountCountsThePremium() throws Exception {
        ContractData k = sale(Session.login().getContractManager());
        MidpointsRegistrationActivity a = Screen.open(MidpointsRegistrationActivity.class, new Intent().putExtra("type", "2").putExtra("data", k));
        a.price_edittext.setText("3700");
        a.qty_edittext.setText("10");
        // Waits up to 5 s for the amount to update. With 升贴水 20, the price is 3700 + 20 = 3720 per
        // unit, and 3720 × 10 = 37200.00.
        AppHost.await(() -> "37200.00元".contentEquals(after(a, "点价金额").getText()), 5000);
        // The goods price shows with one decimal and without the 元 suffix, as 3720.0.
        assertEquals("3720.0", after(a, "商品价格：").getText().toString());
        assertEquals("37200.00元", after(a, "点价金额").getText().toString());
    }

    /** 点价审核's 审核通过 passes the apply and closes the screen. */
    @Test
    public void pricingAuditPassClosesTheScreen() throws Exception {
        ContractManager cm = Session.login().getContractManager();
        ContractData k = sale(cm);
        // The apply carries type 1 on the sale's contract id, with its price and quantity as UTF-8
        // JSON bytes in the detail.
        ManageServiceMI2.ErmcpContractOperateApplyInfo info = ManageServiceMI2.ErmcpContractOperateApplyInfo.newBuilder()
                .setRelatedID(Long.parseLong(k.getSpotcontractid())).setOperateApplyType(1)
                .setDetailJson(ByteString.copyFrom("{\"PricedPrice\":3700.0,\"PricedQty\":3.0}", StandardCharsets.UTF_8)).build();
        Got<Object> register = new Got<>();
        // After this registration, latest picks the apply as the sale's pricing apply with the
        // highest id.
        cm.orderPerationOneContract(info, 1, "", 0L, register::ok);
        assertTrue(register.await().ok);
        BusinessData apply = latest(k, true);

        MidpointsAuditActivity a = Screen.open(MidpointsAuditActivity.class, new Intent().putExtra("data", apply).putExtra("type", "1"));
        Screen.tap(a, "审核通过");
        // After Screen.closes, the apply is looked up again by its id in a fresh pricing list and
        // must have status 2.
        Screen.closes(a);
        assertEquals("2", status(apply, true));
    }

    /** A 交收登记 shows on 交收审核 under its labels, and 审核通过 passes it and closes the screen. */
    @Test
    public void settlementAuditShowsTheRegistrationAndPasses() throws Exception {
        ContractData k = sale(Session.login().getContractManager());
        SettlementRegistrationActivity r = Screen.open(SettlementRegistrationActivity.class, new Intent().putExtra("type", "2").putExtra("data", k));
        // The checkbox is clicked before the quantity is typed; the audit screen must later show
        // the typed 9 as 9.0.
        r.determine_checkbox.performClick();
        r.determine_edittext.setText("9");
        Screen.tap(r, "交收登记");
        Screen.closes(r);
        BusinessData apply = latest(k, false);

        SettlementAuditActivity a = Screen.open(SettlementAuditActivity.class, new Intent().putExtra("data", apply).putExtra("type", "1"));
        // The quantity is polled for up to 15 s; once it shows, the sale's number is read under
        // 销售.
        assertTrue(AppHost.await(() -> "9.0".contentEquals(after(a, "交收量").getText()), 15000));
        assertEquals("HT202401020002", after(a, "销售").getText().toString());
        Screen.tap(a, "审核通过");
        Screen.closes(a);
        assertEquals("2", status(apply, false));
    }

    /** A 个人 customer's form asks for the ID card, not the enterprise's papers, and is submitted as a person. */
    @Test
    public void personalCustomerFormIsAPersonsForm() throws Exception {
        Session.login();
        AddCustomerDataActivity a = Screen.open(AddCustomerDataActivity.class, new Intent().putExtra("status", "1"));
        // A condition that never holds just lets 300 ms pass so the form can render; the result is
        // ignored.
        AppHost.await(() -> false, 300);
        assertTrue(Screen.texts(a).contains("企业简称"));
        // Switching the user type to 个人 must swap the enterprise fields for the ID-card fields.
        Screen.pick(a, "用户类型", "个人");
        AppHost.await(() -> false, 300);
        String shown = Screen.texts(a);
        assertTrue(shown, shown.contains("身份证正面照") && shown.contains("身份证号码"));
        assertFalse(shown, shown.contains("企业简称") || shown.contains("法定代表人"));

        // The name ends in the last five digits of nanoTime so the stored customer can be found by
        // name below.
        String name = "个人" + System.nanoTime() % 100000;
        a.enterprise_name.setText(name);
        a.phone_number.setText("13911112222");
        Screen.tap(a, "提交审核");
        Screen.closes(a);
        Got<List<UserInfoData>> got = new Got<>();
        // Customers are read back with querytype 2 and matched by name; the stored one must carry
        // userinfotype 1.
        MyApplication.Companion.getInstance().getCustomerManage().queryUserInfo(Session.map("userid", String.valueOf(Session.userId()), "querytype", "2"), got::list);
        UserInfoData u = got.await().data.stream().filter(x -> name.equals(x.getCustomername())).findFirst().get();
        assertEquals(1, (int) u.getUserinfotype());
    }

    /** The region picked on 新增仓库 shows by its names. */
    @Test
    public void warehouseRegionShowsItsNames() throws Exception {
        Session.login();
        AddWareHouseInformationActivity a = Screen.open(AddWareHouseInformationActivity.class, new Intent().putExtra("type", "1").putExtra("data", new WarehouseInfoData()));
        // The region dialog is answered up to three times, always with the first item. The loop
        // stops early once the latest dialog is no longer showing, and each pick gets 200 ms
        // before the next level is read.
        Screen.tap(a, "请选择所在地区");
        for (int level = 0; level < 3; level++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!dialog.isShowing()) break;
            Screen.all(dialog.getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 0, 0);
            AppHost.await(() -> false, 200);
        }
        // Picking the first item at each level gives three names, each followed by a space.
        assertEquals("北京市 北京市 东城区 ", after(a, "所在地区").getText().toString());
    }

    /** 新增仓库's 提交 closes the form once the warehouse is added; a refused one (its name taken) stays open. */
    @Test
    public void warehouseFormClosesOnlyOnceAdded() throws Exception {
        Session.login();
        // Both forms use the same name, so the second submit meets a name that is already taken.
        String name = "测试仓" + System.nanoTime() % 100000;
        AddWareHouseInformationActivity a = warehouseForm(name);
        Screen.tap(a, "提交");
        Screen.closes(a);
        AddWareHouseInformationActivity again = warehouseForm(name);
        Screen.tap(again, "提交");
        // The refusal is seen through the view model's loading-dialog status reaching FAILURE. The
        // value is checked for null first because the LiveData may not be set yet.
        assertTrue(AppHost.await(() -> again.getViewModel().getLoadingDialogStatus().getValue() != null
                && again.getViewModel().getLoadingDialogStatus().getValue().getTaskStatus() == TaskStatus.FAILURE, 15000));
        assertFalse(again.isFinishing());
    }

    private static AddWareHouseInformationActivity warehouseForm(String name) throws Exception {
        AddWareHouseInformationActivity a = Screen.open(AddWareHouseInformationActivity.class, new Intent().putExtra("type", "1").putExtra("data", new WarehouseInfoData()));
        // The short code is CK followed by the name's hash modulo 1000, which is negative whenever
        // the hash is.
        a.warehouse_referred.setText("CK" + name.hashCode() % 1000);
        a.warehouse_name.setText(name);
        Screen.pick(a, "请选择仓库类型", "厂库");
        return a;
    }

    /** Once the SMS code is sent, 重置密码's 获取验证码 counts down. */
    @Test
    public void sentResetCodeStartsTheCountdown() throws Exception {
        Session.login();
        ResetPasswordActivity a = Screen.open(ResetPasswordActivity.class, new Intent());
        // The phone field is found by its hint rather than by id.
        for (EditText e : Screen.all(a.getWindow().getDecorView(), EditText.class)) if ("请输入手机号码".contentEquals(e.getHint())) e.setText("13800000001");
        Screen.tap(a, "获取验证码");
        // The captcha in the latest dialog is passed by calling its listener's onAccess directly.
        Screen.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Captcha.class).get(0).getCaptchaListener().onAccess(1000);
        // The button text must become digits followed by s, and the button must be disabled while
        // the countdown shows.
        assertTrue(AppHost.await(() -> a.mail_btn.getText().toString().matches("\\d+s"), 15000));
        assertFalse(a.mail_btn.isEnabled());
    }

    /** 交易主体 lists the login's subjects by id, whatever order the server sends them in. */
    @Test
    public void tradeSubjectsAreListedById() throws Exception {
        Session.login();
        // Rows go straight into the store's subjects table, 30 before 20, so the list comes out
        // sorted only if the view model orders it. finally removes both rows so other tests never
        // see them.
        List<Map<String, Object>> subjects = AppHost.standIn().store.table("subjects");
        Map<String, Object> s30 = Session.map("subjectid", 30L, "subjectname", "主体三十", "subjectstatus", 1L, "areauserid", Session.userId());
        Map<String, Object> s20 = Session.map("subjectid", 20L, "subjectname", "主体二十", "subjectstatus", 1L, "areauserid", Session.userId());
        subjects.add(s30);
        subjects.add(s20);
        try {
            TradeMainViewModel vm = new TradeMainViewModel();
            vm.getNormalDataList();
            assertTrue(AppHost.await(() -> vm.getNormalTradeDataList().getValue() != null, 15000));
            List<Integer> ids = vm.getNormalTradeDataList().getValue().stream().map(d -> Integer.valueOf(d.getSubjectid())).collect(Collectors.toList());
            assertTrue(ids.containsAll(Arrays.asList(20, 30)));
            // Sorting the ids must leave the list unchanged.
            assertEquals(ids.stream().sorted().collect(Collectors.toList()), ids);
        } finally {
            subjects.remove(s30);
            subjects.remove(s20);
        }
    }

    /** The newest apply of the sale in 业务管理's 点价 (pricing) or 交收 list. */
    private static BusinessData latest(ContractData k, boolean pricing) throws Exception {
        // Among the applies related to the sale, picks the one with the highest operateapplyid,
        // parsed as a long.
        return list(pricing).stream().filter(b -> k.getSpotcontractid().equals(b.getRelatedid()))
                .max(Comparator.comparingLong(b -> Long.parseLong(b.getOperateapplyid()))).get();
    }

    private static String status(BusinessData apply, boolean pricing) throws Exception {
        // Looks the apply up again by id in a fresh list, so the status read is the stored one
        // after the audit.
        return list(pricing).stream().filter(b -> apply.getOperateapplyid().equals(b.getOperateapplyid())).findFirst().get().getApplystatus();
    }

    private static List<BusinessData> list(boolean pricing) throws Exception {
        // A new view model per call gives a fresh query. Its LiveData is polled for up to 15 s
        // until set, then returned.
        BusinessManagementViewModel vm = new BusinessManagementViewModel();
        if (pricing) vm.queryBusinessDJ(); else vm.queryBusinessJS();
        assertTrue(AppHost.await(() -> (pricing ? vm.getSomePriceList() : vm.getSettlementList()).getValue() != null, 15000));
        return (pricing ? vm.getSomePriceList() : vm.getSettlementList()).getValue();
    }
}
