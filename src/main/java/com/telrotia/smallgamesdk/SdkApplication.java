/*
 * Starts the ad SDK when the process starts, then sends an attribution report using the appid from
 * the manifest. The game's Application extends this class.
 */
package com.telrotia.smallgamesdk;

import android.app.Application;

import com.telrotia.smallgamesdk.util.SdkConfig;

/**
 * sdk的Application，游戏的Application继承它
 */
public class SdkApplication extends Application {

    @Override
    public void onCreate() {
        // Runs first so the platform's own setup is done before the SDK calls below use this
        // context.
        super.onCreate();
        //启动sdk
        SDKPlatform.getInstance().adInit(this);
        //归因上报，使用清单里的 appid
        SDKPlatform.getInstance().attribution(this, SdkConfig.getAppId(this));
    }
}
