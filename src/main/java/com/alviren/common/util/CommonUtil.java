/*
 * Puts the given string on the system clipboard as a plain-text clip with no label, replacing
 * whatever clip was there.
 */
package com.alviren.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CommonUtil {
    /**
     * 拷贝数据
     */
    public static void copy(Context context, String data){
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null, data);
        cm.setPrimaryClip(mClipData);
    }

}
