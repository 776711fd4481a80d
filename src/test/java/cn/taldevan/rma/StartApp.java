package cn.taldevan.rma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import com.blankj.utilcode.util.SPUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (tools/start.sh), not part of the test suite: the app from its launcher activity against
 * the stand-in server; prints the activity it settles on and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.standIn();
        AppHost host = new AppHost().launch();
        Activity shown = host.settle(3000, 30000);
        System.out.println("Showing: " + shown.getClass().getSimpleName());
        File png = host.savePng(new File("target/start.png"));
        System.out.println("Screen: " + png.getAbsolutePath());

        assertEquals("LoginActivity", shown.getClass().getSimpleName());
        assertTrue(SPUtils.getInstance().getString("tradeHost").startsWith("127."));
    }
}
