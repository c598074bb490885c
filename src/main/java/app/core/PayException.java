/*
 * A failed payment call. Codes: 1 network, 2 server busy, 3 refused, 4 rate limited (details
 * holds the orders the server sent back), 5 bad or unsafe answer.
 */
package app.core;

import java.util.ArrayList;

public final class PayException extends Exception {
    public final int code;
    public final ArrayList<Order> details;

    public PayException(int code, String message) {
        this(code, message, new ArrayList<Order>());
    }

    public PayException(int code, String message, ArrayList<Order> details) {
        super(message);
        this.code = code;
        this.details = details == null ? new ArrayList<Order>() : details;
    }
}
