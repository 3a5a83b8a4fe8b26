/*
 * Runs DownLoadTask against LocalServer and checks the saved file, progress, failure messages and
 * pausing. The listener counts done down on either completion or failure, so a test that waits on
 * done must still check failures; cancel has its own latch. Callbacks are read after idling
 * Robolectric's main looper, which is where the task's reports are expected to arrive.
 */
package com.alviren.common.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alviren.common.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownLoadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * 64 KiB plus 123 bytes, so the size is not a round multiple; serve() fills it with i*31, so a
     * shifted or truncated copy shows up as a byte mismatch.
     */
    private final byte[] body = new byte[64 * 1024 + 123];
    private LocalServer server;
    private final CountDownLatch done = new CountDownLatch(1);
    private final CountDownLatch canceled = new CountDownLatch(1);
    private final List<String> failures = new CopyOnWriteArrayList<>();
    private final List<Integer> progress = new CopyOnWriteArrayList<>();
    private final OnDownLoaderListener listener = new OnDownLoaderListener() {
        public void onDownloadComplete(FileInfo info) {
            done.countDown();
        }

        public void onDownloadFailed(FileInfo info, String msg) {
            failures.add(msg);
            done.countDown();
        }

        public void onDownloadCanceled(FileInfo info) {
            canceled.countDown();
        }

        public void updateProgress(int max, int finished, double speed, FileInfo info) {
            progress.add(finished);
        }
    };

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
        server = new LocalServer(body);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private FileInfo info(String path) {
        return new FileInfo(server.url(path), "a.bin", tmp.getRoot().getPath() + "/dl");
    }

    /**
     * Fails if the latch is not released within 10 seconds, then runs the callbacks posted to the
     * main looper.
     */
    private void await(CountDownLatch latch) throws Exception {
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // runs the task to its end: its thread must finish
    private void download(FileInfo info) throws Exception {
        DownLoadTask task = new DownLoadTask(RuntimeEnvironment.getApplication(), info, listener);
        task.start();
        // The join is bounded, so a hung task fails the test instead of blocking it; the idle
        // afterwards delivers anything the thread posted.
        task.join(10000);
        assertFalse(task.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks a successful end: no failure, saveUri points at the final name, the bytes match, the
     * -temp file is gone and the flag is cleared.
     */
    private void assertSavedWhole(FileInfo info) throws Exception {
        assertEquals("[]", failures.toString());
        File saved = new File(info.getSaveDir(), "a.bin");
        assertEquals(saved.getAbsolutePath(), info.getSaveUri());
        assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
        assertFalse(new File(info.getSaveDir(), "a.bin-temp").exists());
        assertFalse(info.isDownLoading());
    }

    @Test
    public void downloadsFileAndReportsProgress() throws Exception {
        FileInfo info = info("/file");
        download(info);
        assertSavedWhole(info);
        assertEquals(body.length, info.getLength());
        assertEquals(body.length, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void badReplyFails() throws Exception {
        FileInfo missing = info("/missing");
        download(missing);
        FileInfo noRange = info("/whole");
        download(noRange);
        // A 404 and a 200 reply without partial content both count as a bad reply with the same
        // message.
        assertEquals("[连接失败, 连接失败]", failures.toString());
        assertFalse(missing.isDownLoading() || noRange.isDownLoading());
    }

    @Test
    public void failedRenameFails() throws Exception {
        FileInfo info = info("/file");
        // Makes a.bin a non-empty folder so that moving a.bin-temp onto it fails; the task is then
        // expected to report the IOException and leave saveUri on the temp file.
        new File(info.getSaveDir(), "a.bin/taken").mkdirs();
        download(info);
        assertTrue(failures.get(0).startsWith("java.io.IOException"));
        assertEquals(new File(info.getSaveDir(), "a.bin-temp").getAbsolutePath(), info.getSaveUri());
    }

    @Test
    public void stopHoldsTransferUntilCleared() throws Exception {
        FileInfo info = info("/file");
        // Stop is set before start, so the task is expected to report a cancel without finishing,
        // then carry on once stop is cleared.
        info.setStop(true);
        new DownLoadTask(RuntimeEnvironment.getApplication(), info, listener).start();
        await(canceled);
        assertFalse(info.isDownLoading());
        assertEquals(1, done.getCount());
        info.setStop(false);
        await(done);
        assertSavedWhole(info);
    }

    @Test
    public void resumesFromFinishedBytes() throws Exception {
        FileInfo info = info("/file");
        new File(info.getSaveDir()).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(info.getSaveDir(), "a.bin-temp"))) {
            out.write(body, 0, 5000);
        }
        // 5000 bytes already in the temp file plus finished = 5000 should make the task ask only
        // for the rest, starting at offset 5000.
        info.setFinished(5000);
        download(info);
        assertEquals("[bytes=5000-" + body.length + "]", server.ranges.toString());
        assertSavedWhole(info);
    }
}
