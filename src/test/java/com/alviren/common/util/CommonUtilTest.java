/*
 * Checks that CommonUtil.copy puts the given text on the clipboard as the first item of the
 * primary clip. It reads the text back through the ClipboardManager service, which needs the
 * Robolectric runner.
 */
package com.alviren.common.util;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    @Test
    public void copyPutsTextOnClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        CommonUtil.copy(context, "http://a.example/x");
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://a.example/x", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
