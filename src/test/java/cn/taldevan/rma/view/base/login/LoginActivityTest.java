package cn.taldevan.rma.view.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import cn.taldevan.rma.quote.QuoteTest;
import cn.taldevan.rma.view.MainActivity;

import java.util.Map;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        assertEquals(LoginActivity.class, host.settle(3000, 30000).getClass());
        return host;
    }

    /** Types into the Anko-built fields and presses 登录, then runs the app until it settles. */
    private static Activity login(AppHost host, String user, String password) throws Exception {
        View root = host.current().getWindow().getDecorView();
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
        button.performClick();
        return host.settle(5000, 30000);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View v, Predicate<View> p) {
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
        EventBus.getDefault().register(pushed);
        try {
            Activity shown = login(start(), "trader01", "123456");
            assertEquals(MainActivity.class, shown.getClass());
            // 期货 is a tab only when the server's client menus hold client_futures.
            assertNotNull(find(shown.getWindow().getDecorView(), v -> v instanceof TextView && "期货".contentEquals(((TextView) v).getText())));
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
            said |= d.getWindow() != null && find(d.getWindow().getDecorView(), v -> v instanceof TextView
                    && ((TextView) v).getText().toString().contains("账号或密码不匹配")) != null;
        }
        assertTrue("refusal shown", said);
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        Server server = AppHost.standIn();
        Map<String, Object> info = server.store.find("updateinfo", "pkg", "cn.taldevan.rma");
        Object code = info.put("LastVersionCode", "50043");
        Object name = info.put("LastVersionName", "5.0.43");
        try {
            start();
        } finally {
            info.put("LastVersionCode", code);
            info.put("LastVersionName", name);
        }
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("update dialog", d);
        assertEquals("发现新版本:5.0.43", String.valueOf(Shadows.shadowOf(d).getTitle()));
    }
}
