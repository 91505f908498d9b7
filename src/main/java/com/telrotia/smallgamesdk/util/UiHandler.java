/*
 * Posts delayed runnables through one shared Handler tied to the looper of the thread that first
 * loads this class.
 */
package com.telrotia.smallgamesdk.util;

import android.os.Handler;

/**
 * 处理UI
 */
public class UiHandler {
    public static Handler handler = new Handler();

    public static void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable,delayMillis);
    }
}
