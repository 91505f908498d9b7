/*
 * Application subclass whose onCreate defers to SdkApplication's setup and adds no work of its
 * own.
 */
package com.telrotia.dtcsf;

import com.telrotia.smallgamesdk.SdkApplication;

/**
 * 自定义Application
 */
public class SmApplication extends SdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
