/*
 * Builds a pie chart from a list of items. The subclass maps each position to a value, a label and
 * a color; populateEntries gathers these into entries, labels and a color array, and both render
 * methods wrap them in a PieDataSet. render styles the slices with the color theme and a prominent
 * text color taken from app resources. renderWithSpacing styles them without values and can add a
 * gap between slices. Both methods set the subclass value formatter and animate.
 */
package com.zendarel.impression.view.charts.style;

import com.github.mikephil.charting_old.charts.PieChart;
import com.github.mikephil.charting_old.formatter.StringFormatter;
import com.github.mikephil.charting_old.formatter.ValueFormatter;
import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.data.PieData;
import com.github.mikephil.charting_old.data.PieDataSet;
import com.zendarel.impression.R;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

public abstract class PieDataBuilder<T> {
    private int[] mColors;
    ArrayList<Entry> entries;
    private List<T> mDataList;
    private PieDataSet dataSet;
    private int colorTheme;
    private List<String> labels;

    public PieDataBuilder(int colorTheme, List<T> dataList) {
        this.colorTheme = colorTheme;
        this.entries = new ArrayList<>();
        labels = new ArrayList<>();
        mDataList = dataList;
    }

    public abstract float getValue(int pos);
    public abstract StringFormatter getLabelFormatter();
    public abstract ValueFormatter getValueFormatter();
    public abstract String getLabel(int pos);
    public abstract int getColor(int pos);

    private List<String> getLabels() {
        return labels;
    }

    private int getCount() {
        // A null list counts as zero items.
        return null == mDataList ? 0 : mDataList.size();
    }

    /**
     * There is no bounds check, so position must be below getCount and the list must be non-null.
     */
    protected T getItem(int position){
        return mDataList.get(position);
    }

    protected int getProminentTextColor() {
        return ApplicationService.getService().getApplication()
                .getResources().getColor(R.color.sol_text_prominent);
    }

    private void populateEntries() {
        entries.clear();
        labels.clear();
        if (getCount() > 0) {
            // The color array is replaced only when items exist; with an empty list it keeps the
            // previous render's array, or null before the first render.
            mColors = new int[getCount()];
            int count = getCount();
            for (int i = 0; i < count; i++) {
                entries.add(new Entry(getValue(i), i));
                // When no label formatter is given, the raw label is used.
                StringFormatter labelFormatter = getLabelFormatter();
                if(null != labelFormatter)
                {
                    labels.add(labelFormatter.getFormattedValue(getLabel(i)));
                }
                else {
                    labels.add(getLabel(i));
                }
                // mColors[i] holds the color of entry i, so slices and colors stay aligned.
                mColors[i] = getColor(i);
            }
        }
    }

    public void render(PieChart chart) {
        populateEntries();
        dataSet = new PieDataSet(entries, "");
        PieData data = new PieData(getLabels(), dataSet);
        ChartStyles.stylePieDataSet(dataSet, colorTheme, getProminentTextColor(), mColors);

        chart.getLegend().setTextSize(12f);
        data.setValueFormatter(getValueFormatter());

        chart.setData(data);
        chart.animateY(900);
    }

    public void renderWithSpacing(PieChart chart, boolean addSpacing) {
        populateEntries();
        dataSet = new PieDataSet(entries, "");
        PieData data = new PieData(getLabels(), dataSet);
        ChartStyles.stylePieDataSetNoValues(dataSet, 0, R.color.sol_transparent, mColors);
        if(addSpacing) {
            // The 2f gap between slices is applied only when addSpacing is true.
            dataSet.setSliceSpace(2f);
        }
        data.setValueFormatter(getValueFormatter());

        chart.setData(data);
        chart.animateY(900);
    }
}
