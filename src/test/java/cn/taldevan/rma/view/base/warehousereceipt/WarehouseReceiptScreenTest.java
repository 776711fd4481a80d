package cn.taldevan.rma.view.base.warehousereceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.R;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.view.MainActivity;
import cn.taldevan.rma.view.base.warehousereceipt.one.OnePriceAdapter;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 110: a yrdz user opens the 仓单贸易 tab of the main screen and sees the market's one-price listings. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseReceiptScreenTest {

    private static <T extends View> T find(View v, Class<T> type, java.util.function.Predicate<T> ok) {
        if (type.isInstance(v) && ok.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, ok);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The main screen of the yrdz flavour, switched to its 仓单贸易 tab; returns the one-price list. */
    private static RecyclerView openWarehouseReceiptTab() throws Exception {
        Session.login("trader01", "123456");
        SPUtils.getInstance().put("oem", "yrdz"); // as SplashActivity stores the config's oem
        View root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        TextView tab = find(root, TextView.class, t -> "仓单贸易".contentEquals(t.getText()));
        ((View) tab.getParent()).performClick();
        RecyclerView[] list = new RecyclerView[1];
        assertTrue("one-price list filled", AppHost.await(() -> {
            list[0] = find(root, RecyclerView.class, r -> r.getAdapter() instanceof OnePriceAdapter && r.getAdapter().getItemCount() > 0);
            return list[0] != null;
        }, 15000));
        return list[0];
    }

    @Test
    public void tradingTabShowsTheSeededListing() throws Exception {
        RecyclerView list = openWarehouseReceiptTab();
        // trader02 sells 10 t of 1#电解铜 (无锡仓, 铜陵有色) at 68500.
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("电解铜", ((TextView) row.findViewById(R.id.tv_left_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_left_bottom_title)).getText().toString().contains("无锡仓"));
    }
}
