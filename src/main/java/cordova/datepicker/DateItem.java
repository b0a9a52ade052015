/*
 * Holds one date with a weekday label as a picker row, whose text puts the label before the
 * formatted date.
 */
package cordova.datepicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间数据类
 */
public class DateItem implements IPickerViewData {

    private Date date;
    private String dayOfWeek;

    public DateItem(Date date, String dayOfWeek) {
        this.date = date;
        this.dayOfWeek = dayOfWeek;
    }

    @Override
    public String getPickerViewText() {
        // A new formatter is built on each call and uses the default locale. It gives a
        // zero-padded year, month and day, each followed by a Chinese unit character.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy年 MM月 dd日");
        return dayOfWeek + " " + ft.format(date);
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "date:" + date.toString() + "dayOfWeek:" + dayOfWeek;
    }
}
