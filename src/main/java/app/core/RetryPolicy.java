/*
 * The share stages: RETRY_STEPS holds the shares each stage needs, and a stage counts only after
 * a 9-second wait that begins with its last share.
 */
package app.core;

import java.util.Collections;
import java.util.List;

public final class RetryPolicy {
    public static final List<Integer> RETRY_STEPS = Collections.nCopies(8, 1);
    public static final long WAIT_MILLIS = 9000L;

    public static BackoffResult evaluate(RetryState current, long now) {
        if (current == null) current = new RetryState(0, 0, 0L);
        if (current.stage >= RETRY_STEPS.size()) return new BackoffResult(current, false, 0L, false);
        if (current.delayMillis > 0L) {
            long elapsed = Math.max(0L, now - current.delayMillis);
            if (elapsed < WAIT_MILLIS) return new BackoffResult(current, true, WAIT_MILLIS - elapsed, false);
            current = new RetryState(current.stage + 1, 0, 0L);
            if (current.stage >= RETRY_STEPS.size()) return new BackoffResult(current, false, 0L, true);
        }
        int clicks = current.substage + 1;
        if (clicks >= RETRY_STEPS.get(current.stage)) return new BackoffResult(new RetryState(current.stage, clicks, now), true, WAIT_MILLIS, true);
        return new BackoffResult(new RetryState(current.stage, clicks, 0L), false, 0L, true);
    }
}
