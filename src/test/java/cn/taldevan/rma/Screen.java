package cn.taldevan.rma;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A screen opened as the app opens it, and the taps a user makes on it (tests' helper). */
public final class Screen {
    public static <T extends Activity> T open(Class<T> cls, Intent extras) {
        return Robolectric.buildActivity(cls, new Intent(extras).setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Taps the last visible view showing this text (the bottom button before a same-named title), or its clickable parent. */
    public static void tap(View root, String text) throws InterruptedException {
        List<TextView> hits = new ArrayList<>();
        for (TextView t : all(root, TextView.class)) if (text.contentEquals(t.getText())) hits.add(t);
        if (hits.isEmpty()) throw new AssertionError("nothing shows " + text);
        View v = hits.get(hits.size() - 1);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppHost.await(() -> false, 200);
    }

    /** Taps the view (or its clickable parent) until shown holds: a list that reloads after a tap clears the row's selection, and a user taps again. */
    public static void tapUntil(java.util.function.Supplier<View> target, java.util.function.BooleanSupplier shown, String what) throws InterruptedException {
        long[] tapped = {0};
        assertTrue(what, AppHost.await(() -> {
            if (shown.getAsBoolean()) return true;
            View v = target.get();
            if (v != null && System.currentTimeMillis() - tapped[0] > 1000) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                tapped[0] = System.currentTimeMillis();
            }
            return false;
        }, 20000));
    }

    public static void tap(Activity a, String text) throws InterruptedException {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the row showing label, then the choice of the bottom sheet it opens. */
    public static void pick(Activity a, String label, String choice) throws InterruptedException {
        tap(a, label);
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.getWindow().getDecorView(), choice);
    }

    /** Waits until the screen closes itself (the app closes its forms once the server accepts them). */
    public static void closes(Activity a) throws InterruptedException {
        assertTrue(a.getClass().getSimpleName() + " closes once accepted", AppHost.await(a::isFinishing, 15000));
    }

    /** The app from its launcher, the stand-in answering this oem, logged in on the login screen as user (password 123456). */
    public static AppHost launch(String oem, String user) throws Exception {
        standin.Server server = AppHost.standIn();
        Object was;
        synchronized (server.store) { was = server.store.config().put("oem", oem); }
        try {
            AppHost host = new AppHost().launch();
            cn.taldevan.rma.view.base.login.LoginActivity login = (cn.taldevan.rma.view.base.login.LoginActivity) host.settle(3000, 30000);
            View root = login.getWindow().getDecorView();
            for (android.widget.EditText e : all(root, android.widget.EditText.class)) if ("手机号码/登录账号".contentEquals(e.getHint())) e.setText(user);
            AppHost.await(() -> false, 100);
            login.getLoginPwdEditText().setText("123456");
            if (!Boolean.TRUE.equals(login.isReadAgreement().getValue())) tap(root, "我已阅读并同意");
            tap(root, "登录");
            host.settle(5000, 30000);
            return host;
        } finally {
            synchronized (server.store) { server.store.config().put("oem", was); }
        }
    }

    public static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    public static String texts(Activity a) {
        StringBuilder b = new StringBuilder();
        for (TextView t : all(a.getWindow().getDecorView(), TextView.class)) b.append(t.getText()).append('|');
        return b.toString();
    }

    /** The text of the latest toast (ToastUtils shows it in a view of its own). */
    public static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return String.valueOf(all(toast.getView(), TextView.class).get(0).getText());
    }

    /** The dialog's 卖挂牌 page: the pager's child holding 卖出. */
    public static View sellPage(Dialog dialog) {
        for (TextView t : all(dialog.getWindow().getDecorView(), TextView.class)) {
            if (!"卖出".contentEquals(t.getText())) continue;
            View v = t;
            while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
            return v;
        }
        throw new AssertionError("no 卖出");
    }
}
