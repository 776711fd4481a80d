/*
 * Exercises the login screen through AppHost against the Server returned by AppHost.standIn. start
 * launches the app and expects it to settle on LoginActivity; login, click and type drive the
 * screen as a user would and then let the app settle again. Tests change records in the server's
 * store, such as updateinfo, the config's oem or a login's password hash, and put the old values
 * back in finally blocks because later tests use the same store. Results are judged from the
 * activity left current, the dialogs shown, Session.tryLogin and the SMS codes the store holds.
 */
package cn.taldevan.rma.view.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.quote.QuoteTest;
import cn.taldevan.rma.view.MainActivity;
import cn.taldevan.rma.view.base.home.set.ResetPasswordActivity;
import cn.taldevan.rma.view.base.login.register.RegisterSelectActivity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.Map;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;

/** The login screen as a user meets it: from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static AppHost start() throws Exception {
        AppHost.standIn();
        AppHost host = new AppHost().launch();
        // settle returns the activity left current, and the launch must end on LoginActivity.
        assertEquals(LoginActivity.class, host.settle(3000, 30000).getClass());
        return host;
    }

    /** Types into the Anko-built fields and presses 登录, then runs the app until it settles. */
    private static Activity login(AppHost host, String user, String password) throws Exception {
        View root = host.current().getWindow().getDecorView();
        // The account field is found by its hint, the password field through LoginActivity's
        // getter, and the button by its text.
        EditText account = find(root, v -> v instanceof EditText && "手机号码/登录账号".contentEquals(((EditText) v).getHint()));
        EditText pwd = ((LoginActivity) host.current()).getLoginPwdEditText();
        Button button = find(root, v -> v instanceof Button && "登录".contentEquals(((Button) v).getText()));
        // The layout params the Anko lparams blocks set.
        assertEquals(1f, ((LinearLayout.LayoutParams) account.getLayoutParams()).weight, 0f);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, pwd.getLayoutParams().width);
        assertEquals(Gravity.CENTER_HORIZONTAL, ((LinearLayout.LayoutParams) button.getLayoutParams()).gravity);
        account.setText(user);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the account's text watcher runs before the next field is typed
        pwd.setText(password);
        // The login agreements are listed: ticked, as a user does before 登录 (the tick is kept from an earlier login).
        if (!Boolean.TRUE.equals(((LoginActivity) host.current()).isReadAgreement().getValue())) click(host, "我已阅读并同意");
        button.performClick();
        // Returns whichever activity is current once the app settles: MainActivity after a
        // successful login, LoginActivity after a refusal.
        return host.settle(5000, 30000);
    }

    /** Clicks the view showing this text (or its nearest clickable parent): in a dialog shown, else on the screen. */
    private static void click(AppHost host, String text) throws Exception {
        Predicate<View> shows = v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown();
        View hit = null;
        // Dialogs are searched before the screen, and a match in a later dialog replaces an
        // earlier one; the screen is searched only when no shown dialog has the text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && find(d.getWindow().getDecorView(), shows) != null) hit = find(d.getWindow().getDecorView(), shows);
        }
        if (hit == null) hit = find(host.current().getWindow().getDecorView(), shows);
        assertNotNull("shown: " + text, hit);
        while (!hit.isClickable() && hit.getParent() instanceof View) hit = (View) hit.getParent();
        hit.performClick();
        host.settle(2000, 20000);
    }

    private static void type(AppHost host, String hint, String value) {
        EditText field = find(host.current().getWindow().getDecorView(), v -> v instanceof EditText && hint.contentEquals(((EditText) v).getHint()));
        field.setText(value);
        // Idling the main looper lets the field's text watchers run before the next step.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The SMS code the stand-in keeps for a mobile number (what the user reads on the phone). */
    private static String sms(Server server, String mobile) {
        synchronized (server.store) { // the stand-in writes its store under this lock
            // Returns the first code stored with kind mobile for this number, or null when none
            // has been sent.
            return server.store.table("vcodes").stream().filter(v -> "mobile".equals(v.get("kind")) && mobile.equals(v.get("key")))
                    .map(v -> String.valueOf(v.get("vcode"))).findFirst().orElse(null);
        }
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View v, Predicate<View> p) {
        // The unchecked cast leaves the type to the caller, so a predicate matching another class
        // fails only where the result is assigned.
        if (p.test(v)) return (V) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return (V) f;
            }
        }
        return null;
    }

    @Test
    public void loginOpensTheMainScreenWithTheServersMenusAndQuotes() throws Exception {
        QuoteTest.Pushed pushed = new QuoteTest.Pushed();
        // Registered before login so no push is missed, and unregistered in finally so later tests
        // don't feed it.
        EventBus.getDefault().register(pushed);
        try {
            Activity shown = login(start(), "trader01", "123456");
            assertEquals(MainActivity.class, shown.getClass());
            // 期货 is a tab only when the server's client menus hold client_futures.
            assertNotNull(find(shown.getWindow().getDecorView(), v -> v instanceof TextView && "期货".contentEquals(((TextView) v).getText())));
            // Pushes arrive asynchronously, so the test waits up to 20000 for any goods id.
            assertTrue("quote pushes after the main screen's start", AppHost.await(() -> !pushed.goodsIds.isEmpty(), 20000));
        } finally {
            EventBus.getDefault().unregister(pushed);
        }
    }

    @Test
    public void wrongPasswordStaysAndShowsTheServersRefusal() throws Exception {
        Activity shown = login(start(), "trader02", "wrong");
        assertEquals(LoginActivity.class, shown.getClass());
        boolean said = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // |= keeps the flag true once any shown dialog holds the refusal text.
            said |= d.getWindow() != null && find(d.getWindow().getDecorView(), v -> v instanceof TextView
                    && ((TextView) v).getText().toString().contains("账号或密码不匹配")) != null;
        }
        assertTrue("refusal shown", said);
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        Server server = AppHost.standIn();
        Map<String, Object> info = server.store.find("updateinfo", "pkg", "cn.taldevan.rma");
        // put returns the previous value, which is kept so finally can restore it.
        Object code = info.put("LastVersionCode", "50043");
        Object name = info.put("LastVersionName", "5.0.43");
        try {
            // Only start runs: the update dialog is expected without any login.
            start();
        } finally {
            info.put("LastVersionCode", code);
            info.put("LastVersionName", name);
        }
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("update dialog", d);
        // The title joins 发现新版本: with the server's LastVersionName.
        assertEquals("发现新版本:5.0.43", String.valueOf(Shadows.shadowOf(d).getTitle()));
    }

    /** UploadMode "1" with a newer version on the server refuses the login (LoginClickHandler). */
    @Test
    public void forcedNewerVersionRefusesTheLogin() throws Exception {
        Map<String, Object> info = AppHost.standIn().store.find("updateinfo", "pkg", "cn.taldevan.rma");
        Object code = info.put("LastVersionCode", "50043");
        // Type 1 together with the newer version code is the forced case.
        Object type = info.put("Type", "1");
        Activity shown;
        try {
            shown = login(start(), "trader01", "123456");
        } finally {
            info.put("LastVersionCode", code);
            info.put("Type", type);
        }
        assertEquals(LoginActivity.class, shown.getClass());
        // A null loading-dialog status shows that no login request began.
        assertNull("no login started", ((LoginActivity) shown).getViewModel().getLoadingDialogStatus().getValue());
    }

    /** oem qhj: 用户注册 → 个人用户 → the form → 注册 → 确定, back on the login screen; the new account logs in. */
    @Test
    public void registerLinkRegistersAPersonalUserWhoThenLogsIn() throws Exception {
        Server server = AppHost.standIn();
        // The flow runs under oem qhj; the previous oem is put back in finally.
        Object oem = server.store.config().put("oem", "qhj");
        try {
            AppHost host = start();
            click(host, "用户注册");
            assertEquals(RegisterSelectActivity.class, host.current().getClass());
            click(host, "个人用户");
            type(host, "请输入手机号码", "13900000031");
            click(host, "获取验证码");
            // The code is read from the store after 获取验证码 has asked the server to send one.
            type(host, "请输入短信验证码", sms(server, "13900000031"));
            type(host, "请设置登录密码", "reg123");
            click(host, "我已阅读并同意");
            click(host, "注册");
            click(host, "确定");
            assertEquals(LoginActivity.class, host.current().getClass());
        } finally {
            server.store.config().put("oem", oem);
        }
        // Checked through Session after the oem is restored, not through the screen.
        assertTrue("the new account logs in", Session.tryLogin("13900000031", "reg123").ok);
    }

    /** 忘记密码？ → SMS code (DES-encrypted mobile) → 下一步 → new password → 提交 → 确定; the next login takes it. */
    @Test
    public void forgottenPasswordIsResetAndTheNextLoginTakesIt() throws Exception {
        Server server = AppHost.standIn();
        Map<String, Object> sales01 = server.store.find("logins", "logincode", "sales01");
        // Only the hash is saved; finally writes it back so sales01's password is unchanged for
        // later tests.
        Object hash = sales01.get("pwdhash");
        try {
            AppHost host = start();
            click(host, "忘记密码？");
            ResetPasswordActivity reset = (ResetPasswordActivity) host.current();
            type(host, "请输入手机号码", "13800000003");
            click(host, "获取验证码");
            // The captcha (a library widget) passed, as its listener reports it.
            reset.getViewModel().getSuccessVerfify().setValue(true);
            // The SMS is sent only after the captcha result, so the test waits for a code to
            // appear in the store.
            assertTrue("SMS code sent", AppHost.await(() -> sms(server, "13800000003") != null, 15000));
            type(host, "请输入短信验证码", sms(server, "13800000003"));
            click(host, "下一步");
            type(host, "请输入新密码", "reset21");
            type(host, "确认新密码", "reset21");
            click(host, "提交");
            click(host, "确定");
            assertEquals(LoginActivity.class, host.current().getClass());
            assertTrue("the new password logs in", Session.tryLogin("sales01", "reset21").ok);
        } finally {
            sales01.put("pwdhash", hash);
        }
    }

    /** oem tjmd: both parallel answers come, and the home page opens once. */
    @Test
    public void tjmdLoginOpensOneMainScreen() throws Exception {
        Server server = AppHost.standIn();
        Object oem = server.store.config().put("oem", "tjmd");
        try {
            assertEquals(MainActivity.class, login(start(), "trader01", "123456").getClass());
        } finally {
            server.store.config().put("oem", oem);
        }
        // Comparing getApplication leaves out MainActivity instances from earlier tests'
        // applications.
        assertEquals(1, ActivityUtils.getActivityList().stream()
                .filter(a -> a instanceof MainActivity && a.getApplication() == RuntimeEnvironment.getApplication()).count());
    }
}
