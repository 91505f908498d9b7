// Stand-in for the ad network's RewardItem: the reward granted when a rewarded video completes. Its
// custom data is the slot's custom data plus "adnName", the network that served the ad.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {
    private final Map<String, Object> customData;

    public RewardItem(Map<String, Object> customData) {
        this.customData = customData;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
