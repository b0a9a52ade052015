/*
 * Sorts OperAppData items by a server count read through each item's getServerBiz(). Index 0 uses
 * the physical count, and any other index uses the virtual count. OperSortControl.SORT_ASE gives
 * ascending order, and any other sortType gives descending. Every item needs a non-null
 * getServerBiz(), or the comparison throws NullPointerException.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.opera.control.OperSortControl;
import cn.zendarel.garnet_data.bean.opera.request.OperAppData;

import java.util.Comparator;

public class OperAppServerComparator implements Comparator {

    public int sortIndex;
    public int sortType;

    public OperAppServerComparator(int sortIndex, int sortType){
        this.sortIndex = sortIndex;
        this.sortType = sortType;
    }

    @Override
    public int compare(Object o, Object t1) {

        return compareServerNum((OperAppData) o, (OperAppData)t1);
    }

    public int compareServerNum(OperAppData t, OperAppData t1){
        if(sortType == OperSortControl.SORT_ASE){
            if(sortIndex == 0){
                return t.getServerBiz().getPhysicalNum() > t1.getServerBiz().getPhysicalNum() ? 1
                        : t.getServerBiz().getPhysicalNum() == t1.getServerBiz().getPhysicalNum()? 0
                        : -1;
            }else{
                return t.getServerBiz().getVirtualNum() > t1.getServerBiz().getVirtualNum() ? 1
                        : t.getServerBiz().getVirtualNum() == t1.getServerBiz().getVirtualNum()? 0
                        : -1;
            }
        }else {
            // The test is flipped, so the item with more physical servers returns -1 and sorts
            // first.
            if(sortIndex == 0){
                return t.getServerBiz().getPhysicalNum() < t1.getServerBiz().getPhysicalNum() ? 1
                        : t.getServerBiz().getPhysicalNum() == t1.getServerBiz().getPhysicalNum()? 0
                        : -1;
            }else {
                return t.getServerBiz().getVirtualNum() < t1.getServerBiz().getVirtualNum() ? 1
                        : t.getServerBiz().getVirtualNum() == t1.getServerBiz().getVirtualNum()? 0
                        : -1;
            }

        }
    }
}
