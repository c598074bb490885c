/*
 * Client for a payment backend over HTTP: it loads the product price, creates orders, checks
 * whether an order is paid and lists a device's unpaid orders. Each of these four calls goes
 * through httpRequest, which opens the connection via openConnection, reads a size-capped body
 * with readStream and turns network errors and HTTP status classes into PayException codes;
 * parseJson then yields a JSONObject. A reply counts as success only when its code field is 1, and
 * every returned order passes parseOrder's checks. Base URLs are trimmed and stripped of trailing
 * slashes before paths are appended.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayApi {
    /**
     * Asks the server whether an order exists and is paid. A code-1 reply must echo the same
     * trimmed order number, or it is rejected as invalid; fail never returns, so control cannot
     * fall through to the not-found check.
     */
    public static CheckResult checkOrder(String baseUrl, String outTradeNo) throws PayException {
        String key = outTradeNo.trim();
        if (key.isEmpty()) throw new PayException(3, "请输入订单号");
        JSONObject json = parseJson(httpRequest(
                buildUrl(baseUrl, "/api/check_order.php") + "?out_trade_no=" + urlEncode(key),
                "GET", null, 512 * 1024, false));
        int code = json.optInt("code", 0);
        String message = json.optString("msg", "");
        if (code == 1) {
            String orderNo = json.optString("out_trade_no", "").trim();
            if (!orderNo.isEmpty() && key.equals(orderNo)) {
                return new CheckResult(true, json.optBoolean("paid", false), orderNo);
            }
            fail("支付服务器返回的订单号无效");
        }
        // A failing reply whose message contains the server's not-found text becomes a result with
        // exists false instead of an exception. Any other failure is thrown as code 3, with a
        // default message when the server sent none.
        if (message.contains("不存在")) return new CheckResult(false, false, key);
        if (message.isEmpty()) message = "查询订单失败";
        throw new PayException(3, message);
    }

    public static Order createOrder(String baseUrl, int payType, String deviceId, long createdAt) throws PayException {
        if (payType == 0) fail("请选择支付方式");
        String[] params = {"type", PayChannel.toName(payType), "device_id", deviceId == null ? "" : deviceId};
        // Encode the key/value pairs as a form body
        StringBuilder body = new StringBuilder();
        // Params alternate key and value, so the loop steps by two: {"type", t, "device_id", ""}
        // yields type=t&device_id=, with each part URL-encoded.
        for (int index = 0; index + 1 < params.length; index += 2) {
            if (body.length() > 0) body.append('&');
            body.append(urlEncode(params[index]));
            body.append('=');
            body.append(urlEncode(params[index + 1]));
        }
        JSONObject json = parseJson(httpRequest(buildUrl(baseUrl, "/api/create_order.php"), "POST",
                body.toString(), 512 * 1024, false));
        int code = json.optInt("code", 0);
        // Code 2 is the rate-limit reply. The server's existing orders are parsed and attached to
        // a code-4 exception so the caller can still store them.
        if (code == 2) {
            ArrayList<Order> orders = parseOrders(json.optJSONArray("orders"), baseUrl);
            throw new PayException(4, json.optString("msg", "10分钟内只能创建5次订单"), orders);
        }
        if (code != 1) {
            String message = json.optString("msg", "创建订单失败");
            throw new PayException(3, message);
        }
        return parseOrder(json, normalizeBaseUrl(baseUrl), payType, createdAt);
    }

    public static boolean isValidAmount(String amount) {
        // The pattern admits only plain digits with at most two decimals, so signs, exponents and
        // '1.234' are rejected before BigDecimal parses. '0.00' passes the pattern but fails the
        // positive check, while '12.5' is accepted.
        if (amount == null || !amount.matches("\\d+(?:\\.\\d{1,2})?")) return false;
        try {
            BigDecimal decimal = new BigDecimal(amount);
            return decimal.scale() <= 2 && decimal.compareTo(BigDecimal.ZERO) > 0;
        }
        catch (Exception ignored) {
            return false;
        }
    }

    public static String buildUrl(String baseUrl, String path) {
        return normalizeBaseUrl(baseUrl).concat(path);
    }

    /**
     * Reads the stream as UTF-8 and closes it; a null stream, which getErrorStream can return,
     * yields an empty string. The size is checked before each write, so a response over maxBytes
     * throws code 5 without buffering the excess.
     */
    public static String readStream(InputStream stream, int maxBytes) throws IOException, PayException {
        if (stream == null) return "";
        try (InputStream ignored = stream; ByteArrayOutputStream output = new ByteArrayOutputStream(Math.min(maxBytes, 8192))) {
            byte[] buffer = new byte[2048];
            int total = 0;
            int read;
            while ((read = stream.read(buffer)) != -1) {
                total += read;
                if (total > maxBytes) fail("服务器响应过大");
                output.write(buffer, 0, read);
            }
            return output.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static void fail(String message) throws PayException {
        throw new PayException(5, message);
    }

    /**
     * Sends GET, or POST with a form body, and returns the body only for statuses below 400.
     * PayExceptions raised inside pass through unchanged; any other exception, including a
     * non-HTTP URL failing the cast in openConnection, becomes code 1, and the connection is
     * disconnected in finally.
     */
    public static String httpRequest(String url, String method, String body, int maxBytes, boolean followRedirects) throws PayException {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url, followRedirects);
            if ("POST".equals(method)) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream output = connection.getOutputStream()) { output.write(bytes); }
            } else connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            // When redirects are not followed, a 3xx is reported as a code-5 failure instead of
            // being parsed as the answer.
            if (!followRedirects && code >= 300 && code < 400) fail("支付接口不允许重定向");
            // Error statuses keep their body on the error stream. It is still read, bounded by
            // maxBytes, before the status is turned into code 2 for 5xx or code 3 for 4xx.
            InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String response = readStream(stream, maxBytes);
            if (code >= 500) throw new PayException(2, "支付服务器繁忙，请稍后重试");
            if (code >= 400) throw new PayException(3, "支付服务器拒绝请求（HTTP " + code + "）");
            return response;
        } catch (PayException exception) { throw exception; }
          catch (Exception exception) { throw new PayException(1, "网络连接失败，请检查网络"); }
          finally { if (connection != null) connection.disconnect(); }
    }

    public static HttpURLConnection openConnection(String url, boolean followRedirects) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(6000);
        connection.setReadTimeout(10000);
        connection.setInstanceFollowRedirects(followRedirects);
        connection.setUseCaches(false);
        connection.setRequestProperty("Accept", "application/json,text/plain,*/*");
        connection.setRequestProperty("User-Agent", "GameGuardianUI/2.8 Android");
        return connection;
    }

    public static String urlEncode(String value) {
        try { return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8.name()); }
        catch (Exception ignored) { return ""; }
    }

    /**
     * Loads the product price from the config endpoint. A missing or malformed amount fails with
     * code 5, and the Product carries the normalized base URL.
     */
    public static Product fetchConfig(String baseUrl) throws PayException {
        JSONObject json = parseJson(httpRequest(buildUrl(baseUrl, "/api/config.php"), "GET", null, 512 * 1024, false));
        if (json.optInt("code", 0) != 1) {
            String message = json.optString("msg", "支付服务返回失败");
            throw new PayException(3, message);
        }
        String amount = json.optString("amount", "").trim();
        if (!isValidAmount(amount)) fail("后端返回的价格无效");
        String normalized = normalizeBaseUrl(baseUrl);
        return new Product(normalized, amount);
    }

    public static JSONObject parseJson(String text) throws PayException {
        try { return new JSONObject(text); }
        catch (Exception exception) { throw new PayException(5, "支付服务器返回格式错误"); }
    }

    /**
     * Validates one order object. A number, a name, a valid money amount, a nonzero pay type and a
     * pay_url that DetectionUtils.classifyUrl rates 1 are all required, otherwise code 5 is
     * thrown. The item's own type wins over fallbackPayType when PayChannel recognises it.
     */
    public static Order parseOrder(JSONObject item, String baseUrl, int fallbackPayType, long fallbackTime) throws PayException {
        String outTradeNo = item.optString("out_trade_no", "").trim();
        String name = item.optString("name", "").trim();
        String money = item.optString("money", "").trim();
        String payUrl = item.optString("pay_url", "").trim();
        int parsedType = PayChannel.fromName(item.optString("type", ""));
        int payType = parsedType != 0 ? parsedType : fallbackPayType;
        if (outTradeNo.isEmpty() || name.isEmpty() || payType == 0
                || !isValidAmount(money) || DetectionUtils.classifyUrl(payUrl) != 1) {
            fail("订单数据不完整或不安全");
        }
        long createdAt = fallbackTime;
        // A positive fallbackTime is used as is. Otherwise created_at is parsed strictly as
        // yyyy-MM-dd HH:mm:ss in Shanghai time, and anything unparsable leaves 0, which later
        // becomes the current time.
        if (createdAt <= 0) {
            String raw = item.optString("created_at", "");
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                format.setLenient(false);
                format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                Date parsedDate = format.parse(raw);
                createdAt = parsedDate == null ? 0 : parsedDate.getTime();
            } catch (Exception ignored) { createdAt = 0; }
        }
        return new Order(outTradeNo, normalizeBaseUrl(baseUrl), payType, name, money, payUrl,
                createdAt > 0 ? createdAt : System.currentTimeMillis(), false, false);
    }

    public static ArrayList<Order> listUnpaid(String baseUrl, String deviceId) throws PayException {
        JSONObject json = parseJson(httpRequest(buildUrl(baseUrl, "/api/list_unpaid.php")
                + "?device_id=" + urlEncode(deviceId == null ? "" : deviceId), "GET", null, 512 * 1024, false));
        if (json.optInt("code", 0) != 1) {
            String message = json.optString("msg", "支付服务返回失败");
            throw new PayException(3, message);
        }
        return parseOrders(json.optJSONArray("orders"), baseUrl);
    }

    /**
     * Entries that fail parseOrder, or are not objects, are skipped silently, and a null array
     * yields an empty list. Passing 0 for both fallbacks makes each order take its type and time
     * from its own fields.
     */
    public static ArrayList<Order> parseOrders(JSONArray list, String baseUrl) {
        ArrayList<Order> orders = new ArrayList<>();
        if (list == null) return orders;
        for (int index = 0; index < list.length(); index++) {
            try { orders.add(parseOrder(list.getJSONObject(index), normalizeBaseUrl(baseUrl), 0, 0)); }
            catch (Exception ignored) { }
        }
        return orders;
    }

    /**
     * Returns true for a 2xx or 3xx answer after following redirects, and false for a 4xx or for a
     * URL that classifyUrl does not rate 1. A 5xx throws code 2 and network errors throw code 1.
     */
    public static boolean isUrlReachable(String rawUrl) throws PayException {
        if (DetectionUtils.classifyUrl(rawUrl) != 1) return false;
        HttpURLConnection connection = null;
        try {
            connection = openConnection(rawUrl, true);
            connection.setRequestMethod("HEAD");
            int code = connection.getResponseCode();
            // Servers that reject HEAD with 405 get a fresh connection, because one connection
            // serves one request, and a GET limited by Range to the first 1024 bytes.
            if (code == 405) {
                connection.disconnect();
                connection = openConnection(rawUrl, true);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Range", "bytes=0-1023");
                code = connection.getResponseCode();
            }
            if (code >= 500) throw new PayException(2, "目标服务器暂时不可用");
            return code >= 200 && code < 400;
        } catch (PayException exception) { throw exception; }
        catch (Exception exception) { throw new PayException(1, "目标链接无法访问"); }
        finally { if (connection != null) connection.disconnect(); }
    }

    /**
     * Trims, then strips every trailing slash: ' host/pay// ' becomes 'host/pay', and null gives
     * an empty string.
     */
    public static String normalizeBaseUrl(String baseUrl) {
        String value = (baseUrl == null ? "" : baseUrl).trim();
        while (value.endsWith("/")) value = value.substring(0, value.length() - 1);
        return value;
    }

}
