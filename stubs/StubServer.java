/*
 * Stand-in for the app's outside payment and login server, for runs on this machine. It serves
 * what PayApi and PayUtils call (/api/config.php, create_order.php, check_order.php,
 * list_unpaid.php, login.php) and the pages that the app fetches. Orders are kept in memory, at
 * most 5 per device in 10 minutes, and every order stays unpaid; every card key is refused.
 * Start: java stubs/StubServer.java [port]   (default 8765)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class StubServer {
    static final String AMOUNT = "29.90", PREFIX = "GG";
    static final List<Map<String, String>> ORDERS = new ArrayList<>();
    static int counter;

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).getAddress().getPort();
        System.out.println("stand-in server on http://localhost:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) query.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String body;
        synchronized (ORDERS) {
            switch (path) {
                case "/api/config.php": body = "{\"code\":1,\"amount\":\"" + AMOUNT + "\",\"product_prefix\":\"" + PREFIX + "\"}"; break;
                case "/api/create_order.php": body = create(base, query.getOrDefault("type", ""), query.getOrDefault("device_id", "")); break;
                case "/api/check_order.php": body = check(query.getOrDefault("out_trade_no", "")); break;
                case "/api/list_unpaid.php": body = "{\"code\":1,\"orders\":" + recent(query.getOrDefault("device_id", "")) + "}"; break;
                case "/api/login.php": body = "{\"code\":0,\"msg\":\"卡密错误\"}"; break;
                case "/": body = "<html><body><p>组件下载</p><a href=\"" + base + "/download.html\">下载组件</a></body></html>"; break;
                case "/download.html": body = "<html><body><p>组件下载页（本机替身）</p></body></html>"; break;
                case "/pay.html": body = "<html><body><p>支付页（本机替身）订单 " + esc(query.getOrDefault("out_trade_no", "")) + "，不会完成支付</p></body></html>"; break;
                default: body = null;
            }
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", path.startsWith("/api/") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String create(String base, String type, String device) {
        if (!"wxpay".equals(type) && !"alipay".equals(type)) return "{\"code\":0,\"msg\":\"不支持的支付方式\"}";
        if (device.isEmpty()) return "{\"code\":0,\"msg\":\"缺少设备号\"}";
        if (countRecent(device) >= 5) return "{\"code\":2,\"msg\":\"10分钟内只能创建5次订单\",\"orders\":" + recent(device) + "}";
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss");
        Map<String, String> order = new HashMap<>();
        order.put("out_trade_no", PREFIX + stamp.format(new Date()) + String.format("%04d", ++counter));
        order.put("name", "游戏保镖永久卡");
        order.put("money", AMOUNT);
        order.put("type", type);
        order.put("device_id", device);
        order.put("pay_url", base + "/pay.html?out_trade_no=" + order.get("out_trade_no"));
        order.put("created", Long.toString(System.currentTimeMillis()));
        ORDERS.add(order);
        return "{\"code\":1," + fields(order).substring(1);
    }

    static String check(String orderNo) {
        for (Map<String, String> order : ORDERS) {
            if (order.get("out_trade_no").equals(orderNo)) return "{\"code\":1,\"out_trade_no\":\"" + esc(orderNo) + "\",\"paid\":false}";
        }
        return "{\"code\":0,\"msg\":\"订单不存在\"}";
    }

    static int countRecent(String device) {
        int count = 0;
        for (Map<String, String> order : ORDERS) if (isRecent(order, device)) count++;
        return count;
    }

    static boolean isRecent(Map<String, String> order, String device) {
        return order.get("device_id").equals(device) && System.currentTimeMillis() - Long.parseLong(order.get("created")) < 600000L;
    }

    static String recent(String device) {
        StringBuilder list = new StringBuilder("[");
        for (Map<String, String> order : ORDERS) {
            if (!isRecent(order, device)) continue;
            if (list.length() > 1) list.append(',');
            list.append(fields(order));
        }
        return list.append(']').toString();
    }

    static String fields(Map<String, String> order) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String created = format.format(new Date(Long.parseLong(order.get("created"))));
        StringBuilder json = new StringBuilder("{");
        for (String key : new String[]{"out_trade_no", "name", "money", "pay_url", "type"}) json.append('"').append(key).append("\":\"").append(esc(order.get(key))).append("\",");
        return json.append("\"created_at\":\"").append(created).append("\"}").toString();
    }

    static Map<String, String> form(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) return values;
        for (String pair : raw.split("&")) {
            int split = pair.indexOf('=');
            String key = split < 0 ? pair : pair.substring(0, split);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), split < 0 ? "" : URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    static String esc(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003c");
    }
}
