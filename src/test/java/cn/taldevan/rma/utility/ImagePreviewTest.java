/*
 * Writes a small PNG to a temporary file and uploads it with UpLoadUtils. The file path is read
 * from the JSON answer and passed as the url extra to ShowImageByUrlActivity. The test then waits
 * until the last view of that screen holds a drawable, which requires the uploaded file to
 * download and decode as an image.
 */
package cn.taldevan.rma.utility;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.taldevan.rma.AppHost;
import cn.taldevan.rma.Session;
import cn.taldevan.rma.Session.Got;
import cn.taldevan.rma.netManage.utils.UpLoadUtils;
import cn.taldevan.rma.view.base.main.promotioncode.ShowImageByUrlActivity;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.Call;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

/** A picked photo uploaded as the forms upload it (PhotoPicked), then previewed on ShowImageByUrlActivity. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {
    @Test
    public void uploadedPhotoIsShownInThePreview() throws Exception {
        // Only real image bytes decode, so the preview shows a picture only when the file came back.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Session.login();
        File photo = File.createTempFile("photo", ".png");
        // A 40 by 30 RGB image, left all black, is still a valid PNG, so it passes the strict
        // decoding set above.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // A bare Activity is enough as the context for the uploader and as the origin of the
        // preview intent.
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        Got<String> uploaded = new Got<>();
        new UpLoadUtils(form).uploadPicture(photo, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure completes the Got as failed, with the exception text as its
                // error.
                uploaded.rsp(false, new Error(String.valueOf(e)), null);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // UploadCallback keeps the last filePath of the answer.
                    JSONArray a = new JSONArray(response);
                    // The answer is a JSON array, and the last element's filePath becomes the
                    // result. An empty array gives index -1, which throws and lands in the catch.
                    uploaded.rsp(true, null, a.getJSONObject(a.length() - 1).getString("filePath"));
                } catch (Exception e) {
                    // Any parse failure reports the raw answer as the error, so the assertion
                    // below prints what the server sent.
                    uploaded.rsp(false, new Error(response), null);
                }
            }
        }, 10000.0, SPUtils.getInstance().getString("uploadUrl"));
        // The error text is the assertion message, so a failed upload shows its reason.
        assertTrue(uploaded.error(), uploaded.await().ok);

        // PaymentReviewActivity's attachment tap: startActivity<ShowImageByUrlActivity>("url" to attachurl).
        Intent intent = new Intent(form, ShowImageByUrlActivity.class).putExtra("url", uploaded.data);
        ShowImageByUrlActivity preview = Robolectric.buildActivity(ShowImageByUrlActivity.class, intent).setup().get();
        // The content frame's first child is the root of the activity's own layout.
        ViewGroup screen = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // The image is taken as the root's last child. A layout that adds a view after it would
        // break this cast.
        ImageView view = (ImageView) screen.getChildAt(screen.getChildCount() - 1);
        // The image loads asynchronously, so the test polls for up to 15 seconds instead of
        // checking once.
        assertTrue("the uploaded photo is loaded into the preview", AppHost.await(() -> view.getDrawable() != null, 15000));
    }
}
