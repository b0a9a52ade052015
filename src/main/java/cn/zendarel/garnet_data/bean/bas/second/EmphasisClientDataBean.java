/*
 * Carries user-live figures for one named client, with its ratios, sums and identifiers, as a
 * BaseLineBean entry. The constructor fills the name, the previous-month user-live value and the
 * three ratios; every other field keeps its default until its setter runs. getValue reads the
 * inherited mType, turns it into an integer and returns one of the stored figures, so the metric a
 * caller gets depends on mType being set before the call. Both parse overrides are empty.
 */
package cn.zendarel.garnet_data.bean.bas.second;

import android.database.Cursor;

import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.charts.bean.BaseLineBean;

import org.json.JSONObject;

public class EmphasisClientDataBean extends BaseLineBean {

	private String yearMonth;
	private String clientType;
	private double preMonthUserLive;
	private double lastYearMonthUserLive;
	private double sumUserLiveForInputYM;
	private double sumUserLiveForPreviousYM;
	private String companyId;
	private double sameRatio;
	private String name;
	private double circleRatio;
	private double userLive;
	private double aggSameRatio;

	/**
	 * preMonthUserLive is taken as a float and stored in a double field, so a caller holding a
	 * double must narrow it to float first.
	 */
	public EmphasisClientDataBean(String name, float preMonthUserLive, double sameRatio, double circleRatio,
			double aggSameRatio) {
		super();
		this.name = name;
		this.preMonthUserLive = preMonthUserLive;
		this.sameRatio = sameRatio;
		this.circleRatio = circleRatio;
		this.aggSameRatio = aggSameRatio;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	@Override
	public void parse(JSONObject obj) {

	}

	@Override
	public void parse(Cursor cursor) {

	}

	@Override
	public float getValue() {
		// With no mType set the result is 0, whatever figures are stored.
		if (mType != null) {
			// mType is converted through its string form: 0 gives preMonthUserLive, 1 gives
			// circleRatio and any other number, for example 2 or 7, gives sameRatio, each narrowed
			// to float.
			int type = AndroidUtils.strToInteger(mType.toString());
			switch (type) {
			case 0:
				return (float) preMonthUserLive;
			case 1:
				return (float) circleRatio;
			default:
				return (float) sameRatio;
			}
		}
		return 0;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	/**
	 * aggSameRatio is reached only through this getter; getValue never returns it.
	 */
	public double getAggSameRatio() {
		return aggSameRatio;
	}

	public void setAggSameRatio(double aggSameRatio) {
		this.aggSameRatio = aggSameRatio;
	}

	public double getCircleRatio() {
		return circleRatio;
	}

	public void setCircleRatio(double circleRatio) {
		this.circleRatio = circleRatio;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public double getLastYearMonthUserLive() {
		return lastYearMonthUserLive;
	}

	public void setLastYearMonthUserLive(double lastYearMonthUserLive) {
		this.lastYearMonthUserLive = lastYearMonthUserLive;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPreMonthUserLive() {
		return preMonthUserLive;
	}

	public void setPreMonthUserLive(double preMonthUserLive) {
		this.preMonthUserLive = preMonthUserLive;
	}

	public double getSameRatio() {
		return sameRatio;
	}

	public void setSameRatio(double sameRatio) {
		this.sameRatio = sameRatio;
	}

	public double getSumUserLiveForInputYM() {
		return sumUserLiveForInputYM;
	}

	public void setSumUserLiveForInputYM(double sumUserLiveForInputYM) {
		this.sumUserLiveForInputYM = sumUserLiveForInputYM;
	}

	public double getSumUserLiveForPreviousYM() {
		return sumUserLiveForPreviousYM;
	}

	public void setSumUserLiveForPreviousYM(double sumUserLiveForPreviousYM) {
		this.sumUserLiveForPreviousYM = sumUserLiveForPreviousYM;
	}

	/**
	 * userLive is separate from preMonthUserLive; getValue type 0 reads preMonthUserLive, so
	 * setting userLive leaves the reported value unchanged.
	 */
	public double getUserLive() {
		return userLive;
	}

	public void setUserLive(double userLive) {
		this.userLive = userLive;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}
}
