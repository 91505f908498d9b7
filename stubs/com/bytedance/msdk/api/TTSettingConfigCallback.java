// Stand-in for the ad network's TTSettingConfigCallback: told once the SDK's config has loaded.
package com.bytedance.msdk.api;

public interface TTSettingConfigCallback {
    void configLoad();
}
