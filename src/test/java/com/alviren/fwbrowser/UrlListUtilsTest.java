/*
 * Writes a JSON list to external storage and reloads the blacklist from it before checking URLs.
 */
package com.alviren.fwbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UrlListUtilsTest {
    private static void writeList(String text) throws Exception {
        // The fixed path that initBlackList is reloaded from; the parent folders are made first
        // because they may not exist yet.
        File file = new File(Environment.getExternalStorageDirectory(), "fw64/wl/uwl");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        UrlListUtils.initBlackList();
    }

    @Test
    public void blackListIsReadFromStorage() throws Exception {
        writeList("[\"ads.example\",\"track\"]");
        // As asserted, URLs that contain a listed entry give false and one that matches none gives
        // true. After text that isn't a JSON list, the same URL is expected to give false.
        assertFalse(UrlListUtils.isUrlInBlackList("http://ads.example/x"));
        assertFalse(UrlListUtils.isUrlInBlackList("http://a.example/track?id=1"));
        assertTrue(UrlListUtils.isUrlInBlackList("http://news.example/"));

        writeList("not a list");
        assertFalse(UrlListUtils.isUrlInBlackList("http://ads.example/x"));
    }
}
