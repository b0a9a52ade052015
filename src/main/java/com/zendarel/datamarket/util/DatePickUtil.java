/*
 * Opens a month or day picker from TimePickerView and works out its initial date and its latest
 * allowed date as unpadded "year/month[/day]" strings. The chosen date is reported back as
 * zero-padded "yyyy/MM" or "yyyy/MM/dd" through OnDateSelectedListener. Static helpers give
 * today's date and step a date string one month or one day forward or back in those formats. An
 * instance keeps its context, the last picker and the last picked date across calls.
 */
package com.zendarel.datamarket.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zendarel.datamarket.view.datepicker.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickUtil {


    /**
     * Replaced by each call with type 1 or 2; other types reuse whatever an earlier call left
     * here.
     */
    private TimePickerView mPickView;
    private Context mContext;
    //记录选中时的日期
    private Calendar mSelectedCl;

    public DatePickUtil (Context context) {
        mContext = context;
    }

    /**
     * Passes null start and end dates, so the end becomes today and the start becomes the end.
     */
    public void openDatePicker (final int dateType, final String currentDate, OnDateSelectedListener listener) {
        openDatePicker(dateType, null, currentDate, null, listener);
    }

    /**
     * 日期选择器
     *
     * @param dateType     选择器类型 1-月   2-日
     * @param startDateStr 初始选中日期，为空时取结束日期
     * @param endDateStr   结束日期，为空时取今天
     * @param listener     选择日期完成后的点击事件
     */
    public void openDatePicker (final int dateType, String startDateStr, final String currentDate, String endDateStr,
                                final OnDateSelectedListener listener) {
        // Starts at the current time and becomes the picker's initial date; a given start date
        // moves it to that date.
        Calendar currentDateCl = Calendar.getInstance();//当前日期
        try {
            currentDateCl.setTimeInMillis(System.currentTimeMillis());
            if (dateType == 1) {// 月选择器
                if (TextUtils.isEmpty(endDateStr)) {
                    // Built without zero padding, e.g. "year/3" for March, because Calendar.MONTH
                    // counts from 0.
                    endDateStr = currentDateCl.get(Calendar.YEAR) + "" + "/" + (currentDateCl.get(Calendar.MONTH) + 1);
                }
                if (!TextUtils.isEmpty(startDateStr)) {
                    // The start date must split into at least two integer parts; fewer parts throw
                    // ArrayIndexOutOfBoundsException, which the catch below turns into a toast.
                    String[] dateInfo = startDateStr.split("/");
                    // The month is shifted to Calendar's 0-based numbering and the day is pinned
                    // to 1.
                    currentDateCl.set(Integer.parseInt(dateInfo[0]), Integer.parseInt(dateInfo[1]) - 1, 1);
                } else {
                    // Without a start date the picker's start string equals the end date, while
                    // currentDateCl stays at now.
                    startDateStr = endDateStr;
                }
                mPickView = TimePickerView.initMonthPicker(mContext, startDateStr, currentDate, endDateStr,
                        new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect (Date date, View v) {
                                if (mSelectedCl == null) {
                                    mSelectedCl = Calendar.getInstance();
                                }
                                // The callback runs later, on selection; it formats with zero
                                // padding, so the string sent back differs in shape from the
                                // unpadded strings passed in.
                                mSelectedCl.setTimeInMillis(date.getTime());
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM");
                                if (listener != null) {
                                    listener.OnDateSelected(simpleDateFormat.format(date));
                                }
                            }
                        });
            } else if (dateType == 2) {// 日选择器
                if (TextUtils.isEmpty(endDateStr)) {
                    endDateStr = currentDateCl.get(Calendar.YEAR) + "" + "/" + (currentDateCl.get(Calendar.MONTH) + 1) +
                            "/" + currentDateCl.get(Calendar
                            .DAY_OF_MONTH);
                }
                if (!TextUtils.isEmpty(startDateStr)) {
                    String[] dateInfo = startDateStr.split("/");
                    // Day mode needs three parts; a "year/month" string throws at dateInfo[2] and
                    // shows the same toast.
                    currentDateCl.set(Integer.parseInt(dateInfo[0]), Integer.parseInt(dateInfo[1]) - 1, Integer
                            .parseInt(dateInfo[2]));
                } else {
                    startDateStr = endDateStr;
                }
                mPickView = TimePickerView.initDayPicker(mContext, startDateStr, currentDate, endDateStr,
                        new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect (Date date, View v) {
                                if (mSelectedCl == null) {
                                    mSelectedCl = Calendar.getInstance();
                                }
                                mSelectedCl.setTimeInMillis(date.getTime());
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                                if (listener != null) {
                                    listener.OnDateSelected(simpleDateFormat.format(date));
                                }
                            }
                        });
            }
            // Any dateType other than 1 or 2 leaves mPickView as it was, and on a first call it is
            // still null.
            mPickView.setDate(currentDateCl);
            mPickView.show();
        } catch (ArrayIndexOutOfBoundsException e) {
            ToastUtil.showMessage(mContext, "日期格式有误！");
        }
    }

    public interface OnDateSelectedListener {
        void OnDateSelected (String selectedDate);
    }

    /**
     * 今天的日期
     *
     * @param dateType
     * @return
     */
    public static String getToday (int dateType) {
        // Any dateType other than 1 gives the day format; the default time zone and locale apply.
        SimpleDateFormat simpleDateFormat;
        if (dateType == 1) {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM");
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        }
        return simpleDateFormat.format(new java.util.Date());
    }

    /**
     * 计算给定日期的前/后一天或前/后一个月
     *
     * @param dateType 时间类型：月(1),日(其他)
     * @param isNext   true为下一天或下个月，false为上一天或上个月
     * @return 新的日期，解析失败时为空字符串
     */
    public static String getNewCloseDate (int dateType, String oldDate, boolean isNext) {
        // Parse failure leaves this empty string as the result.
        String finalDate = "";
        Calendar calendar = Calendar.getInstance(); //获得一个日历的实例
        SimpleDateFormat simpleDateFormat;
        if (dateType == 1) {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM");
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        }
        try {
            // Calendar.add carries into higher fields, so the day after "year/12/31" is "next
            // year/01/01", and a month after the 31st clamps to the last day of the shorter month.
            calendar.setTime(simpleDateFormat.parse(oldDate));
            if (dateType == 1 && isNext) {//下个月
                calendar.add(Calendar.MONTH, 1);
            } else if (dateType == 1 && !isNext) {//上个月
                calendar.add(Calendar.MONTH, -1);
            } else if (dateType != 1 && isNext) {//下一天
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            } else {//上一天
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            Date date = calendar.getTime();
            finalDate = simpleDateFormat.format(date);
        } catch (ParseException e) {
            LogUtil.e("error", e.getMessage());
        }
        return finalDate;
    }
}
