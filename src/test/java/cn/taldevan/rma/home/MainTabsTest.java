package cn.taldevan.rma.home;

import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.view.MainActivity;
import cn.taldevan.rma.view.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom tabs of MainActivity can be left and reopened in any order, each keeping its view. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Test
    public void tabsAreLeftAndReopened() throws Exception {
        Session.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.easyNavigationBar.getChildAt(1);
        int n = tabs.getChildCount();
        try {
            // there and back, twice: a tab two or more away is left and reopened (我的 → 首页 threw before)
            for (int round = 0; round < 2; round++) {
                for (int k = 0; k < 2 * n; k++) {
                    int i = k < n ? k : 2 * n - 1 - k;
                    tabs.getChildAt(i).performClick();
                    AppHost.await(() -> false, 200);
                    // the bar's pager marks the page it shows as visible to the user
                    Fragment shown = main.getSupportFragmentManager().getFragments().stream().filter(Fragment::getUserVisibleHint)
                            .filter(f -> f.getView() != null).findFirst().orElse(null);
                    assertNotNull(((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText() + " shows its page", shown);
                }
            }
        } finally {
            MyApplication.Companion.getInstance().getQuoteSocketManager().dealloc(); // MainActivity's quote link: no pushes into later tests
        }
    }
}
