/*
 * Downloads one file on its own thread, resuming from the byte count already stored in its
 * FileInfo. run first calls getLength, which reads the size with a plain GET and creates the save
 * directory. It then sends a ranged GET from that offset, streams the body into a "-temp" file and
 * renames that file to the real name once the stream ends. Progress reaches the listener through a
 * Handler, while the complete, failed and canceled callbacks are called straight from the download
 * thread, and the FileInfo's stop flag is checked between reads.
 */
package com.alviren.common.down;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务
 */
public class DownLoadTask extends Thread {
    private Context context;
    private FileInfo info;
    // 已经下载的长度
    private int finished = 0;
    // 是否暂停
    private boolean isPause = false;
    private OnDownLoaderListener listener;
    // 更新速度的时间
    private long timeOld;
    // 增量的大小
    private long sizeOld;

    /**
     * Created when the task is constructed, so it is tied to the Looper of the constructing
     * thread, which must have one; updateProgress therefore runs on that thread. Each message
     * carries the live FileInfo, not a copy, so the listener sees the values current when the
     * message is handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 291 && listener != null) {
                FileInfo mFile = (FileInfo) msg.obj;

                if(listener!=null){
                    listener.updateProgress(mFile.getLength(), mFile.getFinished(), mFile.getSpeed(),mFile);
                }

            }
        }
    };

    /**
     * Marks the file as downloading as soon as the task is built, before start() runs.
     */
    public DownLoadTask(Context context, FileInfo info,OnDownLoaderListener listener) {
        this.context = context;
        this.info = info;
        this.listener=listener;
        info.setDownLoading(true);
    }

    @Override
    public void run() {
        // Paired with Looper.loop() at the end, which returns at once: the Looper is quit first, so
        // the thread ends after the transfer.
        Looper.prepare();
        RandomAccessFile randomAccessFile = null;
        // Fills info.length and creates the save directory. A failure here reports
        // onDownloadFailed and ends run().
        if (!getLength()) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(info.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            // 浏览器允许接收的方式
            conn.setRequestProperty(
                    "Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            // 设置采用的字符集
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The range asks for everything from the saved offset up to the length getLength
            // stored; with nothing saved it starts at 0.
            int startPos = info.getFinished();
            conn.setRequestProperty("Range","bytes=" + startPos + "-" + info.getLength());
            // Data goes into a "-temp" file so the final name appears only after the whole body
            // was read; saveUri points at the temp file until then.
            File saveFile = new File(info.getSaveDir(), info.getFileName()+ "-temp");
            info.setSaveUri(saveFile.getAbsolutePath());
            // 随机访问文件
            randomAccessFile = new RandomAccessFile(saveFile, "rwd");
            // 设置从什么位置开始写入数据
            randomAccessFile.seek(startPos);
            // finished starts at 0, so it now holds the resume offset: with 5000 bytes saved, a
            // first 4096-byte read makes it 9096.
            finished += info.getFinished();
            // Only a 206 partial response is written. Any other status reports onDownloadFailed.
            if (conn.getResponseCode() == 206) {
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[4 * 1024];// 每次读取流的大小
                long oldTime = 0L, newTime = 0L;
                int len;
                oldTime = System.nanoTime();// 获得当前实时的时间毫微秒

                while ((len = is.read(buffer)) != -1) {
                    // When the stop flag is set, onDownloadCanceled fires once and the thread then
                    // sleeps in 300 ms steps until the flag is cleared. The chunk already read is
                    // written afterwards, so the file resumes without a gap.
                    if (info.isStop()) {
                        info.setDownLoading(false);
                        listener.onDownloadCanceled(info);
                    }
                    // 如果文件暂停了
                    while (info.isStop()) {
                        // 挂起
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    randomAccessFile.write(buffer, 0, len);
                    finished += len;
                    info.setFinished(finished);
                    newTime = System.nanoTime();
                    // The +1 keeps the divisor above zero when two reads share a nanosecond
                    // reading; the speed covers only the last chunk, not an average.
                    double speed = len * 953.67431640625 / (newTime - oldTime + 1);
                    oldTime = newTime;
                    info.setSpeed(speed);
                    Message msg = new Message();
                    msg.what = 291;
                    msg.obj = info;
                    handler.sendMessage(msg);
                }
                File target = new File(info.getSaveDir(),info.getFileName());
                // A failed rename is thrown so the catch below reports it as a download failure.
                if (!saveFile.renameTo(target)) {
                    throw new IOException("renameTo failed: " + saveFile);
                }
                info.setSaveUri(target.getAbsolutePath());
                info.setDownLoading(false);
                listener.onDownloadComplete(info);
            } else {
                info.setDownLoading(false);
                listener.onDownloadFailed(info,"连接失败");
            }
        } catch (Exception e) {
            info.setDownLoading(false);
            listener.onDownloadFailed(info,e.toString());
            e.printStackTrace();
        } finally {
            // 关闭流
            if (conn != null) {
                conn.disconnect();
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Looper.myLooper().quit();
        Looper.loop();
    }

    /**
     * 获取文件大小信息,建立连接
     */
    private boolean getLength() {
        // Only a 200 reply with a positive Content-Length succeeds; an unknown length, which
        // getContentLength gives as -1, counts as a failure. On success the length is stored in
        // info; every failure path calls onDownloadFailed itself, so run only has to return.
        HttpURLConnection conn = null;
        try {
            // 1.连接网络
            URL url = new URL(info.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only the connect time is limited here; reads keep the connection's default timeout.
            conn.setConnectTimeout(3 * 1000);
            // 2.比对文件大小
            int length = -1;
            if (conn.getResponseCode() == 200) {
                length = conn.getContentLength();
            }
            if (length <= 0) {
                info.setDownLoading(false);
                listener.onDownloadFailed(info,"连接失败");
                return false;
            }
            File dir = new File(info.getSaveDir());
            // 从指定路径创建文件夹
            if (!dir.exists()) {
                dir.mkdirs();
            }
            info.setLength(length);
            return true;
        } catch (Exception e) {
            info.setDownLoading(false);
            listener.onDownloadFailed(info,e.toString());
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
