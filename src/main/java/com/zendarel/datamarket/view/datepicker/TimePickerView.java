package com.zendarel.datamarket.view.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择框：按日或按月选择，可选范围为起止日期（格式 yyyy/MM/dd 或 yyyy/MM）
 */
public class TimePickerView {

    private AlertDialog mDialog;
    private DatePicker mDatePicker;

    private TimePickerView(Context context, String format, String startDate, String endDate,
                           final OnTimeSelectListener listener) {
        mDatePicker = new DatePicker(context);
        Date start = parse(format, startDate);
        Date end = parse(format, endDate);
        if (end != null) {
            mDatePicker.setMaxDate(lastDay(end, format.length() < 8));
        }
        if (start != null) {
            mDatePicker.setMinDate(start.getTime());
        }
        mDialog = new AlertDialog.Builder(context)
                .setView(mDatePicker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                        if (listener != null) {
                            listener.onTimeSelect(calendar.getTime(), mDatePicker);
                        }
                    }
                })
                .create();
    }

    /**
     * @param startDateStr 初始选中的月份（由 setDate 设定）
     * @param startDate    最早可选月份
     * @param endDate      最晚可选月份
     */
    public static TimePickerView initMonthPicker(Context context, String startDateStr, String startDate, String endDate,
                                                 OnTimeSelectListener listener) {
        return new TimePickerView(context, "yyyy/MM", startDate, endDate, listener);
    }

    public static TimePickerView initDayPicker(Context context, String startDateStr, String startDate, String endDate,
                                               OnTimeSelectListener listener) {
        return new TimePickerView(context, "yyyy/MM/dd", startDate, endDate, listener);
    }

    public void setDate(Calendar date) {
        long time = Math.max(mDatePicker.getMinDate(), Math.min(mDatePicker.getMaxDate(), date.getTimeInMillis()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        mDialog.show();
    }

    private static Date parse(String format, String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    // 按月选择时，最晚日期取该月最后一天
    private static long lastDay(Date date, boolean isMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (isMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return calendar.getTimeInMillis();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
