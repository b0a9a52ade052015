/*
 * Pairs an old and a new string; the constructor takes old first, although new is declared first.
 */
package cn.zendarel.spms.change;

// 封装数据变化，数据前值，再值
public class ValueChange {
	public String newValue;
	public String oldValue;

	public ValueChange(String oldValue, String newValue) {
		this.newValue = newValue;
		this.oldValue = oldValue;
	}

}
