/*
 * Loads the images that an ad message needs. The message's adStyle sets both the target size and
 * the URLs to fetch. Each URL becomes a BitmapLoadTask on a shared cached thread pool, and the
 * results are collected in order. Only a complete set is returned. findCachedImage first looks for
 * a file in the cache directory that matches the URL, and falls back to downloading the image.
 */
package com.mob.a.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mob.push.PushMessage;
import com.mob.adpush.utils.AdLogger;
import com.mob.tools.Crypto;
import com.mob.tools.ImageCache;
import com.mob.tools.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class ImageLoader {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected ArrayList loadBitmaps(Context context, PushMessage message) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        ArrayList<String> urls = new ArrayList<String>();
        try {
            // These 1x1 defaults remain only for styles with no case below. Those styles also add
            // no URLs, so the method returns an empty list, not null.
            int largeIconWidth = 1;
            int largeIconHeight = 1;

            int scrWidth = ResourceUtils.getScreenWidth(context);
            switch (message.adStyle) {
                case 2:
                    urls.add(message.largeIcon);

                    largeIconHeight = ResourceUtils.dpToPx(context, 90);
                    largeIconWidth = scrWidth - ResourceUtils.dpToPx(context, 42);
                    break;
                case 3:
                    urls.add(message.largeIcon);
                    // The little icon is added only when it is present, so styles 3 and 5 ask for
                    // one or two images.
                    if (!TextUtils.isEmpty(message.littleIcon)) urls.add(message.littleIcon);

                    largeIconHeight = largeIconWidth = ResourceUtils.dpToPx(context, 60);
                    break;
                case 4:
                    urls.add(message.largeIcon);

                    largeIconWidth = scrWidth - ResourceUtils.dpToPx(context, 12);
                    largeIconHeight = ResourceUtils.dpToPx(context, 100);
                    break;
                case 5:
                    urls.add(message.largeIcon);
                    if (!TextUtils.isEmpty(message.littleIcon)) urls.add(message.littleIcon);

                    largeIconHeight = ResourceUtils.dpToPx(context, 90);
                    largeIconWidth = scrWidth - ResourceUtils.dpToPx(context, 42);
                    break;
                case 7:
                    urls.add(message.largeIcon);

                    // Style 7 gives a square a quarter of the screen width; on a 1080-pixel-wide
                    // screen that is 270x270.
                    largeIconHeight = largeIconWidth = scrWidth / 4;
                    break;
            }

            ArrayList<Future<Bitmap>> futures = new ArrayList<Future<Bitmap>>();
            for (int i = 0; i < urls.size(); i++) {
                // Each task gets the same target size, the optional little icon included.
                futures.add(EXECUTOR.submit(new BitmapLoadTask(this, context, urls, i, largeIconWidth, largeIconHeight)));
            }

            for (int i = 0; i < futures.size(); i++) {
                // Blocks on each future in submission order; a null result is skipped, which
                // leaves the list short.
                Bitmap bitmap = futures.get(i).get();
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
        } catch (Throwable t) {
            AdLogger.getInstance().log(t);
        }
        // All or nothing: with two URLs and one failed decode the count is 1 against 2, so the
        // result is null.
        return bitmaps.size() == urls.size() ? bitmaps : null;
    }

    static String findCachedImage(ImageLoader loader, Context context, String url) {
        String pathDir = ResourceUtils.getCachePath(context, "images");
        String fileName = "";

        // The URL's MD5 is matched against cached file names.
        String key = Crypto.md5(url);
        File dir = new File(pathDir);
        if (dir.exists() && dir.isDirectory()) {
            String[] list = dir.list();
            for (String name : list) {
                // A file matches if its name contains the key or is a suffix of the URL; the first
                // match in directory-listing order wins.
                if (name.contains(key) || url.endsWith(name)) {
                    fileName = name;
                    break;
                }
            }
        }

        // The path is joined without a separator, so ResourceUtils.getCachePath must return a
        // directory path ending in one.
        return fileName.isEmpty() ? ImageCache.download(context, url) : pathDir + fileName;
    }
}
