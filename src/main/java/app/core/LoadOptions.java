/*
 * Options of a LoadTask: mode 1 keeps a page as text, any other mode takes the first address from
 * it, checked with isUrlReachable when checkReachable is set; fallbackKey is used when no fetch
 * succeeds, and urls are the pages to fetch.
 */
package app.core;

public final class LoadOptions {
    public final int mode;
    public final String fallbackKey;
    public final boolean checkReachable;
    public final String[] urls;

    public LoadOptions(int mode, String fallbackKey, boolean checkReachable, String[] urls) {
        this.mode = mode;
        this.fallbackKey = fallbackKey;
        this.checkReachable = checkReachable;
        this.urls = urls;
    }

    /** Address mode: a fallback address and two pages to pull the address from. */
    public static LoadOptions create(String fallbackKey, String firstUrl, String secondUrl) {
        return new LoadOptions(0, fallbackKey, true, new String[]{firstUrl, secondUrl});
    }
}
