/*
 * Looks up the font once, in the constructor, and sets it on the paint whenever text is measured
 * or drawn.
 */
package util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Applies the font the given name stands for (see Typefaces). A name that stands for no font
 * leaves the text in the font it has.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        mTypeface = Typefaces.get(context, typefaceName);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Applied when measuring as well, so line breaking uses the same widths as drawing.
        apply(p);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        apply(tp);
    }

    private void apply(Paint p) {
        if (mTypeface != null) {
            p.setTypeface(mTypeface);
            // subpixel positioning keeps the glyphs of a loaded font evenly spaced
            p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
