/*
 * Runs a screen that lets the user pick a day on a calendar and hands that day back to the caller
 * as an activity result. initData reads a PlayFeld list from the launching intent and wraps it in
 * a day adapter. It registers the presenter as date, month and click listener, then moves the
 * calendar to the first entry flagged selected. Picking a date or pressing the today control ends
 * the screen with RESULT_OK and the day under "resultDataKey". The close control ends it without
 * setting a result here.
 */
package cn.zendarel.worldcup.mvp.cup_calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.zendarel.worldcup.bean.PlayFeld;
import cn.zendarel.worldcup.mvp.cup_calendar.adapter.CalendarDayAdapter;

import com.library.acalendar.MaterialCalendarView;
import com.library.acalendar.core.CalendarDay;
import com.library.acalendar.listener.OnDateSelectedListener;
import com.library.acalendar.listener.OnMonthChangedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 世界杯赛程日历签选择日期时间
 */

public class WorldCupCalendarPresenter extends MiguBasePresenter implements View.OnClickListener ,OnDateSelectedListener,OnMonthChangedListener{

    private List<PlayFeld> playFields;
    private CalendarDayAdapter dayAdapter;


    @Override
    public MvpView createView() {
        return createCalendarView();
    }

    public CalendarView createCalendarView(){
        return new WorldCupCalendarView();
    }

    @Override
    public boolean shouldEnableHomeAsUp() {
        return false;
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.sol_worldcup_calendar);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            playFields = bundle.getParcelableArrayList("data");
        }
        // Covers both missing extras and a missing "data" key, so the adapter and the loop below
        // always get a list.
        if (playFields == null){
            playFields = new ArrayList<>();
        }
        dayAdapter = new CalendarDayAdapter(this,playFields) ;
        ((CalendarView)mView).setAdapter(dayAdapter);
        ((CalendarView)mView).setOnDateSelectedListener(this);
        ((CalendarView)mView).setOnMonthChangedListener(this);

        // Only the first selected entry counts; if none is selected or its date fails to parse,
        // the calendar stays on today, as set by setAdapter.
        CalendarDay day = null;
        for (int i = 0; i <playFields.size();i++){
            PlayFeld playFeld = playFields.get(i);
            if (playFeld.isSelected()){
                day = parseDate(playFeld.getDate());
                break;
            }
        }
        if (day != null) {
            ((CalendarView)mView).setCurrentDate(day);
            ((CalendarView)mView).setSelectedDate(day);
        }

        ((CalendarView)mView).setOnClickListener(this);

    }
    /**
     * Accepts a "MM月DD日" style string, e.g. "06月14日" becomes "0614", then month 6 and day 14, then
     * CalendarDay.from(2018, 5, 14) with a zero-based month. Any remainder not four characters
     * long, a non-numeric part, or a null input (its NullPointerException is caught) yields null.
     */
    private CalendarDay parseDate(String strDate){
        CalendarDay day = null;
        try {
            String format = strDate.replace("日","").replace("月","");
            if (format.length() == 4){
                int month = Integer.parseInt(format.substring(0,2));
                int dayOfMonth = Integer.parseInt(format.substring(2));
                day = CalendarDay.from(2018,month - 1,dayOfMonth);
            }
        }catch (Exception e){
        }
        return day;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Only a selection ends the screen; a deselection is ignored.
        if(selected){
            returnResult(date);
        }

    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        ((CalendarView)mView).updateTitle(date);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_close_tv){
            finish();
        }else if(id == R.id.sol_today_tv){
            // Today is returned directly, without being selected on the calendar first.
            returnResult(CalendarDay.today());
        }else if(id == R.id.sol_month_page_left_iv){
            ((CalendarView)mView).slipToPreviousMonth();
        }else if(id == R.id.sol_month_page_right_iv){
            ((CalendarView)mView).slipToNextMonth();
        }
    }

    /**
     * The result must be set before finish() so the caller receives the day as a Parcelable under
     * "resultDataKey".
     */
    private void returnResult(CalendarDay calendarDay){
        Bundle bundle = new Bundle();
        bundle.putParcelable("resultDataKey",calendarDay);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
