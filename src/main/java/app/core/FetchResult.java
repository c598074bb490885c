/*
 * What a LoadTask has gathered: whether a key is ready, the key itself and every address found.
 */
package app.core;

public final class FetchResult {
    public final boolean success;
    public final String message;
    public final String[] urls;

    public FetchResult(boolean success, String message, String[] urls) {
        this.success = success;
        this.message = message;
        this.urls = urls;
    }
}
