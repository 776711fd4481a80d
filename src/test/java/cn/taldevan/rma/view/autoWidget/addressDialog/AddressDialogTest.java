/*
 * Walks the address dialog from province to district as a user would. It finds the dialog's
 * ListView and the row of tab labels beside it, picks entries by their shown names, and checks the
 * list and the tabs after each pick. It taps the first tab to step back, then completes the choice
 * and checks that the listener fired once, the dialog closed and getIdList holds the three chosen
 * entries with their ids.
 */
package cn.taldevan.rma.view.autoWidget.addressDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.taldevan.rma.R;

/** The dialog reads the address table MyApplication loads from address.json. */
@RunWith(RobolectricTestRunner.class)
public class AddressDialogTest {
    @Test
    public void picksProvinceCityAndDistrictWithTabsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressDialog dialog = new AddressDialog(activity, R.style.style_dialog);
        int[] told = {0};
        dialog.setListener(() -> told[0]++);
        dialog.show();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // The tab row is taken as the second child of the list's parent, so reordering that layout
        // breaks this lookup.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) list.getParent()).getChildAt(1);

        assertEquals(List.of("北京市", "上海市", "广东省"), names(list));
        pick(list, "广东省");
        assertEquals(List.of("广州市", "深圳市"), names(list));
        assertEquals("广东省", ((TextView) tabs.getChildAt(0)).getText().toString());
        // After a province pick, its tab shows the name and a new tab reading 请选择 stands for the
        // next level.
        assertEquals("请选择", ((TextView) tabs.getChildAt(1)).getText().toString());

        tabs.getChildAt(0).performClick();   // back to the provinces
        assertEquals(List.of("北京市", "上海市", "广东省"), names(list));
        // Going back to the provinces drops the later tabs, leaving one.
        assertEquals(1, tabs.getChildCount());

        pick(list, "广东省");
        pick(list, "深圳市");
        assertEquals(List.of("南山区"), names(list));
        // The listener stays silent until the last level, the district, is picked.
        assertEquals(0, told[0]);
        pick(list, "南山区");

        assertEquals(1, told[0]);
        assertFalse(dialog.isShowing());
        List<String> chosen = new ArrayList<>();
        for (AddressItemData item : dialog.getIdList()) {
            chosen.add(item.getAutoid() + " " + item.getAddressName());
        }
        // Each entry prints as its autoid and then its name, in the order they were picked.
        assertEquals(List.of("9 广东省", "12 深圳市", "13 南山区"), chosen);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Names come from String.valueOf of each adapter item, so an item's string form must
            // be its shown name.
            names.add(String.valueOf(adapter.getItem(i)));
        }
        return names;
    }

    private static void pick(ListView list, String name) {
        // The name must be on the list; an absent name gives position -1.
        int position = names(list).indexOf(name);
        // The row view is made fresh from the adapter, and the position also serves as the id
        // passed to the item-click handler.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Returns the first view of the type in depth-first order, or null if none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
