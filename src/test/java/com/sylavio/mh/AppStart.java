package com.sylavio.mh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start under Robolectric: launches MainActivity and prints the screen it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== MainActivity ==");
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String description = view.getContentDescription() == null ? "" : " [" + view.getContentDescription() + "]";
        if (!text.isEmpty() || !description.isEmpty() || view instanceof ViewGroup) System.out.println(indent + view.getClass().getSimpleName() + text + description);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
