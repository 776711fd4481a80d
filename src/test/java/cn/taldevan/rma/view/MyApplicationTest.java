/*
 * Checks that the application Robolectric starts has filled the address and enum dictionary tables
 * and the global error and enum lookups from its bundled data. The first test reads these through
 * the DataBase singleton and GlobalDataCollection. The second test serves a truncated download
 * from a local socket and checks that DownLoadService leaves no progress notification behind.
 */
package cn.taldevan.rma.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.taldevan.rma.global.ErrorMessageUtils;
import cn.taldevan.rma.global.GlobalDataCollection;
import cn.taldevan.rma.global.data.database.AddressEntity;
import cn.taldevan.rma.global.data.database.EnumDicEntity;
import cn.taldevan.rma.global.database.DataBase;
import cn.taldevan.rma.update.DownLoadService;

/** The app as Robolectric starts it from the manifest: onCreate loads the three assets. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void onCreateLoadsTheAssetsIntoTheTablesAndTheGlobalLists() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The singleton is already filled by the application's onCreate, because the test does no
        // loading of its own.
        DataBase db = DataBase.Companion.getInstance();

        List<String> cities = new ArrayList<>();
        for (AddressEntity city : db.addressDao().getParentcode("440000")) {
            cities.add(city.getDivisionname());
        }
        // The order is asserted too, so it depends on the order the DAO returns the children of
        // code 440000.
        assertEquals(List.of("广州市", "深圳市"), cities);
        assertEquals("南山区", db.addressDao().getAddressData("13").getDivisionname());
        assertEquals(3, db.enumsDicDao().getEnumdiccode("goodsunit").size());

        // the lists the app looks codes and enums up in
        assertEquals("交易密码错误", ErrorMessageUtils.INSTANCE.getErrorString(1002));
        // A code with no entry gives a fallback text with the code appended, instead of null or an
        // exception.
        assertEquals("未知错误99999", ErrorMessageUtils.INSTANCE.getErrorString(99999));
        GlobalDataCollection g = GlobalDataCollection.Companion.getInstance();
        assertEquals("护照", g.getEnumName("certificatetype", "12"));
        List<String> units = new ArrayList<>();
        for (EnumDicEntity e : g.getEnumList("goodsunit")) {
            units.add(e.getEnumdicname());
        }
        assertEquals(List.of("吨", "千克", "克"), units);
    }

    /** An update download that breaks off half way takes its progress notification down. */
    @Test
    public void brokenDownloadTakesItsNotificationDown() throws Exception {
        // Port 0 lets the system pick a free port, and the loopback address keeps the server
        // local. The try block closes it after the download attempt.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    // The header promises 100 bytes but only 50 are sent, so the body can never
                    // complete.
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n" + "x".repeat(50)).getBytes());
                    // The pause gives the client time to read the partial body before the
                    // connection drops.
                    Thread.sleep(500);
                    // With linger on and a zero timeout, the close from try-with-resources aborts
                    // the connection rather than ending it with a normal close.
                    s.setSoLinger(true, 0); // the link is reset
                } catch (Exception ignored) {
                }
            }).start();
            Intent intent = new Intent().putExtra("url", "http://127.0.0.1:" + server.getLocalPort() + "/app.apk");
            // handle runs onHandleIntent synchronously on the test thread, so the download has
            // ended before the notification check.
            Robolectric.buildService(Download.class, intent).create().get().handle(intent);
        }
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(0, nm.getActiveNotifications().length);
    }

    /**
     * The subclass exists to reach the protected onHandleIntent. It is public and static so
     * Robolectric can instantiate it as a service.
     */
    public static class Download extends DownLoadService {
        void handle(Intent intent) {
            onHandleIntent(intent);
        }
    }
}
