/*
 * Callbacks DownLoadTask uses to report progress, completion, a failure with its reason, and a
 * pause.
 */
package com.alviren.common.down;

public interface OnDownLoaderListener {
    void onDownloadComplete(FileInfo info);

    void onDownloadFailed(FileInfo info, String msg);
    void onDownloadCanceled(FileInfo info);
    void updateProgress(int max,int progress,double speed,FileInfo info);
}
