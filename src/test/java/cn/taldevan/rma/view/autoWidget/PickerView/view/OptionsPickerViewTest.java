/*
 * Drives the options picker through Robolectric: it builds the picker with a listener that records
 * the three reported indexes, gives it two provinces and their cities, and shows it as a dialog.
 * The test finds the dialog's NumberPicker wheels by walking the view tree. It checks that turning
 * the first wheel reloads the second with that province's cities, then clicks 确定 and checks the
 * reported indexes and that the dialog closed.
 */
package cn.taldevan.rma.view.autoWidget.PickerView.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.taldevan.rma.view.autoWidget.PickerView.builder.OptionsPickerBuilder;

@RunWith(RobolectricTestRunner.class)
public class OptionsPickerViewTest {
    @Test
    public void secondWheelFollowsTheFirstAndConfirmReportsTheIndexes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> got = new ArrayList<>();
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity, (o1, o2, o3, v) -> {
            got.add(o1);
            got.add(o2);
            got.add(o3);
        }).setTitleText("选择地区").<String>build();
        picker.setPicker(List.of("广东省", "浙江省"),
                List.of(List.of("广州市", "深圳市"), List.of("杭州市", "宁波市", "温州市")));
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        // Tree order puts the province wheel first and the city wheel second.
        NumberPicker first = wheels.get(0), second = wheels.get(1);

        assertArrayEquals(new String[]{"广东省", "浙江省"}, first.getDisplayedValues());
        assertArrayEquals(new String[]{"广州市", "深圳市"}, second.getDisplayedValues());

        // the user turns the first wheel to 浙江省, then the second to 温州市
        first.setValue(1);
        // setValue alone does not notify the listener, so the wheel's change listener is fired by
        // hand, from old value 0 to new value 1, as a user's turn would.
        shadowOf(first).getOnValueChangeListener().onValueChange(first, 0, 1);
        assertArrayEquals(new String[]{"杭州市", "宁波市", "温州市"}, second.getDisplayedValues());
        // Max value 2 is the index of the last of 浙江省's three cities.
        assertEquals(2, second.getMaxValue());
        second.setValue(2);

        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        for (TextView text : texts) {
            // Clicking 确定 reports province 1, city 2 and 0 for the third index, for which no list
            // was given.
            if ("确定".contentEquals(text.getText())) text.performClick();
        }
        assertEquals(List.of(1, 2, 0), got);
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first walk that adds a view before its children, so matches come in layout order.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, into);
            }
        }
    }
}
