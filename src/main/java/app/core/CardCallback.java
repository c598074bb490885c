/*
 * Receives a LoadTask's result on the task's callback executor.
 */
package app.core;

public interface CardCallback {
    void onResult(FetchResult result);
}
