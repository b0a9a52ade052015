/*
 * Helpers for product show types: one gathers the distinct show-type names across a product list,
 * and the other turns a show-type name into a numeric code.
 */
package cn.zendarel.garnet_data.comparator;

import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsShowType;

import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowTypeHelper {

    /**
     * Walks each product's show-type list in order and keeps the first spelling of each name,
     * comparing case-insensitively, so "im" after "IM" is dropped. Empty names are skipped, and
     * products with a null or empty list are passed over. The list argument itself must not be
     * null. Each duplicate check scans the whole result.
     */
    public static List<String> collectShowTypes(List<DatsProductBean> list) {
        List<String> result = new ArrayList<>();
        for(DatsProductBean bean : list){
            if(bean.getList() != null && bean.getList().size() > 0){
                for(DatsShowType type : bean.getList()) {
                    if(!TextUtil.isEmpty(type.showType)){
                        // The first name kept needs no duplicate check.
                        if(result.size() == 0){
                            result.add(type.showType);
                        }else {
                            boolean newAdd = true;
                            for (String name : result) {
                                if(name.toLowerCase().equals(type.showType.toLowerCase())){
                                    newAdd = false;
                                    break;
                                }
                            }
                            if(newAdd){
                                result.add(type.showType);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps a show type to its code; unknown types map to 1.
     */
    public static int toShowTypeCode(String showType){
        //FIRST_ABILITY、FIRST_PAY、IM、USER_CENTER、USER_FAQ
        int result = 1;
        // A switch on a null String throws NullPointerException, so showType must be non-null.
        // Matching is case-sensitive, so "im" maps to 1.
        switch (showType){
            case "USER_CENTER":
                result = 1;
                break;
            case "FIRST_PAY":
                result = 2;
                break;
            case "USER_FAQ":
                result = 3;
                break;
            case "IM":
                result = 4;
                break;
            case "FIRST_ABILITY":
                result = 5;
                break;
        }
        return result;
    }
}
