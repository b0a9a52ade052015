/*
 * Drives a two-wheel year and week picker over a map from year string to that year's list of week
 * beans. setPicker must run first: it finds both wheels in the held view, orders the year keys,
 * picks the starting year and week, and installs listeners. Those listeners keep selectedYear,
 * selectedWeek, selectedBean and selectedWeekPos in step with the wheels. The style setters and
 * setCyclic only forward values to both wheels, so they need setPicker to have run. Callers read
 * the result back through getSelectedBean, getCurYear and getCurWeekPos.
 */
package com.zendarel.impression.view.date_picker;

import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.DatsOrderBeanWeeks;
import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YearWeekPicker {

    private View view;
    private WheelView yearWheel;
    private WheelView weekWheel;
    private ArrayList<String> years;
    private WeekAdapter weekAdapter;
    private String selectedYear;
    private String selectedWeek;
    private DatsOrderBeanWeeks selectedBean;
    /**
     * Index of the chosen week inside the selected year's list, matching the week wheel's
     * position.
     */
    private int selectedWeekPos;
    private int gravity;

    private int startYear = 1900;
    private int endYear = 2100;
    private int textSize = 20;
    private int defaultTextSize = 18;
    float lineSpacingMultiplier = 1.6F;


    int textColorOut;
    int textColorCenter;
    int dividerColor;
    private WheelView.DividerType dividerType;
    /**
     * Year key to that year's weeks; the listeners read the same map through the setPicker
     * parameter rather than this field.
     */
    private Map<String, List<DatsOrderBeanWeeks>> dataMap;

    /**
     * Only stores the arguments; the wheels are looked up later in setPicker, and textSize is
     * applied at its end.
     */
    public YearWeekPicker(View view, int gravity, int textSize) {
        this.view = view;
        this.gravity = gravity;
        this.textSize = textSize;
        setView(view);
    }

    /**
     * @param options1 选中的年
     * @param options2 选中的周
     */
    public void setPicker(Map<String, List<DatsOrderBeanWeeks>> dats, String options1, int options2) {
            this.dataMap = dats;
            this.selectedWeekPos = options2;
            // Copies the keys in the map's own iteration order, which decides the wheel order
            // after the reversal below.
            Iterator<String> iterator = dats.keySet().iterator();
            ArrayList<String> sourceYears = new ArrayList<>();
            years = new ArrayList<>();

            while (iterator.hasNext()){
                sourceYears.add(iterator.next());
            }

            // reverse the key order
            if(sourceYears.size()>0){
                // Each key at i lands at size-1-i, e.g. keys 2022, 2023, 2024 become years 2024,
                // 2023, 2022.
                for(int i = sourceYears.size()-1;i >= 0;i--){
                    years.add(sourceYears.size()-1-i,sourceYears.get(i));
                }
            }
            //年
            if (years.size() > 0) {
                // Defaults to the first entry after reversal, which is the last key the map
                // iterated; a non-blank options1 overrides it without checking that it is a key.
                selectedYear = years.get(0);
                if(TextUtil.isNotBlank(options1)){
                    selectedYear = options1;
                }
                List<DatsOrderBeanWeeks> data = dats.get(selectedYear);
                if(data!=null&&data.size()>0){
                    // options2 is used directly as an index into the starting year's list, so it
                    // must be in range or get throws.
                    selectedBean = data.get(options2);
                    selectedWeek = selectedBean.week;
                }
            } else {
                // An empty map gives no year entries, so the current calendar year becomes the
                // key; the lookup then finds nothing and no bean is selected.
                selectedYear = Calendar.getInstance().get(Calendar.YEAR) + "";
                List<DatsOrderBeanWeeks> data = dats.get(selectedYear);
                if(data!=null&&data.size()>0){
                    selectedBean = data.get(options2);
                    selectedWeek = selectedBean.week;
                }
            }

            yearWheel = (WheelView) view.findViewById(R.id.sol_year);
            yearWheel.setAdapter(new PickerAdapter<String>() {
                @Override
                public int getItemsCount() {
                    return years.size();
                }

                @Override
                public String getItem(int index) {
                    return years.get(index);
                }

                @Override
                public int indexOf(String o) {
                    return years.indexOf(o);
                }
            });
            // Positions the year wheel on selectedYear by its index in the reversed list.
            yearWheel.setCurrentItem(years.indexOf(selectedYear));
            yearWheel.setGravity(gravity);


            weekWheel = (WheelView) view.findViewById(R.id.sol_week);

            // The week wheel starts on the selected year's list at position options2.
            weekAdapter = new WeekAdapter(dats.get(selectedYear));
            weekWheel.setAdapter(weekAdapter);
            weekWheel.setCurrentItem(options2);
            weekWheel.setGravity(gravity);

            OnWheelItemSelectedListener yearListener = new OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (index < 0 || index >= years.size())
                        return;

                    String oldYear = selectedYear;
                    selectedYear = years.get(index);

                    // Read before swapping the data so the old week position can carry over to the
                    // new year.
                    int currentItem = weekWheel.getCurrentItem();
                    weekAdapter.setNewData(dats.get(selectedYear));
                    weekWheel.postInvalidate();
                    // Clamps the kept position when the new year has fewer weeks, e.g. position 52
                    // with 50 weeks becomes 49; an empty year clamps to 0.
                    if(currentItem>weekWheel.getAdapter().getItemsCount()-1){
                        currentItem = Math.max(0, weekWheel.getAdapter().getItemsCount()-1);
                        weekWheel.setCurrentItem(currentItem);
                    }
                    // Reselecting the same year only refreshes the week data and keeps the
                    // previous selection.
                    if (yearWheel.getAdapter().getItem(index).equals(oldYear))
                        return;


                    // A year without weeks leaves no week selected, so a submit then changes
                    // nothing.
                    if (dats.get(selectedYear).isEmpty()) {
                        selectedBean = null;
                        return;
                    }
                    // Takes the week the wheel now shows, possibly the clamped position, as the
                    // new selection.
                    selectedWeekPos = weekWheel.getCurrentItem();
                    selectedWeek = dats.get(selectedYear).get(selectedWeekPos).week;
                    selectedBean = dats.get(selectedYear).get(selectedWeekPos);

                }
            };
            OnWheelItemSelectedListener weekListener = new OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Ignores positions outside the current year's list, then updates the week,
                    // bean and position together.
                    if (index < 0 || index >= dats.get(selectedYear).size())
                        return;
                    selectedWeek = dats.get(selectedYear).get(index).week;
                    selectedBean = dats.get(selectedYear).get(index);
                    selectedWeekPos = index;
                }
            };


            yearWheel.setOnItemSelectedListener(yearListener);
            weekWheel.setOnItemSelectedListener(weekListener);

            yearWheel.setVisibility(View.VISIBLE);
            weekWheel.setVisibility(View.VISIBLE);

        applyTextSize();
    }

    /**
     * Uses the size passed to the constructor; setPicker calls this once the wheels exist.
     */
    private void applyTextSize() {
        weekWheel.setTextSize(textSize);
        yearWheel.setTextSize(textSize);
    }

    private void applyTextColorOut() {
        weekWheel.setTextColorOut(textColorOut);
        yearWheel.setTextColorOut(textColorOut);
    }

    private void applyTextColorCenter() {
        weekWheel.setTextColorCenter(textColorCenter);
        yearWheel.setTextColorCenter(textColorCenter);
    }

    private void applyDividerColor() {
        weekWheel.setDividerColor(dividerColor);
        yearWheel.setDividerColor(dividerColor);
    }

    private void applyDividerType() {
        weekWheel.setDividerType(dividerType);
        yearWheel.setDividerType(dividerType);
    }

    private void applyLineSpacing() {
        weekWheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        yearWheel.setLineSpacingMultiplier(lineSpacingMultiplier);
    }


    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        weekWheel.setCyclic(cyclic);
    }
    public DatsOrderBeanWeeks getSelectedBean(){
        return this.selectedBean;
    }
    public String getCurYear(){
        return selectedYear;
    }
    /**
     * getCurYear and getCurWeekPos return values of the kinds setPicker takes as options1 and
     * options2.
     */
    public int getCurWeekPos(){
        return selectedWeekPos;
    }




    /**
     * Only replaces the held view; wheels already found in the old view stay in use until
     * setPicker runs again.
     */
    public void setView(View view) {
        this.view = view;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        applyLineSpacing();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        applyDividerColor();
    }

    public void setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        applyDividerType();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyTextColorCenter();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        applyTextColorOut();
    }

    public void isCenterLabel(Boolean isCenterLabel) {
        weekWheel.isCenterLabel(isCenterLabel);
        yearWheel.isCenterLabel(isCenterLabel);
    }

    /**
     * A null year label falls back to the string resource, while a null week label clears the
     * label.
     */
    public void setLabels(String label1, String label2) {
        if (label1 != null)
            yearWheel.setLabel(label1);
        else
            yearWheel.setLabel(view.getContext().getString(R.string.sol_pickerview_year));
        if (label2 != null)
            weekWheel.setLabel(label2);
        else
            weekWheel.setLabel("");

    }

}
