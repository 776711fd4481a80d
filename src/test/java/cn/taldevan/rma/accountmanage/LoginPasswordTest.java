/*
 * Creates logins through AccountManager.LoginaccountOperateReq, then drives the account-management
 * screens on them. A trading login's password is reset from ResetAccountPasswordActivity, and a
 * manager login's edit is saved on AddRoleActivity. A last test toggles two futures accounts on
 * AccountManagerViewModel without a server. Each created login gets a fresh code from nanoTime, so
 * the tests can run again against the same server.
 */
package cn.taldevan.rma.accountmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Intent;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.account.AccountManager;
import cn.taldevan.rma.global.data.AccMgrLoginUserData;
import cn.taldevan.rma.global.data.AccMgrTaaccountData;
import cn.taldevan.rma.global.data.Userlist;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerViewModel;
import cn.taldevan.rma.view.base.home.rolemanagement.AddRoleActivity;
import cn.taldevan.rma.view.base.home.rolemanagement.ResetAccountPasswordActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A trading login's password reset from its row logs in; a manager login's 修改 keeps its password. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {
    /** A new login of trader01's area holding the role, password 123456. */
    private static String addLogin(AccountManager am, long role, List<ManageServiceMI2.LoginTaaccount> accounts) throws Exception {
        // The code is "p" plus the last eight digits of nanoTime. For example, 1234567890123 gives
        // "p67890123".
        String code = "p" + (System.nanoTime() % 100000000);
        Got<Object> add = new Got<>();
        // Operation 1 adds a login under user 101 with login id 0, the name 密码甲, password 123456,
        // an empty fourth string, the one role and the given accounts.
        am.LoginaccountOperateReq(1, 101L, 0L, code, "密码甲", "123456", "", List.of(role), accounts, add::ok);
        assertTrue(add.await().ok);
        return code;
    }

    @Test
    public void tradingLoginPasswordResetFromItsRowLogsIn() throws Exception {
        String code = addLogin(Session.login().getAccountManager(), 24L, List.of());
        // The 交易账户 row's 重置密码 hands over the login code only.
        ResetAccountPasswordActivity a = Screen.open(ResetAccountPasswordActivity.class, new Intent().putExtra("logincode", code));
        // The screen loads the login's info from the code alone, and the test waits for that
        // before typing.
        assertTrue(AppHost.await(() -> a.getViewModel().getLoginInfoAccount().getValue() != null, 15000));
        a.new_password.setText("abcd1234");
        // Both fields get the same new password, as a confirmation field expects.
        a.new_again_password.setText("abcd1234");
        Screen.tap(a, "提交");
        Screen.closes(a);
        // Logging in with the new password shows that the reset reached the server.
        assertTrue(Session.tryLogin(code, "abcd1234").ok);
    }

    @Test
    public void managerLoginEditKeepsItsPassword() throws Exception {
        // Role 31 with futures account 10010002 is the manager login that the 管理账户 query below
        // lists.
        String code = addLogin(Session.login().getAccountManager(), 31L, List.of(ManageServiceMI2.LoginTaaccount.newBuilder().setAccountid(10010002L).build()));
        AccountManagerViewModel vm = new AccountManagerViewModel();
        vm.queryManagerAccMgrLoginUser();
        assertTrue(AppHost.await(() -> vm.getManagerAccountManagerList().getValue() != null, 15000));
        Userlist row = null;
        // Scans every group's user list for the new code. If it is missing, row stays null and the
        // intent carries null.
        for (AccMgrLoginUserData g : vm.getManagerAccountManagerList().getValue()) {
            for (Userlist u : g.getUserlist()) if (code.equals(u.getLogincode())) row = u;
        }
        // The 管理账户 row's 修改, as ManagerUserViewHolder starts it.
        AddRoleActivity a = Screen.open(AddRoleActivity.class, new Intent().putExtra("data1", row).putExtra("data", new AccMgrLoginUserData())
                .putExtra("seletType", new ArrayList<String>()).putExtra("type", "3"));
        // Waits until the futures list has loaded with at least one entry ticked, so 完成 saves with
        // the login's account selected.
        assertTrue(AppHost.await(() -> a.getViewModel().getFutureDataList().getValue() != null
                && a.getViewModel().getFutureDataList().getValue().stream().anyMatch(s -> s.isSelect() == 1), 15000));
        // Only the name changes, so 123456 still logging in afterwards shows the edit left the
        // password alone.
        a.account_name.setText("密码乙");
        Screen.tap(a, "完成");
        Screen.closes(a);
        assertTrue(Session.tryLogin(code, "123456").ok);
    }

    /** 期货账户 tab: two main accounts tapped one right after the other both change, the second tap keeps the first. */
    @Test
    public void futuresAccountsTappedInTurnBothToggle() {
        AccountManagerViewModel vm = new AccountManagerViewModel();
        // Two rows built from JSON with only mainAcc.accountid set.
        List<AccMgrTaaccountData> two = new Gson().fromJson("[{\"mainAcc\":{\"accountid\":\"10010001\"}},{\"mainAcc\":{\"accountid\":\"10020001\"}}]",
                new TypeToken<List<AccMgrTaaccountData>>() {}.getType());
        vm.getFutureManagerList().setValue(two);
        // There is no idle between the two taps, so the second runs before anything the first
        // posted to the main looper has been delivered.
        vm.setOnFutureAccountClick(0);
        vm.setOnFutureAccountClick(1);
        // Runs the main looper's pending tasks so the values posted by the taps are applied before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, vm.getFutureManagerList().getValue().get(0).isSelect());
        assertEquals(0, vm.getFutureManagerList().getValue().get(1).isSelect());
    }
}
