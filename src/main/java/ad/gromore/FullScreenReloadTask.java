package ad.gromore;

/**
 * Runnable posted 5 s after a full-screen show or failure; it keeps a strong reference to owner
 * until it runs.
 */
public class FullScreenReloadTask implements Runnable {
    public final FullScreenAd owner;

    public FullScreenReloadTask(FullScreenAd fullScreenAd) { this.owner = fullScreenAd; }

    @Override public void run() {
        // Replaces owner.fullVideoAd with a fresh ad and starts loading it.
        owner.loadAd();
    }
}
