package cn.taldevan.rma.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.warehouse.WarehouseManager;
import cn.taldevan.rma.global.data.WarehouseInfoData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 76: a warehouse added on AddWareHouseInformationActivity is listed, stopped, and its name can't be reused. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {
    private static Got<Object> add(WarehouseManager wm, String name) throws Exception {
        Got<Object> got = new Got<>();
        wm.warehouseApplyReq(1, 0L, "", name, 1, 31L, 3101L, 310115, "上海市浦东新区", "钱七", "021-60000009", got::ok);
        return got.await();
    }

    private static WarehouseInfoData find(WarehouseManager wm, String name) throws Exception {
        Got<List<WarehouseInfoData>> got = new Got<>();
        wm.queryWarehouseInfo(Session.map("userid", String.valueOf(Session.userId())), got::list);
        return got.await().data.stream().filter(w -> name.equals(w.getWarehousename())).findFirst().get();
    }

    @Test
    public void addedWarehouseIsListedThenStopped() throws Exception {
        WarehouseManager wm = Session.login().getWarehouseManager();
        String name = "测试仓" + System.nanoTime();
        assertTrue(add(wm, name).ok);
        WarehouseInfoData w = find(wm, name);
        assertEquals("1", w.getWarehousestatus());

        Got<Object> stop = new Got<>();
        wm.warehouseStateChangeReq(Long.parseLong(w.getAutoid()), 2, stop::ok);
        assertTrue(stop.await().ok);
        assertEquals("2", find(wm, name).getWarehousestatus());

        Got<Object> again = add(wm, name);
        assertFalse(again.ok);
        assertEquals("仓库名称已存在", again.error());
    }
}
