package cn.zendarel.weekreport.validation;

import kotlin.text.Regex;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class WeeklyDateUtils {

    /**
     * Date is valid only:
     * 1. it's valid format
     * 2. it is today or after today;
     *
     * @param date the date need check.
     * @return valid if true, otherwise invalid.
     */
    public static final boolean isValidDate(@Nullable String date) {
        if (date == null) {
            return false;
        }
        if (new Regex("\\d{4}[.\\-\\\\/]\\d{1,2}[.\\-\\\\/]\\d{1,2}").matches(date)) {
            List<String> splitDate = new Regex("[.\\\\\\-/]").split(date, 0);
            if (splitDate.size() == 3) {
                // Date counts years from 1900 and months from 0, hence the offsets. The result is
                // local midnight at the start of the given day.
                Date dueDate = new Date(Integer.parseInt(splitDate.get(0)) - 1900,
                        Integer.parseInt(splitDate.get(1)) - 1, Integer.parseInt(splitDate.get(2)));
                // Adding one day of 86,400,000 ms keeps the date valid until the following
                // midnight, so today still passes.
                if (System.currentTimeMillis() <= (dueDate.getTime() + 24 * 60 * 60 * 1000)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether a date was given and its day is over; no date has not passed.
     */
    public static final boolean isDatePassed(@Nullable String date) {
        return date != null && !isValidDate(date);
    }
}
