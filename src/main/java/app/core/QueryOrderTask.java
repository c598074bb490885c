/*
 * Looks a typed order number up on one server. The first server that knows the order answers;
 * when neither does, the last error (at first "订单不存在") is reported once.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class QueryOrderTask implements Runnable {
    public final OrderController client;
    public final String url, orderNo;
    public final AtomicBoolean finished;
    public final PaymentCallback callback;
    public final AtomicInteger failures, pending;
    public final String[] lastError;

    public QueryOrderTask(OrderController client, String url, String orderNo, AtomicBoolean finished, PaymentCallback callback,
                          AtomicInteger failures, String[] lastError, AtomicInteger pending) {
        this.client = client;
        this.url = url;
        this.orderNo = orderNo;
        this.finished = finished;
        this.callback = callback;
        this.failures = failures;
        this.lastError = lastError;
        this.pending = pending;
    }

    @Override
    public void run() {
        try {
            CheckResult result = PayApi.checkOrder(url, orderNo);
            if (result.exists && finished.compareAndSet(false, true)) client.postSuccess(callback, result);
        } catch (PayException e) {
            failures.incrementAndGet();
            synchronized (lastError) {
                lastError[0] = e.getMessage();
            }
        }
        if (pending.decrementAndGet() == 0 && finished.compareAndSet(false, true)) {
            synchronized (lastError) {
                client.postError(callback, lastError[0]);
            }
        }
    }
}
