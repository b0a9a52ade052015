/*
 * Holds one line-chart point: an x-axis label, a main value that getValue reports through
 * BaseLineBean, a second value, a target value, the current and previous actual values, a flag for
 * drawing the point, and a list of show types. The constructors differ in how they choose the main
 * value; the six-argument one picks between two inputs by type. Both parse overrides are empty, so
 * the bean is filled only through its constructors and setters.
 */
package cn.zendarel.garnet_data.bean.bas.second;

import android.database.Cursor;

import cn.zendarel.garnet_data.bean.bas.BasShowType;

import com.zendarel.impression.view.charts.bean.BaseLineBean;

import java.util.List;

import org.json.JSONObject;

public class EmphasisClientChartBean extends BaseLineBean {

	private String xName;
	private float yNum;
	private float yNum2;
	private float yPoint;
	private List<BasShowType> showTypeList;

	/**
	 * 标识点是否在图上画出
	 */
	private boolean isShowPoint;

	/**
	 * 当月实际值
	 */
	private float monthAct;

	/**
	 * 上月实际值
	 */
	private float lastAct;

	/**
	 * Leaves the label null, the numbers 0 and the flag false, for callers that fill the bean
	 * through setters.
	 */
	public EmphasisClientChartBean() {

	}

	/**
	 * 构造函数
	 * 
	 * @param text
	 *            :x轴（月份）
	 * @param textNumFirst
	 *            :日均流量
	 * @param textNumSecond
	 *            :日均流量
	 * @param target
	 *            :目标值
	 * @param monthAct
	 *            :当月实际值
	 * @param type
	 *            :0、1 取 textNumFirst，2 取 textNumSecond
	 */
	public EmphasisClientChartBean(String text, double textNumFirst,
			double textNumSecond, double target, double monthAct, int type) {
		super();
		this.xName = text;
		this.yPoint = (float) target;
		this.monthAct = (float) monthAct;
		// Type 0 or 1 takes textNumFirst and type 2 takes textNumSecond; any other type leaves
		// yNum at 0, so type 3 with inputs 5.0 and 7.0 gives 0. This constructor never sets yNum2
		// or lastAct.
		switch (type) {
		case 0:
		case 1:
			this.yNum = (float) textNumFirst;
			break;
		case 2:
			this.yNum = (float) textNumSecond;
			break;
		}
	}

	/**
	 * 增量计费
	 * 
	 * @param text
	 *            x轴（月份）
	 * @param textNum
	 *            增量计费金额
	 * @param yPoint
	 *            目标值
	 */
	public EmphasisClientChartBean(String text, double textNum, double yPoint) {
		super();
		this.xName = text;
		this.yNum = (float) textNum;
		this.yPoint = (float) yPoint;
	}

	/**
	 * Float overload of the three-argument constructor; it stores the values as they come, with no
	 * narrowing cast.
	 */
	public EmphasisClientChartBean(String text, float textNum, float yPoint) {
		super();
		this.xName = text;
		this.yNum = textNum;
		this.yPoint = yPoint;
	}

	/**
	 * Returns the list reference stored by setList, or null if setList has not been called.
	 */
	public List<BasShowType> getList() {
		return showTypeList;
	}

	public void setList(List<BasShowType> list) {
		this.showTypeList = list;
	}

	public String getXName() {
		return xName;
	}

	public void setXName(String xName) {
		this.xName = xName;
	}

	public float getYNum() {
		return yNum;
	}

	public void setYNum(float yNum) {
		this.yNum = yNum;
	}

	@Override
	public void parse(JSONObject obj) {

	}

	@Override
	public void parse(Cursor cursor) {

	}

	@Override
	public float getValue() {
		return yNum;
	}

	@Override
	public String getDisplayName() {
		return xName;
	}

	public float getYPoint() {
		return yPoint;
	}

	public void setYPoint(float pointNum) {
		this.yPoint = pointNum;
	}

	public boolean isShowPoint() {
		return isShowPoint;
	}

	public void setShowPoint(boolean isShowPoint) {
		this.isShowPoint = isShowPoint;
	}

	public float getMonthAct() {
		return monthAct;
	}

	public void setMonthAct(float monthAct) {
		this.monthAct = monthAct;
	}

	public float getLastAct() {
		return lastAct;
	}

	public void setLastAct(float lastAct) {
		this.lastAct = lastAct;
	}

	public float getYNum2() {
		return yNum2;
	}

	public void setYNum2(float lineNumSecond) {
		this.yNum2 = lineNumSecond;
	}
}
