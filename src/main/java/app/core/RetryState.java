/*
 * Share progress: completed stages, shares in the current stage and the time a wait began (0 when
 * none runs). The completed stages are the share count that the login screen shows.
 */
package app.core;

public final class RetryState {
    public final int stage;
    public final int substage;
    public final long delayMillis;
    public final int shareCount;

    public RetryState(int stage, int substage, long delayMillis) {
        this.stage = stage;
        this.substage = substage;
        this.delayMillis = delayMillis;
        this.shareCount = stage;
    }
}
