/*
 * Combines progress updates with a final result that carries the downloaded file Uri.
 */
package app.download;

import android.net.Uri;

import app.callback.ProgressListener;
import app.callback.ResultCallback;

public interface DownloadCallback extends ProgressListener, ResultCallback<Uri> {
}
