/*
 * Gives a default day-cell adapter. It makes 60dp cells from a layout with a day number and a
 * lunar label, uses one-pixel item padding, and marks the checked day green with the selection
 * color as its text color.
 */
package com.library.acalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.acalendar.R;
import com.library.acalendar.core.CalendarDay;

public class DefaultAdapter extends BaseDayAdapter {
    //60dp
    public int hegit = 60;

    /**
     * Turns dp into pixels, rounding to nearest. At density 2.625, 2.625 × 60 + 0.5 = 158.0, which
     * gives 158. At density 1.5, 90.5 truncates to 90.
     */
    @Override
    public int dayItemHeight(Context context) {
        return (int) (context.getResources().getDisplayMetrics().density * hegit + 0.5f);
    }

    @Override
    public DayViewHolder instanceItemView(Context context, CalendarDay type) {
        // The layout is inflated with no parent, so the holder's view is detached until the
        // calendar adds it.
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.sol_calender_day, null), type);
    }

    @Override
    public int itemPadding() {
        return 1;
    }

    static class DefaultHolder extends DayViewHolder {
        private TextView mTv;
        private TextView mTv2;

        public DefaultHolder(View view, CalendarDay date) {
            super(view, date);
        }

        @Override
        public void initView(View view) {
            mTv = (TextView) view.findViewById(R.id.tv);
            mTv2 = (TextView) view.findViewById(R.id.tv2);
        }

        @Override
        public void setDate(CalendarDay date, String lunaDay) {
            mTv.setText(String.valueOf(date.getDay()));
            mTv2.setText(lunaDay);
        }

        /**
         * Both text colors and the background are set on every call, so a decorator's background
         * is overwritten. Disabled days keep their colors but drop to 20% opacity. The null check
         * skips styling if the day-number view was not found.
         */
        @Override
        public void update(boolean enabled, boolean checked) {
            if (mTv != null) {
                if (checked) {
                    mTv.setTextColor(setSelectionColor);
                    mTv2.setTextColor(setSelectionColor);
                    mView.setBackgroundColor(Color.GREEN);
                } else {
                    mTv.setTextColor(Color.BLACK);
                    mTv2.setTextColor(Color.BLACK);
                    mView.setBackgroundColor(0xfff0f0f0);
                }
                if (enabled) {
                    mTv.setAlpha(1f);
                    mTv2.setAlpha(1f);
                } else {
                    mTv.setAlpha(0.2f);
                    mTv2.setAlpha(0.2f);
                }
            }
        }
    }
}
