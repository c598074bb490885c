/*
 * Creates one order on the worker pool under the reservation made for it.
 */
package app.core;

/**
 * Captures every argument of createOrder at construction so the call can be handed to an executor;
 * its outcome arrives only through the callback.
 */
public final class CreateOrderTask implements Runnable {
    public final OrderController client;
    public final Product server;
    public final int method;
    public final long createdAt;
    public final String orderId;
    public final PaymentResultCallback callback;

    public CreateOrderTask(OrderController client, Product server, int method, long createdAt, String orderId, PaymentResultCallback callback) {
        this.client = client;
        this.server = server;
        this.method = method;
        this.createdAt = createdAt;
        this.orderId = orderId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs createOrder on whichever thread runs this task.
        client.createOrder(server, method, createdAt, orderId, callback);
    }
}
