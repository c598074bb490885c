/*
 * Draws one of a fixed set of stroked line icons in a square centered in the view, picked by the
 * integer type given at construction. Every shape is written in a 24-by-24 coordinate grid. onDraw
 * shifts the canvas so the largest centered square fits the view, scales the grid onto that
 * square, and sets up one stroke paint before issuing the canvas calls for the selected type. Type
 * and color are final, so each redraw produces the same icon.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** Canvas-drawn feature icons on a 24-unit grid. */
public final class LineIconView extends View {
    /**
     * Selects the branch in onDraw: 0 to 19 and 21 to 23 have their own drawing, and any other
     * value, including 20, draws the default shape.
     */
    public final int iconType;
    /**
     * Full ARGB color put on the paint at every draw, and the only color any shape uses.
     */
    public final int color;
    /**
     * Reused across draws; onDraw resets its color and stroke settings each time, so nothing from
     * an earlier frame carries over.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineIconView(Context context, int iconType, int color) {
        super(context);
        this.iconType = iconType;
        this.color = color;
    }

    /**
     * Every coordinate inside the switch is multiplied by the scale set below, so the shapes keep
     * their proportions at any view size.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paired with the restore after the switch, so the translate and scale apply only while
        // the icon is drawn.
        canvas.save();
        // Shifts along the longer side by half the spare length to center the square; for a 48 by
        // 36 view the side is 36, so the shift is (12, 0).
        canvas.translate((getWidth() - Math.min(getWidth(), getHeight())) / 2f,
                (getHeight() - Math.min(getWidth(), getHeight())) / 2f);
        // One grid unit in pixels is the side divided by 24. With a 36-pixel side each unit is 1.5
        // pixels, so grid point (24, 24) lands at (12 + 36, 36). A zero-size view gives scale 0
        // and nothing shows.
        float size = Math.min(getWidth(), getHeight()) / 24f;
        canvas.scale(size, size);
        paint.setColor(color);
        // The canvas scale also applies to strokes, so this width is in grid units and grows with
        // the view; on the 1.5-pixel grid it is about 2.8 pixels.
        paint.setStrokeWidth(1.85f);
        // Round caps extend each line end by half the stroke, 0.925 units, so endpoints at 1 or 23
        // still stay inside the 0 to 24 grid.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // All shapes are outlined, including circles and closed paths; nothing in the switch is
        // filled.
        paint.setStyle(Paint.Style.STROKE);

        switch (iconType) {
            case 0:
                Path wave = new Path();
                // Open five-point polyline, two horizontal strokes, and a diagonal that crosses
                // the whole icon from lower left to upper right.
                wave.moveTo(2f, 19f); wave.lineTo(7f, 11f); wave.lineTo(11f, 15f);
                wave.lineTo(15f, 8f); wave.lineTo(22f, 19f);
                canvas.drawPath(wave, paint);
                canvas.drawLine(3, 5, 16, 5, paint);
                canvas.drawLine(7, 9, 21, 9, paint);
                canvas.drawLine(2, 22, 22, 2, paint);
                break;
            case 1:
                // Four L-shaped corner brackets, each made of two 6-unit strokes meeting at a
                // point 3 units in from the grid corner.
                canvas.drawLine(3, 9, 3, 3, paint); canvas.drawLine(3, 3, 9, 3, paint);
                canvas.drawLine(15, 3, 21, 3, paint); canvas.drawLine(21, 3, 21, 9, paint);
                canvas.drawLine(3, 15, 3, 21, paint); canvas.drawLine(3, 21, 9, 21, paint);
                canvas.drawLine(15, 21, 21, 21, paint); canvas.drawLine(21, 21, 21, 15, paint);
                // Android measures arc angles clockwise from three o'clock, so starting at 180 and
                // sweeping 180 traces the upper half of the 7..17 by 8..16 oval; false leaves out
                // the lines to the center.
                canvas.drawArc(7, 8, 17, 16, 180, 180, false, paint);
                break;
            case 2:
                Path star = new Path();
                // Twelve vertices alternate outer and inner points, giving a closed outline with
                // six uneven tips, from (12, 2) at the top down to (12, 23).
                star.moveTo(12f, 2f); star.lineTo(14f, 8f); star.lineTo(21f, 5f);
                star.lineTo(17f, 11f); star.lineTo(22f, 16f); star.lineTo(15f, 16f);
                star.lineTo(12f, 23f); star.lineTo(9f, 16f); star.lineTo(2f, 17f);
                star.lineTo(7f, 11f); star.lineTo(4f, 5f); star.lineTo(10f, 8f);
                star.close();
                canvas.drawPath(star, paint);
                break;
            case 3:
                Path paw = new Path();
                // Six cubic segments whose last one ends back at the start (12, 2); three radius-1
                // circles are drawn at points inside the loop.
                paw.moveTo(12f, 2f);
                paw.cubicTo(6f, 2f, 2f, 7f, 2f, 12f);
                paw.cubicTo(2f, 18f, 6f, 22f, 12f, 22f);
                paw.cubicTo(15f, 22f, 17f, 19f, 15f, 17f);
                paw.cubicTo(13f, 14f, 17f, 13f, 19f, 15f);
                // This segment bulges to about x = 22.6 at its midpoint (0.125*19 + 0.375*23 +
                // 0.375*24 + 0.125*21), so even with the half stroke it stays under 24.
                paw.cubicTo(23f, 16f, 24f, 12f, 21f, 8f);
                paw.cubicTo(19f, 4f, 16f, 2f, 12f, 2f);
                canvas.drawPath(paw, paint);
                canvas.drawCircle(7f, 9f, 1.0f, paint);
                canvas.drawCircle(12f, 6f, 1.0f, paint);
                canvas.drawCircle(18f, 10f, 1.0f, paint);
                break;
            case 4:
                canvas.drawCircle(12f, 9f, 3.5f, paint);
                // Sweeping 174 degrees from 183 ends at 357, an upper half arc trimmed 3 degrees
                // at each end, below the radius-3.5 circle.
                canvas.drawArc(5, 13, 19, 23, 183, 174, false, paint);
                canvas.drawLine(12, 1, 12, 3, paint); canvas.drawLine(3, 7, 5, 8, paint);
                canvas.drawLine(21, 7, 19, 8, paint); canvas.drawLine(4, 15, 2, 17, paint);
                canvas.drawLine(20, 15, 22, 17, paint);
                break;
            case 5:
                // Same bracket pattern as type 1 but with 5-unit arms, framing a circle and an
                // upper arc from 190 to 350 degrees.
                canvas.drawLine(3, 8, 3, 3, paint); canvas.drawLine(3, 3, 8, 3, paint);
                canvas.drawLine(16, 3, 21, 3, paint); canvas.drawLine(21, 3, 21, 8, paint);
                canvas.drawLine(3, 16, 3, 21, paint); canvas.drawLine(3, 21, 8, 21, paint);
                canvas.drawLine(16, 21, 21, 21, paint); canvas.drawLine(21, 21, 21, 16, paint);
                canvas.drawCircle(12, 10, 3.1f, paint);
                canvas.drawArc(7, 14, 17, 21, 190, 160, false, paint);
                break;
            case 6:
                // Four diagonals run from near the center out to each corner at 3 or 21, each
                // ending in two 5-unit strokes along the edges that form a head at the corner.
                canvas.drawLine(10, 10, 3, 3, paint); canvas.drawLine(3, 3, 8, 3, paint);
                canvas.drawLine(3, 3, 3, 8, paint); canvas.drawLine(14, 10, 21, 3, paint);
                canvas.drawLine(21, 3, 16, 3, paint); canvas.drawLine(21, 3, 21, 8, paint);
                canvas.drawLine(10, 14, 3, 21, paint); canvas.drawLine(3, 21, 8, 21, paint);
                canvas.drawLine(3, 21, 3, 16, paint); canvas.drawLine(14, 14, 21, 21, paint);
                canvas.drawLine(21, 21, 16, 21, paint); canvas.drawLine(21, 21, 21, 16, paint);
                break;
            case 7:
                // Two 155-degree arcs of one circle: the first runs 210 to 365 (that is, 5), the
                // second 30 to 185, leaving opposite 25-degree gaps from 5 to 30 and from 185 to
                // 210.
                canvas.drawArc(3, 3, 21, 21, 210, 155, false, paint);
                canvas.drawArc(3, 3, 21, 21, 30, 155, false, paint);
                // Two open hooks of two strokes each, one at the top right and one at the bottom
                // left.
                canvas.drawLine(17, 2, 21, 4, paint); canvas.drawLine(21, 4, 21, 9, paint);
                canvas.drawLine(7, 22, 3, 20, paint); canvas.drawLine(3, 20, 3, 15, paint);
                break;
            case 8:
                // Three short horizontal strokes on the left, then a closed six-vertex polygon
                // from (15, 2) around to (16, 10).
                canvas.drawLine(2, 7, 8, 7, paint); canvas.drawLine(1, 12, 6, 12, paint);
                canvas.drawLine(2, 17, 8, 17, paint);
                Path bolt = new Path();
                bolt.moveTo(15f, 2f); bolt.lineTo(8f, 13f); bolt.lineTo(14f, 13f);
                bolt.lineTo(11f, 22f); bolt.lineTo(22f, 10f); bolt.lineTo(16f, 10f);
                bolt.close();
                canvas.drawPath(bolt, paint);
                break;
            case 9:
                Path cube = new Path();
                // The closed four-point outline forms the top rhombus; the lines below add the
                // side edges, the bottom edges meeting at (12, 22), and the center edge from (12,
                // 13) down to that point.
                cube.moveTo(3f, 8f); cube.lineTo(12f, 3f); cube.lineTo(21f, 8f);
                cube.lineTo(12f, 13f); cube.close();
                canvas.drawPath(cube, paint);
                canvas.drawLine(3, 8, 3, 17, paint); canvas.drawLine(3, 17, 12, 22, paint);
                canvas.drawLine(12, 22, 21, 17, paint); canvas.drawLine(21, 17, 21, 8, paint);
                canvas.drawLine(12, 13, 12, 22, paint);
                break;
            case 10:
                // Outlined circle at (15, 4.5) above a chain of strokes that share endpoints such
                // as (9, 13) and (16, 18).
                canvas.drawCircle(15, 4.5f, 2.2f, paint);
                canvas.drawLine(13, 8, 9, 13, paint); canvas.drawLine(9, 13, 4, 15, paint);
                canvas.drawLine(10, 10, 17, 12, paint); canvas.drawLine(10, 13, 16, 18, paint);
                canvas.drawLine(16, 18, 22, 18, paint); canvas.drawLine(9, 13, 8, 21, paint);
                canvas.drawLine(8, 21, 3, 21, paint);
                break;
            case 11:
                // Circles of radius 7 and 2 share a center; each 5-unit tick reaches from the grid
                // edge at 1 or 23 to 6 or 18, crossing 1 unit into the outer circle, which spans 5
                // to 19.
                canvas.drawCircle(12, 12, 7, paint); canvas.drawCircle(12, 12, 2, paint);
                canvas.drawLine(12, 1, 12, 6, paint); canvas.drawLine(12, 18, 12, 23, paint);
                canvas.drawLine(1, 12, 6, 12, paint); canvas.drawLine(18, 12, 23, 12, paint);
                break;
            case 12:
                // Rounded square with corner radius 4, a 10-unit plus centered at (12, 12), and a
                // radius-3 circle over the plus's center.
                canvas.drawRoundRect(3, 3, 21, 21, 4, 4, paint);
                canvas.drawLine(7, 12, 17, 12, paint); canvas.drawLine(12, 7, 12, 17, paint);
                canvas.drawCircle(12, 12, 3, paint);
                break;
            case 13:
                Path game = new Path();
                // Seven-vertex closed outline, with close() returning from (3, 11) to the start
                // (4, 11); the radius-1.7 circles centered at y = 18 cross the bottom edge at y =
                // 19.
                game.moveTo(4f, 11f); game.lineTo(6f, 6f); game.lineTo(18f, 6f);
                game.lineTo(21f, 11f); game.lineTo(21f, 19f); game.lineTo(3f, 19f);
                game.lineTo(3f, 11f); game.close();
                canvas.drawPath(game, paint);
                canvas.drawLine(4, 11, 20, 11, paint);
                canvas.drawCircle(7, 18, 1.7f, paint); canvas.drawCircle(17, 18, 1.7f, paint);
                break;
            case 14:
                Path pin = new Path();
                // Control points at y = -1 lie above the grid, but the top of the curve at t = 0.5
                // is 0.125*9 + 0.75*(-1) + 0.125*9 = 1.5, so the outline stays inside.
                pin.moveTo(12f, 23f); pin.cubicTo(7f, 16f, 4f, 13f, 4f, 9f);
                pin.cubicTo(4f, -1f, 20f, -1f, 20f, 9f); pin.cubicTo(20f, 13f, 17f, 17f, 12f, 23f);
                pin.close(); canvas.drawPath(pin, paint); canvas.drawCircle(12, 9, 2.7f, paint);
                break;
            case 15:
                // A vertical stroke with a two-stroke head at the top, beside four horizontal
                // strokes that alternate 9 and 6 units long.
                canvas.drawLine(6, 21, 6, 3, paint); canvas.drawLine(6, 3, 2, 8, paint);
                canvas.drawLine(6, 3, 10, 8, paint); canvas.drawLine(13, 21, 22, 21, paint);
                canvas.drawLine(13, 16, 19, 16, paint); canvas.drawLine(13, 11, 22, 11, paint);
                canvas.drawLine(13, 6, 19, 6, paint);
                break;
            case 16:
                // Radius-5 circle with a smaller circle on the same center, and a diagonal from
                // (13, 12) to (22, 21) carrying two short cross strokes.
                canvas.drawCircle(9, 8, 5, paint); canvas.drawLine(13, 12, 22, 21, paint);
                canvas.drawLine(17, 16, 20, 13, paint); canvas.drawLine(20, 19, 22, 17, paint);
                canvas.drawCircle(9, 8, 1.5f, paint);
                break;
            case 17:
                // Rounded 20 by 14 rectangle with radius 3, a stand below it, and an open
                // five-point polyline inside.
                canvas.drawRoundRect(2, 4, 22, 18, 3, 3, paint);
                canvas.drawLine(8, 22, 16, 22, paint); canvas.drawLine(12, 18, 12, 22, paint);
                Path crash = new Path();
                crash.moveTo(8f, 14f); crash.lineTo(12f, 7f); crash.lineTo(12f, 11f);
                crash.lineTo(16f, 8f); crash.lineTo(13f, 15f);
                canvas.drawPath(crash, paint);
                break;
            case 18:
                Path spark = new Path();
                // Eight-vertex closed star: four tips 11 units from the center (12, 12) and inner
                // corners offset 2.9 units diagonally.
                spark.moveTo(12f, 1f); spark.lineTo(14.9f, 9.1f); spark.lineTo(23f, 12f);
                spark.lineTo(14.9f, 14.9f); spark.lineTo(12f, 23f); spark.lineTo(9.1f, 14.9f);
                spark.lineTo(1f, 12f); spark.lineTo(9.1f, 9.1f); spark.close();
                canvas.drawPath(spark, paint);
                break;
            case 19:
                Path book = new Path();
                // quadTo rounds three corners of the outline; for example, control (14.8, 3.5)
                // bends the edge between (13.5, 5) and (16.2, 4.8).
                book.moveTo(4f, 16f); book.lineTo(13.5f, 5f); book.quadTo(14.8f, 3.5f, 16.2f, 4.8f);
                book.lineTo(20.2f, 8.7f); book.quadTo(21.5f, 10f, 20.2f, 11.5f);
                book.lineTo(12f, 21f); book.lineTo(8f, 21f); book.lineTo(3.8f, 17.3f);
                book.quadTo(3.2f, 16.7f, 4f, 16f); book.close();
                canvas.drawPath(book, paint); canvas.drawLine(9.2f, 10f, 15.4f, 16.2f, paint);
                canvas.drawLine(12, 21, 21.5f, 21, paint);
                break;
            // No case exists for 20, so type 20 falls to the default branch.
            case 21:
                Path pen = new Path();
                // Open polyline plus extra strokes; the last two cross at (7, 6) to form a small
                // plus.
                pen.moveTo(4f, 20f); pen.lineTo(18f, 4f); pen.lineTo(21f, 3f);
                pen.lineTo(20f, 7f); pen.lineTo(7f, 21f);
                canvas.drawPath(pen, paint); canvas.drawLine(4, 15, 9, 20, paint);
                canvas.drawLine(3, 22, 6, 19, paint); canvas.drawLine(7, 4, 7, 8, paint);
                canvas.drawLine(5, 6, 9, 6, paint);
                break;
            case 22:
                // Arc from 40 to 330 degrees, leaving a 70-degree opening around three o'clock,
                // with an open seven-point polyline inside.
                canvas.drawArc(3, 3, 21, 21, 40, 290, false, paint);
                Path charge = new Path();
                charge.moveTo(12f, 3f); charge.lineTo(9f, 12f); charge.lineTo(14f, 12f);
                charge.lineTo(11f, 21f); charge.lineTo(19f, 10f); charge.lineTo(14f, 10f);
                charge.lineTo(16f, 3f); canvas.drawPath(charge, paint);
                break;
            case 23:
                // Two strokes meet at (10.5, 12) to form a chevron that opens to the right, and
                // the horizontal stroke runs from that tip to x = 22.
                canvas.drawLine(18f, 4.5f, 10.5f, 12f, paint); canvas.drawLine(10.5f, 12f, 18f, 19.5f, paint);
                canvas.drawLine(10.5f, 12f, 22f, 12f, paint);
                break;
            default:
                // Two subpaths in one Path; the second moveTo starts a new piece without joining
                // it, giving a diagonal plus two strokes that meet at (19, 5).
                Path path = new Path();
                path.moveTo(5f, 19f); path.lineTo(19f, 5f);
                path.moveTo(9f, 5f); path.lineTo(19f, 5f); path.lineTo(19f, 15f);
                canvas.drawPath(path, paint);
                break;
        }
        // Every branch ends in break, so control always reaches this restore.
        canvas.restore();
    }
}
