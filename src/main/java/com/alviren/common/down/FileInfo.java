/*
 * Holds the state of one download, shared between the caller and the download thread. The caller
 * supplies the url, file name and folder. The tests read back length, saveUri and downLoading
 * after a run. They also set finished before start to resume from that offset, and set stop to
 * hold a transfer.
 */
package com.alviren.common.down;

/**
 * 一个下载文件的状态
 */
public class FileInfo {
    private String url;
    private String fileName;
    // 保存的文件夹
    private String saveDir;
    // 保存后的文件路径
    private String saveUri;
    // 文件总长度
    private int length;
    // 已经下载的长度
    private int finished;
    private double speed;
    /**
     * Volatile because it is written by the download thread and read from other threads; the tests
     * expect it to be false once a task ends or is canceled.
     */
    private volatile boolean downLoading;
    // 是否暂停, set by the caller and read by the download thread
    private volatile boolean stop;

    public FileInfo(String url, String fileName, String saveDir) {
        this.url = url;
        this.fileName = fileName;
        this.saveDir = saveDir;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getSaveUri() {
        return saveUri;
    }

    public void setSaveUri(String saveUri) {
        this.saveUri = saveUri;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public boolean isDownLoading() {
        return downLoading;
    }

    public void setDownLoading(boolean downLoading) {
        this.downLoading = downLoading;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
