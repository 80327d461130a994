package royal.first.jdd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images and keeps each one in a file under the cache directory, named by the url's
 * hashCode, so the same url is read from disk next time without network.
 */
public class royal_ImageLoader {

    private File cacheDir;

    public royal_ImageLoader(Context context) {
        cacheDir = context.getCacheDir();
    }

    /**
     * Decoded image at url, from the file cache when present, otherwise downloaded into it first.
     * Null on any failure (including a network call made on the main thread).
     */
    public Bitmap getBitmap(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File f = new File(cacheDir, String.valueOf(url.hashCode()));
        if (f.exists()) {
            Bitmap cached = BitmapFactory.decodeFile(f.getAbsolutePath());
            // A cached file that no longer decodes is downloaded again over it.
            if (cached != null) {
                return cached;
            }
        }
        File tmp = new File(cacheDir, f.getName() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 30 s for connecting and 30 s for each read, so a stalled server ends in the catch
            // instead of hanging.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // HttpURLConnection follows redirects only within the same protocol, so http to https
            // is not followed.
            conn.setInstanceFollowRedirects(true);
            InputStream in = conn.getInputStream();
            // Writing goes to the .tmp file, never to the cache name itself.
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // Renamed only once complete, so an interrupted download never looks cached.
            if (!tmp.renameTo(f)) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (bitmap == null) {
                // An undecodable download is removed so that the next call fetches it again.
                f.delete();
            }
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            tmp.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
