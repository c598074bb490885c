/*
 * Turns a fetched page into what the dispatch queues keep: its plain text, or the first web
 * address in it. extractText stands where hidden text would be read, and decodes nothing.
 */
package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlUtils {
    public static final Pattern URL = Pattern.compile("https?://[^\\s\"'<>]+");

    public static String htmlToText(String html) {
        if (html == null) return null;
        String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
        text = text.replaceAll("\\s+", " ").trim();
        return text.isEmpty() ? null : text;
    }

    public static String extractUrl(String html) {
        if (html == null) return null;
        Matcher matcher = URL.matcher(html.replace("&amp;", "&"));
        return matcher.find() ? matcher.group() : null;
    }

    /** Gives the text back as it is, never null; nothing is decoded. */
    public static String extractText(String text) {
        return text == null ? "" : text;
    }
}
