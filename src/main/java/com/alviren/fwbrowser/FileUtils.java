/*
 * Reads a whole file into one string.
 */
package com.alviren.fwbrowser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * 读取文件内容, as UTF-8; null when it cannot be read
     */
    public static String readFileContent(String path) {
        File file = new File(path);
        // The buffer is sized from file.length() up front, and readFully then fills exactly that
        // many bytes; a missing file fails to open with an IOException, which gives null.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
