/*
 * The Wangzhe screen's pending follow-ups: first runs when the safe check ends; cancel drops both
 * when the screen goes.
 */
package app.core;

public final class DelayedAction {
    public final SafeCheckFollowUp first;
    public final SafeCheckFollowUp second;
    public boolean cancelled;

    public DelayedAction(SafeCheckFollowUp first, SafeCheckFollowUp second) {
        this.first = first;
        this.second = second;
    }

    public void cancel() {
        cancelled = true;
        first.activity.handler.removeCallbacks(first);
        second.activity.handler.removeCallbacks(second);
    }
}
