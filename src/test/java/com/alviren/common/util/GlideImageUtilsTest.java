/*
 * Loads a generated 40×30 PNG from LocalServer through each GlideImageUtils method and checks what
 * ends up in the views. The views sit in a real activity layout at 100×100, so Glide has a target
 * size. Results are collected by idling the main looper, and Glide is torn down after each test so
 * its caches and threads don't carry over.
 */
package com.alviren.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alviren.common.LocalServer;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GlideImageUtilsTest {
    /**
     * A color resource, so while an image loads the view holds a ColorDrawable and bitmapOf keeps
     * waiting for a BitmapDrawable.
     */
    private static final int PLACEHOLDER = android.R.color.darker_gray;
    private LocalServer server;
    private Activity activity;
    private LinearLayout layout;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank RGB image is enough, since only its 40×30 size is checked.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        server = new LocalServer(png.toByteArray());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new LinearLayout(activity);
        activity.setContentView(layout);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        server.stop();
    }

    private ImageView imageView() {
        ImageView view = new ImageView(activity);
        layout.addView(view, new LinearLayout.LayoutParams(100, 100));
        return view;
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 seconds), idling the main looper each time. It
     * never fails by itself, so the assertion after it reports a timeout.
     */
    private static void waitFor(Callable<Boolean> landed) throws Exception {
        for (int i = 0; i < 1000 && !landed.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Bitmap bitmapOf(ImageView view) throws Exception {
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void glideImageShowsServedImage() throws Exception {
        ImageView withPlaceholder = imageView();
        ImageView plain = imageView();
        GlideImageUtils.glideImage(withPlaceholder, activity, PLACEHOLDER, server.url("/file"));
        GlideImageUtils.glideImage(plain, activity, server.url("/file"));
        Bitmap shown = bitmapOf(withPlaceholder);
        // Checks that the 4:3 ratio survives scaling: a 100×75 result gives 300 = 300, whatever
        // size Glide chose.
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4);
        shown = bitmapOf(plain);
        assertEquals(shown.getWidth() * 3, shown.getHeight() * 4);
    }

    @Test
    public void glideImageShowsDrawable() throws Exception {
        ImageView view = imageView();
        GlideImageUtils.glideImage(view, activity, PLACEHOLDER, new ColorDrawable(0xff00ff00));
        waitFor(() -> ((ColorDrawable) view.getDrawable()).getColor() == 0xff00ff00);
        assertEquals(0xff00ff00, ((ColorDrawable) view.getDrawable()).getColor());
    }

    @Test
    public void loadDrawableSetsTopDrawable() throws Exception {
        TextView tv = new TextView(activity);
        GlideImageUtils.loadDrawable(activity, tv, server.url("/file"));
        waitFor(() -> tv.getCompoundDrawables()[1] != null);
        // Index 1 of getCompoundDrawables is the top drawable, and its bounds are expected at the
        // image's own 40×30.
        assertEquals(new Rect(0, 0, 40, 30), tv.getCompoundDrawables()[1].getBounds());
    }

    @Test
    public void glideRoundImgCropsToSquare() throws Exception {
        ImageView view = imageView();
        // Spaces around the URL are expected to be ignored, and the result is expected to be
        // cropped to a square.
        GlideImageUtils.glideRoundImg(activity, view, " " + server.url("/file") + " ", PLACEHOLDER);
        Bitmap shown = bitmapOf(view);
        assertEquals(shown.getWidth(), shown.getHeight());

        ImageView untouched = imageView();
        // A null URL should leave the view with no drawable at all, not even the placeholder.
        GlideImageUtils.glideRoundImg(activity, untouched, null, PLACEHOLDER);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, untouched.getDrawable());
    }
}
