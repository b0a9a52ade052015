package aiven.calender.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Stand-in for the aiven calendar library (not served): a month as rows of seven day cells;
 * tapping a day selects it and tells the listener (month is 0-based, as Calendar's).
 */
public class DayDisplayView extends LinearLayout {
    private OnDateSelectListener listener;
    private int year, month, day;

    public DayDisplayView(Context context) {
        this(context, null);
    }

    public DayDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the month; day is the selected day, or -1 for none. */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        removeAllViews();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < lead + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 16, 0, 16);
            final int d = cell - lead + 1;
            if (d >= 1) {
                tv.setText(String.valueOf(d));
                tv.setTextColor(d == day ? Color.WHITE : Color.DKGRAY);
                tv.setBackgroundColor(d == day ? 0xFF1E88E5 : Color.TRANSPARENT);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDate(DayDisplayView.this.year, DayDisplayView.this.month, d);
                        if (listener != null) {
                            listener.onDateSelected(DayDisplayView.this.year, DayDisplayView.this.month, d);
                        }
                    }
                });
            }
            row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // the last week's empty days keep its days in their weekday columns
        while (row.getChildCount() < 7) {
            row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
        }
    }

    public interface OnDateSelectListener {
        void onDateSelected(int year, int month, int day);
    }
}
