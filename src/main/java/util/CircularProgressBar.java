/*
 * A custom view that draws a full ring as a track and, over it, an arc from the top whose length
 * follows progress, with an optional centred number. setProgress and setShowText store their value
 * and call invalidate. onDraw works everything out from the current size, so the ring follows
 * layout changes.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import in.meldalin.R;

/**
 * Countdown ring of the quiz screens: the arc drawn is progress out of 30 (the seconds of a
 * question), with the number of seconds left in the centre once setShowText(true) is called.
 */
public class CircularProgressBar extends View {

    private static final int MAX = 30;
    private int progress = 0;
    private boolean showText = false;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6 dp stroke, converted to pixels with the screen density and shared by the track and
        // the arc.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(getResources().getColor(R.color.quiz_ring_track));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setColor(getResources().getColor(R.color.quiz_ring));
        text.setColor(getResources().getColor(R.color.quiz_ring));
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the bounds by half the stroke, so the stroke stays inside the view.
        float half = track.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, 0, 360, false, track);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 15 sweeps 180 degrees and
        // 30 the full ring. progress is not clamped to 0 to 30.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, arc);
        if (showText) {
            text.setTextSize(getHeight() / 3f);
            // Subtracting half of descent plus ascent (ascent is negative) puts the middle of the
            // glyphs on the middle of the view.
            canvas.drawText(String.valueOf(progress), getWidth() / 2f,
                    getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
        }
    }
}
