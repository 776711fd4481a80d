package cn.taldevan.rma.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.business.account.AccountManager;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1;
import cn.taldevan.rma.view.base.login.LoginViewModel;

import com.blankj.utilcode.util.SPUtils;

import mtp.polymer.com.autowidget.utils.TaskStatus;
import mtp.polymer.com.autowidget.utils.TaskUiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1 (config), job 11 (log in) and job 6 (reconnect): the login screen's sequence against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void rightPasswordLogsInAndLoadsMenusAndGoods() throws Exception {
        Session.login("trader01", "123456");
        GlobalDataCollection g = GlobalDataCollection.Companion.getInstance();
        SystemMI1.LoginRsp rsp = g.getLoginRsp();
        assertEquals(1001, rsp.getLoginID());
        assertEquals(101, rsp.getUserID());
        assertFalse(rsp.getToken().isEmpty());
        assertEquals("token kept for HTTP", rsp.getToken(), SPUtils.getInstance().getString("token"));
        assertFalse("markets from /User/LoginQuery", g.getLoginQueryData().getMarket().isEmpty());
        assertFalse("menus", g.getErmcpRoleFuncMenuDataArrayList().isEmpty());
        assertFalse("home grid menus", g.getHomeMenuTabName().isEmpty());
        assertTrue("goods table", g.getGoodsInfoAndQuotesList().stream().anyMatch(q -> q.getOutgoodscode().equals("CU2406")));
    }

    @Test
    public void wrongPasswordIsRefusedWithTriesLeft() throws Exception {
        Got<SystemMI1.LoginRsp> got = Session.tryLogin("trader02", "wrong-pwd");
        assertFalse(got.ok);
        // LoginActivityLoginCallback turns "1003" into the tries-left warning from these counts.
        assertEquals("1003", got.error());
        // Counted on from earlier wrong tries of other tests in this run, if any.
        assertEquals(got.data.getPwdWrongCnt() + 1, Session.tryLogin("trader02", "wrong-pwd").data.getPwdWrongCnt());
        assertEquals(5, got.data.getPwdWrongLockCnt());
        assertNull("not logged in", GlobalDataCollection.Companion.getInstance().getLoginRsp());
        assertTrue("the right password still logs in", Session.tryLogin("trader02", "abc123").ok);
    }

    @Test
    public void unknownAccountStopsBeforeTheTradeLink() throws Exception {
        Session.config();
        LoginViewModel vm = new LoginViewModel();
        Got<SystemMI1.LoginRsp> got = new Got<>();
        vm.login("nobody", "123456", new byte[0], got::rsp);
        assertTrue(AppHost.await(() -> vm.getLoadingDialogStatus().getValue() != null, 15000));
        TaskUiModel status = vm.getLoadingDialogStatus().getValue();
        assertEquals(TaskStatus.FAILURE, status.getTaskStatus());
        assertEquals("账号不存在", status.getMsg().toString());
        assertFalse("no login attempted", got.done);
    }

    /** Job 6: each drop of the trade link is noticed (timers stop), reconnected and authenticated (timers back on). */
    @Test
    public void droppedTradeLinkIsReconnectedAfterEveryDrop() throws Exception {
        AccountManager accounts = Session.login().getAccountManager();
        assertTrue("token timer on", AppHost.await(() -> accounts.getTokenCheckTimer$rma() != null, 5000));
        for (int drop = 1; drop <= 2; drop++) {
            AppHost.standIn().trade.dropConnections(Session.loginId());
            assertTrue("drop " + drop + " noticed", AppHost.await(() -> accounts.getTokenCheckTimer$rma() == null, 20000));
            assertTrue("drop " + drop + " reconnected and authenticated", AppHost.await(() -> accounts.getTokenCheckTimer$rma() != null, 15000));
        }
    }
}
