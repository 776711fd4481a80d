package cn.taldevan.rma.warehousereceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.R;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.performance.PerformanceManager;
import cn.taldevan.rma.business.warehouse.WarehouseManager;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.HnstWrPositionData;
import cn.taldevan.rma.global.data.HoldLBData;
import cn.taldevan.rma.global.data.PerformancePlanData;
import cn.taldevan.rma.global.data.WrGoodsPerformanceStepData;
import cn.taldevan.rma.global.data.WrOrderDetailData;
import cn.taldevan.rma.global.data.WrPerformancePlanStepData;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI3;
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1;
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils;
import cn.taldevan.rma.view.base.hnstmain.bookingwarehouse.BookingWarehouseActivity;
import cn.taldevan.rma.view.base.hnstmain.finance.FinanceManagementActivity;
import cn.taldevan.rma.view.base.hnstmain.performance.PerformationPayActivity;
import cn.taldevan.rma.view.base.hnstmain.performance.PerformanceDelayActivity;
import cn.taldevan.rma.view.base.hnstmain.performance.PerformanceDetailsActivity;
import cn.taldevan.rma.view.base.hnstmain.performance.PerformanceInformationActivity;
import cn.taldevan.rma.view.base.hnstmain.performance.adapter.PerformanceInformationContentAdapter;
import cn.taldevan.rma.view.base.hnstmain.performancetemplate.SelectPerformanceTemplateActivity;
import cn.taldevan.rma.view.base.hnstmain.performancetemplate.AddPerformanceTempateActivity;
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.SpotWareHouseActivity;
import cn.taldevan.rma.view.base.hnstmain.spotwarehouse.listed.ListedActivity;
import cn.taldevan.rma.view.base.login.LoginActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A receipt listed for sale from 现货仓单 shows in 我的挂牌, holds its bill, and is cancelled; performance templates; financing. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {
    /**
     * Fixed ids passed to trader01's listing and cancel requests; the cancel calls narrow MARKET
     * to int.
     */
    private static final long MARKET = 17201, ACCOUNT = 10010001;

    /** A fixed-price sell listing of trader01's lading bill 1 (100 t of 1#电解铜, 上海仓), as ListedViewModel sends it. */
    private static Got<Object> listBill(WarehouseManager wm, long qty) throws Exception {
        // Passes 0 as the template; the overload below takes an explicit one.
        return listBill(wm, qty, 0L);
    }

    /** The same, with a performance template (履约方式). */
    private static Got<Object> listBill(WarehouseManager wm, long qty, long template) throws Exception {
        Got<Object> got = new Got<>();
        // Only qty and template vary between calls; every other argument, including the price of
        // 68000.0, is fixed. Session.userId() is narrowed to int for this request.
        wm.HdWROrderReq(MARKET, "", 1L, "", 1L, 1L, (int) Session.userId(), ACCOUNT, 0, qty, 1, 1, 68000.0,
                WarehouseTradeMI1.WRGoodsInfo.getDefaultInstance(), 0.0, 0.0, 1, 0.0, template, 1, 1, 0, "", "", "", Session.loginId(),
                1, new ArrayList<>(), "", 1, 1, 1L, new ArrayList<>(), 0, 0, 0.0, 0, got::ok);
        // The Got is returned unchecked, so a caller can assert a refusal and its message, as
        // listingMoreThanTheBillHoldsIsRefused does.
        return got.await();
    }

    /**
     * Reads the free quantity of lading bill 1 from the user's held bills; findFirst().get() fails
     * the test if the bill is not held.
     */
    private static long billEnableQty(WarehouseManager wm) throws Exception {
        Got<List<HoldLBData>> got = new Got<>();
        wm.queryHoldLB(Session.map("userid", String.valueOf(Session.userId())), got::list);
        return Long.parseLong(got.await().data.stream().filter(b -> "1".equals(b.getLadingbillid())).findFirst().get().getEnableqty());
    }

    /**
     * When several listings match, the highest numeric id wins: with open listings 41 and 45 of
     * bill 1, 45 is returned. get() fails when none match.
     */
    private static WrOrderDetailData listing(WarehouseManager wm, String id) throws Exception {
        Got<List<WrOrderDetailData>> got = new Got<>();
        wm.queryWrOrderDetail(Session.map("userid", String.valueOf(Session.userId()), "querytype", "2", "haswr", "1"), got::list);
        // The open listing of bill 1 made last, or the listing of this id.
        return got.await().data.stream()
                .filter(o -> id == null ? "1".equals(o.getLadingbillid()) && "3".equals(o.getWrtradeorderstatus()) : id.equals(o.getWrtradeorderid()))
                .max(Comparator.comparingLong(o -> Long.parseLong(o.getWrtradeorderid()))).get();
    }

    /** oem yrdz: the login screen's login fetches the market sections, so 现货仓单 → 挂牌 offers 仓单贸易 and 卖出 lists the bill. */
    @Test
    public void yrdzListsABillFromTheListingScreen() throws Exception {
        Session.config();
        SPUtils.getInstance().put("oem", "yrdz"); // as SplashActivity stores the config's oem
        // The stored SELECT_ACCOUNT_ID is dropped and the global account list nulled too, so this
        // login starts with no account chosen.
        SPUtils.getInstance().remove("SELECT_ACCOUNT_ID");
        GlobalDataCollection global = GlobalDataCollection.Companion.getInstance();
        global.setAccountDataList(null);
        global.setTjmdMarketSectionDataArrayList(null); // as on a fresh start (a tjmd login of an earlier test filled them)
        LoginActivity login = Screen.open(LoginActivity.class, new Intent());
        // The account field is found by its hint; get() fails if no field shows "手机号码/登录账号".
        Screen.all(login.getWindow().getDecorView(), android.widget.EditText.class).stream()
                .filter(e -> "手机号码/登录账号".contentEquals(e.getHint())).findFirst().get().setText("yrdz01");
        AppHost.await(() -> false, 100);
        login.getLoginPwdEditText().setText("123456");
        // The login agreements are listed: ticked, as a user does before 登录 (the tick is kept from an earlier login).
        if (!Boolean.TRUE.equals(login.isReadAgreement().getValue())) Screen.tap(login, "我已阅读并同意");
        Screen.tap(login, "登录");
        // The sections were nulled above, so a non-empty list within 20000 ms can only come from
        // this login.
        assertTrue("the login fetched the market sections", AppHost.await(() -> !global.getTjmdShowMarketSectionList().isEmpty(), 20000));
        Session.accounts();
        WarehouseManager wm = MyApplication.Companion.getInstance().getWarehouseManager();
        long before = billEnableQty(wm);
        Got<List<HoldLBData>> bills = new Got<>();
        wm.queryHoldLB(Session.map("userid", String.valueOf(Session.userId())), bills::list);
        // The bill is passed to the form as its "data" extra, so the form is opened for this exact
        // bill.
        HoldLBData bill = bills.await().data.stream().filter(b -> "1".equals(b.getLadingbillid())).findFirst().get();

        // As DetailsWarehouseContentAdapter's 挂牌 opens it.
        ListedActivity form = Screen.open(ListedActivity.class, new Intent().putExtra("type", "1").putExtra("data", bill).putExtra("data1", new HnstWrPositionData()));
        // Screen.pick chooses the option in the 交易市场 picker, and the next line checks that the
        // label and the value sit next to each other in Screen.texts.
        Screen.pick(form, "交易市场", "仓单贸易");
        assertTrue(Screen.texts(form), Screen.texts(form).contains("交易市场|仓单贸易|"));
        Screen.tap(form, "请选择履约模版");
        // The form starts the template picker for a result, and the test captures that intent. It
        // opens the picker itself, taps 标准履约, and passes the picker's result code and intent back
        // through receiveResult.
        ShadowActivity.IntentForResult pickTemplate = Shadows.shadowOf(form).getNextStartedActivityForResult();
        SelectPerformanceTemplateActivity templates = Screen.open(SelectPerformanceTemplateActivity.class, pickTemplate.intent);
        assertTrue(AppHost.await(() -> Screen.texts(templates).contains("标准履约"), 15000));
        Screen.tap(templates, "标准履约");
        Shadows.shadowOf(form).receiveResult(pickTemplate.intent, Shadows.shadowOf(templates).getResultCode(), Shadows.shadowOf(templates).getResultIntent());
        assertTrue(AppHost.await(() -> Screen.texts(form).contains("履约方式|标准履约|"), 5000));
        // Price 68123, 2 listed and a starting quantity of 1 are typed directly into the fields.
        form.getOnePriceInputEdittext().setText("68123");
        form.getListednumberEdittext().setText("2");
        form.getStartInputNumber().setText("1");
        Screen.tap(form, "卖出");
        Screen.closes(form);
        // The newest open listing of bill 1 is the one 卖出 just made.
        WrOrderDetailData o = listing(wm, null);
        assertEquals("2", o.getOrderqty());
        // For example, a bill with 100 free before the listing has 98 free after it.
        assertEquals(before - 2, billEnableQty(wm));
        Got<Object> undo = new Got<>();
        // The listing is cancelled so bill 1's quantity is free again for the other tests.
        wm.requeryWRListingCancelOrder((int) MARKET, Integer.parseInt(o.getGoodsid()), ACCOUNT, Long.parseLong(o.getWrtradeorderid()), 3, 1, 0L, undo::ok);
        assertTrue(undo.await().ok);
    }

    /**
     * 挂单 tab of a listings screen: taps the listing's row, its 撤销 and the dialog's 确定, and waits until the row reads 已撤.
     * rows is the view model's list the tab's adapter shows.
     */
    private static void cancelOnScreen(Activity screen, QMUITabSegment tabs, MutableLiveData<List<WrOrderDetailData>> rows, String id) throws Exception {
        // Index 1 is the 挂单 tab. Its rows come from the rows LiveData passed in.
        tabs.selectTab(1);
        // A one-element array lets the lambda record the position; if the id appears more than
        // once, the last index wins.
        int[] at = {-1};
        assertTrue("the listing is shown", AppHost.await(() -> {
            List<WrOrderDetailData> shown = rows.getValue();
            for (int i = 0; shown != null && i < shown.size(); i++) if (id.equals(shown.get(i).getWrtradeorderid())) at[0] = i;
            return at[0] >= 0;
        }, 15000));
        // Of the screen's RecyclerViews, the one used has an adapter whose class name contains
        // AreCancelContentAdapter and whose item count equals the rows list's size; get() fails if
        // none does.
        RecyclerView list = Screen.all(screen.getWindow().getDecorView(), RecyclerView.class).stream()
                .filter(r -> r.getAdapter() != null && r.getAdapter().getItemCount() == rows.getValue().size() && r.getAdapter().getClass().getSimpleName().contains("AreCancelContentAdapter"))
                .findFirst().get();
        // Each call measures and lays out the list at 1080 by 7680 px, so the holder at the found
        // position is bound. findViewHolderForAdapterPosition returns null for a position that is
        // not laid out.
        java.util.function.Supplier<View> row = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920 * 4);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(at[0]);
            return h == null ? null : h.itemView;
        };
        // Taps the row's all_click_View until its 撤销 shows. The row is fetched again each time,
        // because a layout can bind a different view.
        Screen.tapUntil(() -> row.get() == null ? null : row.get().findViewById(R.id.all_click_View),
                () -> row.get() != null && Screen.all(row.get(), TextView.class).stream().anyMatch(t -> "撤销".contentEquals(t.getText())), "a tap shows the row's 撤销");
        Screen.tap(row.get(), "撤销");
        // The latest dialog is the confirmation that 撤销 opened.
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Waits until the last entry of the row's right-hand data reads 已撤 for this listing id.
        assertTrue("the row reads 已撤", AppHost.await(() -> rows.getValue().stream()
                .anyMatch(r -> id.equals(r.getWrtradeorderid()) && r.getRightData().get(r.getRightData().size() - 1).equals("已撤")), 15000));
    }

    /** 现货仓单 → 挂单 → a listing's 撤销 → 确定: the row reads 已撤 and the bill's quantity is free again. */
    @Test
    public void listingIsCancelledOnTheSpotReceiptsScreen() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        Session.accounts();
        long before = billEnableQty(wm);
        // Lists 4 of bill 1; the free quantity then drops by 4 until the cancel on screen gives it
        // back.
        assertTrue(listBill(wm, 4).ok);
        String id = listing(wm, null).getWrtradeorderid();
        SpotWareHouseActivity screen = Screen.open(SpotWareHouseActivity.class, new Intent());
        cancelOnScreen(screen, screen.segment, screen.getViewModel().getAreCancelledContentDataList(), id);
        // Equality with the earlier figure shows the cancel released all 4.
        assertEquals(before, billEnableQty(wm));
    }

    /** 预售仓单 → 挂单 → a pre-sale listing's 撤销 → 确定: the row reads 已撤. */
    @Test
    public void preSaleListingIsCancelledOnTheBookingScreen() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        Session.accounts();
        Got<Object> got = new Got<>();
        // A pre-sale (no receipt) one-price sell listing of 3 t of 1#电解铜 上海仓 (factor type 1).
        wm.HdWROrderReq(MARKET, "", 0L, "", 0L, 1L, (int) Session.userId(), ACCOUNT, 0, 3L, 1, 1, 67777.0,
                WarehouseTradeMI1.WRGoodsInfo.getDefaultInstance(), 0.0, 0.0, 1, 0.0, 0L, 1, 1, 0, "", "", "", Session.loginId(),
                1, new ArrayList<>(), "", 0, 1, 1L, new ArrayList<>(), 0, 0, 0.0, 0, got::ok);
        // The server's error text is the assertion message, so a refusal shows its reason.
        assertTrue(got.await().error(), got.ok);
        Got<List<WrOrderDetailData>> orders = new Got<>();
        // haswr "0" narrows the query to listings without a receipt.
        wm.queryWrOrderDetail(Session.map("userid", String.valueOf(Session.userId()), "querytype", "2", "haswr", "0"), orders::list);
        // The highest listing id in this query is taken as the one just made; the rows are not
        // filtered by status.
        String id = orders.await().data.stream().map(WrOrderDetailData::getWrtradeorderid).max(Comparator.comparingLong(Long::parseLong)).get();
        BookingWarehouseActivity screen = Screen.open(BookingWarehouseActivity.class, new Intent());
        cancelOnScreen(screen, screen.segment, screen.getViewModel().getAreCancelledContentDataList(), id);
    }

    /** The 预售仓单 screen opens, and its 挂单 tab shows, when the server defines no columns for that table. */
    @Test
    public void bookingScreenOpensWithoutItsTableDefinition() throws Exception {
        Session.login();
        Session.accounts();
        // The store's table list is changed in place, so the removal holds for every query until
        // it is put back.
        List<Map<String, Object>> defines = AppHost.standIn().store.table("tabledefines");
        Map<String, Object> gd = AppHost.standIn().store.find("tabledefines", "tablekey", "table_mobile_hnst_yscd_gd");
        defines.remove(gd);
        try {
            BookingWarehouseActivity screen = Screen.open(BookingWarehouseActivity.class, new Intent());
            // Selecting the tab makes the screen load its 挂单 rows without the removed definition.
            screen.segment.selectTab(1);
            assertTrue("the 挂单 rows load", AppHost.await(() -> screen.getViewModel().getAreCancelledContentDataList().getValue() != null, 15000));
            AppHost.await(() -> false, 1000); // the column query answers too
            // A screen that failed on the missing columns and finished itself would fail here.
            assertFalse(screen.isFinishing());
        } finally {
            // The definition is put back in finally, so a failed assertion does not leave the
            // store without it.
            defines.add(gd);
        }
    }

    @Test
    public void listingHoldsTheBillUntilCancelled() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        long before = billEnableQty(wm);
        assertTrue(listBill(wm, 10).ok);
        // For example, 100 free before and 10 listed leaves 90 free.
        assertEquals("the bill's free quantity is held", before - 10, billEnableQty(wm));
        WrOrderDetailData o = listing(wm, null);
        assertEquals("10", o.getOrderqty());
        // "3" is the status listing(wm, null) looks for when it picks an open listing.
        assertEquals("3", o.getWrtradeorderstatus());

        Got<Object> cancel = new Got<>();
        // As AreCancelledUI passes them (goods id parsed from the listing): market, goods, account, listing, source, side.
        wm.requeryWRListingCancelOrder((int) MARKET, Integer.parseInt(o.getGoodsid()), ACCOUNT, Long.parseLong(o.getWrtradeorderid()), 3, 1, 0L, cancel::ok);
        assertTrue(cancel.await().ok);
        // The listing is looked up by its id, because after the cancel its status is "6" and it no
        // longer matches the open-listing filter.
        assertEquals("6", listing(wm, o.getWrtradeorderid()).getWrtradeorderstatus());
        // The full 10 is free again, so the bill reads as it did before.
        assertEquals(before, billEnableQty(wm));
    }

    /** A step as AddPerformanceTempateActivity sends it: type, percent of the side. */
    private static ManageServiceMI3.EPerformanceStepTemplateInfo step(int index, long type, double percent) {
        // Each step lasts 3 days, and isauto is 1 only for step type 8.
        return ManageServiceMI3.EPerformanceStepTemplateInfo.newBuilder().setStepindex(index).setSteptypeid((int) type).setStepdays(3)
                .setStepvalue(percent).setIsauto(type == 8 ? 1 : 0).build();
    }

    @Test
    public void templateIsCheckedPerSide() throws Exception {
        PerformanceManager pm = Session.login().getPerformanceManager();
        // The buyer pays 100 % and the seller receives 100 %: each side comes to 100.
        Got<Object> ok = new Got<>();
        pm.performancePlanTemplateReq(0, "买卖各百", 1, 2, List.of(step(1, 1, 100), step(2, 8, 0), step(3, 2, 100)), Session.userId(), 1, ok::ok);
        assertTrue(ok.await().error(), ok.ok);
        Got<Object> over = new Got<>();
        // Two type-1 steps of 60 sum to 120 on that side. The request is refused, even though the
        // type-2 side comes to 100.
        pm.performancePlanTemplateReq(0, "超额", 1, 2, List.of(step(1, 1, 60), step(2, 1, 60), step(3, 8, 0), step(4, 2, 100)), Session.userId(), 1, over::ok);
        assertFalse(over.await().ok);
        assertEquals("各步骤比例之和不能超过100", over.error());
    }

    /** A step as the template form keeps it: index, type, fraction of the side ("0.6" for 60 %). */
    private static WrGoodsPerformanceStepData formStep(String index, String type, String fraction) {
        // The form keeps a fraction where the request takes a percent: "0.6" here stands for 60.
        return new WrGoodsPerformanceStepData(index, "", "", "", "", "3", "", type, "", fraction, "");
    }

    /** 新增模板管理 refuses buyer payments of 60 % + 60 %, and takes 33 % + 56 % + 11 %. */
    @Test
    public void templateFormRefusesMoreThanAHundred() throws Exception {
        Session.login();
        AddPerformanceTempateActivity form = Screen.open(AddPerformanceTempateActivity.class, new Intent().putExtra("type", "1"));
        AppHost.await(() -> false, 500);
        form.getPerformance_name().setText("三段付款");
        // Two buyer steps of 0.6 sum to 1.2, above 1, so 提交 shows the toast and the form stays
        // open.
        form.getViewModel().getWrGoodsPerformanceStepCashDataList().setValue(List.of(formStep("11", "1", "0.6"), formStep("12", "1", "0.6"),
                formStep("13", "8", ""), formStep("14", "2", "1")));
        Screen.tap(form, "提交");
        assertEquals("买方支付步骤总值大于100，应等于100", Screen.lastToast());
        AppHost.await(() -> false, 1100);
        // 0.33 + 0.56 + 0.11 sums to 1.00, so this submit goes through and the form closes.
        form.getViewModel().getWrGoodsPerformanceStepCashDataList().setValue(List.of(formStep("11", "1", "0.33"), formStep("12", "1", "0.56"),
                formStep("13", "1", "0.11"), formStep("14", "8", ""), formStep("15", "2", "1")));
        Screen.tap(form, "提交");
        Screen.closes(form);
    }

    /** 延期申请 of more days than a whole number holds asks for the days again. */
    @Test
    public void delayOfTooManyDaysIsAskedAgain() throws Exception {
        Session.login();
        PerformanceDelayActivity delay = Screen.open(PerformanceDelayActivity.class, new Intent().putExtra("data", new PerformancePlanData()));
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so the entry cannot be read as a
        // whole number of days.
        delay.getInput_amount().setText("3000000000");
        Screen.tap(delay, "提交");
        assertEquals("请输入延期天数", Screen.lastToast());
        assertFalse(delay.isFinishing());
    }

    /** 履约信息 → 详情: a done step's time row shows its start time, then its end time. */
    @Test
    public void doneStepShowsItsEndTime() throws Exception {
        Session.login();
        // The plan data is empty; the test waits for the first step list to arrive before
        // replacing it, so the screen's own answer cannot overwrite the test's list.
        PerformanceDetailsActivity details = Screen.open(PerformanceDetailsActivity.class, new Intent().putExtra("data", new PerformancePlanData()));
        assertTrue(AppHost.await(() -> details.getViewModel().getWrPerformancePlanStepDataList().getValue() != null, 15000));
        // Status "3" is the done state this test sets, with start and end times that differ.
        details.getViewModel().getWrPerformancePlanStepDataList().setValue(List.of(new Gson().fromJson("{\"stepstatus\": \"3\", \"steptypeid\": \"1\","
                + " \"starttime\": \"2024-01-02 09:00:00\", \"endtime\": \"2024-01-05 10:00:00\"}", WrPerformancePlanStepData.class)));
        AppHost.await(() -> false, 300);
        // In Screen.texts the start time is followed directly by the end time.
        assertTrue(Screen.texts(details).contains("|2024-01-02 09:00:00|2024-01-05 10:00:00|"));
    }

    /** trader02's newest plan as 履约信息's buy list reads it. */
    private static PerformancePlanData newestPlan(PerformanceManager pm) throws Exception {
        Got<List<PerformancePlanData>> got = new Got<>();
        // buyorsell "0" selects the plans of the buy list.
        pm.queryPerformancePlan(Session.map("userid", String.valueOf(Session.userId()), "buyorsell", "0"), got::list);
        // The plan with the highest numeric id is taken as the newest.
        return got.await().data.stream().max(Comparator.comparingLong(p -> Long.parseLong(p.getPerformanceplanid()))).get();
    }

    /** trader02 takes 1 t listed with 标准履约 (buyer pays 100 % in step 1), activates the plan and pays on 付款 (PerformationPayActivity). */
    @Test
    public void buyerPaysTheCurrentStepOfThePlan() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        // Template 1 is passed, and this listing of 1 t is the one trader02 takes.
        assertTrue(listBill(wm, 1, 1L).ok);
        long listing = Long.parseLong(listing(wm, null).getWrtradeorderid());
        // From here Session.userId() and Session.loginId() refer to trader02.
        MyApplication app = Session.login("trader02", "abc123");
        Got<Object> deal = new Got<>();
        // As BusinessHallViewModel.HdWRDealOrderReq passes a one-price delisting: listing, transfer user, qty, side, applicant, …
        app.getWarehouseManager().HdWRDealOrderReq(listing, 0, 1L, 0, Session.loginId(), 0L, 0L, 0L, "", 1, 0, 0L, deal::ok);
        assertTrue(deal.await().error(), deal.ok);
        PerformanceManager pm = app.getPerformanceManager();
        PerformancePlanData plan = newestPlan(pm);
        Got<Object> activate = new Got<>();
        // The plan is activated with account 10020001 before the pay screen is opened.
        pm.PerformanceActivateReq((int) MARKET, Long.parseLong(plan.getPerformanceplanid()), 10020001L, activate::ok);
        assertTrue(activate.await().error(), activate.ok);

        // The plan is read again after activation, so the screen gets the activated data.
        PerformationPayActivity pay = Screen.open(PerformationPayActivity.class, new Intent().putExtra("data", newestPlan(pm)));
        // 1 t at 68000 with the buyer paying 100 % in step 1 gives 68000.0 due now.
        assertTrue("本次需支付 shows the step's amount", AppHost.await(() -> Screen.texts(pay).contains("本次需支付|68000.0|"), 15000));
        Screen.tap(pay, "付款");
        Screen.closes(pay);
        // After 付款 the plan's unpaid amount reads "0.0".
        assertEquals("0.0", newestPlan(pm).getUnpaidamount());
    }

    /** On 履约信息 tapping a second plan's row closes the first row's buttons, so one row stays selected. */
    @Test
    public void anotherPlanRowTakesTheSelection() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        // As listBill, at 100 a ton, so the two takings leave trader02's funds to the other jobs.
        Got<Object> listed = new Got<>();
        // 2 t at 100.0 each, so each 1 t taking costs 100 rather than 68000.
        wm.HdWROrderReq(MARKET, "", 1L, "", 1L, 1L, (int) Session.userId(), ACCOUNT, 0, 2L, 1, 1, 100.0,
                WarehouseTradeMI1.WRGoodsInfo.getDefaultInstance(), 0.0, 0.0, 1, 0.0, 1L, 1, 1, 0, "", "", "", Session.loginId(),
                1, new ArrayList<>(), "", 1, 1, 1L, new ArrayList<>(), 0, 0, 0.0, 0, listed::ok);
        assertTrue(listed.await().ok);
        long listing = Long.parseLong(listing(wm, null).getWrtradeorderid());
        MyApplication app = Session.login("trader02", "abc123");
        // Two takings of 1 t each give trader02 two plans, and so two rows.
        for (int i = 0; i < 2; i++) {
            Got<Object> deal = new Got<>();
            app.getWarehouseManager().HdWRDealOrderReq(listing, 0, 1L, 0, Session.loginId(), 0L, 0L, 0L, "", 1, 0, 0L, deal::ok);
            assertTrue(deal.await().error(), deal.ok);
        }
        PerformanceInformationActivity screen = Screen.open(PerformanceInformationActivity.class, new Intent());
        RecyclerView[] list = {null};
        // The plan list is found by its adapter type once at least two rows are laid out.
        assertTrue("two plans are listed", AppHost.await(() -> {
            for (RecyclerView r : Screen.all(screen.getWindow().getDecorView(), RecyclerView.class)) {
                if (r.getAdapter() instanceof PerformanceInformationContentAdapter && r.getChildCount() >= 2) list[0] = r;
            }
            return list[0] != null;
        }, 15000));
        // Row 0 is tapped first to open its buttons; the tap on row 1 must then close them.
        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.all_click_View).performClick();
        AppHost.await(() -> false, 300);
        list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.all_click_View).performClick();
        AppHost.await(() -> false, 300);
        // Only row 1's all_view stays visible.
        assertEquals(View.GONE, list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.all_view).getVisibility());
        assertEquals(View.VISIBLE, list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.all_view).getVisibility());
    }

    /**
     * trader02 takes 1 t of trader01's listing with 融资摘牌 (as FinancingDialogOkHandler sends it); 融资管理 shows the
     * application 待审核, its row's 撤销 → 确定 cancels it and the reloaded row reads 已撤销; cancelling it again is refused.
     */
    @Test
    public void financingApplicationIsCancelledFromItsRow() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        assertTrue(listBill(wm, 1).ok);
        WrOrderDetailData o = listing(wm, null);
        MyApplication app = Session.login("trader02", "abc123");
        Got<Object> apply = new Got<>();
        // listing, its lister, qty, side, apply, bill, sub, receipt type, month, has receipt, financing, product 仓单融资
        app.getWarehouseManager().HdWRDealOrderReq(Long.parseLong(o.getWrtradeorderid()), 101, 1L, 0, 0L, 0L, 0L, 1L, "", 1, 1, 1L, apply::ok);
        assertTrue(apply.await().error(), apply.ok);

        FinanceManagementActivity fin = Screen.open(FinanceManagementActivity.class, new Intent());
        assertTrue(AppHost.await(() -> Screen.texts(fin).contains("融资回购|待审核|"), 15000));
        // split with limit -1 yields one more piece than there are occurrences: two 已撤销 give 3
        // pieces, so the wait looks for one more than this count.
        int cancelled = Screen.texts(fin).split("已撤销", -1).length;
        // Tapping the 待审核 row selects it; its application is what getSelectCancelData returns
        // below.
        Screen.tap(fin, "待审核");
        Screen.tap(fin, "撤销");
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue("the row reads 已撤销", AppHost.await(() -> Screen.texts(fin).split("已撤销", -1).length == cancelled + 1, 15000));

        Got<Object> again = new Got<>();
        // The application id is read from the screen's selection, the same one cancelled on
        // screen.
        long id = Long.parseLong(fin.getViewModel().getSelectCancelData().getValue().getFinanceapplyid());
        app.getFinancialManager().wRTradeFinanceBuyCancelReq((int) MARKET, 0L, id, again::ok);
        assertFalse(again.await().ok);
        // The second cancel is refused because the application is no longer pending.
        assertEquals("申请不是待处理状态", again.error());
        Got<Object> cancel = new Got<>();
        // trader01 cancels its listing afterwards, so bill 1 is not left held.
        Session.login().getWarehouseManager().requeryWRListingCancelOrder((int) MARKET, Integer.parseInt(o.getGoodsid()), ACCOUNT,
                Long.parseLong(o.getWrtradeorderid()), 3, 1, 0L, cancel::ok);
        assertTrue(cancel.await().ok);
    }

    /** The form for trader01's lading bill 1, as DetailsWarehouseContentAdapter's 挂牌 opens it. */
    private static ListedActivity billForm(HoldLBData[] bill) throws Exception {
        // bill is a one-element holder, so the caller gets the chosen bill as well as the form.
        WarehouseManager wm = Session.login().getWarehouseManager();
        Session.accounts();
        Got<List<HoldLBData>> bills = new Got<>();
        wm.queryHoldLB(Session.map("userid", String.valueOf(Session.userId())), bills::list);
        // get() fails if trader01 holds no lading bill 1.
        bill[0] = bills.await().data.stream().filter(b -> "1".equals(b.getLadingbillid())).findFirst().get();
        return Screen.open(ListedActivity.class, new Intent().putExtra("type", "1").putExtra("data", bill[0]).putExtra("data1", new HnstWrPositionData()));
    }

    /** A price typed while the quantity field is cleared counts the quantity as 0. */
    @Test
    public void listingFormTakesAPriceWhileTheQuantityIsEmpty() throws Exception {
        ListedActivity form = billForm(new HoldLBData[1]);
        // With the quantity cleared, a price typed afterwards must not fail; the amount is worked
        // out from a quantity of 0.
        form.getListednumberEdittext().setText("");
        form.getOnePriceInputEdittext().setText("68000");
        String amount = form.getOne_delisting_amount().getText().toString();
        // Only the figure before "(" is compared, and it must equal roundNum(0.0, 2).
        assertTrue(amount, amount.startsWith(NumberUtils.roundNum(0.0, 2) + "("));
    }

    /** A quantity typed after the whole bill's stays as typed; the slider follows it and does not round it. */
    @Test
    public void listingFormKeepsTheTypedQuantity() throws Exception {
        HoldLBData[] bill = new HoldLBData[1];
        ListedActivity form = billForm(bill);
        // The bill's enable quantity is parsed as a double and cast, so a value such as "100.0" is
        // typed as 100.
        form.getListednumberEdittext().setText(String.valueOf((long) Double.parseDouble(bill[0].getEnableqty())));
        form.getListednumberEdittext().setText("1");
        // The field keeps "1" as typed, after the whole quantity.
        assertEquals("1", form.getListednumberEdittext().getText());
    }

    /** 现货仓单 stays open when a table definition comes with no columns; each header's fixed title is blank. */
    @Test
    public void spotReceiptsScreenTakesEmptyTitles() throws Exception {
        Session.login();
        SpotWareHouseActivity screen = Screen.open(SpotWareHouseActivity.class, new Intent());
        // Empty title lists stand for table definitions that come with no columns.
        screen.getViewModel().getDetailsWarehouseTitle().setValue(new ArrayList<>());
        screen.getViewModel().getDealTitle().setValue(new ArrayList<>());
        screen.getViewModel().getSpecifyDealTitle().setValue(new ArrayList<>());
        screen.getViewModel().getPickUpTitle().setValue(new ArrayList<>());
        // The screen is still showing 现货仓单 after all four empty titles.
        assertTrue(Screen.texts(screen), Screen.texts(screen).contains("现货仓单"));
    }

    @Test
    public void listingMoreThanTheBillHoldsIsRefused() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        // 100000 is far more than bill 1's free quantity, so the server refuses the listing.
        Got<Object> got = listBill(wm, 100000);
        assertFalse(got.ok);
        assertEquals("提单可用数量不足", got.error());
    }
}
