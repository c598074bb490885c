/*
 * Fetches the pages of its LoadOptions on the worker pool (TaskRunnable's default kind does each
 * fetch and merges it here) and hands the gathered FetchResult to callbacks on the callback
 * executor. A page whose address is hidden (decoded to nothing) is taken from the server setting
 * in PayUtils. Callbacks submitted before a key is ready wait in pendingTasks.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class LoadTask {
    public final PayApi api;
    public final ExecutorService executor;
    public final Executor callbackExecutor;
    public final LoadOptions config;
    public final ArrayList<CardCallback> pendingTasks = new ArrayList<>();
    public final ArrayList<CardCallback> deferredTasks = new ArrayList<>();
    public final ArrayList<String> keys = new ArrayList<>();
    public boolean started, cancelled, ready;
    public int pendingCount;
    public String currentKey;

    public LoadTask(PayApi api, ExecutorService executor, Executor callbackExecutor, LoadOptions config) {
        this.api = api;
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
        this.config = config;
    }

    public synchronized void start() {
        if (started || cancelled) return;
        started = true;
        String[] servers = PayUtils.endpoints();
        String[] urls = config.urls == null ? new String[0] : config.urls;
        pendingCount = urls.length;
        if (urls.length == 0) {
            currentKey = config.fallbackKey;
            ready = true;
        }
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i] == null || urls[i].trim().isEmpty() ? servers[i % servers.length] + "/" : urls[i];
            executor.execute(new TaskRunnable(this, url, 2));
        }
    }

    public synchronized void cancel() {
        cancelled = true;
        pendingTasks.clear();
        deferredTasks.clear();
    }

    /** Delivers at once when a key is ready, otherwise when the first one arrives. */
    public void submitTask(CardCallback callback) {
        FetchResult result;
        synchronized (this) {
            if (cancelled) return;
            if (!ready) {
                pendingTasks.add(callback);
                start();
                return;
            }
            result = buildResult();
        }
        deliver(callback, result);
    }

    public synchronized FetchResult buildResult() {
        ArrayList<String> urls = new ArrayList<>();
        if (currentKey != null && !currentKey.isEmpty()) urls.add(currentKey);
        urls.addAll(keys);
        return new FetchResult(ready && !urls.isEmpty(), currentKey == null ? "" : currentKey, urls.toArray(new String[0]));
    }

    public void deliver(CardCallback callback, FetchResult result) {
        callbackExecutor.execute(() -> {
            synchronized (this) {
                if (cancelled) return;
            }
            callback.onResult(result);
        });
    }
}
