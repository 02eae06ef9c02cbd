/*
 * Mutable state of one DownloadManager download, updated by DownloadTracker and turned into
 * callback calls by dispatch.
 */
package app.download;

import android.app.DownloadManager;

/**
 * 保存每个下载任务的状态
 */
public class DownloadTask {
    /**
     * Integer.MAX_VALUE stands for an unknown total size.
     */
    public long bytesSoFar = 0, totalSize = Integer.MAX_VALUE;
    public int status = DownloadManager.STATUS_PENDING;
    public final long taskId;
    public DownloadCallback callback;
    private long lastBytes = 0;
    private int lastStatus = DownloadManager.STATUS_PENDING;

    public DownloadTask(long id) {
        taskId = id;
    }

    public void dispatch() {
        if (callback != null) {
            // Failure is reported once, on the change into STATUS_FAILED; progress is reported
            // only when bytes are positive and differ from the last call, so 0→100 reports and
            // 100→100 does not.
            if (lastStatus != status && status == DownloadManager.STATUS_FAILED) {
                callback.onResult(false, null);
            } else if (bytesSoFar > 0 && lastBytes != bytesSoFar) {
                callback.onProgress(totalSize, bytesSoFar, taskId);
            }
        }

        lastBytes = bytesSoFar;
        lastStatus = status;
    }
}
