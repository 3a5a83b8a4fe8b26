/*
 * Checks ByteTransformUtils.size for byte counts and for folders.
 */
package com.alviren.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class ByteTransformUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizeInEachUnit() {
        assertEquals("1023B", ByteTransformUtils.size(1023));
        // 2047 is about 1.999 KB and is expected as "1KB", so the fraction is dropped; 1572864 is
        // 1.5 × 1048576 and 2415919104 is 2.25 × 1073741824.
        assertEquals("1KB", ByteTransformUtils.size(2047));
        assertEquals("1.5MB", ByteTransformUtils.size(1572864));
        assertEquals("2.25GB", ByteTransformUtils.size(2415919104L));
    }

    private void write(File file, int len) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[len]);
        }
    }

    @Test
    public void folderSizeAddsNestedFiles() throws Exception {
        File sub = tmp.newFolder("a", "b");
        write(tmp.newFile("x"), 1000);
        write(new File(sub, "y"), 2072);
        // 1000 + 2072 = 3072 bytes, exactly 3 × 1024, which counts the file in the nested folder.
        // Asking twice must give the same total, and a null or missing file gives "0字节".
        assertEquals("3KB", ByteTransformUtils.size(tmp.getRoot()));
        assertEquals("3KB", ByteTransformUtils.size(tmp.getRoot()));
        assertEquals("0字节", ByteTransformUtils.size((File) null));
        assertEquals("0字节", ByteTransformUtils.size(new File(tmp.getRoot(), "none")));
    }
}
