/*
 * Formats chart value labels with grouping separators and exactly one decimal place.
 */
package util;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyValueFormatter  implements IValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        // Always one digit after the point and at least one before, so 0.04 shows as 0.0.
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }
}
