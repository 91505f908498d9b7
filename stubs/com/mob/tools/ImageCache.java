// Stand-in for the push SDK's outside tool library: image download into the
// cache folder "images" (com.mob.tools.ResourceUtils.getCachePath), the file named by the url's MD5.
package com.mob.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageCache {

    /** Downloads url (unless already cached) and returns the local path, or null on failure. */
    public static String download(Context context, String url) {
        String dir = ResourceUtils.getCachePath(context, "images");
        File file = new File(dir + Crypto.md5(url));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        HttpURLConnection conn = null;
        File tmp = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // Written to a temporary file first so a half-written image is never found in the cache.
            tmp = File.createTempFile("download", ".tmp", new File(dir));
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(file) && !file.exists()) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            if (tmp != null) {
                tmp.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
