/*
 * Outcome of a share step: the state to keep, whether a wait runs (finished, with delayMillis
 * left, after which refreshAction is due) and whether the state changed and has to be saved.
 */
package app.core;

public final class BackoffResult {
    public final RetryState state;
    public final RetryState nextState;
    public final boolean finished;
    public final long delayMillis;
    public final boolean changed;
    public final boolean canRetry;

    public BackoffResult(RetryState state, boolean waiting, long delayMillis, boolean changed) {
        this.state = state;
        this.nextState = state;
        this.finished = waiting;
        this.delayMillis = delayMillis;
        this.changed = changed;
        this.canRetry = changed;
    }
}
