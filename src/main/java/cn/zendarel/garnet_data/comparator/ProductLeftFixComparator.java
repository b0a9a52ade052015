/*
 * Orders ProductLeftFixBean rows by one of ten columns. The constructor fixes the column index and
 * direction; compare casts both arguments and hands them to compareBeans. Five columns are
 * compared as values the bean returns, and the other five are text converted with
 * AndroidUtils.strToFloat before comparing. A sortType other than UdpgSortControl.SORT_ASC sorts
 * descending, and an index outside zero to nine makes every pair equal.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.amber.control.ProductLeftFixBean;
import cn.zendarel.garnet_data.bean.amber.control.UdpgSortControl;

import com.zendarel.impression.utils.AndroidUtils;

import java.util.Comparator;

/**
 * 按 sortIndex 指定的列比较 ProductLeftFixBean;
 * sortType 为 -1001 时按数值正序比较,否则按反序比较
 *
 */
public class ProductLeftFixComparator implements Comparator {

    /**
     * Column selector: 0 getTotalusers, 1 getMonthactiveusers, 2 getActiveusers, 3
     * getIncreaseusers, 4 getAccounttotalusers, 5 getAccountactiveusers, 6
     * getAccountincreaseusers, 7 getStartupsper, 8 getUsingtimeper, 9 getUsingtimefer.
     */
    public int sortIndex;
    /**
     * Only checked for equality with SORT_ASC; every other value, including unknown ones, means
     * descending.
     */
    public int sortType;

    @Override
    public int compare(Object o1, Object o2) {

        // The raw Comparator takes Objects, so passing anything other than a ProductLeftFixBean
        // throws ClassCastException here.
        return compareBeans((ProductLeftFixBean) o1,
                (ProductLeftFixBean) o2);
    }

    /**
     * Both fields stay public and mutable, so one instance can be retargeted between sorts.
     */
    public ProductLeftFixComparator(int sortIndex, int sortType) {
        this.sortIndex = sortIndex;
        this.sortType = sortType;
    }

    /**
     * Returns 1, 0 or -1 in Comparator style. Example: ascending on index 0 with totals 5 and 3
     * returns 1, so the bean with 3 sorts first; descending returns -1 for the same pair, putting
     * 5 first.
     */
    public int compareBeans(ProductLeftFixBean k1, ProductLeftFixBean k2) {

        // Ascending branch: a greater first argument gives 1, equal gives 0 and smaller gives -1.
        if (sortType == UdpgSortControl.SORT_ASC) {
            if (sortIndex == 0) {
                if (k1.getTotalusers() > k2.getTotalusers()) {
                    return 1;
                } else if (k1.getTotalusers() == k2.getTotalusers()) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 1) {
                // This column arrives as text and is parsed to float on each comparison; up to
                // four conversions happen per call.
                if (AndroidUtils.strToFloat(k1.getMonthactiveusers()) > AndroidUtils.strToFloat(k2.getMonthactiveusers())) {
                    return 1;
                } else if (AndroidUtils.strToFloat(k1.getMonthactiveusers()) == AndroidUtils.strToFloat(k2.getMonthactiveusers())) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 2) {
                // Compared directly without parsing, as are indices 0, 7, 8 and 9.
                if (k1.getActiveusers() > k2.getActiveusers()) {
                    return 1;
                } else if (k1.getActiveusers() == k2.getActiveusers()) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 3) {
                if (AndroidUtils.strToFloat(k1.getIncreaseusers()) > AndroidUtils.strToFloat(k2.getIncreaseusers())) {
                    return 1;
                } else if (AndroidUtils.strToFloat(k1.getIncreaseusers()) == AndroidUtils.strToFloat(k2.getIncreaseusers())) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 4) {
                // Indices 4, 5 and 6 read the account figures, all parsed from text the same way
                // as index 1.
                if (AndroidUtils.strToFloat(k1.getAccounttotalusers()) > AndroidUtils.strToFloat(k2.getAccounttotalusers())) {
                    return 1;
                } else if (AndroidUtils.strToFloat(k1.getAccounttotalusers()) == AndroidUtils.strToFloat(k2.getAccounttotalusers())) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 5) {
                if (AndroidUtils.strToFloat(k1.getAccountactiveusers()) > AndroidUtils.strToFloat(k2.getAccountactiveusers())) {
                    return 1;
                } else if (AndroidUtils.strToFloat(k1.getAccountactiveusers()) == AndroidUtils.strToFloat(k2.getAccountactiveusers())) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 6) {
                if (AndroidUtils.strToFloat(k1.getAccountincreaseusers()) > AndroidUtils.strToFloat(k2.getAccountincreaseusers())) {
                    return 1;
                } else if (AndroidUtils.strToFloat(k1.getAccountincreaseusers()) == AndroidUtils.strToFloat(k2.getAccountincreaseusers())) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 7) {
                if (k1.getStartupsper() > k2.getStartupsper()) {
                    return 1;
                } else if (k1.getStartupsper() == k2.getStartupsper()) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 8) {
                // Indices 7 to 9 compare the bean's own values directly with > and ==.
                if (k1.getUsingtimeper() > k2.getUsingtimeper()) {
                    return 1;
                } else if (k1.getUsingtimeper() == k2.getUsingtimeper()) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 9) {
                if (k1.getUsingtimefer() > k2.getUsingtimefer()) {
                    return 1;
                } else if (k1.getUsingtimefer() == k2.getUsingtimefer()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        } else {
            // Descending branch mirrors the one above with the comparisons flipped, so a larger
            // first value gives -1 and sorts first.
            if (sortIndex == 0) {
                if (k1.getTotalusers() < k2.getTotalusers()) {
                    return 1;
                } else if (k1.getTotalusers() == k2.getTotalusers()) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 1) {
                // Parsed with strToFloat as in the ascending branch, so text columns order by
                // numeric value, not alphabetically.
                if (AndroidUtils.strToFloat(k1.getMonthactiveusers()) < AndroidUtils.strToFloat(k2.getMonthactiveusers())) {
                    return 1;
                } else if (AndroidUtils.strToFloat(k1.getMonthactiveusers()) == AndroidUtils.strToFloat(k2.getMonthactiveusers())) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 2) {
                if (k1.getActiveusers() < k2.getActiveusers()) {
                    return 1;
                } else if (k1.getActiveusers() == k2.getActiveusers()) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 3) {
                if (AndroidUtils.strToFloat(k1.getIncreaseusers()) < AndroidUtils.strToFloat(k2.getIncreaseusers())) {
                    return 1;
                } else if (AndroidUtils.strToFloat(k1.getIncreaseusers()) == AndroidUtils.strToFloat(k2.getIncreaseusers())) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 4) {
                if (AndroidUtils.strToFloat(k1.getAccounttotalusers()) < AndroidUtils.strToFloat(k2.getAccounttotalusers())) {
                    return 1;
                } else if (AndroidUtils.strToFloat(k1.getAccounttotalusers()) == AndroidUtils.strToFloat(k2.getAccounttotalusers())) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 5) {
                if (AndroidUtils.strToFloat(k1.getAccountactiveusers()) < AndroidUtils.strToFloat(k2.getAccountactiveusers())) {
                    return 1;
                } else if (AndroidUtils.strToFloat(k1.getAccountactiveusers()) == AndroidUtils.strToFloat(k2.getAccountactiveusers())) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 6) {
                if (AndroidUtils.strToFloat(k1.getAccountincreaseusers()) < AndroidUtils.strToFloat(k2.getAccountincreaseusers())) {
                    return 1;
                } else if (AndroidUtils.strToFloat(k1.getAccountincreaseusers()) == AndroidUtils.strToFloat(k2.getAccountincreaseusers())) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 7) {
                if (k1.getStartupsper() < k2.getStartupsper()) {
                    return 1;
                } else if (k1.getStartupsper() == k2.getStartupsper()) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 8) {
                if (k1.getUsingtimeper() < k2.getUsingtimeper()) {
                    return 1;
                } else if (k1.getUsingtimeper() == k2.getUsingtimeper()) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (sortIndex == 9) {
                if (k1.getUsingtimefer() < k2.getUsingtimefer()) {
                    return 1;
                } else if (k1.getUsingtimefer() == k2.getUsingtimefer()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        }
        // Reached only when sortIndex matches no branch; every pair then compares equal, so the
        // order is whatever the sorting routine keeps for equal elements.
        return 0;
    }

}
