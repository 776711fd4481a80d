/*
 * Creates a personal customer draft through CustomerInfoOperateReq and opens
 * AddCustomerDataActivity on it with status "2". The test then picks a three-level region through
 * successive dialogs and saves the draft. It reloads the draft with draft() and checks that both
 * the form and CustomerDataDetailsActivity show the region as its three names, each followed by a
 * space.
 */
package cn.taldevan.rma.customer;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.customer.CustomerManage;
import cn.taldevan.rma.global.data.UserInfoData;
import cn.taldevan.rma.view.base.home.customerdata.AddCustomerDataActivity;
import cn.taldevan.rma.view.base.home.customerdata.CustomerDataDetailsActivity;
import cn.taldevan.rma.view.base.home.customerdata.updataCustomerData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A customer's region (所在地区) reads as its names in 修改 and 详情, and a region picked in 修改 is saved. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRegionTest {
    /**
     * querytype "1" lists the drafts, and the match is by customer name. get() throws if the draft
     * is not there.
     */
    private static UserInfoData draft(CustomerManage cm, String name) throws Exception {
        Got<List<UserInfoData>> got = new Got<>();
        cm.queryUserInfo(Session.map("userid", String.valueOf(Session.userId()), "querytype", "1"), got::list);
        return got.await().data.stream().filter(u -> name.equals(u.getCustomername())).findFirst().get();
    }

    @Test
    public void pickedRegionIsSavedAndReadsAsNames() throws Exception {
        CustomerManage cm = Session.login().getCustomerManage();
        // A draft of this test's own, with no region yet, as 新增's 保存草稿 sends a 个人 customer.
        String name = "地区" + System.nanoTime() % 100000;
        updataCustomerData d = new updataCustomerData();
        d.setOperatetype(1);
        d.setAreaid(Session.userId());
        d.setUserinfotype(1);
        d.setUsername(name);
        d.setUserstate(1);
        d.setMobilephone("13900000124");
        Got<Object> add = new Got<>();
        cm.CustomerInfoOperateReq(d, add::ok);
        // The draft has to exist on the server before the form can be opened on what draft()
        // returns.
        assertTrue(add.await().ok);

        AddCustomerDataActivity form = Screen.open(AddCustomerDataActivity.class, new Intent().putExtra("status", "2").putExtra("userInfoData", draft(cm, name)));
        // Tapping the address field opens the first region dialog.
        Screen.tap(form, "请选择地址");
        // The three levels are province, city and district. A municipality's name appears at both
        // of the first two levels, hence "北京市" twice.
        for (String level : new String[]{"北京市", "北京市", "朝阳区"}) {
            // Each click opens the next level's dialog, so the latest dialog is read anew on every
            // pass.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView list = Screen.all(dialog.getWindow().getDecorView(), ListView.class).get(0);
            for (int i = 0; i < list.getCount(); i++) {
                // Items are compared with String.equals, and the first one equal to the level name
                // is clicked.
                if (level.equals(list.getItemAtPosition(i))) {
                    // performItemClick gets a null view and uses position i as both position and
                    // id.
                    list.performItemClick(null, i, i);
                    break;
                }
            }
            // A 200 ms wait gives the next level's dialog time to appear.
            AppHost.await(() -> false, 200);
        }
        AppHost.await(() -> false, 300);
        // Each of the three names is followed by a space, including the last, before the closing
        // separator.
        assertTrue(Screen.texts(form), Screen.texts(form).contains("|北京市 北京市 朝阳区 |"));
        Screen.tap(form, "保存草稿");
        Screen.closes(form);

        // Saved as ids; 修改 and 详情 read them back as the names.
        UserInfoData saved = draft(cm, name);
        AddCustomerDataActivity again = Screen.open(AddCustomerDataActivity.class, new Intent().putExtra("status", "2").putExtra("userInfoData", saved));
        // The saved region is read back from ids, so the form is polled for up to 5000 ms until
        // the names appear.
        assertTrue(Screen.texts(again), AppHost.await(() -> Screen.texts(again).contains("|北京市 北京市 朝阳区 |"), 5000));
        CustomerDataDetailsActivity detail = Screen.open(CustomerDataDetailsActivity.class, new Intent().putExtra("data", saved));
        // The details screen has to show the same three names as the edit form.
        assertTrue(Screen.texts(detail), AppHost.await(() -> Screen.texts(detail).contains("|北京市 北京市 朝阳区 |"), 5000));
    }
}
