/*
 * Drives the warehouse screens and WarehouseManager requests for a logged-in Session, blocking on
 * each asynchronous answer through a Session.Got. The add helper sends an apply request with fixed
 * region and contact fields and the given name. The find helper queries the user's warehouses and
 * returns the first with that name. Tests read every change back through find, so the statuses
 * checked ("1" after adding, "2" after stopping) come from the server's own list rather than the
 * screen.
 */
package cn.taldevan.rma.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.contract.ContractTest;
import cn.taldevan.rma.view.base.home.registration.WarehouseRegistrationActivity;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.warehouse.WarehouseManager;
import cn.taldevan.rma.global.data.WarehouseInfoData;
import cn.taldevan.rma.view.base.home.warehouse.AddWareHouseInformationActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An outbound sent against the seeded sale (refused beyond the stock); a warehouse added on AddWareHouseInformationActivity is listed, stopped, and its name can't be reused; one added with no region is stopped from its screen. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {
    /**
     * Returns the whole Got rather than a boolean, so a caller can check ok or read error() when
     * the request is refused.
     */
    private static Got<Object> add(WarehouseManager wm, String name) throws Exception {
        Got<Object> got = new Got<>();
        wm.warehouseApplyReq(1, 0L, "", name, 1, 31L, 3101L, 310115, "上海市浦东新区", "钱七", "021-60000009", got::ok);
        return got.await();
    }

    /**
     * findFirst().get() throws if no warehouse carries the name, so a warehouse that was never
     * added fails the test here rather than later.
     */
    private static WarehouseInfoData find(WarehouseManager wm, String name) throws Exception {
        Got<List<WarehouseInfoData>> got = new Got<>();
        wm.queryWarehouseInfo(Session.map("userid", String.valueOf(Session.userId())), got::list);
        return got.await().data.stream().filter(w -> name.equals(w.getWarehousename())).findFirst().get();
    }

    @Test
    public void outboundOfTheSaleIsSentFromItsScreen() throws Exception {
        Session.login();
        // The 销售 tab's 出库登记 on the seeded sale.
        WarehouseRegistrationActivity a = Screen.open(WarehouseRegistrationActivity.class, new Intent().putExtra("type", "2").putExtra("data", ContractTest.sale()));
        // Both view-model values must be loaded before the pickers below have choices; the wait
        // gives up after 15000 ms and the assertion then fails.
        assertTrue(AppHost.await(() -> a.getViewModel().getWrStandardDataDetail().getValue() != null && a.getViewModel().getNormalWarehouseInfo().getValue() != null, 15000));
        Screen.pick(a, "品        类", "HRB400E 螺纹钢");
        Screen.pick(a, "品        牌", "沙钢");
        Screen.pick(a, "出库仓库", "CK1");
        // The quantity is typed straight into the field, so no picker or slider is involved.
        a.inventory_quantity.setText("5");
        Screen.tap(a, "出库登记");
        // The seed holds no 沙钢 HRB400E at CK1, so the server refuses it, and the screen says why.
        assertTrue(AppHost.await(() -> a.getViewModel().getLoadingDialogStatus().getValue() != null
                && "库存不足".equals(String.valueOf(a.getViewModel().getLoadingDialogStatus().getValue().getMsg())), 15000));
    }

    @Test
    public void addedWarehouseIsListedThenStopped() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        // The System.nanoTime() suffix gives each run a new name, so the first add is not refused
        // as a duplicate of an earlier run.
        String name = "测试仓" + System.nanoTime();
        assertTrue(add(wm, name).ok);
        WarehouseInfoData w = find(wm, name);
        assertEquals("1", w.getWarehousestatus());

        Got<Object> stop = new Got<>();
        // The autoid string is parsed to a long for the request, and 2 is the state asked for.
        wm.warehouseStateChangeReq(Long.parseLong(w.getAutoid()), 2, stop::ok);
        assertTrue(stop.await().ok);
        assertEquals("2", find(wm, name).getWarehousestatus());

        // The stopped warehouse still holds its name, so a second apply with the same name comes
        // back with ok false and the server's message.
        Got<Object> again = add(wm, name);
        assertFalse(again.ok);
        assertEquals("仓库名称已存在", again.error());
    }

    @Test
    public void warehouseWithNoRegionIsStoppedFromItsScreen() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        String name = "无地区仓" + System.nanoTime();
        Got<Object> add = new Got<>();
        // Region ids are 0 and the address and contact fields are empty, unlike add, which fills
        // them.
        wm.warehouseApplyReq(1, 0L, "", name, 1, 0L, 0L, 0, "", "", "", add::ok);
        assertTrue(add.await().ok);
        // The row's 停用, as WarehouseInformationViewHolder starts it.
        AddWareHouseInformationActivity a = Screen.open(AddWareHouseInformationActivity.class,
                new Intent().putExtra("type", "2").putExtra("data", find(wm, name)).putExtra("isFrom", "1"));
        Screen.tap(a, "停用");
        // The screen must close after the tap before the status is read back from the server.
        Screen.closes(a);
        assertEquals("2", find(wm, name).getWarehousestatus());
    }
}
