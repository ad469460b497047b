/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.0.x API), which is not served to
 * this build. It has only the members the app calls. The library's renderer is not rebuilt: the
 * chart holds the data it is given and draws plain slices (and the hole) in the data set's colours,
 * clockwise from the rotation angle, each as large as its share of the total. As in the library, a
 * tap on a slice selects it and calls the listener with the slice's entry and a Highlight whose x is
 * the slice's index; a second tap on the selected slice, or highlightValue(null, true), calls
 * onNothingSelected. Settings that only change the library's look are accepted and not used.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private OnChartValueSelectedListener listener;
    private Highlight lastHighlighted;
    private boolean highlightPerTap = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Percent of the chart's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Degrees clockwise from 3 o'clock where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void highlightValues(Highlight[] highs) {
        lastHighlighted = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** Selects the slice h.getX() (null selects nothing) and, if asked, tells the listener. */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null ? null : data.getDataSet().getEntryForIndex((int) h.getX());
        lastHighlighted = h;
        if (callListener && listener != null) {
            if (e == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(e, h);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !highlightPerTap) {
            return super.onTouchEvent(event);
        }
        // Any ACTION_UP counts as a tap here, even one ending a drag, whereas the library reacts
        // only to a detected single tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            if (Math.hypot(dx, dy) > radius()) {
                highlightValues(null);
            } else {
                int index = indexForAngle((float) Math.toDegrees(Math.atan2(dy, dx)));
                Highlight h = index < 0 ? null
                        : new Highlight(index, data.getDataSet().getEntryForIndex(index).getY(), 0);
                highlightValue(h == null || h.equalTo(lastHighlighted) ? null : h, true);
            }
        }
        return true;
    }

    private int indexForAngle(float angle) {
        float a = ((angle - rotationAngle) % 360f + 360f) % 360f;
        PieDataSet set = data.getDataSet();
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getValue() / total() * 360f;
            if (end > a) {
                return i;
            }
        }
        return -1;
    }

    private float total() {
        float sum = 0f;
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += set.getEntryForIndex(i).getValue();
        }
        return sum;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
        PieDataSet set = data.getDataSet();
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total() * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
    }

    public void setCenterText(CharSequence text) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    /**
     * Ignored: this chart never turns when dragged, unlike the library, where rotation is enabled
     * by default and dragging spins the pie.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    /** Not animated: the chart is drawn at once. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }
}
