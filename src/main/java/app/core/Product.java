/*
 * The product that a payment server sells: the server's normalized base URL and the price.
 */
package app.core;

public final class Product {
    public final String baseUrl;
    public final String amount;

    public Product(String baseUrl, String amount) {
        this.baseUrl = baseUrl;
        this.amount = amount;
    }
}
