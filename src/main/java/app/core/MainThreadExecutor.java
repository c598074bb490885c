/*
 * Runs callbacks on the main thread: through an activity's runOnUiThread, or by posting to a
 * Handler. The kind only tells the users apart.
 */
package app.core;

import android.app.Activity;
import android.os.Handler;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final Object target;
    public final int kind;

    public MainThreadExecutor(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable runnable) {
        if (target instanceof Activity) ((Activity) target).runOnUiThread(runnable);
        else ((Handler) target).post(runnable);
    }
}
