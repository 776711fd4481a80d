/*
 * Opens PlatinumTrasureDetailsActivity with a goods name and a comma-separated image string in its
 * intent, then checks the screen against its view model. The test reads the image list from the
 * view model, expects an ImageView as the last child of the layout root, and looks for the title
 * text. It then recreates the activity and checks that the same view model instance comes back.
 */
package cn.taldevan.rma.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.taldevan.rma.view.base.platinumtreasure.PlatinumTrasureDetailsActivity;
import cn.taldevan.rma.view.base.platinumtreasure.PlatinumTreasureViewModel;

/** A screen on BaseActivity: its view model is made from the type argument and feeds the screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * setup takes the activity through create, start and resume; idling the main looper afterwards
     * lets posted work and LiveData updates reach the views before the test reads them.
     */
    private static ActivityController<PlatinumTrasureDetailsActivity> open(String images) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatinumTrasureDetailsActivity.class)
                .putExtra("goodsname", "铂金").putExtra("imageString", images);
        ActivityController<PlatinumTrasureDetailsActivity> controller =
                Robolectric.buildActivity(PlatinumTrasureDetailsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ViewGroup screen(PlatinumTrasureDetailsActivity activity) {
        // The first child of android.R.id.content is the root of the layout the activity set.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void viewModelFeedsTheScreenAndOutlivesRecreation() {
        ActivityController<PlatinumTrasureDetailsActivity> controller = open("a.png,b.png");
        PlatinumTrasureDetailsActivity activity = controller.get();
        PlatinumTreasureViewModel viewModel = activity.getViewModel();

        // The string a.png,b.png arrives split at the comma into two entries, in order.
        assertEquals(List.of("a.png", "b.png"), viewModel.getPlatGoodsDetailsImageList().getValue());
        ViewGroup screen = screen(activity);
        // Only the last child is checked, so the bound image must be added at the end of the root.
        assertTrue("the bound list adds the image", screen.getChildAt(screen.getChildCount() - 1) instanceof ImageView);
        assertNotNull("title", findText(screen, "铂金详情"));

        controller.recreate();
        // assertSame checks identity, so a new view model holding equal data would fail.
        assertSame(viewModel, controller.get().getViewModel());
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares characters, so a styled CharSequence with the same text also
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
