package com.zendarel.impression.dialog;

import android.view.View;
import android.widget.TextView;

import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;

/**
 * One year or month in the calendar dialog's picker: years show as numbers, months (0-11) as
 * 1-12; values after the highlight limit can't be picked, the current one is marked.
 */
class CalendarDayItem implements ItemRenderer<Integer> {
    private final int mode;
    private final int limit;
    private final int current;
    private final CalendarDialog.YearMonthPickListener listener;
    private TextView textView;

    CalendarDayItem(int mode, int limit, int current, CalendarDialog.YearMonthPickListener listener) {
        this.mode = mode;
        this.limit = limit;
        this.current = current;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_item_calendar_year_month;
    }

    @Override
    public void initView(View itemView) {
        textView = (TextView) itemView.findViewById(R.id.sol_calendar_item_text);
    }

    @Override
    public void setUp() {
    }

    @Override
    public void bindData(final Integer value, int position) {
        textView.setText(value >= 1000 ? String.valueOf(value) : String.valueOf(value + 1));
        final boolean enabled = value <= limit;
        textView.setEnabled(enabled);
        textView.setSelected(value == current);
        textView.setTextColor(textView.getResources().getColor(value == current ? R.color.sol_calendar_current_blue
                : enabled ? R.color.sol_text_prominent : R.color.sol_text_font_99));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled && listener != null) {
                    listener.onYearMonthPicked(mode, value);
                }
            }
        });
    }
}
