package cn.taldevan.rma.view.base.warehousereceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.R;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.HoldLBData;
import cn.taldevan.rma.global.data.OrderQuoteData;
import cn.taldevan.rma.global.data.OrderQuoteDetailData;
import cn.taldevan.rma.protobuf.protoclasses.WarehouseTradeMI1;
import cn.taldevan.rma.view.MainActivity;
import cn.taldevan.rma.view.MainViewModel;
import cn.taldevan.rma.view.autoWidget.view.MangeNumberEditText2;
import cn.taldevan.rma.view.base.WebActivity;
import cn.taldevan.rma.view.base.warehousereceipt.dialog.FloatSellListedUI;
import cn.taldevan.rma.view.base.warehousereceipt.dialog.ListedData;
import cn.taldevan.rma.view.base.warehousereceipt.dialog.OneBuyListedUI;
import cn.taldevan.rma.view.base.warehousereceipt.one.OnePriceAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import mtp.polymer.com.autowidget.adapter.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A yrdz user opens the 仓单贸易 tab of the main screen, sees the market's one-price listings and lists a receipt. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseReceiptScreenTest {

    private static <T extends View> T find(View v, Class<T> type, java.util.function.Predicate<T> ok) {
        if (type.isInstance(v) && ok.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, ok);
                if (found != null) return found;
            }
        }
        return null;
    }

    private MainActivity main;

    /** The main screen of the yrdz flavour, switched to its 仓单贸易 tab; returns the one-price list. */
    private RecyclerView openWarehouseReceiptTab() throws Exception {
        Session.login("trader01", "123456");
        SPUtils.getInstance().put("oem", "yrdz"); // as SplashActivity stores the config's oem
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        TextView tab = find(root, TextView.class, t -> "仓单贸易".contentEquals(t.getText()));
        ((View) tab.getParent()).performClick();
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("one-price list filled", AppHost.await(() -> {
            list[0] = find(root, RecyclerView.class, r -> r.getAdapter() instanceof OnePriceAdapter && r.getAdapter().getItemCount() > 0);
            return list[0] != null;
        }, 15000));
        return list[0];
    }

    /** Each row as shown: goods name, then the receipt's type (standard, warehouse, brand). */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_left_title)).getText() + " / " + ((TextView) row.findViewById(R.id.tv_left_bottom_title)).getText());
        }
        return rows;
    }

    @Test
    public void tradingTabShowsTheSeededListing() throws Exception {
        List<String> rows = rows(openWarehouseReceiptTab());
        // The seed: trader02 sells 10 t of 电解铜 A级铜 (无锡仓, 铜陵有色) at 68500.
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("电解铜 / ") && r.contains("无锡仓")));
    }

    @Test
    public void listingPlacedThroughTheScreenShowsInItsList() throws Exception {
        RecyclerView list = openWarehouseReceiptTab();
        int before = list.getAdapter().getItemCount();
        WarehouseReceiptViewModel vm = main.getWarehouseReceiptFragment().getViewModel();
        boolean[] done = new boolean[1];
        // As the one-price sell dialog's 确定 (ConfirmClick, type "1") sends it: 10 t of trader01's bill 1 (上海仓) at 68800.
        vm.requeryWRListingOrderReq(1L, "20240108", 1L, 0L, (int) Session.userId(), 10010001L, 0, 10L, 1, 1, 68800.0,
                WarehouseTradeMI1.WRGoodsInfo.newBuilder().build(), 0.0, 0.0, 4, 0.0, 0L, 1, 1, 0, null, null, null, 0L, 1, null,
                null, 1, 1L, 1, 0, 0, 0.0, 0, new ArrayList<>(), ok -> {
                    done[0] = ok;
                    return Unit.INSTANCE;
                });
        assertTrue("listing accepted", AppHost.await(() -> done[0], 15000));
        // The screen's own 10 s refresh brings the new listing in.
        assertTrue("listing shown", AppHost.await(() -> list.getAdapter().getItemCount() == before + 1
                && rows(list).stream().anyMatch(r -> r.contains("上海仓")), 20000));
    }

    /** A screen to hold a listing form, as its dialog does, with the market's trade config (margins) that MainActivity's start loads. */
    private static WebActivity host() throws Exception {
        new MainViewModel().queryWrMarketTradeConfig();
        assertTrue(AppHost.await(() -> GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData() != null
                && !String.valueOf(GlobalDataCollection.Companion.getInstance().getMarketTradeConfigData().getBuymarginvalue()).isEmpty(), 15000));
        return Screen.open(WebActivity.class, new Intent().putExtra("url", "").putExtra("title", ""));
    }

    /** The listing data of the standard A级铜 (1), as the screening dialog's 挂牌 passes it. */
    private static ListedData listedData(WarehouseReceiptViewModel vm) throws Exception {
        vm.queryFtDeliveryGoods();
        assertTrue(AppHost.await(() -> vm.getFtDeliveryGoodsDataList().getValue() != null, 15000));
        ListedData data = new ListedData();
        data.setWrFtWrstandard(vm.getWrFtWrstandardByWRStandardID("1"));
        return data;
    }

    /** 交易大厅 → 挂牌, 浮动价 买挂牌, FloatBuyListedUI: a start quantity of 1.5 is asked for again, not parsed as a whole number. */
    @Test
    public void floatBuyListingAsksAgainForADecimalStartQuantity() throws Exception {
        Session.login();
        WebActivity host = host();
        OrderQuoteData data = new Gson().fromJson("{\"wrfactortypeid\":\"1\",\"deliverygoodsid\":\"1\",\"wrstandardid\":\"1\","
                + "\"minivalue\":\"1\",\"enumdicname\":\"吨\"}", OrderQuoteData.class);
        FloatBuyListedUI ui = new FloatBuyListedUI(host, new BusinessHallViewModel(), "1", data);
        host.setContentView(ui.getRoot());
        ui.getBasisInputEdittext().setText("10");
        ui.getOneNumberInputEdittext().setText("5");
        ui.getStartInputNumber().setText("1.5");
        Screen.tap(ui.getRoot(), "卖出");
        assertEquals("请输入起摘数量", Screen.lastToast());
    }

    /** 仓单贸易 → 挂牌 → 买挂牌, OneBuyListedUI: the slider dragged before any maximum leaves the quantity as it was, not "null". */
    @Test
    public void oneBuyListingSliderBeforeAMaximumLeavesTheQuantity() throws Exception {
        Session.login();
        WebActivity host = host();
        WarehouseReceiptViewModel vm = new WarehouseReceiptViewModel();
        OneBuyListedUI ui = new OneBuyListedUI(host, vm, "1", listedData(vm));
        host.setContentView(ui.getRoot());
        String before = ui.getOneNumberInputEdittext().getText();
        ui.getSeekBar().setProgress(50);
        assertEquals(before, ui.getOneNumberInputEdittext().getText());
    }

    /** 仓单贸易 → 浮动价 → 挂牌 → 卖挂牌, FloatSellListedUI: a price that comes while the quantity is cleared shows "--". */
    @Test
    public void floatSellListingTakesAPriceWhileTheQuantityIsEmpty() throws Exception {
        Session.login();
        WebActivity host = host();
        WarehouseReceiptViewModel vm = new WarehouseReceiptViewModel();
        FloatSellListedUI ui = new FloatSellListedUI(host, vm, "1", listedData(vm), "WarehouseReceiptScreenTest");
        host.setContentView(ui.getRoot());
        ui.getSelectSpotDetailsData().setValue(new Gson().fromJson("{\"accountid\":\"10010001\"}", HoldLBData.class));
        ui.getListednumberEdittext().setText("");
        ui.getListed_price().setValue(68000.0);
        assertEquals("--", ui.getFloat_delisting_amount().getText().toString());
    }

    /** 买大厅 → 摘牌 of a 1000 t buy listing with trader01's receipt picked: the slider at 50% asks for half the receipt, and stays there. */
    @Test
    public void delistSliderTakesItsShareOfThePickedReceipt() throws Exception {
        Session.login();
        Session.accounts();
        host();
        OrderQuoteData data = new Gson().fromJson("{\"wrfactortypeid\":\"1\",\"deliverygoodsid\":\"1\",\"wrstandardid\":\"1\",\"warehouseid\":\"1\",\"enumdicname\":\"吨\"}", OrderQuoteData.class);
        BusinessHallActivity hall = Screen.open(BusinessHallActivity.class, new Intent().putExtra("data", data)
                .putExtra("isCircle", "0").putExtra("type", "1").putExtra("pricetype", "1"));
        assertTrue("receipts loaded", AppHost.await(() -> hall.getViewModel().getDetailsWarehouseContentDataList().getValue() != null
                && !hall.getViewModel().getDetailsWarehouseContentDataList().getValue().isEmpty(), 15000));
        HoldLBData bill = hall.getViewModel().getDetailsWarehouseContentDataList().getValue().get(0);
        hall.creatOneSellOrBuyDialog("1", "1", new Gson().fromJson("{\"buyorsell\":\"0\",\"orderqty\":\"1000\",\"fixedprice\":\"68000\",\"delistminqty\":\"1\",\"username\":\"李四\"}", OrderQuoteDetailData.class), data);
        AppHost.await(() -> false, 300);
        View delist = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screen.tap(delist, "请选择现货仓单");
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bill.getLadingbillid() + "_" + bill.getSubnum() + "(" + bill.getEnableqty() + bill.getEnumdicname() + ")");
        AppHost.await(() -> false, 300);
        Screen.all(delist, SeekBar.class).get(0).setProgress(50);
        AppHost.await(() -> false, 300);
        assertEquals(Math.round(Double.parseDouble(bill.getEnableqty()) / 2), Long.parseLong(Screen.all(delist, MangeNumberEditText2.class).get(0).getText()));
    }

    /** 买大厅 row of a sell listing (BusinessBuyHallViewHolder, non-tjmd): the first tap on 融资摘牌 asks for the financing dialog. */
    @Test
    public void financingDelistOpensOnTheFirstTap() throws Exception {
        SPUtils.getInstance().put("oem", "yrdz");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BusinessHallViewModel vm = new BusinessHallViewModel();
        BusinessBuyHallViewHolder row = new BaseAdapter<OrderQuoteDetailData, BusinessBuyHallViewHolder>((c, t) -> new BusinessBuyHallViewHolder(host, vm, "1"))
                .createViewHolder(new FrameLayout(host), 0);
        row.getData().setValue(new Gson().fromJson("{\"buyorsell\":\"1\",\"isClick\":1}", OrderQuoteDetailData.class));
        Screen.tap(row.itemView, "融资摘牌");
        assertEquals(Boolean.TRUE, vm.getShowFinancingDialog().getValue());
    }
}
