/*
 * A two-tab switch between a day option and a month option, built from an inflated layout. Tapping
 * a tab highlights it with one colour and a visible indicator image, dims the other tab, and then
 * reports the choice to the registered listener. updateStatus gives the same look without
 * notifying anyone. This class sets no tab as selected at start, so the first look comes from the
 * layout until a tap or an updateStatus call.
 */
package com.zendarel.datamarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.uem.amberio.UEMAgent;

public class DayMonthSelectorView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mDaySelectorLayout;
    private TextView mDaySelectorTv;
    private ImageView mDaySelectorIv;
    private RelativeLayout mMonthSelectorLayout;
    private TextView mMonthSelectorTv;
    private ImageView mMonthSelectorIv;

    public DayMonthSelectorView(Context context) {
        super(context);
        initView(context);
    }

    public DayMonthSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DayMonthSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's views beneath it, so the lookups
        // below search this view's children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dm_view_day_month_selector, this);

        mDaySelectorTv = (TextView) view.findViewById(R.id.dm_day_selector_tv);
        mDaySelectorIv = (ImageView) view.findViewById(R.id.dm_day_selector_iv);
        mDaySelectorLayout = (RelativeLayout) view.findViewById(R.id.dm_day_selector_layout);

        mMonthSelectorTv = (TextView) view.findViewById(R.id.dm_month_selector_tv);
        mMonthSelectorIv = (ImageView) view.findViewById(R.id.dm_month_selector_iv);
        mMonthSelectorLayout = (RelativeLayout) view.findViewById(R.id.dm_month_selector_layout);

        // Both tab containers share this class as their click handler, and onClick tells them
        // apart by view id.
        mDaySelectorLayout.setOnClickListener(this);
        mMonthSelectorLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap is passed to UEMAgent.onClick before the tab state changes.
        UEMAgent.onClick(v);
		// Day tab: highlight day, hide the month indicator, then report true; the styling matches
		// the isDay branch of updateStatus.
		if(v.getId() == R.id.dm_day_selector_layout){
            mDaySelectorTv.setTextColor(getResources().getColor(R.color.dm_text_other));
            mDaySelectorIv.setVisibility(VISIBLE);
            mMonthSelectorTv.setTextColor(getResources().getColor(R.color.dm_text_color_66));
            mMonthSelectorIv.setVisibility(INVISIBLE);

            // With no listener the look still changes. A tap on the tab that is already selected
            // notifies the listener again.
            if (null != listener){
                listener.OnDayMonthSelect(true);
            }
        }else if (v.getId() == R.id.dm_month_selector_layout){
            mDaySelectorTv.setTextColor(getResources().getColor(R.color.dm_text_color_66));
            mDaySelectorIv.setVisibility(INVISIBLE);
            mMonthSelectorTv.setTextColor(getResources().getColor(R.color.dm_text_other));
            mMonthSelectorIv.setVisibility(VISIBLE);

            if (null != listener){
                listener.OnDayMonthSelect(false);
            }
        }
    }

    /**
     * Sets the look from code, with true for day and false for month; the listener is not called
     * here.
     */
    public void updateStatus(boolean isDay){
        if (isDay){
            mDaySelectorTv.setTextColor(getResources().getColor(R.color.dm_text_other));
            mDaySelectorIv.setVisibility(VISIBLE);
            mMonthSelectorTv.setTextColor(getResources().getColor(R.color.dm_text_color_66));
            mMonthSelectorIv.setVisibility(INVISIBLE);
        }else{
            mDaySelectorTv.setTextColor(getResources().getColor(R.color.dm_text_color_66));
            mDaySelectorIv.setVisibility(INVISIBLE);
            mMonthSelectorTv.setTextColor(getResources().getColor(R.color.dm_text_other));
            mMonthSelectorIv.setVisibility(VISIBLE);
        }
    }

    /**
     * Holds a single listener: a later set replaces the earlier one, and null stops reporting.
     */
    private OnDayMonthSelectListener listener;

    public void setOnDayMonthSelectListener(OnDayMonthSelectListener l){
        this.listener = l;
    }

    /**
     * Called with true when the day tab is tapped and false when the month tab is tapped.
     */
    public interface OnDayMonthSelectListener{
        void OnDayMonthSelect(boolean isDay);
    }
}
