/*
 * Holds one order's year, id, name, time and weekly entries, plus a private selection flag.
 */
package com.zendarel.impression.bean;

import java.util.List;

public class DatsOrderBean {

    public String year;
    public String orderId;
    public String orderName;
    public String orderTime;
    public List<DatsOrderBeanWeeks> weeks;
    private boolean selected ;

    /**
     * year and weeks are not set here and stay null until assigned.
     */
    public DatsOrderBean(String orderId, String orderName, String orderTime) {
        this.orderId = orderId;
        this.orderTime = orderTime;
        this.orderName = orderName;
    }

    /**
     * The selection flag starts false and is reached only through this pair of methods.
     */
    public void setTempSelected(boolean select){
        this.selected = select;
    }

    public boolean isTempSelected(){
        return selected;
    }

    /**
     * The string form is orderTime alone.
     */
    @Override
    public String toString() {
        return orderTime;
    }
}
