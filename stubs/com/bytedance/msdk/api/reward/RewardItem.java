// Stand-in for the ad network's RewardItem: the reward granted when a rewarded video completes (the
// slot's reward name and amount, verified). Its custom data is the slot's custom data plus "adnName",
// the network that served the ad.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {
    private final Map<String, Object> customData;
    private final boolean rewardVerify;
    private final float amount;
    private final String rewardName;

    public RewardItem(Map<String, Object> customData, boolean rewardVerify, float amount, String rewardName) {
        this.customData = customData;
        this.rewardVerify = rewardVerify;
        this.amount = amount;
        this.rewardName = rewardName;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public boolean rewardVerify() {
        return rewardVerify;
    }

    public float getAmount() {
        return amount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
