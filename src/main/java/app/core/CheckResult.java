/*
 * The server's answer about one order: whether it exists and whether it is paid.
 */
package app.core;

public final class CheckResult {
    public final boolean exists;
    public final boolean paid;
    public final String orderNo;

    public CheckResult(boolean exists, boolean paid, String orderNo) {
        this.exists = exists;
        this.paid = paid;
        this.orderNo = orderNo;
    }
}
