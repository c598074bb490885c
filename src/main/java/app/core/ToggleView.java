/*
 * Draws a pill-shaped switch track with a white round knob that sits at the right end when checked
 * and at the left end otherwise; setOn stores the flag and asks for a redraw.
 */
package app.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class ToggleView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean checked;

    public ToggleView(Activity host) {
        super(host);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? 0xFF6577ED : 0xFFDCE3EF);
        RectF rect = new RectF(0f, height * 0.08f, width, height * 0.92f);
        canvas.drawRoundRect(rect, height * 0.45f, height * 0.45f, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob center sits 0.46 of the height in from the chosen end, so with height 40 it is
        // at x = 18.4 or width - 18.4.
        float knobX = checked ? width - height * 0.46f : height * 0.46f;
        canvas.drawCircle(knobX, height * 0.50f, height * 0.32f, paint);
    }

    public void setOn(boolean on) {
        checked = on;
        invalidate();
    }
}
