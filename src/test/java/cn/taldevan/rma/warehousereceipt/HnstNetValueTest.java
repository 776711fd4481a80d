package cn.taldevan.rma.warehousereceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Screen;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.global.data.AccountData;
import cn.taldevan.rma.view.autoWidget.utils.NumberUtils;
import cn.taldevan.rma.view.base.WebActivity;
import cn.taldevan.rma.view.base.hnstmain.HnstMainFragment;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Server;

/** tjmd 我的 (HnstMainFragment): with the eye open, 净值 is balance + position value + P/L less the freezes (param 307 "1"). */
@RunWith(RobolectricTestRunner.class)
public class HnstNetValueTest {
    @Test
    public void netValueAddsTheBalance() throws Exception {
        Server server = AppHost.standIn();
        // The earlier preference is saved before the test changes anything, for the restore in
        // finally.
        String spOem = SPUtils.getInstance().getString("oem");
        // put returns the value it replaced, which is kept in oem for the restore.
        Object oem = server.store.config().put("oem", "tjmd");
        ActivityController<WebActivity> host = Robolectric.buildActivity(WebActivity.class).setup();
        try {
            Session.login("tjmd02", "123456");
            Session.accounts();
            HnstMainFragment mine = new HnstMainFragment();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
            AppHost.await(() -> false, 300); // the page closes the eye as it is built (a posted false)
            mine.isOpenEye().setValue(true); // the eye tap (HnstMainEyeClick) opens it, then recomputes
            // After the eye opens, the account data is reset so the figure is worked out again
            // with the eye open.
            mine.getViewModel().resetAccountData();
            TextView figure = nextTo(mine.getView(), "净值");
            // Waits up to 10000 ms for the figure to stop reading "****" and to be non-empty.
            assertTrue("净值 shown", AppHost.await(() -> !"****".contentEquals(figure.getText()) && figure.getText().length() > 0, 10000));
            AccountData a = mine.getViewModel().getUsedAccountData().getValue();
            // For example, a balance of 1000, position value 200 and P/L 50, less freezes of 30
            // and 20, gives 1200.
            double net = a.getCurrentbalance() + a.getValueOfposition() + a.getValueOfposition_keep_watch_profit_and_loss()
                    - a.getOtherfreezemargin() - a.getOutamountfreeze();
            // A positive balance keeps the check from passing on an account whose fields are all
            // zero.
            assertTrue("tjmd02 holds funds", a.getCurrentbalance() > 0);
            // The screen text must match the sum rounded to two places by NumberUtils.roundNum
            // exactly.
            assertEquals(NumberUtils.roundNum(net, 2), figure.getText().toString());
        } finally {
            // Destroying the host first and then restoring both oem values keeps the changed
            // setting out of later tests, even when an assertion fails.
            host.destroy();
            server.store.config().put("oem", oem);
            SPUtils.getInstance().put("oem", spOem);
        }
    }

    /** Back to 我的 from the back stack: the page's view is built again (detach, attach) while the fragment lives on. */
    @Test
    public void pageIsBuiltAgainWithoutADestroy() throws Exception {
        AppHost.standIn();
        ActivityController<WebActivity> host = Robolectric.buildActivity(WebActivity.class).setup();
        try {
            Session.login("tjmd02", "123456");
            Session.accounts();
            HnstMainFragment mine = new HnstMainFragment();
            FragmentManager fm = host.get().getSupportFragmentManager();
            fm.beginTransaction().add(android.R.id.content, mine).commitNow();
            // Detaching removes the fragment's view; attaching builds it again on the same
            // fragment instance.
            fm.beginTransaction().detach(mine).commitNow();
            fm.beginTransaction().attach(mine).commitNow();
            AppHost.await(() -> false, 300);
            // A view that exists but is not attached to the window would also fail here.
            assertTrue("the page is shown again", mine.getView() != null && mine.getView().isAttachedToWindow());
        } finally {
            host.destroy();
        }
    }

    /** The figure under a visible label of the fund row. */
    private static TextView nextTo(View root, String label) {
        // The first TextView whose text equals the label is used.
        for (TextView t : Screen.all(root, TextView.class)) {
            if (label.contentEquals(t.getText())) {
                // The figure must be the label's next sibling in the same parent; getChildAt
                // returns null when the label is the last child.
                ViewGroup cell = (ViewGroup) t.getParent();
                return (TextView) cell.getChildAt(cell.indexOfChild(t) + 1);
            }
        }
        // Reached only when no TextView under root shows the label.
        throw new AssertionError("nothing shows " + label);
    }
}
