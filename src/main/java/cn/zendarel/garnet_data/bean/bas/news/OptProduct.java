/*
 * Adapts a named product with an id and a parent id to the filter item contract, returning them
 * from display, getId and parent.
 */
package cn.zendarel.garnet_data.bean.bas.news;

import com.zendarel.impression.view.option.filter_option.bean.FilterAbstractItem;

public class OptProduct extends FilterAbstractItem {

    private String name;
    private String id;
    private String parent;

    public OptProduct(String name, String id, String parent, boolean selected) {
        this.name = name;
        this.id = id;
        this.parent = parent;
        // The initial selected state goes through the superclass setter.
        setSelected(selected);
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
