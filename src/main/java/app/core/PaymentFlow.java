/*
 * Looks stored orders up on the server they came from, keeps the answer in the store and posts it
 * to the main thread. The posted callbacks are kept, so that the screen can drop them when it goes.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.sylavio.mh.PaymentActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PaymentFlow {
    public final PaymentActivity activity;
    public final OrderController controller;
    public final OrderStore store;
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public final ArrayList<Runnable> pendingCallbacks = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PaymentFlow(PaymentActivity activity, OrderController controller, OrderStore store) {
        this.activity = activity;
        this.controller = controller;
        this.store = store;
    }

    /** automatic marks a lookup made on return from the pay page; attempt counts lookups of it. */
    public void query(Order order, boolean automatic, int attempt, PaymentCallback callback) {
        controller.executor.execute(() -> {
            Object outcome;
            try {
                CheckResult result = PayApi.checkOrder(order.origin, order.orderNo);
                store.upsertOrder(order.withState(result.paid, !result.exists));
                outcome = result;
            } catch (PayException e) {
                outcome = e.getMessage();
            }
            post(callback, outcome);
        });
    }

    public void post(PaymentCallback callback, Object outcome) {
        Runnable[] holder = new Runnable[1];
        holder[0] = () -> {
            synchronized (pendingCallbacks) {
                if (!pendingCallbacks.remove(holder[0])) return;
            }
            if (outcome instanceof String) callback.onError((String) outcome);
            else callback.onSuccess(outcome);
        };
        synchronized (pendingCallbacks) {
            if (destroyed.get()) return;
            pendingCallbacks.add(holder[0]);
        }
        handler.post(holder[0]);
    }
}
