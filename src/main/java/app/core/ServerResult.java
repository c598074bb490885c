/*
 * What one server gave on connect: its product and this device's unpaid orders there.
 */
package app.core;

import java.util.ArrayList;

public final class ServerResult {
    public final Product product;
    public final ArrayList<Order> orders;

    public ServerResult(Product product, ArrayList<Order> orders) {
        this.product = product;
        this.orders = orders;
    }
}
