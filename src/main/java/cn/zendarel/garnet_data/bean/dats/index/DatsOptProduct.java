/*
 * A selectable product entry for the filter list that, besides its name and id, reports the parent
 * id given at construction.
 */
package cn.zendarel.garnet_data.bean.dats.index;

import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;

public class DatsOptProduct extends FilterAbstractItem {
    private String name;
    private String parent;
    private String id;

    public DatsOptProduct(String name, String id, String parent, boolean isSelected) {
        this.name = name;
        this.id = id;
        this.parent = parent;
        // The selection state is kept by the base class, not by a field here.
        this.setSelected(isSelected);
    }

    @Override
    public String display() {
        return name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String parent() {
        return parent;
    }
}
