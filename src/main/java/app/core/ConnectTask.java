/*
 * Connects to one of the two servers: loads the price from /api/config.php and this device's
 * unpaid orders from /api/list_unpaid.php, which go into the store. The first server to answer
 * becomes the controller's server; when both fail, the last error is reported.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One task runs per server, and all of them share the lock, both result slots, settled, lastError
 * and remaining; remaining must start at the number of tasks so that exactly one of them sees
 * zero.
 */
public final class ConnectTask implements Runnable {
    public final OrderController controller;
    public final String endpoint;
    public final Object lock;
    public final ServerResult[] primary, secondary;
    public final AtomicBoolean settled;
    public final PaymentCallback callback;
    public final String[] lastError;
    public final AtomicInteger remaining;

    public ConnectTask(OrderController controller, String endpoint, Object lock, ServerResult[] primary, ServerResult[] secondary,
                       AtomicBoolean settled, PaymentCallback callback, String[] lastError, AtomicInteger remaining) {
        this.controller = controller;
        this.endpoint = endpoint;
        this.lock = lock;
        this.primary = primary;
        this.secondary = secondary;
        this.settled = settled;
        this.callback = callback;
        this.lastError = lastError;
        this.remaining = remaining;
    }

    @Override
    public void run() {
        ServerResult result = null;
        try {
            Product product = PayApi.fetchConfig(endpoint);
            ArrayList<Order> orders;
            try {
                // A failed unpaid-order list is not fatal: the server still counts as answered,
                // with no orders.
                orders = PayApi.listUnpaid(endpoint, controller.deviceId);
            } catch (PayException e) {
                orders = new ArrayList<>();
            }
            // Orders are stored before the settle check, so a server that answers second still
            // adds its orders.
            for (Order order : orders) controller.store.upsertOrder(order);
            result = new ServerResult(product, orders);
        } catch (PayException e) {
            synchronized (lock) {
                // Each failure overwrites the slot, so the message reported is the one from the
                // server that failed last.
                lastError[0] = e.getMessage();
            }
        }
        synchronized (lock) {
            if (result != null) {
                // The first result to arrive fills primary and the next fills secondary.
                if (primary[0] == null) primary[0] = result;
                else secondary[0] = result;
            }
        }
        // The count drops on success and on failure alike, so the last task to finish always knows
        // it is last.
        boolean last = remaining.decrementAndGet() == 0;
        // compareAndSet lets only one task report; the first success wins even if the other server
        // succeeds later.
        if (result != null && settled.compareAndSet(false, true)) {
            controller.server = result.product;
            // The second product is included only when the other server answered before this
            // point.
            controller.prices = new ProductPair(result.product, secondary[0] == null ? null : secondary[0].product);
            controller.postSuccess(callback, result);
        } else if (last && settled.compareAndSet(false, true)) {
            String message;
            synchronized (lock) {
                message = lastError[0];
            }
            controller.postError(callback, message);
        }
    }
}
