/*
 * Holds one line series as two parallel lists, chart entries and their x-axis labels, together
 * with the series color and legend text that a line data builder later reads to build and style
 * one data set.
 */
package com.zendarel.impression.view.charts.bean;

import com.github.mikephil.charting_old.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class LineCont {
    private List<Entry> listEntry = new ArrayList<>();
    private String legendLabel = "";
    private int color;
    private List<String> itemLabels = new ArrayList<>();
    public LineCont(int color) {
        this.color = color;
    }
    public LineCont(int color, String legendLabel) {
        this.color = color;
        this.legendLabel = legendLabel;
    }
    /**
     * Entry and label are appended together, so index i of both lists always describes the same
     * point; getCount measures only the entry list.
     */
    public void addEntry(Entry e, String label) {
        listEntry.add(e);
        itemLabels.add(label);
    }
    public List<Entry> getListEntry() {
        return listEntry;
    }
    public int getColor() {
        return color;
    }
    public void setColor(int color) {
        this.color = color;
    }
    public int getCount() {
        return listEntry.size();
    }
    /**
     * Returns the live list itself, so changes by a caller alter this container.
     */
    public List<String> getLabelList() {
        return this.itemLabels;
    }
    public String getLegendLabel() {
        return legendLabel;
    }
    public void setLegendLabel(String legendLabel) {
        this.legendLabel = legendLabel;
    }
}
