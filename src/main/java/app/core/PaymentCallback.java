/*
 * Receives the outcome of an asynchronous payment operation, either a success payload or an error
 * message.
 */
package app.core;

public interface PaymentCallback {
    void onSuccess(Object result);
    void onError(String message);
}
