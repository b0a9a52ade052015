/*
 * Turns company and product beans into filter entries and gives each list to one option item of a
 * filter view built around a DatsOptionItemControl. A caller passes a list together with a tab
 * key. The setter looks up that key's option item, wraps every bean in a new entry, and replaces
 * the item's data in one call. Companies go to item index 0 of the key and products to index 1.
 */
package cn.zendarel.garnet_data.view.dats.option;

import android.content.Context;
import android.util.AttributeSet;

import cn.zendarel.garnet_data.bean.dats.index.DatsCpyBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsOptCompany;
import cn.zendarel.garnet_data.bean.dats.index.DatsOptProduct;
import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;

import com.zendarel.impression.view.option.filter_option.FilterOptionView;
import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;
import com.zendarel.impression.view.option.filter_option.bean.FilterOptionItem;

import java.util.ArrayList;
import java.util.List;

public class DatsFilterOptionView extends FilterOptionView {
    public DatsFilterOptionView(Context context) {
        this(context, null);
    }

    public DatsFilterOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance gets its own DatsOptionItemControl
     * built from the same context.
     */
    public DatsFilterOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, new DatsOptionItemControl(context), attrs, defStyleAttr);
    }

    /**
     * Replaces rather than appends, because a new list is built on each call. If the key has no
     * item at index 0, nothing changes. A null options list throws NullPointerException from
     * size(), and an empty list yields an empty entry list.
     */
    public void setCompanyOptions(List<DatsCpyBean> options, String key) {
        FilterOptionItem optionItem = itemControl.getOptionItem(key, 0);
        if (null != optionItem) {
            List<FilterAbstractItem> dataList = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                DatsCpyBean oriData = options.get(i);
                DatsOptCompany optCompany = new DatsOptCompany(oriData.getCompanyName(), oriData.getCompanyId(), true);
                dataList.add(optCompany);
            }
            optionItem.setDataList(dataList);
        }
    }

    /**
     * Same flow as setCompanyOptions, but against index 1, and each entry also keeps the bean's
     * company name.
     */
    public void setProductOptions(List<DatsProductBean> options, String key) {
        FilterOptionItem optionItem = itemControl.getOptionItem(key, 1);
        if (null != optionItem) {
            List<FilterAbstractItem> dataList = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                DatsProductBean oriData = options.get(i);
                DatsOptProduct optProduct = new DatsOptProduct(oriData.getProductName(), oriData.getProductId(), oriData.getCompanyName(), true);
                dataList.add(optProduct);
            }
            optionItem.setDataList(dataList);
        }
    }
}
