/*
 * Handles taps on the payment screen according to a kind code fixed at construction. Kind 0 closes
 * the activity, 1 reconnects unless a payment is running, and 2 creates an order. Kind 3 looks up
 * the first unpaid local order, and any other value looks up the order number typed by the user.
 * Order creation and lookup read the shared order store under OrderStore.LOCK. They then hand
 * network work to the client's executor with a PaymentResultCallback that reports back to the
 * activity.
 */
package app.core;

import android.view.View;

import com.sylavio.mh.PaymentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class PaymentActionListener implements View.OnClickListener {
   public final PaymentActivity activity;
   /**
    * Selects the branch in onClick; any value other than 0 to 3 falls through to the typed-order
    * lookup.
    */
   public final int kind;
   public PaymentActionListener(PaymentActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      switch(this.kind)
      {
         case 0:
      this.activity.finish();
      break;

         case 1:
         // Reconnecting is skipped while paying is set, so a payment in progress keeps its
         // connection.
         if(!this.activity.paying) {
            this.activity.connectToServer();
         }
         break;

         case 2: {
            final PaymentActivity act1 = this.activity;
            // Both flags must allow it. setBusy(true) runs before any checks below, so the busy
            // state is set even when the request is then refused.
            if(act1.canPay && !act1.paying) {
               act1.setBusy(true);
               act1.showStatus(-7891798, "正在创建" + PayChannel.channelLabel(act1.paymentMethod) + "订单…");
               final OrderController client = act1.client;
               final int method = act1.paymentMethod;
               // Callback kind 1 routes the outcome of order creation back to this activity,
               // including the error messages posted below.
               final PaymentResultCallback callback = new PaymentResultCallback(act1, 1);
               final long now = System.currentTimeMillis();
               final Product server = client.server;
               // Without a server base URL no order is created, and the error goes through the
               // same callback.
               if(server != null && server.baseUrl != null) {
                  final OrderStore store = client.store;
                  String orderId;
                  // Reading, pruning and rewriting the creation records all happen under one lock,
                  // so two quick taps cannot both pass the limit check.
                  synchronized(OrderStore.LOCK) {
                     ArrayList<OrderCreationRecord> recent = new ArrayList<>();
                     // Ten minutes in milliseconds. Records older than this are dropped from the
                     // list that is written back.
                     long cutoff = now - 600000L;
                     for(OrderCreationRecord record : store.loadCreationRecords()) {
                        if(record.createdAt >= cutoff) {
                           recent.add(record);
                        }
                     }
                     ArrayList<Long> times = new ArrayList<>();
                     // Timestamps from saved orders and from the recent creation records go into
                     // one list for the limit count.
                     for(Order order : store.loadOrders()) {
                        times.add(Long.valueOf(order.createdAt));
                     }
                     for(OrderCreationRecord record : recent) {
                        times.add(Long.valueOf(record.createdAt));
                     }
                     // 10 分钟内的订单达到 5 个时不再创建
                     int count = 0;
                     boolean allowed = true;
                     // Counts timestamps inside the window and stops at the fifth. For example,
                     // with now = 1,000,000 the cutoff is 400,000, and five times at or after
                     // 400,000 set allowed to false.
                     for(Long time : times) {
                        if(time == null) {
                           continue;
                        }
                        if(time >= cutoff) {
                           count++;
                        }
                        if(count >= 5) {
                           allowed = false;
                           break;
                        }
                     }
                     // A new id is kept only if its creation record saves. A failed save leaves
                     // orderId null, which posts the same limit message.
                     if(allowed) {
                        orderId = UUID.randomUUID().toString();
                        recent.add(new OrderCreationRecord(orderId, now));
                        if(!store.saveCreationRecords(recent)) {
                           orderId = null;
                        }
                     } else {
                        // When refused, the pruned list is still saved so that expired records are
                        // cleared.
                        store.saveCreationRecords(recent);
                        orderId = null;
                     }
                  }
                  if(orderId == null) {
                     client.postError(callback, "10分钟内最多创建5个订单，请先支付未支付订单");
                  } else {
                     // The task gets the same creation time and id that were recorded locally
                     // above.
                     client.executor.execute(new CreateOrderTask(client, server, method, now, orderId, callback));
                  }
               } else {
                  client.postError(callback, "支付服务器尚未连接，请重新检测");
               }
            }
         }
         break;

         case 3: {
			// 查询待支付订单
            final PaymentActivity act2 = this.activity;
            final OrderStore store = act2.orderStore;
            // Stays null when there are no stored orders or every one is paid.
            Order unpaid = null;
            synchronized(OrderStore.LOCK) {
               ArrayList<Order> orders = store.loadOrders();
               // The sort with OrderComparator decides which unpaid order is picked: the first one
               // in that order.
               Collections.sort(orders, new OrderComparator());
               for(Order order : orders) {
                  if(!order.paid) {
                     unpaid = order;
                     break;
                  }
               }
            }
            if(unpaid == null) {
               act2.showStatus(-7891798, "当前没有未支付订单");
               return;
            }

            // The chosen order number is put in the input field before the query, so the user sees
            // which order is being checked.
            act2.orderInput.setText(unpaid.orderNo);
            act2.queryOrder(unpaid, false);
         }
         break;

         default: {
			// 查询订单
            final PaymentActivity act3 = this.activity;
            String input;
            // A null text is treated as empty input.
            if(act3.orderInput.getText() == null) {
               input = "";
            } else {
               input = act3.orderInput.getText().toString().trim();
            }

            if(input.isEmpty()) {
               act3.showStatus(-2990485, "请输入订单号");
            } else {

				// 优先从本地查询，没有再从服务器查询
               final OrderStore store = act3.orderStore;
               Order order = null;
               // Local orders are matched by exact order number. A local hit is queried directly,
               // and no server task is started.
               synchronized(OrderStore.LOCK) {
                  for(Order candidate : store.loadOrders()) {
                     if(input.trim().equals(candidate.orderNo)) {
                        order = candidate;
                        break;
                     }
                  }
               }
               if(order != null) {
                  act3.queryOrder(order, false);
               } else {
                  final OrderController client = act3.client;
                  // Callback kind 3 receives the result of the remote lookup.
                  final PaymentResultCallback callback = new PaymentResultCallback(act3, 3);
                  final String orderNo = input.trim();
                  if(orderNo.isEmpty()) {
                     client.postError(callback, "请输入订单号");
                  } else {
                     String[] urls = PayUtils.endpoints();
                     // pending starts at 2, one per task. The two tasks share these counters, the
                     // finished flag and the lastError slot, which starts as the order-not-found
                     // message.
                     AtomicInteger pending = new AtomicInteger(2);
                     AtomicInteger failures = new AtomicInteger(0);
                     AtomicBoolean finished = new AtomicBoolean(false);
                     String[] lastError = {"订单不存在"};
                     // 同时向两个服务器查询
                     for(int i = 0; i < 2; i++) {
                        client.executor.execute(new QueryOrderTask(client, urls[i], orderNo, finished, callback, failures, lastError, pending));
                     }
                  }
               }
            }
         }
      }
   }
}
