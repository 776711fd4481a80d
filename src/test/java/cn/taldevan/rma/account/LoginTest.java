/*
 * Exercises login and the trade link end to end. Logging in through Session fills
 * GlobalDataCollection with the login response, token, markets, menus and goods. Wrong passwords
 * and unknown accounts are refused, and a trade link dropped from the server side is brought back.
 * SocketEngine is also driven directly, against a local ServerSocket and against a bad port. Two
 * screens are checked after login: Mine's view model under the yrdz oem, and the account-selection
 * dialog. Some server and preference state, such as trader02's wrong-password count and the chosen
 * account in SPUtils, outlives a test, so each assertion is written to hold whatever ran before
 * it.
 */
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
import cn.taldevan.rma.global.data.AccountData;
import cn.taldevan.rma.global.data.ContractTradePositionData;
import cn.taldevan.rma.netcore.socket.core.SocketEngine;
import cn.taldevan.rma.netcore.socket.core.SocketListener;
import cn.taldevan.rma.protobuf.protoclasses.SystemMI1;
import cn.taldevan.rma.view.MainActivity;
import cn.taldevan.rma.view.MyApplication;
import cn.taldevan.rma.view.base.hnstmain.HnstMainViewmodel;
import cn.taldevan.rma.view.base.login.LoginViewModel;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import mtp.polymer.com.autowidget.dialog.ActivityDialogsKt;
import mtp.polymer.com.autowidget.dialog.CustomDialogFragment;
import mtp.polymer.com.autowidget.utils.TaskStatus;
import mtp.polymer.com.autowidget.utils.TaskUiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Config, log in and reconnect: the login screen's sequence against the stand-in
 * server; a yrdz start with a metal position; the account switch.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void rightPasswordLogsInAndLoadsMenusAndGoods() throws Exception {
        Session.login("trader01", "123456");
        GlobalDataCollection g = GlobalDataCollection.Companion.getInstance();
        SystemMI1.LoginRsp rsp = g.getLoginRsp();
        // 1001 and 101 are the login id and user id the server gives trader01. Other tests here
        // pass 101 as the user id of the same area.
        assertEquals(1001, rsp.getLoginID());
        assertEquals(101, rsp.getUserID());
        assertFalse(rsp.getToken().isEmpty());
        // The token in the login response must equal the copy stored under "token" in SPUtils.
        assertEquals("token kept for HTTP", rsp.getToken(), SPUtils.getInstance().getString("token"));
        assertFalse("markets from /User/LoginQuery", g.getLoginQueryData().getMarket().isEmpty());
        assertFalse("menus", g.getErmcpRoleFuncMenuDataArrayList().isEmpty());
        assertFalse("home grid menus", g.getHomeMenuTabName().isEmpty());
        // CU2406 is the goods code that the next test also counts.
        assertTrue("goods table", g.getGoodsInfoAndQuotesList().stream().anyMatch(q -> q.getOutgoodscode().equals("CU2406")));
    }

    /** Loading the goods again (a second login) leaves one row a goods, not two. */
    @Test
    public void goodsLoadedAgainAreNotListedTwice() throws Exception {
        // Login already loaded the goods, so this queryGoodsList is a second load into the same
        // list.
        MyApplication app = Session.login();
        Got<Object> goods = new Got<>();
        app.getFutureManager().queryGoodsList(goods::ok);
        assertTrue("goods", goods.await().ok);
        // Requiring a count of exactly 1, not just presence, is what shows the second load
        // replaced the rows instead of appending a duplicate.
        assertEquals(1, GlobalDataCollection.Companion.getInstance().getGoodsInfoAndQuotesList().stream()
                .filter(q -> q.getOutgoodscode().equals("CU2406")).count());
    }

    @Test
    public void wrongPasswordIsRefusedWithTriesLeft() throws Exception {
        // tryLogin returns the Got even when the login is refused, so the ok flag, the error code
        // and the response's counters can all be read.
        Got<SystemMI1.LoginRsp> got = Session.tryLogin("trader02", "wrong-pwd");
        assertFalse(got.ok);
        // LoginActivityLoginCallback turns "1003" into the tries-left warning from these counts.
        assertEquals("1003", got.error());
        // Counted on from earlier wrong tries of other tests in this run, if any.
        assertEquals(got.data.getPwdWrongCnt() + 1, Session.tryLogin("trader02", "wrong-pwd").data.getPwdWrongCnt());
        // The lock count is 5. Each wrong try here raises the counter by one, so this test spends
        // two tries of that margin per run.
        assertEquals(5, got.data.getPwdWrongLockCnt());
        // A refused login must not leave a LoginRsp in GlobalDataCollection.
        assertNull("not logged in", GlobalDataCollection.Companion.getInstance().getLoginRsp());
        // The right password still logging in after two wrong tries shows the account is below its
        // lock count.
        assertTrue("the right password still logs in", Session.tryLogin("trader02", "abc123").ok);
    }

    @Test
    public void unknownAccountStopsBeforeTheTradeLink() throws Exception {
        // Only the config is loaded, not a login, because LoginViewModel runs its own login
        // sequence.
        Session.config();
        LoginViewModel vm = new LoginViewModel();
        Got<SystemMI1.LoginRsp> got = new Got<>();
        // got::rsp would only fire if the sequence reached the login request. got.done staying
        // false below shows it stopped before that.
        vm.login("nobody", "123456", new byte[0], got::rsp);
        // The loading-dialog status is where the failure shows, so the test polls it for up to 15
        // s.
        assertTrue(AppHost.await(() -> vm.getLoadingDialogStatus().getValue() != null, 15000));
        TaskUiModel status = vm.getLoadingDialogStatus().getValue();
        assertEquals(TaskStatus.FAILURE, status.getTaskStatus());
        // The dialog message carries the server's text for the unknown account.
        assertEquals("账号不存在", status.getMsg().toString());
        assertFalse("no login attempted", got.done);
    }

    /** Each drop of the trade link is noticed (timers stop), reconnected and authenticated (timers back on). */
    @Test
    public void droppedTradeLinkIsReconnectedAfterEveryDrop() throws Exception {
        AccountManager accounts = Session.login().getAccountManager();
        // The $rma suffix is how Kotlin exposes module rma's internal member to Java. The timer
        // being null or not is how the test reads the link state.
        assertTrue("token timer on", AppHost.await(() -> accounts.getTokenCheckTimer$rma() != null, 5000));
        // There are two rounds because a reconnect that works only once would still pass a single
        // drop.
        for (int drop = 1; drop <= 2; drop++) {
            // Closes the server-side connections held for this login id.
            AppHost.standIn().trade.dropConnections(Session.loginId());
            assertTrue("drop " + drop + " noticed", AppHost.await(() -> accounts.getTokenCheckTimer$rma() == null, 20000));
            assertTrue("drop " + drop + " reconnected and authenticated", AppHost.await(() -> accounts.getTokenCheckTimer$rma() != null, 15000));
        }
    }

    /** A link that the server closes is reported dropped, so it can be reconnected. */
    @Test
    public void linkClosedByTheServerIsReportedDropped() throws Exception {
        // Port 0 lets the OS pick a free port. A backlog of 1 covers the single connect, and
        // binding to loopback keeps the socket local.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CountDownLatch dropped = new CountDownLatch(1);
            SocketEngine engine = new SocketEngine(server.getInetAddress().getHostAddress(), String.valueOf(server.getLocalPort()),
                    new SocketListener() {
                        public void initConnectException() {}
                        public void connectSuccess() {}
                        public void connectException() {}
                        public void connectOutTime(String ip, String port) {}
                        public void hostError() {}
                        public void byteMessage(byte[] readBytes) {}
                        public void disConnect(int type) {
                            dropped.countDown();
                        }
                    });
            // connect() reaches the listening socket, and accept() followed straight away by
            // close() is the server-side close the engine should report through disConnect.
            engine.connect();
            server.accept().close();
            // stopSocket runs in finally, so the engine is shut down even when the latch times out
            // and the assert throws.
            try {
                assertTrue("drop reported", dropped.await(5, TimeUnit.SECONDS));
            } finally {
                engine.stopSocket();
            }
        }
    }

    /** A port that is not a number is reported as a failed connect. */
    @Test
    public void nonNumericPortIsReportedAsConnectFailure() {
        // A one-element array lets the anonymous listener set a flag, since inner classes can only
        // capture effectively final locals.
        boolean[] failed = new boolean[1];
        new SocketEngine("127.0.0.1", "x", new SocketListener() {
            public void initConnectException() {}
            public void connectSuccess() {}
            public void connectException() { failed[0] = true; }
            public void connectOutTime(String ip, String port) {}
            public void hostError() {}
            public void byteMessage(byte[] readBytes) {}
            public void disConnect(int type) {}
        }).connect();
        // The flag is read right after connect() returns. The test therefore expects
        // connectException to be called synchronously for a port that can't be parsed.
        assertTrue("failure reported", failed[0]);
    }

    /** yrdz/tjmd start: Mine(hnst) values trader02's PT9995 position by the reference goods its row carries. */
    @Test
    public void metalHolderStartsUnderYrdz() throws Exception {
        MyApplication app = Session.login("trader02", "abc123");
        SPUtils.getInstance().put("oem", "yrdz"); // as SplashActivity stores the config's oem
        Session.accounts();
        Got<List<ContractTradePositionData>> held = new Got<>();
        app.getContractGoodsManager().queryContractTradePosition(Session.map("accountID", "10020001"), held::list);
        // A position of goods 5 with a non-zero reference goods id must exist, or Mine would have
        // no reference goods to value it by.
        assertTrue(held.await().data.stream().anyMatch(p -> "5".equals(p.getGoodsid()) && p.getRefgoodsId() != 0));
        HnstMainViewmodel vm = new HnstMainViewmodel();
        vm.resetAccountData(); // as HnstMainFragment.onResume runs it
        // Any value posted to the used-account LiveData within 5 s means the account figures were
        // computed and delivered.
        assertTrue("account figures posted", AppHost.await(() -> vm.getUsedAccountData().getValue() != null, 5000));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. contentEquals
     * compares against the CharSequence as shown. Returns null when no view matches.
     */
    private static View row(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The account chosen in the account dialog is the one the screens it refreshes read. */
    @Test
    public void chosenAccountIsTheOneTheRefreshReads() throws Exception {
        Session.login();
        Session.accounts();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the callback lambda record the account id it read.
        long[] read = new long[1];
        // The callback runs when an account is picked. It reads GlobalDataCollection's current
        // account at that moment, the same value the refreshed screens read.
        CustomDialogFragment dialog = ActivityDialogsKt.creatSelectAccountDialog(main, a -> {
            AccountData current = GlobalDataCollection.Companion.getInstance().accountData();
            // 0 stands for no current account, so a null doesn't throw inside the callback.
            read[0] = current == null ? 0 : current.getAccountid();
            return Unit.INSTANCE;
        });
        dialog.show();
        // A condition that is never true makes this a plain 300 ms wait, giving the dialog time to
        // show and fill its list.
        AppHost.await(() -> false, 300);
        View root = dialog.getDialog().getWindow().getDecorView();
        // Measures and lays out the decor view at 1080×1920 so the RecyclerView binds rows that
        // row() can then find.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Finds the TextView showing 10010002, then climbs parents until the direct child of the
        // RecyclerView, the row view that takes the click.
        View item = row(root, "10010002");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        // Placed before the assert so it runs even when the assert fails.
        SPUtils.getInstance().remove("SELECT_ACCOUNT_ID"); // later logins start with no account chosen
        assertEquals(10010002L, read[0]);
    }
}
