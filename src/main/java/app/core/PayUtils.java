/*
 * Shared helpers for the screens built in code: dp sizes, labels, rounded and gradient
 * backgrounds, a press animation and the two palettes. It also holds the one setting that lists the
 * payment and login servers (system property mh.server, comma separated), the card-key login
 * request, and the signatures of the hidden-string helpers, which decode nothing here.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.concurrent.FutureTask;

public final class PayUtils {
    public static final int[] paletteBackgrounds = {0xffeceeff, 0xffe8f9f6, 0xfffff2dc, 0xffffedf3, 0xffe9f1ff, 0xffffefe4, 0xffe5f8f2, 0xfff0edff, 0xfffff7e8, 0xffeef4ff};
    public static final int[] paletteTints = {0xff6979ed, 0xff4caeaa, 0xffbd8844, 0xffda879c, 0xff668bd9, 0xffdc8962, 0xff52a591, 0xff8f7cde, 0xffb27842, 0xff4977cc};

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static TextView createLabel(Context context, String text, float sizeSp, int color, boolean bold) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(sizeSp);
        label.setTextColor(color);
        label.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
        label.setIncludeFontPadding(false);
        return label;
    }

    public static GradientDrawable createBorderedBox(Context context, int fill, float radiusDp, int strokeColor, float strokeWidthDp) {
        GradientDrawable box = new GradientDrawable();
        box.setColor(fill);
        box.setCornerRadius(dpToPx(context, radiusDp));
        if (strokeWidthDp > 0) box.setStroke(Math.max(1, dpToPx(context, strokeWidthDp)), strokeColor);
        return box;
    }

    public static GradientDrawable createGradientBackground(Context context, int startColor, int endColor, float radiusDp) {
        GradientDrawable box = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
        box.setCornerRadius(dpToPx(context, radiusDp));
        return box;
    }

    /** Shrinks the view a little while it is held; the touch is not consumed, so clicks still arrive. */
    public static void applyPressAnimation(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) v.animate().scaleX(0.97f).scaleY(0.97f).setDuration(90).start();
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) v.animate().scaleX(1f).scaleY(1f).setDuration(120).start();
            return false;
        });
    }

    /** The server addresses, from the setting mh.server; the first two are the ones that are tried. */
    public static String[] endpoints() {
        String[] urls = System.getProperty("mh.server", "http://localhost:8765").split(",");
        for (int i = 0; i < urls.length; i++) urls[i] = PayApi.normalizeBaseUrl(urls[i]);
        return urls.length > 1 ? urls : new String[]{urls[0], urls[0]};
    }

    /**
     * Asks the login server whether the card key is valid. Only a code-1 answer logs in, and it
     * is kept as logged_in in guardian_login_session. Nothing here makes or accepts a key itself.
     */
    public static boolean loginWithCardKey(Context context, String cardKey) {
        // The caller waits on the main thread, so the request itself runs on a thread of its own.
        FutureTask<Boolean> request = new FutureTask<>(() -> askLoginServer(cardKey));
        new Thread(request).start();
        try {
            if (!request.get()) return false;
        } catch (Exception e) {
            return false;
        }
        return context.getApplicationContext().getSharedPreferences("guardian_login_session", 0).edit().putBoolean("logged_in", true).commit();
    }

    public static boolean askLoginServer(String cardKey) {
        String body = "card_key=" + PayApi.urlEncode(cardKey.trim());
        for (String server : endpoints()) {
            try {
                JSONObject json = PayApi.parseJson(PayApi.httpRequest(PayApi.buildUrl(server, "/api/login.php"), "POST", body, 64 * 1024, false));
                return json.optInt("code", 0) == 1;
            } catch (PayException ignored) {
                // the next server is tried
            }
        }
        return false;
    }

    /** Hidden strings stay hidden: this decodes nothing. */
    public static String decode(int[] data, int key) {
        return "";
    }

    /** Hidden text stays hidden: nothing is embedded here. */
    public static String getEmbeddedText() {
        return "";
    }
}
