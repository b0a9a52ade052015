package com.library.acalendar.core;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.library.acalendar.adapter.BaseDayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 月历的页：1900年1月到2100年12月，每页一个MonthView。
 */
public class MonthPagerAdapter extends PagerAdapter {

    private final MonthRange range = new MonthRange(CalendarDay.from(1900, 0, 1), CalendarDay.from(2100, 11, 1));
    private final BaseDayAdapter dayAdapter;
    private final int showOtherDates;
    private final BaseDayAdapter.OnClickListener clickListener;
    private final List<MonthView> pages = new ArrayList<>();
    private CalendarDay selected;

    public MonthPagerAdapter(BaseDayAdapter dayAdapter, int showOtherDates, BaseDayAdapter.OnClickListener clickListener) {
        this.dayAdapter = dayAdapter;
        this.showOtherDates = showOtherDates;
        this.clickListener = clickListener;
    }

    public CalendarDay getMonth(int position) {
        return range.getItem(position);
    }

    /** 日期所在月的页，超出范围时取首页或末页 */
    public int indexOf(CalendarDay day) {
        return Math.max(0, Math.min(range.getCount() - 1, range.indexOf(day)));
    }

    public void setSelected(CalendarDay day) {
        selected = day;
        for (MonthView page : pages) {
            page.check(day);
        }
    }

    @Override
    public int getCount() {
        return range.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthView page = new MonthView(container.getContext(), dayAdapter, range.getItem(position), showOtherDates, clickListener);
        page.check(selected);
        container.addView(page);
        pages.add(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
