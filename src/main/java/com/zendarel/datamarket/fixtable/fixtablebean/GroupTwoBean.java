/*
 * Serializable holder pairing a text label with an int row number, each read and written through
 * plain accessors.
 */
package com.zendarel.datamarket.fixtable.fixtablebean;

import java.io.Serializable;

public class GroupTwoBean implements Serializable {
    /**
     * label :
     * rowNum : 2
     */

    private static final long serialVersionUID = 1L;

    private String label;
    private int rowNum;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

}
