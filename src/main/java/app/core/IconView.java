/*
 * The app's round shield mark, drawn in code: the login logo, the overlay's ball and the
 * picker rows' marker.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class IconView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff6979ed);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.3f, paint);
    }
}
