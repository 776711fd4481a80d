/*
 * Changes a login's password through ChangePasswordViewModel and checks which password then logs
 * in. Ends the session through AccountManager.loginOut and checks that the old token stops
 * working. The last two tests log out first, so that 设置's and 我的's 退出登录 meet a server that refuses
 * the logout. They then wait for GlobalDataCollection's LoginRsp to be cleared.
 */
package cn.taldevan.rma.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.WebActivity;
import cn.taldevan.rma.view.base.hnstmain.HnstMainFragment;
import cn.taldevan.rma.view.base.home.set.ChangePasswordViewModel;
import cn.taldevan.rma.view.base.home.set.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the login password and log out. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndLogoutTest {
    /**
     * modifyPwd's callback gives only a success flag, so ok(ok, null) records it with no data.
     */
    private static Got<Object> modify(String oldPwd, String newPwd) throws Exception {
        Got<Object> got = new Got<>();
        new ChangePasswordViewModel().modifyPwd(oldPwd, newPwd, 0, 0L, ok -> got.ok(ok, null));
        return got.await();
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        Session.login("trader03", "123456");
        assertTrue(modify("123456", "654321").ok);
        // The password is set back in finally so trader03 keeps 123456 for later tests, whether or
        // not the asserts pass.
        try {
            // The old password is refused with "1003", the same code a wrong password gets.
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
        // sales01's old password still logging in shows that the refused change altered nothing.
        assertTrue(Session.tryLogin("sales01", "123456").ok);
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        MyApplication app = Session.login();
        Got<Object> out = new Got<>();
        app.getAccountManager().loginOut(out::ok);
        assertTrue(out.await().ok);
        Got<Object> query = new Got<>();
        // A token-checked query for user 101's info serves as the probe. It must fail once the
        // session has ended.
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
        // Once logged out, both the token check and a second logout must fail with the server's
        // "token已失效" text.
        app.getAccountManager().tokenCheck$rma(check::ok);
        assertEquals("token已失效", check.await().error());
        Got<Object> again = new Got<>();
        app.getAccountManager().loginOut(again::ok);
        assertEquals("token已失效", again.await().error());
    }

    /** A logout the server refuses (the session already ended) still clears the login's data, as 设置's countdown relaunches the app. */
    @Test
    public void refusedLogoutClearsTheDataBeforeTheRelaunch() throws Exception {
        MyApplication app = Session.login();
        Got<Object> out = new Got<>();
        app.getAccountManager().loginOut(out::ok);
        assertTrue(out.await().ok);
        // The session was already ended above, so tapping 退出登录 here meets the refused logout.
        SettingActivity a = Screen.open(SettingActivity.class, new Intent());
        Screen.tap(a, "退出登录");
        // Only the clearing of LoginRsp is checked, polled for up to 10 s.
        assertTrue("cleared", AppHost.await(() -> GlobalDataCollection.Companion.getInstance().getLoginRsp() == null, 10000));
    }

    /** The same from 我的 (HnstMainFragment's 退出登录). */
    @Test
    public void refusedLogoutFromMineClearsTheDataBeforeTheRelaunch() throws Exception {
        MyApplication app = Session.login();
        Got<Object> out = new Got<>();
        app.getAccountManager().loginOut(out::ok);
        assertTrue(out.await().ok);
        // WebActivity only hosts the fragment in android.R.id.content. commitNow makes the
        // fragment's view exist before the tap.
        WebActivity host = Screen.open(WebActivity.class, new Intent());
        HnstMainFragment mine = new HnstMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        Screen.tap(mine.getView(), "退出登录");
        assertTrue("cleared", AppHost.await(() -> GlobalDataCollection.Companion.getInstance().getLoginRsp() == null, 10000));
    }
}
