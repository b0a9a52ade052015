/*
 * Shows a dialog with three number pickers for choosing either a calendar date or a date plus hour
 * and minute, and reports the chosen instant in milliseconds to a listener. A static show builds
 * the fragment and puts the type, start time and quick-select flag into its arguments, which
 * onCreate reads back. onCreateView styles the pickers, then sets their ranges, formatters and
 * start values before wiring listeners. Each picker change rebuilds mMilliseconds and the labels
 * from the three stored values. Confirm or a quick-select tap dismisses the dialog and passes a
 * time to the listener.
 */
package cn.zenbevo.cmss.lib.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.R;
import cn.zenbevo.cmss.lib.utils.CalendarHelper;

import com.zendarel.uem.amberio.UEMAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择器
 * Use the {@link DateTimePickerDialog#show(FragmentManager, DateTimeType, long, DateTimePickerDialog.OnDateTimePickListener)} method to create an
 * instance of this fragment.
 */
public class DateTimePickerDialog extends DialogFragment implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_TIME = "KEY_TIME";
    private static final String KEY_QUICK = "KEY_QUICK";

    private DateTimeType mType = DateTimeType.DATE_ONLY;
    /**
     * The instant being edited; 0 from the arguments means "now" and is replaced by the current
     * time in fillData.
     */
    private long mMilliseconds;
    private TextView mTitleTextView, mFirstTextView, mSecondTextView, mThirdTextView, mDateTimeTextView;
    private TextView mOneWeek,mOneMonth,mThreeMonth;
    private NumberPicker mFirstPicker, mSecondPicker, mThirdPicker;
    private LinearLayout mSelectTime;
    private SimpleDateFormat mMMddFormat = new SimpleDateFormat("MM月dd日");
    private SimpleDateFormat mHHmmFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat mYyyyMMddFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Ranges are chosen per type by initDateOnly or initDateAndTime and only later pushed into the
     * pickers by initData.
     */
    private int mFirstMinValue, mFirstMaxValue, mSecondMinValue, mSecondMaxValue, mThirdMinValue, mThirdMaxValue;//选择器的最大值及最小值
    /**
     * For DATE_ONLY these hold year, 1-based month and day of month; for DATE_AND_TIME they hold
     * the day offset from the epoch, the hour and the minute.
     */
    private int mFirstValue, mSecondValue, mThirdValue;

    /**
     * Shows the one-week, one-month and three-month shortcut row when true.
     */
    private boolean mQuickSelect = false;
    private NumberPicker.Formatter mFirstFormatter, mSecondFormatter, mThirdFormatter;
    private OnDateTimePickListener mOnDateTimePickListener;

    /**
     * Without a quick-select argument, onCreate falls back to false, so the shortcut row stays
     * hidden.
     */
    public static void show(FragmentManager fragmentManager, DateTimeType type, long dateTime, OnDateTimePickListener onDateTimePickListener) {
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_TIME, dateTime);
        bundle.putSerializable(KEY_TYPE, type);
        dateTimePickerDialog.setArguments(bundle);
        // The listener is set directly on the instance, not carried in the arguments bundle.
        dateTimePickerDialog.setOnDateTimePickListener(onDateTimePickListener);
        // Using the current time as the tag gives each call its own tag.
        dateTimePickerDialog.show(fragmentManager, Long.toString(System.currentTimeMillis()));
    }

    public static void show(FragmentManager fragmentManager, DateTimeType type, long dateTime,boolean mQuickSelect, OnDateTimePickListener onDateTimePickListener) {
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_TIME, dateTime);
        bundle.putSerializable(KEY_TYPE, type);
        bundle.putBoolean(KEY_QUICK,mQuickSelect);
        dateTimePickerDialog.setArguments(bundle);
        dateTimePickerDialog.setOnDateTimePickListener(onDateTimePickListener);
        dateTimePickerDialog.show(fragmentManager, Long.toString(System.currentTimeMillis()));
    }

    public void setOnDateTimePickListener(OnDateTimePickListener onDateTimePickListener) {
        this.mOnDateTimePickListener = onDateTimePickListener;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        // Dismissing comes first for every button, so Cancel only closes the dialog and no
        // listener call follows.
        dismiss();
        Calendar calendar = Calendar.getInstance();
        if (R.id.tv_confirm == view.getId()) {
            if (mOnDateTimePickListener != null) {
                mOnDateTimePickListener.onPick(mMilliseconds);
            }
        }else if(R.id.tv_one_week == view.getId()){
            // Shortcuts start from the value currently on the pickers, not the time first passed
            // in; Calendar clamps month ends, so Jan 31 plus one month gives the last day of
            // February.
            calendar.setTime(new Date(mMilliseconds));
            calendar.add(Calendar.DAY_OF_MONTH,7);
            long timeInMillis = calendar.getTime().getTime();
            if (mOnDateTimePickListener != null) {
                mOnDateTimePickListener.onPick(timeInMillis);
            }
        }else if(R.id.tv_one_month == view.getId()){
            calendar.setTime(new Date(mMilliseconds));
            calendar.add(Calendar.MONTH,1);
            long timeInMillis = calendar.getTime().getTime();
            if (mOnDateTimePickListener != null) {
                mOnDateTimePickListener.onPick(timeInMillis);
            }
        }else if(R.id.tv_three_month == view.getId()){
            calendar.setTime(new Date(mMilliseconds));
            calendar.add(Calendar.MONTH,3);
            long timeInMillis = calendar.getTime().getTime();
            if (mOnDateTimePickListener != null) {
                mOnDateTimePickListener.onPick(timeInMillis);
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The first and second pickers are checked together because a year or month change can
        // alter how many days the third picker may offer.
        if (picker == mFirstPicker) {
            mFirstValue = newVal;
        }
        if (picker == mFirstPicker || picker == mSecondPicker) {
            if (picker == mSecondPicker) {
                mSecondValue = newVal;
            }
            if(mType == DateTimeType.DATE_ONLY ){
                Calendar calendar = Calendar.getInstance();
                // Month is stored 1-based but Calendar months are 0-based, hence the minus one;
                // day 1 keeps the set date valid while the month length is measured.
                calendar.set(mFirstValue,mSecondValue - 1,1);
                int firstDayMaxCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                if(firstDayMaxCount != mThirdMaxValue){
                    mThirdMaxValue = firstDayMaxCount;
                    mThirdPicker.setMaxValue(mThirdMaxValue);
                    // Clamps the day when the month shrinks: 31 March switched to February 2023
                    // gives a maximum of 28, so the day becomes 28.
                    if(mThirdMaxValue< mThirdValue){
                        mThirdValue = firstDayMaxCount;
                        mThirdPicker.setValue(mThirdValue);
                    }
                }
            }
        } else if (picker == mThirdPicker) {
            mThirdValue = newVal;
        }
        switch (mType) {
            case DATE_ONLY:
                Calendar calendar = Calendar.getInstance();
                // Only year, month and day are set, so the hour, minute and second of the moment
                // getInstance was called stay in mMilliseconds.
                calendar.set(mFirstValue, mSecondValue - 1, mThirdValue);
                mMilliseconds = calendar.getTimeInMillis();
                mDateTimeTextView.setText(mYyyyMMddFormat.format(calendar.getTime()) + CalendarHelper.getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)));
                break;
            case DATE_AND_TIME:
                // Starts from the epoch in the local zone and adds the day offset, then overwrites
                // hour and minute; seconds and milliseconds stay as in the epoch calendar.
                Calendar calendar1 = getOriginalYear();
                calendar1.add(Calendar.DAY_OF_YEAR, mFirstValue);
                calendar1.set(Calendar.HOUR_OF_DAY, mSecondValue);
                calendar1.set(Calendar.MINUTE, mThirdValue);
                mMilliseconds = calendar1.getTimeInMillis();
                mDateTimeTextView.setText(mYyyyMMddFormat.format(calendar1.getTime()) + CalendarHelper.getDayOfWeek(calendar1.get(Calendar.DAY_OF_WEEK)) + "  " + mHHmmFormat.format(calendar1.getTime()));
                break;
        }
        // The text views mirror the picker values through the same formatters the pickers use.
        mFirstTextView.setText(mFirstFormatter.format(mFirstValue));
        mSecondTextView.setText(mSecondFormatter.format(mSecondValue));
        mThirdTextView.setText(mThirdFormatter.format(mThirdValue));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here: getArguments is used without a null check, so the dialog
        // must be created through one of the show methods.
        setStyle(STYLE_NO_TITLE, 0);
        Bundle bundle = getArguments();
        mType = (DateTimeType) bundle.getSerializable(KEY_TYPE);
        mMilliseconds = bundle.getLong(KEY_TIME, 0);
        mQuickSelect = bundle.getBoolean(KEY_QUICK,false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_time_picker, container);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
        mDateTimeTextView = (TextView) view.findViewById(R.id.tv_date_time);
        mFirstPicker = (NumberPicker) view.findViewById(R.id.np_first);
        mSecondPicker = (NumberPicker) view.findViewById(R.id.np_second);
        mThirdPicker = (NumberPicker) view.findViewById(R.id.np_third);
        mFirstTextView = (TextView) view.findViewById(R.id.tv_first);
        mSecondTextView = (TextView) view.findViewById(R.id.tv_second);
        mThirdTextView = (TextView) view.findViewById(R.id.tv_third);
        mSelectTime = (LinearLayout) view.findViewById(R.id.ll_select_time);
        mOneWeek = (TextView) view.findViewById(R.id.tv_one_week);
        mOneMonth = (TextView) view.findViewById(R.id.tv_one_month);
        mThreeMonth = (TextView) view.findViewById(R.id.tv_three_month);
        // Styling runs on the picker's built-in children and fields before any range or value is
        // set.
        setDividerStyle(mFirstPicker);
        setDividerStyle(mSecondPicker);
        setDividerStyle(mThirdPicker);
        changeEditorStyle(mFirstPicker);
        changeEditorStyle(mSecondPicker);
        changeEditorStyle(mThirdPicker);
        initView();
        // Ranges must be set before fillData assigns values, and setFormatter must run before
        // fillData because fillData calls the formatters directly.
        initData();
        setFormatter();
        fillData();
        // Listeners are attached only after the initial values and labels are in place.
        bindListener();
        return view;
    }

    private void initView() {
        if(mQuickSelect){
            mSelectTime.setVisibility(View.VISIBLE);
        }else{
            mSelectTime.setVisibility(View.GONE);
        }
        switch (mType) {
            case DATE_ONLY:
                initDateOnly();
                break;
            case DATE_AND_TIME:
                initDateAndTime();
                break;
        }
    }

    private void initDateAndTime() {
        mTitleTextView.setText("选择时间");
        Calendar minDate = Calendar.getInstance();
        // This minDate has only year, month and day set, so it keeps the current time of day.
        minDate.set(1900, 0, 1);
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(2100, 11, 31, 23, 59, 59);
        mFirstMinValue = 0;
        // The first picker holds a day offset, so its maximum is whatever
        // CalendarHelper.getDiffDayByTimeStamp returns for the span from minDate to maxDate.
        mFirstMaxValue = CalendarHelper.getDiffDayByTimeStamp(minDate.getTimeInMillis(), maxDate.getTimeInMillis());
        mSecondMinValue = 0;
        mSecondMaxValue = 23;
        mThirdMinValue = 0;
        mThirdMaxValue = 59;
    }

    private void initDateOnly() {
        mTitleTextView.setText("选择日期");
        mFirstMinValue = 1900;
        mFirstMaxValue = 2100;
        mSecondMinValue = 1;
        mSecondMaxValue = 12;
        mThirdMinValue = 1;
        Calendar calendar = Calendar.getInstance();
        // The day range is sized to the month of the start time, or of the current month when no
        // start time was given.
        calendar.setTimeInMillis(0 == mMilliseconds ? System.currentTimeMillis() : mMilliseconds);
        int maxDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mThirdMaxValue = maxDayCount;
    }

    private void initData() {
        mFirstPicker.setMinValue(mFirstMinValue);
        mFirstPicker.setMaxValue(mFirstMaxValue);
        mSecondPicker.setMinValue(mSecondMinValue);
        mSecondPicker.setMaxValue(mSecondMaxValue);
        mThirdPicker.setMinValue(mThirdMinValue);
        mThirdPicker.setMaxValue(mThirdMaxValue);
    }

    private void setFormatter() {
        switch (mType) {
            case DATE_ONLY:
                mFirstFormatter = new NumberPicker.Formatter() {

                    @Override
                    public String format(int value) {
                        return Integer.toString(value);
                    }
                };
                mSecondFormatter = new NumberPicker.Formatter() {

                    @Override
                    public String format(int value) {
                        return parseIfSingle(value);
                    }
                };
                // Month and day share one zero-padding formatter, while the year is shown
                // unpadded.
                mThirdFormatter = mSecondFormatter;
                break;
            case DATE_AND_TIME:
                mFirstFormatter = new NumberPicker.Formatter() {

                    @Override
                    public String format(int value) {
                        // Turns a day offset into a date: an offset of 1 gives January 2 of 1970
                        // in the local zone, shown as "01月02日" plus the weekday text.
                        Calendar calendar = getOriginalYear();
                        calendar.add(Calendar.DAY_OF_YEAR, value);
                        return mMMddFormat.format(calendar.getTime()) + CalendarHelper.getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
                    }
                };
                mSecondFormatter = new NumberPicker.Formatter() {

                    @Override
                    public String format(int value) {
                        return parseIfSingle(value);
                    }
                };
                mThirdFormatter = mSecondFormatter;
                break;
        }
        // Both enum cases assign all three formatters, so these checks only matter if a new type
        // leaves one unset.
        if (mFirstFormatter != null) {
            mFirstPicker.setFormatter(mFirstFormatter);
        }
        if (mSecondFormatter != null) {
            mSecondPicker.setFormatter(mSecondFormatter);
        }
        if (mThirdFormatter != null) {
            mThirdPicker.setFormatter(mThirdFormatter);
        }
    }

    private void fillData() {
        if (0 == mMilliseconds) {
            mMilliseconds = System.currentTimeMillis();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mMilliseconds);
        switch (mType) {
            case DATE_AND_TIME:
                long originalTime = getOriginalYear().getTimeInMillis();
                // The first picker value is the offset returned for the span from the epoch to the
                // start time, matching how onValueChange and the first formatter add it back as
                // days.
                mFirstValue = CalendarHelper.getDiffDayByTimeStamp(originalTime, mMilliseconds);
                mFirstPicker.setValue(mFirstValue);
                mSecondValue = calendar.get(Calendar.HOUR_OF_DAY);
                mSecondPicker.setValue(mSecondValue);
                mThirdValue = calendar.get(Calendar.MINUTE);
                mThirdPicker.setValue(mThirdValue);
                mDateTimeTextView.setText(mYyyyMMddFormat.format(calendar.getTime()) + CalendarHelper.getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)) + "  " + mHHmmFormat.format(calendar.getTime()));
                break;
            case DATE_ONLY:
                mFirstValue = calendar.get(Calendar.YEAR);
                mFirstPicker.setValue(mFirstValue);
                // For 5 March 2024 the pickers get 2024, 3 (0-based MONTH 2 plus one) and 5.
                mSecondValue = calendar.get(Calendar.MONTH) + 1;
                mSecondPicker.setValue(mSecondValue);
                mThirdValue = calendar.get(Calendar.DAY_OF_MONTH);
                mThirdPicker.setValue(mThirdValue);
                mDateTimeTextView.setText(mYyyyMMddFormat.format(calendar.getTime()) + CalendarHelper.getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)));
                break;
        }
        mFirstTextView.setText(mFirstFormatter.format(mFirstValue));
        mSecondTextView.setText(mSecondFormatter.format(mSecondValue));
        mThirdTextView.setText(mThirdFormatter.format(mThirdValue));
    }

    private void bindListener() {
        mFirstPicker.setOnValueChangedListener(this);
        mSecondPicker.setOnValueChangedListener(this);
        mThirdPicker.setOnValueChangedListener(this);
        mOneWeek.setOnClickListener(this);
        mOneMonth.setOnClickListener(this);
        mThreeMonth.setOnClickListener(this);
    }

    /**
     * Selects the picker layout: year, month and day, or day offset, hour and minute.
     */
    public enum DateTimeType {
        DATE_ONLY, DATE_AND_TIME
    }

    /**
     * Receives the chosen instant as epoch milliseconds.
     */
    public interface OnDateTimePickListener {
        void onPick(long milliseconds);
    }

    /**
     * Returns a new Calendar at epoch 0 on every call, so callers can add days to it without
     * affecting each other.
     */
    private Calendar getOriginalYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        return calendar;
    }

    private String parseIfSingle(int value) {
        // Pads to two digits: 7 becomes "07" and 12 stays "12".
        return String.format("%02d", value);
    }

    // 隐藏NumberPicker中的输入框
    private void changeEditorStyle(NumberPicker picker) {
        // Input filters are cleared and the editor is made INVISIBLE rather than GONE, so the
        // picker keeps its layout space but shows only the wheel.
        int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.setFilters(new InputFilter[0]);
                editText.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 通过反射修改分割线的高度与颜色
    private void setDividerStyle(NumberPicker picker) {
        NumberPicker.class.getDeclaredFields();
        try {
            // Reads private NumberPicker fields by name, which sets the selection divider to 1dp
            // high and a light grey ColorDrawable when the fields exist.
            Field dividerHeightField = picker.getClass().getDeclaredField("mSelectionDividerHeight");
            dividerHeightField.setAccessible(true);
            dividerHeightField.set(picker, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics()));
            Field dividerField = picker.getClass().getDeclaredField("mSelectionDivider");
            dividerField.setAccessible(true);
            dividerField.set(picker, new ColorDrawable(Color.parseColor("#eeeeee")));
        } catch (NoSuchFieldException | IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
            // 反射失败时保留默认样式
        }
    }

}
