/*
 * Walks through the library the way an app would, using a URL passed as the url system property.
 * It checks a permission, looks up the blacklist, downloads into the activity's files folder,
 * loads a round image and copies to the clipboard. It prints what happens instead of asserting, so
 * problems appear as output rather than as a failed test. Each asynchronous step is awaited by
 * idling the main looper.
 */
package com.alviren.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alviren.common.down.DownLoadTask;
import com.alviren.common.down.FileInfo;
import com.alviren.common.down.OnDownLoaderListener;
import com.alviren.common.util.ByteTransformUtils;
import com.alviren.common.util.CommonUtil;
import com.alviren.common.util.GlideImageUtils;
import com.alviren.fwbrowser.PermissionUtil;
import com.alviren.fwbrowser.UrlListUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The library as an app uses it, hosted by Robolectric:
 * mvn -B test -Dtest=Example -Durl=http://host/image.png
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Set by the download listener and read by the polling lambda; it stays null until the
     * download completes or fails.
     */
    private volatile String result;

    // progress and images arrive through the main looper
    private static void idleUntil(BooleanSupplier landed) throws InterruptedException {
        // Up to 3000 tries 10 ms apart (about 30 seconds), without failing on timeout. The last
        // idle runs anything posted just as the condition turned true.
        for (int i = 0; i < 3000 && !landed.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        String url = System.getProperty("url");
        // the host: an activity with an ImageView in its layout
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        FrameLayout layout = new FrameLayout(activity);
        layout.addView(imageView, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(layout);

        System.out.println("permission: " + PermissionUtil.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE).stringValue());
        // Loads the list before any lookup, as UrlListUtilsTest also does after writing the list
        // file.
        UrlListUtils.initBlackList();
        System.out.println("isUrlInBlackList: " + UrlListUtils.isUrlInBlackList(url));

        // Saved under the name "download" in the activity's files folder; the completion callback
        // reports the size of whatever file saveUri names.
        FileInfo info = new FileInfo(url, "download", activity.getFilesDir().getPath());
        new DownLoadTask(activity, info, new OnDownLoaderListener() {
            public void onDownloadComplete(FileInfo info) {
                result = "saved: " + info.getSaveUri() + " " + ByteTransformUtils.size(new File(info.getSaveUri()).length());
            }

            public void onDownloadFailed(FileInfo info, String msg) {
                result = "failed: " + msg;
            }

            public void onDownloadCanceled(FileInfo info) {
                System.out.println("canceled");
            }

            public void updateProgress(int max, int progress, double speed, FileInfo info) {
                System.out.println("progress: " + progress + "/" + max);
            }
        }).start();
        idleUntil(() -> result != null);
        System.out.println(result);

        GlideImageUtils.glideRoundImg(activity, imageView, url, android.R.color.darker_gray);
        idleUntil(() -> imageView.getDrawable() instanceof BitmapDrawable);
        // idleUntil may give up before the bitmap arrives, so the cast is guarded.
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable shown = (BitmapDrawable) imageView.getDrawable();
            System.out.println("round image: " + shown.getBitmap().getWidth() + "x" + shown.getBitmap().getHeight());
        }

        // Copies the URL and reads it back as the first item of the primary clip.
        CommonUtil.copy(activity, url);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println("clipboard: " + cm.getPrimaryClip().getItemAt(0).getText());
    }
}
