/*
 * Draws a rounded outline inset 4 dp from each edge, with a downward arrow centred horizontally.
 * The Paint and Path are reused on every draw. All sizes scale with screen density, so the shape
 * keeps the same physical size.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.sylavio.mh.ComponentRequiredActivity;

public final class DownloadIconView extends View {
   public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   public final Path path = new Path();
   public DownloadIconView(ComponentRequiredActivity activity) {
      super(activity);
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      float density = this.getResources().getDisplayMetrics().density;
      float centerX = this.getWidth() / 2.0F;
      paint.setColor(-9931031);
      paint.setStyle(Paint.Style.STROKE);
      // density converts dp to pixels; on a density 3 screen the stroke is 6 px.
      paint.setStrokeWidth(density * 2.0F);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeJoin(Paint.Join.ROUND);
      float inset = 4.0F * density;
      float right = this.getWidth() - 4.0F * density;
      float bottom = this.getHeight() - 4.0F * density;
      float radiusX = density * 5.0F;
      float radiusY = density * 5.0F;
      canvas.drawRoundRect(inset, inset, right, bottom, radiusX, radiusY, paint);
      // The path is cleared each draw so segments from earlier frames are not drawn again.
      path.reset();
      // 向下的箭头
      path.moveTo(centerX, 8.0F * density);
      path.lineTo(centerX, 17.0F * density);
      float arrowY = 14.0F * density;
      // The arrow arms reuse inset as their half-width, reaching 4 dp to each side of the shaft.
      // At density 2 they start 8 px from the centre at y = 28 px and meet at y = 36 px.
      path.moveTo(centerX - inset, arrowY);
      path.lineTo(centerX, density * 18.0F);
      path.lineTo(centerX + inset, arrowY);
      canvas.drawPath(path, paint);
   }
}
