/*
 * Adds delivery addresses for trader02 through AddressManager, then checks the list and that only
 * one address is the default. It also opens the pick-up store screens: PickAreaActivity's rows,
 * and StoresAddressListActivity when its refresh URL is made to fail. list() and add() share the
 * query by the logged-in user id, and add() finds its new address again by receiver name.
 */
package cn.taldevan.rma.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.address.AddressManager;
import cn.taldevan.rma.global.data.UserReceiveInfoData;
import cn.taldevan.rma.view.base.main.addressmanagement.StoresAddressListActivity;
import cn.taldevan.rma.view.base.main.pickup.PickAreaActivity;

import com.blankj.utilcode.util.SPUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delivery addresses added on AddAddressManagementActivity are listed; the one set as default is the only default; the pick-up stores' lists. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private static List<UserReceiveInfoData> list(AddressManager am) throws Exception {
        Got<List<UserReceiveInfoData>> got = new Got<>();
        // Lists the addresses of the user who is logged in through Session.
        am.queryUserReceiveInfo(Session.map("userid", String.valueOf(Session.userId())), got::list);
        return got.await().data;
    }

    private static UserReceiveInfoData add(AddressManager am, String name) throws Exception {
        Got<Object> got = new Got<>();
        // Sends the region codes 31, 3101 and 310115 with an empty last string.
        am.addAddressOrder(name, "13900000001", "世纪大道100号", "31", "3101", "310115", "", got::ok);
        assertTrue(got.await().ok);
        // The caller appends nanoTime to the receiver name, so the first match is the address just
        // added.
        return list(am).stream().filter(a -> name.equals(a.getReceivername())).findFirst().get();
    }

    @Test
    public void addedAddressesAreListedWithOneDefault() throws Exception {
        AddressManager am = Session.login("trader02", "abc123").getAddressManager();
        UserReceiveInfoData first = add(am, "收件人甲" + System.nanoTime());
        UserReceiveInfoData second = add(am, "收件人乙" + System.nanoTime());
        // The list gives the district of code 310115 as 浦东新区.
        assertEquals("浦东新区", second.getDistrictname());

        Got<Object> def = new Got<>();
        // autoid comes back as a string and is parsed to the long that the call takes.
        am.setUserReceiveIsDefault(Long.parseLong(second.getAutoid()), def::ok);
        assertTrue(def.await().ok);
        List<UserReceiveInfoData> all = list(am);
        // After the second address is set as default, exactly one row may have isdefault "1". Any
        // earlier default, including ones from earlier runs, must therefore have been cleared.
        assertEquals(1, all.stream().filter(a -> "1".equals(a.getIsdefault())).count());
        assertEquals(second.getAutoid(), all.stream().filter(a -> "1".equals(a.getIsdefault())).findFirst().get().getAutoid());
        // The first address is still listed, so setting a default removed no other address.
        assertTrue(all.stream().anyMatch(a -> first.getAutoid().equals(a.getAutoid())));
    }

    /** 提货门店 (PickAreaActivity): a store's row shows its name, then its address. */
    @Test
    public void pickAreaRowShowsNameThenAddress() throws Exception {
        Session.login("trader02", "abc123");
        PickAreaActivity screen = Screen.open(PickAreaActivity.class, new Intent());
        // Screen.texts is also the assert message, so a failure prints what the screen shows. The
        // "|" marks require the name and the address as neighbouring texts.
        assertTrue(Screen.texts(screen), AppHost.await(() -> Screen.texts(screen).contains("|华东贸易有限公司|世纪大道100号|"), 10000));
    }

    /** 门店列表 (StoresAddressListActivity): a pull-to-refresh whose query fails (404) stops and shows the error. */
    @Test
    public void storeListShowsAFailedRefresh() throws Exception {
        Session.login("trader02", "abc123");
        StoresAddressListActivity screen = Screen.open(StoresAddressListActivity.class, new Intent());
        // Waits for the first load so the refresh below is a second query.
        assertTrue("stores listed", AppHost.await(() -> screen.getViewModel().getPickAreaDataList().getValue() != null, 10000));
        SPUtils sp = SPUtils.getInstance();
        String url = sp.getString("goCommonSearchUrl");
        // Appending "/none" to the stored URL makes the next query return 404.
        sp.put("goCommonSearchUrl", url + "/none");
        // The finally puts the URL back for later tests, whether or not the wait succeeds.
        try {
            screen.getSwipeToLayout().autoRefresh();
            // The error view and the stopped refresh must both hold at the same moment.
            assertTrue("error shown, refresh stopped", AppHost.await(() -> screen.getStatusLayout().isError()
                    && !screen.getSwipeToLayout().isRefreshingState(), 10000));
        } finally {
            sp.put("goCommonSearchUrl", url);
        }
    }
}
