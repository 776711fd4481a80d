/*
 * Drives one customer through the CustomerManage calls that the add screen and the audit use. It
 * submits a new personal customer, finds it by its unique name in the per-status lists, audits it
 * and then changes its account status, asserting which list it appears in after each step. A
 * second test expects an audit of a customer that is not pending to fail with the server's
 * message. A third opens AddCustomerDataActivity on a record parsed from JSON and reads its email
 * field. Each test logs in through Session first.
 */
package cn.taldevan.rma.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.customer.CustomerManage;
import cn.taldevan.rma.global.data.UserInfoData;
import cn.taldevan.rma.view.base.home.customerdata.AddCustomerDataActivity;
import cn.taldevan.rma.view.base.home.customerdata.updataCustomerData;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customer list, add (AddCustomerDataActivity's operate request), audit, disable. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
    /** The customer of this name in the list of one querytype (1 draft, 2 pending, 3 normal, 4 disabled). */
    private static UserInfoData find(CustomerManage cm, String type, String name) throws Exception {
        // Got collects the asynchronous callback, and await blocks until it fires, so find returns
        // only after the query has answered.
        Got<List<UserInfoData>> got = new Got<>();
        cm.queryUserInfo(Session.map("userid", String.valueOf(Session.userId()), "querytype", type), got::list);
        assertTrue(got.await().ok);
        // The match is on the exact name, and a missing customer yields null rather than a
        // failure, so callers can assert absence as well as presence.
        return got.data.stream().filter(u -> name.equals(u.getCustomername())).findFirst().orElse(null);
    }

    @Test
    public void addedCustomerIsAuditedThenDisabled() throws Exception {
        CustomerManage cm = Session.login().getCustomerManage();
        // The nanoTime suffix makes the name unique per run, so find cannot match a customer left
        // by an earlier run.
        String name = "测试客户" + System.nanoTime();
        // As AddCustomerDataActivity.addUserInfo builds it for a new personal customer, submitted.
        updataCustomerData d = new updataCustomerData();
        // Operate type 1 with user state 2 is the submit-new case, after which the customer is
        // expected in the querytype 2 list.
        d.setOperatetype(1);
        d.setAreaid(Session.userId());
        d.setUserinfotype(1);
        d.setUsername(name);
        d.setUserstate(2);
        d.setCardnum("310101199001011234");
        d.setMobilephone("13900000123");
        Got<Object> add = new Got<>();
        cm.CustomerInfoOperateReq(d, add::ok);
        assertTrue(add.await().ok);
        // The userid of this pending record is reused for both the audit and the status change
        // below.
        UserInfoData pending = find(cm, "2", name);
        assertNotNull("shown as pending audit", pending);

        Got<Object> audit = new Got<>();
        // After a passing audit the customer must leave list 2 and appear in list 3; both are
        // checked because appearing in 3 alone would not prove it left pending.
        cm.requestUserInfoCheckMange(5L, pending.getUserid(), Session.userId(), "ok", audit::ok);
        assertTrue(audit.await().ok);
        assertNull(find(cm, "2", name));
        assertNotNull("shown as normal", find(cm, "3", name));

        Got<Object> disable = new Got<>();
        // intValue narrows the Long id to the int this call takes; status 6 is expected to move
        // the customer into list 4.
        cm.updateUserAccountStatus(pending.getUserid().intValue(), 6, disable::ok);
        assertTrue(disable.await().ok);
        assertNotNull("shown as disabled", find(cm, "4", name));
    }

    @Test
    public void auditOfACustomerNotPendingIsRefused() throws Exception {
        CustomerManage cm = Session.login().getCustomerManage();
        Got<Object> audit = new Got<>();
        // 201L is a fixed customer id expected not to be pending, and the refusal text is compared
        // exactly, so any change to the server's message fails this test.
        cm.requestUserInfoCheckMange(5L, 201L, Session.userId(), "", audit::ok);
        assertFalse(audit.await().ok);
        assertEquals("客户资料不在待审核状态", audit.error());
    }

    /** A personal customer's record opened from the list shows its email, not its phone, in 邮箱. */
    @Test
    public void recordShowsItsEmailInTheEmailRow() throws Exception {
        Session.login();
        // The record carries both a telphone and an email, so a row that shows the wrong field is
        // caught.
        UserInfoData u = new Gson().fromJson("{\"userid\": 202, \"userinfotype\": 1, \"status\": 4, \"customername\": \"王五\","
                + " \"telphone\": \"021-60000202\", \"email\": \"wangwu@example.com\"}", UserInfoData.class);
        // The record goes in under "userInfoData" with status "3", and a.email is read as soon as
        // Screen.open returns.
        AddCustomerDataActivity a = Screen.open(AddCustomerDataActivity.class, new Intent().putExtra("status", "3").putExtra("userInfoData", u));
        assertEquals("wangwu@example.com", a.email.getText().toString());
    }
}
