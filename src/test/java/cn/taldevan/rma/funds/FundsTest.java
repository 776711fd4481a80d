/*
 * Exercises withdrawals from account 10010001, both through MoneyManager directly and through
 * WithdrawalActivity's screen. balance reads the account's current balance from the account list,
 * withdraw sends a bank withdrawal with fixed card fields, and applies counts the entries in the
 * in/out application log; the tests compare these values before and after. The screen tests find
 * views by walking the decor view tree with all, matching hints and texts rather than ids. They
 * poll with AppHost.await because the requests answer asynchronously.
 */
package cn.taldevan.rma.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.global.data.AccountData;
import cn.taldevan.rma.global.data.AccountInOutApplyData;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.main.withdrawmanagement.WithdrawalActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A withdrawal from the signed account 10010001, its log line and the balance it takes. */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {
    private static double balance(MyApplication app) throws Exception {
        Got<List<AccountData>> got = new Got<>();
        app.getInitializeManager().getTaAccounts(Session.map("loginID", String.valueOf(Session.loginId())), got::list);
        // get() fails the test if the account is not listed; the id is compared as a long.
        return got.await().data.stream().filter(a -> a.getAccountid() == 10010001L).findFirst().get().getCurrentbalance();
    }

    /** As WithdrawalViewModel passes MoneyOutUI's fields (the signed bank card of the account). */
    private static Got<Object> withdraw(MyApplication app, double amount, String remark) throws Exception {
        Got<Object> got = new Got<>();
        // The arguments are positional and fixed except amount and remark, so every call uses the
        // same bank card fields.
        app.getMoneyManager().requeryt2bBankWithdrawReq("10010001", "ICBC", "1", 0, "", "", "102",
                "6222020000000001", "华东贸易有限公司", amount, "", "上海浦东支行", remark, "", got::ok);
        return got.await();
    }

    @Test
    public void withdrawalIsLoggedAndTakenFromTheBalance() throws Exception {
        MyApplication app = Session.login();
        double before = balance(app);
        // The unique remark is how this withdrawal's log line is told apart from the others.
        String remark = "提现" + System.nanoTime();
        assertTrue(withdraw(app, 1234.5, remark).ok);

        Got<List<AccountInOutApplyData>> log = new Got<>();
        app.getMoneyManager().queryAccountInOutApply(Session.map("userid", String.valueOf(Session.userId())), log::list);
        AccountInOutApplyData line = log.await().data.stream().filter(l -> remark.equals(l.getRemark())).findFirst().get();
        // The log keeps the amount as a string, so it is parsed before comparison.
        assertEquals("1", line.getExecutetype());
        assertEquals(1234.5, Double.parseDouble(line.getAmount()), 0.001);
        // The balance must drop by exactly the amount; for example, 100000 becomes 98765.5.
        assertEquals(before - 1234.5, balance(app), 0.001);
    }

    @Test
    public void withdrawalBeyondTheFreeFundsIsRefused() throws Exception {
        MyApplication app = Session.login();
        double before = balance(app);
        // 1e9 is far beyond the balance, and the refusal must leave the balance untouched, as the
        // last assertion checks.
        Got<Object> got = withdraw(app, 1e9, "");
        assertFalse(got.ok);
        assertEquals("可出金额不足", got.error());
        assertEquals(before, balance(app), 0.001);
    }

    /**
     * Depth-first and pre-order, so matches come back in tree order; the withdrawal test relies on
     * this when it clicks the last 确定.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        // isInstance also matches subclasses, so EditText fields are included when searching for
        // TextView.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /**
     * Counts every entry for the user, so a rise in the count shows that a new application was
     * logged, but not which one.
     */
    private static int applies(MyApplication app) throws Exception {
        Got<List<AccountInOutApplyData>> log = new Got<>();
        app.getMoneyManager().queryAccountInOutApply(Session.map("userid", String.valueOf(Session.userId())), log::list);
        return log.await().data.size();
    }

    /** Two withdrawals in a row on WithdrawalActivity's 提现 tab both land (the first one's success keeps the trade link). */
    @Test
    public void twoWithdrawalsFromTheScreenBothLand() throws Exception {
        MyApplication app = Session.login();
        Session.accounts();
        // selectindex 1 is the extra this test uses to open the screen on the 提现 tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class).putExtra("selectindex", 1);
        View root = Robolectric.buildActivity(WithdrawalActivity.class, intent).setup().get().getWindow().getDecorView();
        // Waits for a free-funds text containing a nonzero digit, so the account has loaded before
        // an amount is typed.
        assertTrue("free funds shown", AppHost.await(() -> all(root, TextView.class, new ArrayList<>()).stream()
                .anyMatch(t -> t.getText().toString().matches("可提现金额 .*[1-9].*")), 15000));
        EditText amount = all(root, EditText.class, new ArrayList<>()).stream().filter(e -> "请填写提现金额".contentEquals(e.getHint())).findFirst().get();
        for (String value : new String[]{"100", "200"}) {
            // The count is taken before each click so that the await below can wait for it to grow
            // by this withdrawal.
            int before = applies(app);
            amount.setText(value);
            List<TextView> ok = all(root, TextView.class, new ArrayList<>());
            // Several 確定 views can be in the tree, so only those are kept and the last one in tree
            // order is clicked.
            ok.removeIf(t -> !"确定".contentEquals(t.getText()));
            ok.get(ok.size() - 1).performClick(); // the 提现 tab's 确定
            assertTrue("withdrawal of " + value + " logged", AppHost.await(() -> {
                try {
                    // A failing query counts as not yet logged, so polling continues until the
                    // timeout instead of aborting.
                    return applies(app) > before;
                } catch (Exception e) {
                    return false;
                }
            }, 10000));
            // The field must be empty again before the second value is typed into it.
            assertTrue("amount cleared", AppHost.await(() -> amount.getText().length() == 0, 5000));
            // With an always-false condition, await just waits the full 1200 ms.
            AppHost.await(() -> false, 1200); // past the button's 1 s throttle
        }
    }

    /** On MoneyOutUI's amount, typing over a selection replaces it, and a digit put between full decimals is refused. */
    @Test
    public void amountTypedOverASelectionReplacesIt() throws Exception {
        Session.login();
        Session.accounts();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class).putExtra("selectindex", 1);
        View root = Robolectric.buildActivity(WithdrawalActivity.class, intent).setup().get().getWindow().getDecorView();
        EditText amount = all(root, EditText.class, new ArrayList<>()).stream().filter(e -> "请填写提现金额".contentEquals(e.getHint())).findFirst().get();
        amount.setText("100");
        // Editable.replace passes through the field's input filters, which must accept replacing
        // all three digits.
        amount.getText().replace(0, 3, "200"); // the keyboard's 200 over the selected 100
        assertEquals("200", amount.getText().toString());
        amount.setText("1.23");
        amount.getText().insert(3, "4"); // the cursor between 2 and 3
        // Unfiltered, the insert would give "1.243"; it must be refused because two decimals are
        // already there.
        assertEquals("1.23", amount.getText().toString());
    }
}
