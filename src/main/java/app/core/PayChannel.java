/*
 * The two payment channels: code 1 is WeChat Pay and code 2 Alipay; 0 is none.
 */
package app.core;

public final class PayChannel {
    public static final String[] NAMES = {"", "wxpay", "alipay"};
    public static final String[] LABELS = {"", "微信支付", "支付宝"};

    public static int fromName(String name) {
        // Matching ignores case and outer spaces and starts at 1, so the empty name never matches;
        // " AliPay " gives 2, and null or unknown names give 0.
        for (int i = 1; i < NAMES.length; i++) if (NAMES[i].equalsIgnoreCase(name == null ? "" : name.trim())) return i;
        return 0;
    }

    public static String toName(int channel) {
        // Codes outside 1 to 2, including 0, give the empty name here and "未知方式" as the label.
        return channel > 0 && channel < NAMES.length ? NAMES[channel] : "";
    }

    public static String channelLabel(int channel) {
        return channel > 0 && channel < LABELS.length ? LABELS[channel] : "未知方式";
    }
}
