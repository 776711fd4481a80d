/*
 * Drives role and login management on AccountManager. ManagerRoleOperateReq adds roles and is
 * refused when deleting a role a login holds. LoginaccountOperateReq is refused for an unknown
 * role. AddLoginRoleActivity's 完成 is tapped on freshly added logins, which businessRow finds in
 * the 业务账户 list as AccountManagerViewModel builds it. A last test works RoleSetViewModel alone on
 * a three-level menu to see which resource codes are kept after one leaf is unticked.
 */
package cn.taldevan.rma.accountmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.account.AccountManager;
import cn.taldevan.rma.global.data.AccMgrLoginUserData;
import cn.taldevan.rma.global.data.AccMgrRoleData;
import cn.taldevan.rma.global.data.AccMgrRoleMenuData;
import cn.taldevan.rma.global.data.Userlist;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;
import cn.taldevan.rma.view.base.home.accountmanager.AccountManagerViewModel;
import cn.taldevan.rma.view.base.home.rolemanagement.AddLoginRoleActivity;
import cn.taldevan.rma.view.base.home.rolemanagement.RoleSetViewModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A role made on AddRoleSetActivity is listed on RoleSetActivity; a role still held by a login can't be deleted. */
@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    @Test
    public void addedRoleIsListed() throws Exception {
        AccountManager am = Session.login().getAccountManager();
        // nanoTime makes the role name unique, so roles left by earlier runs can't change the
        // count below.
        String name = "角色" + System.nanoTime();
        Got<Object> add = new Got<>();
        // Role id 0 with operation 1 adds a role whose single menu is client_customer.
        am.ManagerRoleOperateReq(0L, 1, "", name,
                List.of(ManageServiceMI2.MemberFuncMenu.newBuilder().setResourcecode("client_customer").build()), add::ok);
        assertTrue(add.await().ok);
        Got<List<AccMgrRoleData>> roles = new Got<>();
        am.queryAccMgrRole(Session.map("userid", String.valueOf(Session.userId())), roles::list);
        // Exactly one match means the role is listed, and listed only once.
        assertEquals(1, roles.await().data.stream().filter(r -> name.equals(r.getRolename())).count());
    }

    @Test
    public void roleHeldByALoginIsNotDeleted() throws Exception {
        AccountManager am = Session.login().getAccountManager();
        Got<Object> delete = new Got<>();
        // Role 22 (业务员) is sales01's.
        am.ManagerRoleOperateReq(22L, 3, "", "", List.of(), delete::ok);
        assertFalse(delete.await().ok);
        assertEquals("角色已分配给用户，不能删除", delete.error());
    }

    @Test
    public void loginIsNotGivenAnUnknownRole() throws Exception {
        AccountManager am = Session.login().getAccountManager();
        Got<Object> edit = new Got<>();
        // sales01 (login 1003) of trader01's area, given role 999, which doesn't exist.
        am.LoginaccountOperateReq(2, 101L, 1003L, "", "", "", "", List.of(999L), List.of(), edit::ok);
        assertFalse(edit.await().ok);
        assertEquals("角色不存在", edit.error());
    }

    /** The 业务账户 row of the login, as AccountManagerViewModel lists it. */
    private static Userlist businessRow(String code) throws Exception {
        AccountManagerViewModel vm = new AccountManagerViewModel();
        vm.queryBusinessAccMgrLoginUser();
        assertTrue(AppHost.await(() -> vm.getAccountManagerList().getValue() != null, 15000));
        for (AccMgrLoginUserData g : vm.getAccountManagerList().getValue()) {
            for (Userlist u : g.getUserlist()) if (code.equals(u.getLogincode())) return u;
        }
        return null;
    }

    @Test
    public void businessLoginEditKeepsItsRoles() throws Exception {
        AccountManager am = Session.login().getAccountManager();
        // "r" plus the last eight digits of nanoTime gives a fresh login code each run.
        String code = "r" + (System.nanoTime() % 100000000);
        Got<Object> add = new Got<>();
        // A 跟单员 (23) only login of trader01's area.
        am.LoginaccountOperateReq(1, 101L, 0L, code, "角色甲", "123456", "13800000001", List.of(23L), List.of(), add::ok);
        assertTrue(add.await().ok);
        // The 业务账户 row's 修改, as AccountUserViewHolder starts it.
        AddLoginRoleActivity a = Screen.open(AddLoginRoleActivity.class, new Intent().putExtra("data1", businessRow(code))
                .putExtra("data", new AccMgrLoginUserData()).putExtra("seletType", new ArrayList<Integer>()).putExtra("type", "3"));
        Screen.tap(a, "完成");
        Screen.closes(a);
        // The saved row still reads role type "23", so tapping 完成 with nothing changed kept the
        // login's only role.
        assertEquals("23", businessRow(code).getRoletype());
    }

    @Test
    public void traderLoginEditIsSent() throws Exception {
        AccountManager am = Session.login().getAccountManager();
        String code = "t" + (System.nanoTime() % 100000000);
        Got<Object> add = new Got<>();
        // A 业务员 (22) and 交易员 (24) login of trader01's area, given futures account 10010002.
        am.LoginaccountOperateReq(1, 101L, 0L, code, "角色乙", "123456", "13800000001", List.of(22L, 24L),
                List.of(ManageServiceMI2.LoginTaaccount.newBuilder().setAccountid(10010002L).build()), add::ok);
        assertTrue(add.await().ok);
        AddLoginRoleActivity a = Screen.open(AddLoginRoleActivity.class, new Intent().putExtra("data1", businessRow(code))
                .putExtra("data", new AccMgrLoginUserData()).putExtra("seletType", new ArrayList<Integer>()).putExtra("type", "3"));
        // Waits for "/10010002", the login's futures account as the screen shows it, so the edit
        // is sent with it loaded. The result of this wait is not asserted.
        AppHost.await(() -> Screen.texts(a).contains("/10010002"), 5000);
        Screen.tap(a, "完成");
        // The screen closing is this test's only check.
        Screen.closes(a);
    }

    /** 角色设置's menu (AddRoleTwoItemViewHolder): unticking one 三级 permission keeps its ticked sibling, and their parents, in what is saved. */
    @Test
    public void untickedLeafKeepsItsSiblings() throws Exception {
        RoleSetViewModel vm = new RoleSetViewModel();
        // One top menu a, one child b, and two leaves c1 and c2, all with ishadrole true, so
        // everything starts ticked.
        vm.getRoleMenuDataList().setValue(List.of(new Gson().fromJson("{\"Menu\":{\"resourcecode\":\"a\",\"ishadrole\":true},\"SubMenu\":[{\"Menu\":{\"resourcecode\":\"b\",\"ishadrole\":true},"
                + "\"SubMenu\":[{\"Menu\":{\"resourcecode\":\"c1\",\"ishadrole\":true}},{\"Menu\":{\"resourcecode\":\"c2\",\"ishadrole\":true}}]}]}", AccMgrRoleMenuData.class)));
        // Unticks leaf c1 under a and b.
        vm.setOnThreeRoleSelect("a", "b", "c1", false);
        // A condition that is never true makes this a plain 200 ms wait before the saved list is
        // read.
        AppHost.await(() -> false, 200);
        // "a b c2" means c1 is dropped while its sibling c2 and both parents are kept, in that
        // order.
        assertEquals("a b c2", vm.getUpdateMenuDataList().stream().map(ManageServiceMI2.MemberFuncMenu::getResourcecode).collect(Collectors.joining(" ")));
    }
}
