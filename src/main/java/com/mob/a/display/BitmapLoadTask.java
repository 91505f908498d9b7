/*
 * Loads a single image for ImageLoader's thread pool. It resolves the URL at its index to a local
 * file through findCachedImage, decodes that file at the given width and height, and returns the
 * bitmap. On any error it logs the problem and returns null. All tasks from one load share the
 * same urls list, and each task reads only its own index.
 */
package com.mob.a.display;

import android.content.Context;
import android.graphics.Bitmap;

import com.mob.adpush.utils.AdIntents;
import com.mob.adpush.utils.AdLogger;
import com.mob.tools.ResourceUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

class BitmapLoadTask implements Callable {
    final Context context;
    final ImageLoader loader;
    final int index;
    final int width;
    final int height;
    final ArrayList urls;

    BitmapLoadTask(ImageLoader loader, Context context, ArrayList urls, int index, int width, int height) {
        this.loader = loader;
        this.context = context;
        this.urls = urls;
        this.index = index;
        this.width = width;
        this.height = height;
    }

    @Override
    public Object call() {
        Bitmap bitmap = null;
        try {
            // Any failure in finding, downloading or decoding the image is caught below, and the
            // result stays null.
            bitmap = AdIntents.decodeBitmap(ImageLoader.findCachedImage(loader, context, (String) (urls.get(index))),
                    width, height, ResourceUtils.dpToPx(context, 10));
        } catch (Throwable t) {
            AdLogger.getInstance().warn("read bitmap error, url: " + urls.get(index));
            AdLogger.getInstance().error(t);
        }
        return bitmap;
    }
}
