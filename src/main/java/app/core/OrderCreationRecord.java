/*
 * A reservation for an order being created: its token and the time, counted by the 10-minute limit.
 */
package app.core;

public final class OrderCreationRecord {
    public final String id;
    public final long createdAt;

    public OrderCreationRecord(String id, long createdAt) {
        this.id = id;
        this.createdAt = createdAt;
    }
}
