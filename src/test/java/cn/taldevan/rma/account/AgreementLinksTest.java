/*
 * Checks that tapping an agreement link on the login or enterprise-register screen starts
 * AgreementActivity with the matching agreement. Each test fetches the config first, opens the
 * screen directly, waits for the link text, taps it, and reads the "data" extra of the next
 * started activity. The login test inserts its own agreement row into the server's store and
 * removes it in finally, so later tests do not see it.
 */
package cn.taldevan.rma.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.global.data.UserNodeCfgAndStatusData;
import cn.taldevan.rma.view.base.AgreementActivity;
import cn.taldevan.rma.view.base.login.LoginActivity;
import cn.taldevan.rma.view.base.login.register.EnterpriseRegisterActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agreements of the login and enterprise-register screens are links that open the agreement. */
@RunWith(RobolectricTestRunner.class)
public class AgreementLinksTest {
    /**
     * Only whole-text matches count, and Screen.all skips views that are not VISIBLE.
     */
    private static boolean shows(Activity a, String text) {
        return Screen.all(a.getWindow().getDecorView(), TextView.class).stream().anyMatch(t -> text.contentEquals(t.getText()));
    }

    /** Taps the link and returns the agreement the screen it opened was given. */
    private static UserNodeCfgAndStatusData opened(Activity a, String link) throws Exception {
        assertTrue(link + " shown", AppHost.await(() -> shows(a, link), 15000));
        Screen.tap(a, link);
        // Robolectric records the started intent on the application's shadow, so AgreementActivity
        // itself is never created.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra("data");
    }

    @Test
    public void loginAgreementOpensFromItsLink() throws Exception {
        Session.config();
        // The link text the test taps is this row's agreementname wrapped in 《》. Its agreementid,
        // 9031, comes back as the string "9031".
        Map<String, Object> ag = AppHost.standIn().store.insert("agreements", Session.<Object>map("agreementid", 9031L, "agreementname", "登录测试协议",
                "agreementcontent", "<p>登录测试协议正文</p>", "agreementtype", 1, "configid", 9031L, "nodetype", 2, "goodsid", 0));
        try {
            LoginActivity login = Screen.open(LoginActivity.class, new Intent());
            assertEquals("9031", opened(login, "《登录测试协议》").getAgreementid());
        } finally {
            AppHost.standIn().store.table("agreements").remove(ag);
        }
    }

    @Test
    public void registerAgreementOpensFromItsLink() throws Exception {
        Session.config();
        EnterpriseRegisterActivity register = Screen.open(EnterpriseRegisterActivity.class, new Intent());
        // No row is inserted here; the link and its content come from the data already in the
        // store.
        assertEquals("<p>用户注册协议正文</p>", opened(register, "《用户注册协议》").getAgreementcontent());
    }
}
