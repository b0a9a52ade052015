/*
 * Mutable box around one int, so every holder of the same instance sees changes to value.
 */
package cn.zendarel.spms.change;

public class IntWrapper {
	public int value;

	public IntWrapper(int value) {
		this.value = value;
	}
}
