/*
 * Builds a dialog-style week picker: WeekPickerBuilder collects options, the constructor copies
 * them into fields and calls initView, which inflates either a custom layout or the default one
 * with a title and submit and cancel buttons. It then creates a YearWeekPicker over the
 * sol_week_picker container and feeds it the week data and styling. Clicks on the tagged buttons
 * reach onClick: submit reports the wheel's current year, selected week bean and week position to
 * OnSubmitListener before dismissing, and cancel only dismisses.
 */
package com.zendarel.impression.view.date_picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.DatsOrderBeanWeeks;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.Map;

/**
 * 周选择器
 */
public class WeekPickerView extends BasePickerView implements View.OnClickListener {

    private int gravity = Gravity.CENTER;
    private OnSubmitListener submitListener;
    private Button submitButton, cancelButton;
    private TextView titleView;

    //确定、取消按钮和标题文字
    private String cancelText, submitText, titleText;
    //确定、取消按钮和标题颜色
    private int cancelTextColor, submitTextColor, titleTextColor;
    /**
     * Week lists keyed by string, handed unchanged to the YearWeekPicker's setPicker in initView.
     */
    private Map<String, List<DatsOrderBeanWeeks>> weekData;
    //标题背景颜色
    private int topbarColor = R.color.sol_white;
    //滚轮背景颜色
    private int pickerBgColor;
    //滚轮文字大小
    private int itemTextSize;

    private int startYear, endYear;
    private String startDate, endDate, selectedDate;

    private boolean[] weekEnabled;

    //是否循环
    private boolean cyclic;
    //确定取消按钮大小
    private int buttonTextSize;
    //标题文字大小
    private int titleTextSize;
    //点击外部是否可取消
    private boolean outsideCancelable;
    private CustomLayoutListener customLayout;
    private int customLayoutId;
    private WheelView.DividerType dividerType;
    private int viewType;
    /**
     * Created at the end of initView and read by onClick for the submitted year, bean and
     * position.
     */
    private YearWeekPicker weekWheel;
    //init label
    private String firstLabel = "";
    private String secondLabel = "";
    /**
     * The constructor replaces this false with the builder's value, which starts as true.
     */
    private boolean centerLabelEnabled = false;

    //text color
    private int textColorOut;
    private int textColorCenter;
    private int dividerColor;
    private boolean pickerEnabled;
    //line spacing
    private float lineSpacingMultiplier = 1.6F;

    /**
     * Passed to setPicker together with selectedDate.
     */
    private int initialWeekPos;

    /**
     * Setters exist only for week data, selected date, initial position, labels, view type and the
     * enabled flag; every other option keeps its default below, or 0 or null, and a 0 color later
     * means "use the inherited default".
     */
    public static class WeekPickerBuilder {
        private Context context;
        private OnSubmitListener submitListener;
        private int customLayoutId = R.layout.sol_pickerview_week;
        private CustomLayoutListener customLayout;
        private boolean[] weekEnabled = {true, true, true, true, true, true};
        private int gravity = Gravity.CENTER;
        private String cancelText;
        private String submitText;
        private String titleText;
        private int cancelTextColor;
        private int submitTextColor;
        private int titleTextColor;
        /**
         * These sizes go to TextView.setTextSize, which reads them as sp.
         */
        private int buttonTextSize = 15;
        private int titleTextSize = 18;
        private int itemTextSize = 20;
        private int pickerBgColor;
        private int topbarColor;
        private int startYear;
        private int endYear;
        private String startDate;
        private String endDate;
        private String date;
        private boolean cyclic = false;
        private boolean outsideCancelable = true;
        private boolean centerLabelEnabled = true;
        /**
         * Public with no setter, so callers assign it directly; the constructor copies it into the
         * inherited decorView before initView runs.
         */
        public ViewGroup decorView;

        private WheelView.DividerType dividerType;
        private float lineSpacingMultiplier = 1.6F;
        private String firstLabel, secondLabel;
        private int textColorOut, textColorCenter;
        private int dividerColor;

        private boolean pickerEnabled;
        private int viewType;
        private int initialWeekPos;

        private Map<String, List<DatsOrderBeanWeeks>> weekData;

        public WeekPickerBuilder setPickerEnabled(boolean pickerEnabled) {
            this.pickerEnabled = pickerEnabled;
            return this;
        }

        public WeekPickerBuilder setInitialWeekPos(int initialWeekPos) {
            this.initialWeekPos = initialWeekPos;
            return this;
        }

        public WeekPickerBuilder setSelectedDate(String date) {
            this.date = date;
            return this;
        }

        public WeekPickerBuilder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public WeekPickerBuilder setLabels(String f, String s) {
            this.firstLabel = f;
            this.secondLabel = s;
            return this;
        }

        /**
         * The listener may be null; onClick checks for that and still dismisses.
         */
        public WeekPickerBuilder(Context context, OnSubmitListener submitListener) {
            this.context = context;
            this.submitListener = submitListener;
        }

        public WeekPickerBuilder setWeekData(Map<String, List<DatsOrderBeanWeeks>> weekData) {
            this.weekData = weekData;
            return this;
        }

        /**
         * All view setup happens in the constructor, so setter calls made on the builder after
         * build do not affect the returned view.
         */
        public WeekPickerView build() {
            return new WeekPickerView(this);
        }
    }

    /**
     * Every option is copied before initView because initView reads these fields, not the builder.
     */
    public WeekPickerView(WeekPickerBuilder builder) {
        super(builder.context);
        this.submitListener = builder.submitListener;
        this.gravity = builder.gravity;
        this.weekEnabled = builder.weekEnabled;
        this.submitText = builder.submitText;
        this.cancelText = builder.cancelText;
        this.titleText = builder.titleText;
        this.submitTextColor = builder.submitTextColor;
        this.cancelTextColor = builder.cancelTextColor;
        this.titleTextColor = builder.titleTextColor;
        this.pickerBgColor = builder.pickerBgColor;
        // This overwrites the field's sol_white initializer with the builder's value, 0 unless
        // set, so initView then uses the inherited pickerview_bg_topbar.
        this.topbarColor = builder.topbarColor;
        this.buttonTextSize = builder.buttonTextSize;
        this.titleTextSize = builder.titleTextSize;
        this.itemTextSize = builder.itemTextSize;
        this.startYear = builder.startYear;
        this.endYear = builder.endYear;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
        this.selectedDate = builder.date;
        this.cyclic = builder.cyclic;
        this.centerLabelEnabled = builder.centerLabelEnabled;
        this.outsideCancelable = builder.outsideCancelable;
        this.firstLabel = builder.firstLabel;
        this.secondLabel = builder.secondLabel;
        this.textColorCenter = builder.textColorCenter;
        this.textColorOut = builder.textColorOut;
        this.dividerColor = builder.dividerColor;
        this.customLayout = builder.customLayout;
        this.customLayoutId = builder.customLayoutId;
        this.lineSpacingMultiplier = builder.lineSpacingMultiplier;
        this.pickerEnabled = builder.pickerEnabled;
        this.dividerType = builder.dividerType;
        this.viewType = builder.viewType;
        this.decorView = builder.decorView;
        this.weekData = builder.weekData;
        this.initialWeekPos = builder.initialWeekPos;
        initView(builder.context);
    }

    /**
     * The inherited setup calls run first; the layout is inflated into the inherited
     * contentContainer only after them.
     */
    private void initView(Context context) {
        setDialogOutSideCancelable(outsideCancelable);
        initViews(viewType);
        init();
        initEvents();
        // With a custom layout, the inflated root goes to the callback and none of the title or
        // button wiring below runs, so titleView and both buttons stay null and this class
        // attaches no click handling.
        if (customLayout != null) {
            customLayout.customLayout(LayoutInflater.from(context).inflate(customLayoutId, contentContainer));
        } else {
            LayoutInflater.from(context).inflate(R.layout.sol_pickerview_week, contentContainer);
            titleView = (TextView) findViewById(R.id.sol_tvTitle_time_pick);
            submitButton = (Button) findViewById(R.id.sol_btnSubmit);
            cancelButton = (Button) findViewById(R.id.sol_btnCancel);
            // onClick switches on these exact tags; a button with another tag is reported to
            // UEMAgent but otherwise ignored.
            submitButton.setTag("submit");
            cancelButton.setTag("cancel");
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            // A null or empty text falls back to the sol_sure and sol_cancel string resources.
            submitButton.setText(TextUtils.isEmpty(submitText) ? context.getResources()
                    .getString(R.string.sol_sure) : submitText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getResources()
                    .getString(R.string.sol_cancel) : cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            // 0 marks an unset color: with builder defaults submitTextColor is 0, so the button
            // gets the inherited pickerview_timebtn_nor.
            submitButton.setTextColor(submitTextColor == 0 ?
                    pickerview_timebtn_nor : submitTextColor);
            cancelButton.setTextColor(cancelTextColor == 0 ?
                    pickerview_timebtn_nor : cancelTextColor);
            titleView.setTextColor(titleTextColor == 0 ?
                    pickerview_topbar_title : titleTextColor);
            submitButton.setTextSize(buttonTextSize);
            cancelButton.setTextSize(buttonTextSize);
            titleView.setTextSize(titleTextSize);

            RelativeLayout rv_top_bar = (RelativeLayout) findViewById(R.id.sol_rv_topbar);
            rv_top_bar.setBackgroundColor(topbarColor == 0 ?
                    pickerview_bg_topbar : topbarColor);
        }

        // Both branches reach this lookup, so a custom layout must also contain a LinearLayout
        // with id sol_week_picker for the wheel to be built.
        LinearLayout week_wheel = (LinearLayout) findViewById(R.id.sol_week_picker);
        week_wheel.setBackgroundColor(pickerBgColor == 0 ? bgColor_default : pickerBgColor);

        // Gravity and item text size are fixed when the wheel is constructed; the remaining
        // styling is applied through setters afterwards.
        weekWheel = new YearWeekPicker(week_wheel, gravity, itemTextSize);

        // Loads the data with the preselected date and position before labels and styling are
        // applied.
        weekWheel.setPicker(weekData, selectedDate, initialWeekPos);
        weekWheel.setLabels(firstLabel, secondLabel);
        // Repeats the outside-cancel setting already applied at the start of initView, with the
        // same flag.
        setOutSideCancelable(outsideCancelable);
        weekWheel.setCyclic(cyclic);
        weekWheel.setDividerColor(dividerColor);
        weekWheel.setDividerType(dividerType);
        weekWheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        weekWheel.setTextColorOut(textColorOut);
        weekWheel.setTextColorCenter(textColorCenter);
        weekWheel.isCenterLabel(centerLabelEnabled);
    }

    /**
     * Passes the click to UEMAgent first, then dispatches on the tag set in initView.
     */
    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        String tag = (String) v.getTag();
        switch (tag) {
            case "submit":
                // Values are read from the wheel at click time; dismiss follows whether or not a
                // listener is set.
                if (submitListener != null)
                    submitListener.onSubmit(weekWheel.getCurYear(), weekWheel.getSelectedBean(), weekWheel.getCurWeekPos(), v);
                dismiss();
                break;
            case "cancel":
                dismiss();
                break;
        }
    }

    public interface OnSubmitListener {
        /**
         * year is the wheel's current year string, week the selected bean, weekPos the wheel's
         * current week position, and v the clicked submit button.
         */
        void onSubmit(String year, DatsOrderBeanWeeks week, int weekPos, View v);
    }
}
