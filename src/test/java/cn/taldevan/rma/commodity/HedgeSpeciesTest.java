package cn.taldevan.rma.commodity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.commodity.CommodityManager;
import cn.taldevan.rma.global.data.MiddleGoodsData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 27 and 30: a hedge species added on AddHedgeGoodsActivity shows in the commodity list; a second of its name is refused. */
@RunWith(RobolectricTestRunner.class)
public class HedgeSpeciesTest {
    private static Got<Object> add(CommodityManager cm, String name) throws Exception {
        Got<Object> got = new Got<>();
        cm.requestErmsMiddelGoodsReq(name, "T" + name.hashCode(), 1, 0L, 1.0, 0, Session.loginId(), Session.loginId(), 0, 0.8,
                Session.userId(), 3L, "", got::ok);
        return got.await();
    }

    @Test
    public void addedHedgeSpeciesIsListedOnce() throws Exception {
        CommodityManager cm = Session.login().getCommodityManager();
        String name = "套保品种" + System.nanoTime();
        assertTrue(add(cm, name).ok);
        Got<List<MiddleGoodsData>> list = new Got<>();
        cm.queryMiddleGoods(Session.map("userid", String.valueOf(Session.userId())), list::list);
        assertEquals(1, list.await().data.stream().filter(m -> name.equals(m.getMiddlegoodsname())).count());

        Got<Object> again = add(cm, name);
        assertFalse(again.ok);
        assertEquals("套保品种已存在", again.error());
    }
}
