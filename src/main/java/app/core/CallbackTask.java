/*
 * Hands a payment outcome to its callback on the main thread: kind 3 an error message, kind 4 a
 * success payload. Nothing is delivered once the screen has gone (the controller is busy for good).
 */
package app.core;

public final class CallbackTask implements Runnable {
    public final OrderController controller;
    public final PaymentCallback callback;
    public final Object payload;
    public final int kind;

    public CallbackTask(OrderController controller, PaymentCallback callback, Object payload, int kind) {
        this.controller = controller;
        this.callback = callback;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (controller.busy.get()) return;
        if (kind == 3) callback.onError((String) payload);
        else callback.onSuccess(payload);
    }
}
