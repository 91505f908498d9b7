package com.mob.adpush.base;

import com.mob.a.display.ImageLoader;

/**
 * Base of the notifiers: the image loading they share.
 */
public abstract class BaseNotifier extends ImageLoader {
}
