/*
 * Keeps this device's orders and order reservations in preferences. Callers that read and write
 * in one step hold LOCK; the single calls here take it themselves.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public final class OrderStore {
    /**
     * LOCK is static, so all OrderStore instances share it; because the monitor is reentrant,
     * commitOrder can call upsertOrder and removeReservation while it holds it.
     */
    public static final Object LOCK = new Object();
    public final SharedPreferences prefs;

    public OrderStore(Context context) {
        // The application context is used so the store never holds on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("guardian_payment_orders", Context.MODE_PRIVATE);
    }

    public ArrayList<Order> loadOrders() {
        ArrayList<Order> orders = new ArrayList<>();
        synchronized (LOCK) {
            try {
                JSONArray list = new JSONArray(prefs.getString("orders", "[]"));
                for (int i = 0; i < list.length(); i++) orders.add(Order.fromJson(list.getJSONObject(i)));
            } catch (Exception ignored) {
                orders.clear();
            }
        }
        return orders;
    }

    /** Newest first, as the screen lists them. */
    public ArrayList<Order> getOrders() {
        ArrayList<Order> orders = loadOrders();
        Collections.sort(orders, new OrderComparator());
        return orders;
    }

    /**
     * This takes no lock itself; call it under LOCK when the list came from a read. commit writes
     * synchronously, and false comes back either when that fails or when serialising fails.
     */
    public boolean saveOrders(ArrayList<Order> orders) {
        try {
            JSONArray list = new JSONArray();
            for (Order order : orders) list.put(order.toJson());
            return prefs.edit().putString("orders", list.toString()).commit();
        } catch (Exception e) {
            return false;
        }
    }

    public Order findOrder(String orderNo, String origin) {
        for (Order order : loadOrders()) {
            // A null origin matches the first order with that number from any server, in stored
            // order rather than newest first.
            if (order.orderNo.equals(orderNo) && (origin == null || order.origin.equals(origin))) return order;
        }
        return null;
    }

    public boolean upsertOrder(Order order) {
        synchronized (LOCK) {
            ArrayList<Order> orders = loadOrders();
            // Every stored copy with the same number and origin is removed, walking backwards so
            // removals skip nothing, and the new one is appended; the same number from another
            // origin stays as a separate order.
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).orderNo.equals(order.orderNo) && orders.get(i).origin.equals(order.origin)) orders.remove(i);
            }
            orders.add(order);
            return saveOrders(orders);
        }
    }

    /** Stores the order and drops its reservation, so the limit counts it once. */
    public boolean commitOrder(String token, Order order) {
        synchronized (LOCK) {
            // When the order cannot be saved, the reservation is kept and false is returned.
            if (!upsertOrder(order)) return false;
            removeReservation(token);
            return true;
        }
    }

    public ArrayList<OrderCreationRecord> loadCreationRecords() {
        ArrayList<OrderCreationRecord> records = new ArrayList<>();
        synchronized (LOCK) {
            try {
                JSONArray list = new JSONArray(prefs.getString("creations", "[]"));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    records.add(new OrderCreationRecord(item.getString("id"), item.getLong("at")));
                }
            } catch (Exception ignored) {
                records.clear();
            }
        }
        return records;
    }

    public boolean saveCreationRecords(ArrayList<OrderCreationRecord> records) {
        try {
            JSONArray list = new JSONArray();
            for (OrderCreationRecord record : records) list.put(new JSONObject().put("id", record.id).put("at", record.createdAt));
            return prefs.edit().putString("creations", list.toString()).commit();
        } catch (Exception e) {
            return false;
        }
    }

    public void removeReservation(String token) {
        synchronized (LOCK) {
            ArrayList<OrderCreationRecord> records = loadCreationRecords();
            // Every record with the token is dropped; a token with no record just rewrites the
            // list unchanged.
            for (int i = records.size() - 1; i >= 0; i--) if (records.get(i).id.equals(token)) records.remove(i);
            saveCreationRecords(records);
        }
    }
}
