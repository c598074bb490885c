/*
 * Creates payment orders through PayApi, records them in an OrderStore and reports the outcome to
 * a callback through the main-thread executor. createOrder performs the network request on the
 * calling thread; only the callback is posted, wrapped in a CallbackTask.
 */
package app.core;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OrderController {
    public final PayApi api;
    public final ExecutorService executor;
    public final UiThreadExecutor mainExecutor;
    public final OrderStore store;
    public final String deviceId;
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public volatile ProductPair prices;
    public volatile Product server;

    public OrderController(
        PayApi api,
        ExecutorService executor,
        UiThreadExecutor mainExecutor,
        OrderStore store,
        String deviceId
    ) {
        this.api = api;
        this.executor = executor;
        this.mainExecutor = mainExecutor;
        this.store = store;
        this.deviceId = deviceId;
    }

    /**
     * On success the order is committed under the reservation token. If that commit fails, the
     * order exists only on the server, hence the message asking for a refresh. On a PayException,
     * any orders it carries, such as a rate-limited device's existing ones, are upserted. Codes 3
     * and 4 (server refusal or rate limit) drop the reservation, while codes 1, 2 and 5 keep it.
     */
    public void createOrder(Product product, int payType, long createdAt,
                             String token, PaymentResultCallback callback) {
        try {
            Order order = api.createOrder(product.baseUrl, payType, deviceId, createdAt);
            if (store.commitOrder(token, order))
                postSuccess(callback, order);
            else postError(callback, "订单已创建，但本机保存失败，请刷新未支付订单");
        } catch (PayException exception) {
            Iterator<Order> iterator = exception.details.iterator();
            while (iterator.hasNext()) {
                store.upsertOrder(iterator.next());
            }
            int code = exception.code;
            if (code == 3 || code == 4)
                store.removeReservation(token);
            postError(callback, exception.getMessage());
        }
    }

    public void postError(PaymentCallback callback, String message) {
        CallbackTask task = new CallbackTask(this, callback, message, 3);
        mainExecutor.execute(task);
    }

    public void postSuccess(PaymentCallback callback, Object payload) {
        CallbackTask task = new CallbackTask(this, callback, payload, 4);
        mainExecutor.execute(task);
    }
}
