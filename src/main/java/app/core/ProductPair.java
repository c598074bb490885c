/*
 * Immutable holder pairing two Product values, kept by OrderController in its prices field.
 */
package app.core;

public final class ProductPair {
    public final Product first;
    public final Product second;

    public ProductPair(Product first, Product second) {
        this.first = first;
        this.second = second;
    }
}
