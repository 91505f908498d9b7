/*
 * Posted by delayReload, it reruns the owner's rewarded load with the config's code id and
 * orientation 1.
 */
package ad.gromore;

public class RewardVideoReloadTask implements Runnable {
    public final RewardVideoAd owner;

    public RewardVideoReloadTask(RewardVideoAd rewardVideoAd) { this.owner = rewardVideoAd; }

    @Override public void run() {
        owner.loadRewardAd(owner.adConfig.getCodeId(), 1);
    }
}
