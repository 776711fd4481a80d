package cn.taldevan.rma.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.home.set.ChangePasswordViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the login password and log out. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndLogoutTest {
    private static Got<Object> modify(String oldPwd, String newPwd) throws Exception {
        Got<Object> got = new Got<>();
        new ChangePasswordViewModel().modifyPwd(oldPwd, newPwd, 0, 0L, ok -> got.ok(ok, null));
        return got.await();
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        Session.login("trader03", "123456");
        assertTrue(modify("123456", "654321").ok);
        try {
            assertEquals("old password refused", "1003", Session.tryLogin("trader03", "123456").error());
            assertTrue("new password logs in", Session.tryLogin("trader03", "654321").ok);
        } finally {
            modify("654321", "123456");
        }
    }

    @Test
    public void wrongOldPasswordChangesNothing() throws Exception {
        Session.login("sales01", "123456");
        assertFalse(modify("not-the-password", "999999").ok);
        assertTrue(Session.tryLogin("sales01", "123456").ok);
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        MyApplication app = Session.login();
        Got<Object> out = new Got<>();
        app.getAccountManager().loginOut(out::ok);
        assertTrue(out.await().ok);
        Got<Object> query = new Got<>();
        app.getCustomerManage().queryUserInfo(Session.map("userid", "101", "querytype", "3"), query::list);
        assertFalse("the old token no longer answers", query.await().ok);
    }

    @Test
    public void endedSessionFailsTokenCheckAndLogoutWithTheServerText() throws Exception {
        MyApplication app = Session.login();
        Got<Object> out = new Got<>();
        app.getAccountManager().loginOut(out::ok);
        assertTrue(out.await().ok);
        Got<Object> check = new Got<>();
        app.getAccountManager().tokenCheck$rma(check::ok);
        assertEquals("token已失效", check.await().error());
        Got<Object> again = new Got<>();
        app.getAccountManager().loginOut(again::ok);
        assertEquals("token已失效", again.await().error());
    }
}
