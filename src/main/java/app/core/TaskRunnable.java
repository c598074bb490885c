/*
 * Runnable whose behaviour depends on kind. Kind 0 dismisses a SafeCheckDialog and then runs a
 * follow-up action. Kind 1 checks a card key for LoginActivity and updates its form. Any other
 * kind fetches one URL for a LoadTask, derives a key from the page and merges it into the
 * queue's shared state. In that last case the network work runs without the lock, the state update
 * runs while holding the queue's monitor, and the collected callbacks are delivered after the lock
 * is released.
 */
package app.core;

import android.widget.Toast;

import com.sylavio.mh.LoginActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public TaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0:
                SafeCheckDialog dialog = (SafeCheckDialog) this.target;

                dialog.dismiss();

                Runnable action = (Runnable) this.argument;
                // The follow-up is skipped once the activity is finishing or destroyed, so it
                // never works on a dead screen.
                if (action != null && !dialog.activity.isFinishing()
                        && !dialog.activity.isDestroyed()) action.run();

                break;
            case 1:
                int i = LoginActivity.DEFAULT_FLAG;
                LoginActivity activity = (LoginActivity) this.target;

                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (PayUtils.loginWithCardKey(activity, (String) this.argument)) {
                    activity.setLoading(false);
                    // 8 and 0 are View.GONE and View.VISIBLE: the error line is hidden on success
                    // and shown on failure.
                    activity.codeError.setVisibility(8);
                    Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    activity.setLoading(false);
                    activity.codeError.setText("卡密错误，请重新输入");
                    activity.codeError.setVisibility(0);
                    // Selecting the whole input lets the next typed key replace the rejected one.
                    activity.codeInput.selectAll();
                }

                break;
            default:
                LoadTask queue = (LoadTask) this.target;
                String targetUrl = (String) this.argument;

                LoadOptions options = queue.config;
                PayApi payApi = queue.api;
                String prepared = null;
                try {
                    String body = payApi.httpRequest(targetUrl, "GET", null, 256 * 1024, true);
                    // Mode 1 keeps the page as plain text. Otherwise a URL is pulled from it and,
                    // when checkReachable is set, dropped unless isUrlReachable confirms it.
                    if (options.mode == 1) {
                        prepared = HtmlUtils.htmlToText(body);
                    } else {
                        prepared = HtmlUtils.extractUrl(body);
                        if (prepared != null && options.checkReachable && !PayApi.isUrlReachable(prepared)) prepared = null;
                    }
                } catch (PayException | RuntimeException ignored) {
                    prepared = null;
                }

                ArrayList<CardCallback> readySnapshot = null;
                ArrayList<CardCallback> deferredSnapshot = null;
                FetchResult readyResult = null;
                FetchResult deferredResult = null;
                synchronized (queue) {
                    // A cancelled queue is left untouched and nothing is delivered.
                    if (queue.cancelled) return;
                    queue.pendingCount = Math.max(0, queue.pendingCount - 1);
                    if (prepared != null) {
                        // The first successful result becomes currentKey and releases
                        // pendingTasks. Later distinct results only join keys, without duplicates.
                        // Example: with three URLs, the first returns null (count 2), the second
                        // returns k and releases waiters (count 1), and the third adds m to keys
                        // (count 0).
                        if (queue.currentKey == null) {
                            queue.currentKey = prepared;
                            queue.ready = true;
                            readySnapshot = new ArrayList<CardCallback>(queue.pendingTasks);
                            queue.pendingTasks.clear();
                            readyResult = queue.buildResult();
                        } else if (!queue.currentKey.equals(prepared) && !queue.keys.contains(prepared)) {
                            queue.keys.add(prepared);
                        }
                    }
                    // If the last fetch finishes and none succeeded, fallbackKey is used so
                    // waiters are never left hanging.
                    if (queue.pendingCount == 0 && queue.currentKey == null) {
                        queue.currentKey = options.fallbackKey;
                        queue.ready = true;
                        readySnapshot = new ArrayList<CardCallback>(queue.pendingTasks);
                        queue.pendingTasks.clear();
                        readyResult = queue.buildResult();
                    }
                    // Once every fetch is done and a key is set, deferredTasks receive a result
                    // built from the final state, including every collected key.
                    if (queue.pendingCount == 0 && queue.ready) {
                        deferredSnapshot = new ArrayList<CardCallback>(queue.deferredTasks);
                        queue.deferredTasks.clear();
                        deferredResult = queue.buildResult();
                    }
                }
                // Delivery happens outside the synchronized block, so callbacks never run while
                // holding the queue's monitor.
                if (readySnapshot != null) {
                    Iterator<CardCallback> iterator = readySnapshot.iterator();
                    while (iterator.hasNext()) {
                        queue.deliver(iterator.next(), readyResult);
                    }
                }
                if (deferredSnapshot != null) {
                    Iterator<CardCallback> iterator = deferredSnapshot.iterator();
                    while (iterator.hasNext()) {
                        queue.deliver(iterator.next(), deferredResult);
                    }
                }
        }
    }
}
