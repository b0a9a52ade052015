/*
 * Shows a row of seven weekday labels inflated from a layout, and lets the calendar set their
 * shared color, size and order. The order follows whether the week starts on Sunday or Monday.
 * Both constructors run initViews first, so the setters always find their TextViews bound.
 */
package com.library.acalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class WeekDayView extends LinearLayout {
    //日、一、二、三、四、五、六
    private TextView weekOne;
    /**
     * These six fields and weekOne hold the label TextViews in on-screen order, from left to
     * right.
     */
    private TextView weekTwo;
    private TextView weekThree;
    private TextView weekFour;
    private TextView weekFive;
    private TextView weekSix;
    private TextView weekSeven;

    public WeekDayView(Context context) {
        super(context);
        initViews(context);
    }

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The layout is inflated with this view as its parent, so its children join this LinearLayout.
     * That is why findViewById on this view can bind each label afterwards.
     */
    private void initViews(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.sol_layout_week_view, this);

        weekOne = (TextView) findViewById(R.id.week_one);
        weekTwo = (TextView) findViewById(R.id.week_two);
        weekThree = (TextView) findViewById(R.id.week_three);
        weekFour = (TextView) findViewById(R.id.week_four);
        weekFive = (TextView) findViewById(R.id.week_five);
        weekSix = (TextView) findViewById(R.id.week_six);
        weekSeven = (TextView) findViewById(R.id.week_seven);
    }

    /**
     * The same color is applied to all seven labels, so the weekday row has no per-day coloring.
     */
    protected void setTextColor(int textColor) {
        weekOne.setTextColor(textColor);
        weekTwo.setTextColor(textColor);
        weekThree.setTextColor(textColor);
        weekFour.setTextColor(textColor);
        weekFive.setTextColor(textColor);
        weekSix.setTextColor(textColor);
        weekSeven.setTextColor(textColor);
    }

    /**
     * The size is read as density-independent pixels rather than scaled pixels. For example, 14
     * gives 14dp on every label, whatever the user's font-scale setting.
     */
    protected void setTextSize(int textSize) {
        weekOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        weekTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        weekThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        weekFour.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        weekFive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        weekSix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        weekSeven.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Only Calendar.SUNDAY and Calendar.MONDAY change the labels; any other value leaves the
     * current text as it is. With MONDAY, the Sunday label moves from the first slot to the last.
     */
    protected void setWeekDayStart(int firstDayOfWeek) {
        switch (firstDayOfWeek) {
            case Calendar.SUNDAY:
                weekOne.setText("日");
                weekTwo.setText("一");
                weekThree.setText("二");
                weekFour.setText("三");
                weekFive.setText("四");
                weekSix.setText("五");
                weekSeven.setText("六");
                break;
            case Calendar.MONDAY:
                weekOne.setText("一");
                weekTwo.setText("二");
                weekThree.setText("三");
                weekFour.setText("四");
                weekFive.setText("五");
                weekSix.setText("六");
                weekSeven.setText("日");
                break;
        }
    }
}
