/*
 * One payment order as the server made it, with the server it came from (origin), kept in the
 * OrderStore as JSON. missing is set when the server no longer knows the order.
 */
package app.core;

import org.json.JSONObject;

public final class Order {
    public final String orderNo, origin, name, amount, payUrl;
    public final int channel;
    public final long createdAt;
    public final boolean paid, missing;

    public Order(String orderNo, String origin, int channel, String name, String amount, String payUrl, long createdAt, boolean paid, boolean missing) {
        this.orderNo = orderNo;
        this.origin = origin;
        this.channel = channel;
        this.name = name;
        this.amount = amount;
        this.payUrl = payUrl;
        this.createdAt = createdAt;
        this.paid = paid;
        this.missing = missing;
    }

    public Order withState(boolean paid, boolean missing) {
        return new Order(orderNo, origin, channel, name, amount, payUrl, createdAt, paid, missing);
    }

    public JSONObject toJson() throws Exception {
        return new JSONObject().put("no", orderNo).put("origin", origin).put("channel", channel).put("name", name)
                .put("amount", amount).put("pay_url", payUrl).put("created", createdAt).put("paid", paid).put("missing", missing);
    }

    public static Order fromJson(JSONObject json) {
        return new Order(json.optString("no"), json.optString("origin"), json.optInt("channel"), json.optString("name"), json.optString("amount"),
                json.optString("pay_url"), json.optLong("created"), json.optBoolean("paid"), json.optBoolean("missing"));
    }
}
