/*
 * Renders each day cell of a match calendar, marking days that have matches with a count and an
 * optional star. The constructor indexes the supplied PlayFeld list by its date string. Each cell
 * holder rebuilds the same string from its CalendarDay through dateKey and looks it up. setDate
 * fills the day number, match count and star; update colours the cell for clickable, inactive and
 * today states; canClick uses the same lookup to decide which days react. The remaining overrides
 * set the grid's cell height, padding and week-header styling.
 */
package cn.zendarel.worldcup.mvp.cup_calendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.worldcup.bean.PlayFeld;

import com.library.acalendar.adapter.BaseDayAdapter;
import com.library.acalendar.core.CalendarDay;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.DisplayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarDayAdapter extends BaseDayAdapter {


    public Activity activity;

    /**
     * Keyed by PlayFeld.getDate(), so those strings must match dateKey's format or no day will
     * find its entry. A later PlayFeld with the same date replaces an earlier one.
     */
    private Map<String, PlayFeld> playsByDate;

    public CalendarDayAdapter(Activity activity, List<PlayFeld> plays) {
        this.activity = activity;
        playsByDate = new HashMap<>();
        for (int i = 0; i < plays.size(); i++) {
            PlayFeld playFeld = plays.get(i);
            playsByDate.put(playFeld.getDate(), playFeld);
        }
    }

    @Override
    public DayViewHolder instanceItemView(Context context, CalendarDay data) {
        // Inflated with a null parent, so the layout root's own layout params are not applied at
        // this point.
        return new CalendarDayHolder(LayoutInflater.from(context).inflate(R.layout.sol_adapter_cap_day, null), data);
    }

    private class CalendarDayHolder extends DayViewHolder {


        private TextView dayText;

        private TextView playCountText;

        private ImageView starIcon;

        public CalendarDayHolder(View itemView, CalendarDay day) {
            super(itemView, day);
        }

        @Override
        public void initView(View itemView) {
            dayText = itemView.findViewById(R.id.sol_calendar_day);
            playCountText = itemView.findViewById(R.id.sol_play_count_tv);
            starIcon = itemView.findViewById(R.id.sol_worldcup_star_iv);
        }

        @Override
        public void setDate(CalendarDay day, String lunarDate) {
            dayText.setText(String.valueOf(day.getDay()));
            PlayFeld playFeld = playsByDate.get(dateKey(day));
            // Counts and stars appear only for days that are in the map and fall in year 2018;
            // every other day has its star hidden.
            if (playFeld != null && day.getYear() == 2018) {
                playCountText.setText(playFeld.getPlayCount() + "场");
                if (playFeld.isHasAppointment()) {
                    starIcon.setVisibility(View.VISIBLE);
                } else {
                    starIcon.setVisibility(View.GONE);
                }
            } else {
                starIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void update(boolean hasMeasured, boolean isToday) {
            // The base colour comes from clickability. The today branch below runs afterwards and
            // overrides both text colours and the background.
            if (canClick(getDate())) {
                dayText.setTextColor(0xff333333);
            } else {
                dayText.setTextColor(0xff999999);
            }
            playCountText.setTextColor(0xff999999);
            if (isToday) {
                dayText.setTextColor(0xffffffff);
                playCountText.setTextColor(0xffffffff);
                mView.setBackgroundColor(0xff489efb);
            } else {
                mView.setBackgroundResource(R.drawable.sol_worldcup_selector_calendar_item);
            }
        }

        @Override
        protected boolean canClick(CalendarDay day) {
            PlayFeld playFeld = playsByDate.get(dateKey(day));
            // A day is clickable only if it has a map entry with a count above zero and falls in
            // year 2018.
            return playFeld != null && playFeld.getPlayCount() > 0 && day.getYear() == 2018;
        }
    }

    @Override
    public int dayItemHeight(Context context) {
        // A 70dp cell is used instead of 75dp when AndroidUtils.hasVirtualKey is true for the
        // activity.
        if (AndroidUtils.hasVirtualKey(activity)) {
            return DisplayUtil.dip2px(context, 70);
        }
        return DisplayUtil.dip2px(context, 75);
    }

    @Override
    public int itemPadding() {
        return DisplayUtil.dip2px(activity, 0.3f);
    }

    @Override
    public int weekTxtColor() {
        return 0xff999999;
    }

    @Override
    public int weekTxtSizeByDp() {
        return 12;
    }

    // Builds the lookup key in the form MM月dd日 (month is zero-based in CalendarDay)
    private String dateKey(CalendarDay day) {
        StringBuilder key = new StringBuilder();
        // Example: a CalendarDay with month 5 and day 7 gives month 6, and both parts get a
        // leading zero, producing 06月07日.
        int month = day.getMonth() + 1;
        if (month < 10) {
            key.append(0);
        }
        key.append(month);
        key.append("月");
        int date = day.getDay();
        if (date < 10) {
            key.append(0);
        }
        key.append(date);
        key.append("日");
        return key.toString();
    }
}
