/*
 * Option entry that passes its numeric id to OptionItem and returns the given name as its display
 * text.
 */
package cn.zendarel.garnet_data.bean.bas.second;

import com.zendarel.impression.view.option.OptionItem;

public class Bas2OptionBean extends OptionItem {

	private String mName;
	public Bas2OptionBean(int id, String name) {
		super(id);
		mName = name;
	}

	@Override
	public String getDisplay() {
		return mName;
	}
}
