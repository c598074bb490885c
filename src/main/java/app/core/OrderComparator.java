/*
 * Sorts orders newest first.
 */
package app.core;

import java.util.Comparator;

public final class OrderComparator implements Comparator<Order> {
    @Override
    public int compare(Order first, Order second) {
        // The arguments are swapped, so a later createdAt sorts first: 200 comes before 100.
        return Long.compare(second.createdAt, first.createdAt);
    }
}
