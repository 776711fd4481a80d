/*
 * Drives the futures/spot linkage screens and view models against the logged-in session. The
 * helpers turn LiveData into blocking waits: done waits for a task status to leave IN_FLIGHT and
 * asserts SUCCESS, await clears a LiveData and waits for a fresh value, and contract, trade and
 * outTrade re-query and pick one row. Most tests follow the same chain: a fill or link request, a
 * wait on its loading status, a new query showing the changed linked quantity or flag, then the
 * unbind and another query. Others build activities with Robolectric and read their views by text,
 * and one swaps an HTTP route for a fixed column list and restores it in finally.
 */
package cn.taldevan.rma.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.R;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.global.data.OutTradeLinkData;
import cn.taldevan.rma.global.data.PaTradeLinkData;
import cn.taldevan.rma.global.data.PaTradeLinkDetailData;
import cn.taldevan.rma.global.data.SCMiddleGoodsData;
import cn.taldevan.rma.view.autoWidget.SwipeToLoadLayout;
import cn.taldevan.rma.view.base.spot.associated.externalorder.ExternalOrderAssociationActivity;
import cn.taldevan.rma.view.base.spot.associated.externalorder.ExternalOrderAssociationViewModel;
import cn.taldevan.rma.view.base.spot.associated.externalorder.RemoveExternalOrderAssociationActivity;
import cn.taldevan.rma.view.base.spot.associated.perioddocuments.FillSingleConnectionActivity;
import cn.taldevan.rma.global.data.ColumnsData;
import cn.taldevan.rma.view.base.spot.associated.PeriodAssociatedViewModel;
import cn.taldevan.rma.view.base.spot.associated.PeriodDocumentsUI;
import cn.taldevan.rma.view.base.spot.associated.perioddocuments.FillSingleConnectionViewModel;
import cn.taldevan.rma.view.base.spot.associated.perioddocuments.PeriodDocumentsViewModel;
import cn.taldevan.rma.view.base.spot.associated.relationalrecord.RelationalRecordViewModel;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kotlin.Unit;
import mtp.polymer.com.autowidget.dialog.SelectData;
import mtp.polymer.com.autowidget.utils.TaskStatus;
import mtp.polymer.com.autowidget.utils.TaskUiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Http;

/** A futures trade filled in against a contract (填单关联), shown in 期现关联, then unbound; an external trade linked and unbound. */
@RunWith(RobolectricTestRunner.class)
public class LinkageTest {
    /** The view model's operation to its end, as its loading dialog shows it. */
    private static void done(MutableLiveData<TaskUiModel> status) throws Exception {
        // Waits up to 15 s for a status outside IN_FLIGHT; the next assert puts the status message
        // into its failure text, so a failed task reports why.
        assertTrue(AppHost.await(() -> status.getValue() != null && status.getValue().getTaskStatus() != TaskStatus.IN_FLIGHT, 15000));
        assertEquals(String.valueOf(status.getValue().getMsg()), TaskStatus.SUCCESS, status.getValue().getTaskStatus());
    }

    private static <T> T await(MutableLiveData<T> data) throws Exception {
        // Clearing first means only a value posted after this point ends the wait, so an earlier
        // query's list is not taken for the new one; this relies on the query answering after this
        // call.
        data.setValue(null);
        assertTrue(AppHost.await(() -> data.getValue() != null, 15000));
        return data.getValue();
    }

    /** The seeded executing purchase HT202401020001 as FillSingleConnectionActivity lists it (sell hedges, 铜). */
    private static SCMiddleGoodsData contract(FillSingleConnectionViewModel fill) throws Exception {
        fill.querySCMiddleGoods("0", "1", "", "", "", "4");
        // get() throws if the contract is not listed, which stops the test at its first step.
        return await(fill.getAssociationsSpotDataList()).stream().filter(c -> "HT202401020001".equals(c.getContractno())).findFirst().get();
    }

    private static PaTradeLinkData trade(PeriodDocumentsViewModel docs, double price) throws Exception {
        docs.queryPaTradeLink();
        // Exact equality holds because the submitted price is a whole number that parses back to
        // the same double.
        return await(docs.getPeriodAssociationDataList()).stream().filter(t -> Double.parseDouble(t.getTradeprice()) == price).findFirst().get();
    }

    @Test
    public void filledTradeIsLinkedToTheContractThenUnbound() throws Exception {
        Session.login();
        FillSingleConnectionViewModel fill = new FillSingleConnectionViewModel();
        SCMiddleGoodsData k = contract(fill);
        // The linked quantity is read before the fill, so the later check measures the increase
        // and not an absolute amount.
        double linkedBefore = Double.parseDouble(k.getRelatedmiddlegoodsqty());
        // FillSubmitClickListener: the sub account 10010002 sells 2 lots of CU2406 (5 t a lot) to open, 套期保值.
        double price = 68000 + System.nanoTime() % 900;
        // The price is offset by nanoTime modulo 900, which makes it unlikely that this run's
        // trade shares its price with trades left by earlier runs; trade() then finds the new
        // trade by that price.
        fill.manageAmendOrderReq(15101, 0, 10010002L, 1, 1, 1, 0, price, 2L, 4,
                Long.parseLong(k.getSpotcontractid()), 0, 0, ok -> Unit.INSTANCE);
        done(fill.getLoadingDialogStatus());
        // Two lots at 5 t a lot link 2 × 5 = 10 t more to the contract.
        assertEquals("10 t more linked to the contract", linkedBefore + 10, Double.parseDouble(contract(fill).getRelatedmiddlegoodsqty()), 0.001);

        PeriodDocumentsViewModel docs = new PeriodDocumentsViewModel();
        PaTradeLinkData t = trade(docs, price);
        assertEquals("2", t.getTradelot());
        // A related lot count of 2 means both traded lots are linked to the contract.
        assertEquals(2, Double.parseDouble(t.getRelatedlot()), 0.001);

        RelationalRecordViewModel records = new RelationalRecordViewModel();
        records.queryPaTradeLinkDetail(t.getTradeid(), "", "");
        List<PaTradeLinkDetailData> links = await(records.getRelationRecordDataList());
        // The new trade must have exactly one link record, and its linkdetailid is what the unbind
        // request takes.
        assertEquals(1, links.size());
        records.linkUnbindReq(Long.parseLong(links.get(0).getLinkdetailid()), ok -> Unit.INSTANCE);
        done(records.getLoadingDialogStatus());
        // trade() queries again, so the related lots come from the server after the unbind and not
        // from the earlier row.
        assertEquals("no lots linked after the unbind", 0, Double.parseDouble(trade(docs, price).getRelatedlot()), 0.001);
    }

    private static OutTradeLinkData outTrade(ExternalOrderAssociationViewModel vm) throws Exception {
        vm.queryOutTradeLink("", "", "");
        // get() throws unless the listing holds the external trade with outtradeid "1".
        return await(vm.getOrderAssociationDataList()).stream().filter(t -> "1".equals(t.getOuttradeid())).findFirst().get();
    }

    /**
     * findViewsWithText also returns views whose text only contains the label, ignoring case, so
     * hits are narrowed to an exact match; each hit is cast to TextView and get() throws when none
     * matches.
     */
    private static void press(Activity a, String text) {
        ArrayList<View> hits = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(hits, text, View.FIND_VIEWS_WITH_TEXT);
        hits.stream().filter(v -> text.contentEquals(((TextView) v).getText())).findFirst().get().performClick();
    }

    /** An external trade linked (关联) to a sub-account picked from the 子账户 sheet, then 解除 on its link screen. */
    @Test
    public void externalTradeIsLinkedThenUnbound() throws Exception {
        Session.login();
        Session.accounts();
        ExternalOrderAssociationViewModel vm = new ExternalOrderAssociationViewModel();
        OutTradeLinkData out = outTrade(vm);
        ExternalOrderAssociationActivity link = Robolectric.buildActivity(ExternalOrderAssociationActivity.class, new Intent().putExtra("data", out)).setup().get();
        // The sub-account list loads asynchronously after setup, so it is awaited before one is
        // picked.
        assertTrue("sub-accounts to pick", AppHost.await(() -> !link.getViewModel().getSelectSubAccountList().isEmpty(), 15000));
        // Setting the two LiveData values stands in for choosing from the 子账户 and 建仓/平仓 sheets; 关联
        // reads them on submit.
        link.getSelectFutureAccount().setValue(link.getViewModel().getSelectSubAccountList().get(0));
        link.getSelectBuildOrCloseType().setValue(new Gson().fromJson("{\"id\":\"1\",\"value\":\"建仓\"}", SelectData.class));
        press(link, "关联");
        // The wait's own result is ignored; the assert below adds the loading status to its
        // message, so a failed link shows the task's error.
        AppHost.await(link::isFinishing, 15000);
        assertTrue("linked: " + link.getViewModel().getLoadingDialogStatus().getValue(), link.isFinishing());
        // hasinnerorder is "1" while the external trade has an inner link and "0" after it is
        // removed.
        assertEquals("1", outTrade(vm).getHasinnerorder());

        RemoveExternalOrderAssociationActivity remove = Robolectric.buildActivity(RemoveExternalOrderAssociationActivity.class, new Intent().putExtra("data", out)).setup().get();
        assertTrue(AppHost.await(() -> remove.getViewModel().getInnerTradeLinkData().getValue() != null, 15000));
        press(remove, "解除");
        assertTrue("unbound", AppHost.await(remove::isFinishing, 15000));
        assertEquals("0", outTrade(vm).getHasinnerorder());
    }

    /** 解除关联 of a linked external trade shows the trade amount (price × lots × 5 t) beside 期货成交金额, not the lots. */
    @Test
    public void unlinkScreenShowsTheTradeAmount() throws Exception {
        Session.login();
        Session.accounts();
        ExternalOrderAssociationViewModel vm = new ExternalOrderAssociationViewModel();
        OutTradeLinkData out = outTrade(vm);
        vm.querySubTaaccount();
        assertTrue("sub-accounts to pick", AppHost.await(() -> !vm.getSelectSubAccountList().isEmpty(), 15000));
        // Links straight through the view model with the first sub-account instead of pressing 关联
        // on the screen.
        vm.manageAmendOrderReq(Long.parseLong(out.getOuttradeid()), Long.parseLong(vm.getSelectSubAccountList().get(0).getId()),
                0, 0, 1, 0, 0.0, 0L, 0, 0L, 0, 0, ok -> Unit.INSTANCE);
        done(vm.getLoadingDialogStatus());

        RemoveExternalOrderAssociationActivity remove = Robolectric.buildActivity(RemoveExternalOrderAssociationActivity.class, new Intent().putExtra("data", out)).setup().get();
        assertTrue(AppHost.await(() -> remove.getViewModel().getInnerTradeLinkData().getValue() != null, 15000));
        // The short pause lets the screen bind the loaded link data into its views before they are
        // read.
        AppHost.await(() -> false, 200);
        ArrayList<View> hits = new ArrayList<>();
        remove.getWindow().getDecorView().findViewsWithText(hits, "期货成交金额", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, hits.size());
        // The label's grandparent is treated as the row and its second child as the value; a
        // change to that nesting breaks this lookup.
        TextView amount = (TextView) ((ViewGroup) hits.get(0).getParent().getParent()).getChildAt(1);
        // For a price of 68000 and 2 lots the amount is 68000 × 2 × 5 = 680000.
        assertEquals(Double.parseDouble(out.getTradeprice()) * Double.parseDouble(out.getTradeqty()) * 5, Double.parseDouble(amount.getText().toString()), 0.001);
        // The link is removed again so that later tests find the external trade unlinked.
        press(remove, "解除");
        assertTrue("unbound", AppHost.await(remove::isFinishing, 15000));
    }

    /** On 填单关联, picking 套期保值 (4) shows the 现货订单 section the submit needs a spot order from; 无关联 (0) hides it. */
    @Test
    public void hedgeTypeShowsTheSpotOrders() throws Exception {
        Session.login();
        FillSingleConnectionActivity a = Robolectric.buildActivity(FillSingleConnectionActivity.class).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        a.getSelectBusinessType().setValue(new Gson().fromJson("{\"id\":\"4\",\"value\":\"套期保值\"}", SelectData.class));
        // The pause lets the business-type observer change the section's visibility.
        AppHost.await(() -> false, 200);
        a.getWindow().getDecorView().findViewsWithText(shown, "现货订单", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText only descends into visible children, so a hidden section yields no
        // hit.
        assertEquals(1, shown.size());
        a.getSelectBusinessType().setValue(new Gson().fromJson("{\"id\":\"0\",\"value\":\"无关联\"}", SelectData.class));
        AppHost.await(() -> false, 200);
        shown.clear();
        a.getWindow().getDecorView().findViewsWithText(shown, "现货订单", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, shown.size());
    }

    /** 期现单据关联 (PeriodDocumentsUI): title 0 heads the fixed goods column, title i+1 the row's cell i. */
    @Test
    public void periodLinkCellsSitUnderTheirTitles() throws Exception {
        Session.login();
        PeriodAssociatedViewModel model = new PeriodAssociatedViewModel();
        model.queryPeriodAssociationTitle("table_mobile_spotfuturerelate_order");
        assertTrue(AppHost.await(() -> model.getPeriodAssociationDataList().getValue() != null, 15000));
        List<ColumnsData> titles = model.getPeriodAssociationTitleList().getValue();
        PaTradeLinkData t = model.getPeriodAssociationDataList().getValue().stream()
                .filter(r -> "2024010100001".equals(r.getTradeid())).findFirst().get();
        // The first title heads the fixed goods column, so a row has one cell fewer than there are
        // titles.
        assertEquals(titles.size() - 1, t.getCells().size());
        Map<String, String> under = new HashMap<>();
        // Cell i is keyed by title i + 1, so cell 0 falls under the second title.
        for (int i = 0; i < t.getCells().size(); i++) under.put(titles.get(i + 1).getColumntitle(), t.getCells().get(i));
        assertEquals(t.getTradetime(), under.get("成交时间"));
        assertEquals("2024010100001", under.get("成交编号"));
        assertEquals(t.getUsername(), under.get("客户名称"));
        assertEquals(t.getTaname(), under.get("TA简称"));
        assertEquals("10010001", under.get("账号"));
    }

    /** The screen itself: a row lays out all its cells, level with the header's titles. */
    @Test
    public void periodLinkRowsLineUpWithTheHeader() throws Exception {
        Session.login();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PeriodAssociatedViewModel model = new PeriodAssociatedViewModel();
        PeriodDocumentsUI ui = new PeriodDocumentsUI(activity, model);
        activity.setContentView(ui.getRoot());
        // Waits both for rows in the adapter and for cached view holders, since the first holder's
        // cell list is read below.
        assertTrue(AppHost.await(() -> ui.getContentAdapter().getItemCount() > 0 && ui.getContentAdapter().getViewHolderCacheList() != null
                && !ui.getContentAdapter().getViewHolderCacheList().isEmpty(), 15000));
        // The pause lets layout finish so that screen positions are final.
        AppHost.await(() -> false, 300);
        View header = ui.horScrollview;
        // rv_item_right is the row's list of cells that has to line up under the header.
        RecyclerView cells = ui.getContentAdapter().getViewHolderCacheList().get(0).itemView.findViewById(R.id.rv_item_right);
        int[] h = new int[2];
        int[] c = new int[2];
        header.getLocationOnScreen(h);
        cells.getLocationOnScreen(c);
        // Both left edges on screen must be equal, so the cells start exactly beneath the header's
        // first title.
        assertEquals("cells start under the first title", h[0], c[0]);
        // Every cell of the row must be laid out as a child of the list, not only the ones that
        // fit.
        assertEquals(model.getPeriodAssociationDataList().getValue().get(0).getCells().size(), cells.getChildCount());
    }

    /** 期现单据关联 (PeriodDocumentsUI): a pull-to-refresh whose row query fails (404) stops and shows the error. */
    @Test
    public void periodLinkFailedRefreshStopsAndShowsTheError() throws Exception {
        Session.login();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PeriodAssociatedViewModel model = new PeriodAssociatedViewModel();
        PeriodDocumentsUI ui = new PeriodDocumentsUI(activity, model);
        activity.setContentView(ui.getRoot());
        assertTrue("rows listed", AppHost.await(() -> ui.getContentAdapter().getItemCount() > 0, 15000));
        SwipeToLoadLayout swipe = Screen.all(ui.getRoot(), SwipeToLoadLayout.class).get(0);
        SPUtils sp = SPUtils.getInstance();
        String url = sp.getString("goCommonSearchUrl");
        // Appending "/none" sends the row query to a path that answers 404; finally puts the saved
        // URL back, so tests that follow query the real path.
        sp.put("goCommonSearchUrl", url + "/none");
        try {
            swipe.autoRefresh();
            // Passing needs both: the refresh indicator stopped and an error dialog shown.
            assertTrue("refresh stopped, error shown", AppHost.await(() -> !swipe.isRefreshingState() && ShadowDialog.getLatestDialog() != null, 10000));
        } finally {
            sp.put("goCommonSearchUrl", url);
        }
    }

    /** On 填单关联, the 现货订单 label holds the typed quantity against what the picked order has left to link (100 priced, 40 linked). */
    @Test
    public void spotOrderLabelHoldsTheTypedQuantityToWhatIsLeft() throws Exception {
        Session.login();
        FillSingleConnectionActivity a = Robolectric.buildActivity(FillSingleConnectionActivity.class).setup().get();
        a.getSelectBusinessType().setValue(new Gson().fromJson("{\"id\":\"4\",\"value\":\"套期保值\"}", SelectData.class));
        a.getNumber_edittext().setText("3");
        // 100 priced less 40 already linked leaves 60 to link, shown as 60.00手 beside the typed 3.
        a.getViewModel().getSelectSpotData().setValue(new Gson().fromJson("{\"middlegoodspricedqty3\":\"100\",\"relatedmiddlegoodsqty\":\"40\"}", SCMiddleGoodsData.class));
        AppHost.await(() -> false, 200);
        ArrayList<View> shown = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(shown, "当前关联数量", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("当前关联数量3手<=60.00手", ((TextView) shown.get(0)).getText().toString());
    }

    /** 关联记录's columns (RelationalRecordViewModel) in orderindex order when the server leaves one column without an index: that one counts as 0. */
    @Test
    @SuppressWarnings("unchecked")
    public void relationRecordColumnsWithoutAnIndexCountAsZero() throws Exception {
        Session.login();
        String path = Http.API + "/Common/QueryTableDefine";
        // The private route table is read by reflection so that the handler in place now can be
        // saved and restored.
        Field f = Http.class.getDeclaredField("routes");
        f.setAccessible(true);
        Map<String, Object> routes = (Map<String, Object>) f.get(AppHost.standIn().http);
        Object own = routes.get(path);
        // The fixed column definition leaves 合约 without an orderindex, between columns with
        // indexes 2 and 1.
        AppHost.standIn().http.route(path, true, r -> List.of(Map.of("tablekey", "table_mobile_spotfuturerelate_order", "columns", List.of(
                Map.of("columnfield", "tradetime", "columntitle", "成交时间", "orderindex", "2"),
                Map.of("columnfield", "goodsname", "columntitle", "合约"),
                Map.of("columnfield", "tradeid", "columntitle", "成交编号", "orderindex", "1")))));
        try {
            RelationalRecordViewModel records = new RelationalRecordViewModel();
            records.queryRelationRecordTitle("table_mobile_spotfuturerelate_order", "", "", "");
            List<ColumnsData> titles = await(records.getRelationRecordTitleList());
            // Counting the missing index as 0 puts 合约 (0) before 成交编号 (1) and 成交时间 (2).
            assertEquals("合约 成交编号 成交时间", titles.stream().map(ColumnsData::getColumntitle).collect(Collectors.joining(" ")));
        } finally {
            // The saved handler is put back even when the query fails, so later tests get the
            // usual column definitions.
            routes.put(path, own);
        }
    }
}
