package cn.taldevan.rma.accountmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.account.AccountManager;
import cn.taldevan.rma.global.data.AccMgrRoleData;
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 83: a role made on AddRoleSetActivity is listed on RoleSetActivity; a role still held by a login can't be deleted. */
@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    @Test
    public void addedRoleIsListed() throws Exception {
        AccountManager am = Session.login().getAccountManager();
        String name = "角色" + System.nanoTime();
        Got<Object> add = new Got<>();
        am.ManagerRoleOperateReq(0L, 1, "", name,
                List.of(ManageServiceMI2.MemberFuncMenu.newBuilder().setResourcecode("client_customer").build()), add::ok);
        assertTrue(add.await().ok);
        Got<List<AccMgrRoleData>> roles = new Got<>();
        am.queryAccMgrRole(Session.map("userid", String.valueOf(Session.userId())), roles::list);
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
}
