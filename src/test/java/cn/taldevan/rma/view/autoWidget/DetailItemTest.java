/*
 * Builds DetailItem views from a synthetic attribute set and from an inflated layout to check its
 * title, value, padding and divider. It then checks that two MainTimeUtils date helpers honour
 * their pattern argument, and that ImageViewKt.isEnableToLoad accepts an image whose context comes
 * from a dialog.
 */
package cn.taldevan.rma.view.autoWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.taldevan.rma.R;
import cn.taldevan.rma.view.autoWidget.utils.MainTimeUtils;

@RunWith(RobolectricTestRunner.class)
public class DetailItemTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void styledAttributesFillTheItem() {
        // The attribute values are strings, as in XML, so the view parses dimensions and booleans
        // itself.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.detail_left_text, "手续费")
                .addAttribute(R.attr.detail_value_padding_left, "120px")
                .addAttribute(R.attr.detail_right_text, "12.50")
                .addAttribute(R.attr.detail_show_line, "true")
                .build();
        DetailItem item = new DetailItem(app, attrs);

        TextView title = item.findViewById(R.id.id_title);
        TextView value = item.findViewById(R.id.id_value);
        assertEquals("手续费", title.getText().toString());
        assertEquals("12.50", value.getText().toString());
        // The value is given in px, so 120 means exactly 120 pixels whatever the screen density.
        assertEquals(120, value.getPaddingLeft());
        assertEquals(View.VISIBLE, item.findViewById(R.id.id_line).getVisibility());
    }

    @Test
    public void inflatedWithoutAttributesShowsTheDefaults() {
        // No parent is passed, so the row's own layout parameters do not matter. Only the
        // attributes cost_info_item gives the item count.
        View row = LayoutInflater.from(app).inflate(R.layout.cost_info_item, null, false);
        DetailItem item = row.findViewById(R.id.id_item);

        assertEquals("", ((TextView) item.findViewById(R.id.id_title)).getText().toString());
        assertEquals("", ((TextView) item.findViewById(R.id.id_value)).getText().toString());
        // These expected values are the item's own fallbacks: empty texts, a left padding of 200
        // pixels, and the divider gone.
        assertEquals(200, item.findViewById(R.id.id_value).getPaddingLeft());
        assertEquals(View.GONE, item.findViewById(R.id.id_line).getVisibility());
    }

    @Test
    public void sameDayCheckParsesWithTheGivenPattern() throws Exception {
        // This call only sets up a format with another pattern on this thread. The check below
        // must still parse with its own pattern.
        MainTimeUtils.getDateFormat("yyyyMMdd");   // an earlier call on this thread with another pattern

        // LocalDate.toString gives yyyy-MM-dd, which matches the pattern passed, and today's date
        // must return true here.
        assertTrue(MainTimeUtils.IsYesterday(java.time.LocalDate.now().toString(), "", "yyyy-MM-dd"));
    }

    @Test
    public void weekOfAnUnreadableDateIsNone() {
        // A slash-separated date does not match the dash pattern, so the result is -1 instead of
        // an exception.
        assertEquals(-1, MainTimeUtils.getWeek("2024/01/15", "yyyy-MM-dd"));
    }

    /** An image in a dialog (a theme wrapper around its Activity) is loaded while the Activity lives. */
    @Test
    public void imageInADialogOfALiveActivityLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A Dialog's context is a theme wrapper around the activity, so the check has to look
        // through the wrapper to find the live activity.
        assertTrue(ImageViewKt.isEnableToLoad(new ImageView(new Dialog(activity).getContext())));
    }
}
