/*
 * Wraps a chosen date string, which the constructor stores unchanged.
 */
package cn.zendarel.worldcup.bean;

public class DateChooseEvent {

    public String selectecDate;

    public DateChooseEvent(String time) {
        selectecDate = time;
    }
}
