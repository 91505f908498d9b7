package ad.gromore;

/**
 * Runnable posted by InfoFlowAd.delayLoad; it reloads even while loading is still set, so failures
 * keep retrying.
 */
public class InfoFlowReloadTask implements Runnable {
    public final InfoFlowAd infoFlow;

    public InfoFlowReloadTask(InfoFlowAd infoFlow) { this.infoFlow = infoFlow; }

    @Override public void run() {
        // Each posted task runs its own load; several posts mean several loads.
        infoFlow.loadNativeAd();
    }
}
