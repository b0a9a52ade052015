/*
 * Option item that carries an id and a name, and returns the name as its display text.
 */
package com.zendarel.impression.view.filter_pop.bean;

import com.zendarel.impression.view.option.OptionItem;

public class TriggerBean extends OptionItem {
	private String name;
	public TriggerBean(int id, String name) {
		super(id);
		this.name = name;
	}

	@Override
	public String getDisplay() {
		return name;
	}
}
