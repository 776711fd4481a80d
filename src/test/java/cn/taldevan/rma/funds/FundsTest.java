package cn.taldevan.rma.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.global.data.AccountData;
import cn.taldevan.rma.global.data.AccountInOutApplyData;
import cn.taldevan.rma.view.MyApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 87–88: a withdrawal from the signed account 10010001, its log line and the balance it takes. */
@RunWith(RobolectricTestRunner.class)
public class FundsTest {
    private static double balance(MyApplication app) throws Exception {
        Got<List<AccountData>> got = new Got<>();
        app.getInitializeManager().getTaAccounts(Session.map("loginID", String.valueOf(Session.loginId())), got::list);
        return got.await().data.stream().filter(a -> a.getAccountid() == 10010001L).findFirst().get().getCurrentbalance();
    }

    /** As WithdrawalViewModel passes MoneyOutUI's fields (the signed bank card of the account). */
    private static Got<Object> withdraw(MyApplication app, double amount, String remark) throws Exception {
        Got<Object> got = new Got<>();
        app.getMoneyManager().requeryt2bBankWithdrawReq("10010001", "ICBC", "1", 0, "", "", "102",
                "6222020000000001", "华东贸易有限公司", amount, "", "上海浦东支行", remark, "", got::ok);
        return got.await();
    }

    @Test
    public void withdrawalIsLoggedAndTakenFromTheBalance() throws Exception {
        MyApplication app = Session.login();
        double before = balance(app);
        String remark = "提现" + System.nanoTime();
        assertTrue(withdraw(app, 1234.5, remark).ok);

        Got<List<AccountInOutApplyData>> log = new Got<>();
        app.getMoneyManager().queryAccountInOutApply(Session.map("userid", String.valueOf(Session.userId())), log::list);
        AccountInOutApplyData line = log.await().data.stream().filter(l -> remark.equals(l.getRemark())).findFirst().get();
        assertEquals("1", line.getExecutetype());
        assertEquals(1234.5, Double.parseDouble(line.getAmount()), 0.001);
        assertEquals(before - 1234.5, balance(app), 0.001);
    }

    @Test
    public void withdrawalBeyondTheFreeFundsIsRefused() throws Exception {
        MyApplication app = Session.login();
        double before = balance(app);
        Got<Object> got = withdraw(app, 1e9, "");
        assertFalse(got.ok);
        assertEquals("可出金额不足", got.error());
        assertEquals(before, balance(app), 0.001);
    }
}
