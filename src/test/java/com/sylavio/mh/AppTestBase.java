package com.sylavio.mh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/** Starts the server stand-in on a free port and points the app's server setting at it. */
public abstract class AppTestBase {
    static HttpServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) server = StubServer.start(0);
        System.setProperty("mh.server", "http://localhost:" + server.getAddress().getPort());
    }

    /** Runs the main looper until the condition holds, while the worker threads do their part. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    static List<TextView> labels(View view, List<TextView> into) {
        if (view instanceof TextView) into.add((TextView) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) labels(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    static String screenText(View root) {
        StringBuilder text = new StringBuilder();
        for (TextView label : labels(root, new ArrayList<>())) text.append(label.getText()).append('\n');
        return text.toString();
    }

    static TextView label(View root, String text) {
        for (TextView label : labels(root, new ArrayList<>())) if (text.contentEquals(label.getText())) return label;
        throw new AssertionError("no label " + text);
    }

    /** The view whose content description is the given text. */
    static View described(View view, String description) {
        if (description.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = described(((ViewGroup) view).getChildAt(i), description);
                if (found != null) return found;
            }
        }
        return null;
    }
}
