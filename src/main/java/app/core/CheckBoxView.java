/*
 * Draws a square check box centered in the view. A rounded square is fitted to the shorter side:
 * unchecked shows a light fill with a thin border, and checked shows a solid fill with a white
 * tick. setChecked stores the flag and asks for a redraw.
 */
package app.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public final class CheckBoxView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean checked;

    public CheckBoxView(Activity host) {
        super(host);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float s = Math.min(getWidth(), getHeight());
        float x = (getWidth() - s) / 2f;
        float y = (getHeight() - s) / 2f;
        // Inset 1 pixel per side to leave room for the border stroke that the unchecked state
        // draws on the edge.
        RectF rect = new RectF(x + 1f, y + 1f, x + s - 1f, y + s - 1f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? 0xFF6577ED : 0xFFF8FAFF);
        // Corner radius is 32% of the side, so a 50-pixel box gets 16-pixel corners.
        canvas.drawRoundRect(rect, s * 0.32f, s * 0.32f, paint);
        if (!checked) {
            paint.setColor(0xFFCBD4E6);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(PayUtils.dpToPx(getContext(), 1.4f));
            canvas.drawRoundRect(rect, s * 0.32f, s * 0.32f, paint);
        }

        if (checked) {
            Path mark = new Path();
            // Tick points and the stroke width (10.5%) are fractions of the side, so the mark
            // scales with the box.
            mark.moveTo(x + s * 0.24f, y + s * 0.51f);
            mark.lineTo(x + s * 0.43f, y + s * 0.69f);
            mark.lineTo(x + s * 0.77f, y + s * 0.33f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(s * 0.105f);
            paint.setColor(0xFFFFFFFF);
            canvas.drawPath(mark, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }
}
