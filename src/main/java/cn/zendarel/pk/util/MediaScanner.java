/*
 * Sends a batch of paths to the system media scanner. scanFiles stores the path and MIME arrays
 * and connects. onMediaScannerConnected queues every file. onScanCompleted counts finished files
 * and disconnects once the count reaches the total. release disconnects at any time.
 */
package cn.zendarel.pk.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Asks the media scanner to index the given files. One instance serves a single scan, because the
 * connection field is cleared when the last file of the scan completes.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection scannerConnection = null;
    private String[] paths;
    private String[] mimeTypes;
    private int scannedCount = 0;
    private int totalCount = 0;

    public MediaScanner(Context context) {
        if (context != null) {
            // The application context is used so the connection does not hold on to the caller's
            // context; with a null context the connection stays null and scanFiles only logs the
            // resulting exception.
            scannerConnection = new MediaScannerConnection(context.getApplicationContext(), this);
        }
    }

    /**
     * mimeTypes must be at least as long as paths, since entries are paired by index when the
     * connection comes up.
     */
    public void scanFiles(String[] paths, String[] mimeTypes) {
        try {
            this.paths = paths;
            this.mimeTypes = mimeTypes;
            scannerConnection.connect();
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    @Override
    public void onMediaScannerConnected() {
        try {
            // The total is fixed before queuing so completions can be counted against it.
            totalCount = paths.length;
            for (int i = 0; i < paths.length; i++) {
                scannerConnection.scanFile(paths[i], mimeTypes[i]);
            }

            // The arrays are dropped once all files are queued; from here on progress is tracked
            // only by the counters.
            paths = null;
            mimeTypes = null;
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        try {
            scannedCount++;
            // E.g. with three paths, the third completion makes scannedCount equal 3, closes the
            // connection and resets the counter.
            if (scannedCount == totalCount) {
                scannerConnection.disconnect();
                scannedCount = 0;
                scannerConnection = null;
            }
        } catch (Exception e) {
            PkLog.logException(e);
            scannerConnection = null;
        }
    }

    /**
     * Clears the field whether or not disconnect throws, so later calls see no connection.
     */
    public void release() {
        try {
            if (scannerConnection != null) {
                scannerConnection.disconnect();
            }
            scannerConnection = null;
        } catch (Exception e) {
            PkLog.logException(e);
        } finally {
            scannerConnection = null;
        }
    }

}
