package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * The host's media scanner: records the paths as Robolectric's does, and reports each one scanned,
 * as a device's scanner does when it is done.
 */
@Implements(MediaScannerConnection.class)
public class ScannerShadow extends ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        // Keeps Robolectric's record of the scanned paths.
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        // A null callback is allowed. Otherwise every path is reported done with a null URI before
        // scanFile returns.
        if (callback != null) {
            for (String path : paths) {
                callback.onScanCompleted(path, null);
            }
        }
    }
}
