/*
 * Downloads a URL to a file asynchronously with OkHttp and reports to a listener: onStart, then
 * onProgress for each chunk when the length is known, then onSuccess or onError. Listener calls
 * run on OkHttp's callback threads, not on the caller's thread. getInstance lazily creates one
 * shared instance without locking. getDownloadDir picks the external cache directory when storage
 * is mounted or not removable, and the internal cache otherwise.
 */
package com.telrotia.smallgamesdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载类
 */
public class FileDownloader {
    public static FileDownloader instance;
    public final OkHttpClient client = new OkHttpClient();

    public interface DownloadListener {
        void onStart();

        void onProgress(int progress);

        void onSuccess(File file);

        void onError(Exception e);
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public static String getDownloadDir(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    public void download(final String url,final  String dir,final String fileName,final DownloadListener listener) {

        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                File dirFile = new File(dir);
                // Missing parent folders are created before the target file is opened for writing.
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                File file = new File(dirFile, fileName);

                // onStart fires before the status check, so even a failed response produces
                // onStart followed by onError.
                listener.onStart();
                try {

                    is = response.body().byteStream();
                    // The status is checked after the stream is taken, so the finally block still
                    // closes that stream when the status is an error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of bytes read so far, computed in float: for example, 512 of
                        // 2048 bytes gives 0.25 * 100 = 25.
                        int progress = (int) (sum * 1.0f / total * 100);

                        // No progress without a known length (contentLength -1).
                        if (total > 0) {
                            listener.onProgress(progress);
                        }
                    }
                    fos.flush();
                    //下载完成

                    listener.onSuccess(file);
                } catch (Exception e) {
                    // Error statuses and read or write failures go here, and onSuccess is then not called.
                    listener.onError(e);
                } finally {
                    // Close failures are swallowed so that the output stream is still closed after
                    // the input close fails.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures such as no connection or a timeout arrive here, and
                // onStart is never called for them.
                listener.onError(e);
            }
        });
    }
}
