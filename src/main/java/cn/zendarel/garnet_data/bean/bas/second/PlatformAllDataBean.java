/*
 * Carries information-fee and user-live figures for one named platform entry, together with
 * ratios, sums for the input and previous year-months, and identifiers. The constructor fills the
 * name, the previous-month information fee and three ratios; every other field keeps its default
 * until its setter runs. getValue chooses a figure from the inherited mType in the same way as
 * EmphasisClientDataBean: 0 gives preMonthUserLive, 1 gives circleRatio and any other number gives
 * sameRatio. Both parse overrides are empty, so data comes in only through the constructor and
 * setters.
 */
package cn.zendarel.garnet_data.bean.bas.second;

import android.database.Cursor;

import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.charts.bean.BaseLineBean;

import org.json.JSONObject;

public class PlatformAllDataBean extends BaseLineBean{
	
	private String yearMonth;
	private String clientType;
	private double preMonthUserLive;
	private double lastYearMonthUserLive;
	private double preMonthIformationFee ;
	private double lastYearMonthIformationFee;
	private double sumInfoFeeForInputYM ;
	private double sumInfoFeeForPreviousYM;
	/**
	 * Kept as a float, unlike the double fields around it, so its getter returns a float and its
	 * setter takes one.
	 */
	private float informationFee ;
	private String companyId;
	private double sameRatio ;
	private String name;
	private double circleRatio ;
	private double sumUserLiveForInputYM;
	private double sumUserLiveForPreviousYM;
	private double userLive;
	private double aggSameRatio;
	
	/**
	 * The fee passed here goes into preMonthIformationFee, not preMonthUserLive, so getValue with
	 * type 0 returns 0 until setPreMonthUserLive is called.
	 */
	public PlatformAllDataBean(String name, float preMonthIformationFee, double sameRatio, double circleRatio, double aggSameRatio) {
		super();
		this.name = name;
		this.preMonthIformationFee = preMonthIformationFee;
		this.sameRatio = sameRatio;
		this.circleRatio = circleRatio;
		this.aggSameRatio = aggSameRatio;
	}

	@Override
	public void parse(JSONObject obj) {
	}

	@Override
	public void parse(Cursor cursor) {
	}

	@Override
	public float getValue() {
		// Without mType the result is 0.
		if (mType != null) {
			// For an mType whose string is "1", circleRatio is returned as a float, so 0.125 stays
			// 0.125; "0" returns preMonthUserLive, and any other parsed number, such as 2, returns
			// sameRatio.
			int type = AndroidUtils.strToInteger(mType.toString());
			switch (type) {
			case 0: return (float) preMonthUserLive;
			case 1: return (float) circleRatio;
			default: return (float) sameRatio;
			}
		}
		return 0;
	}

	@Override
	public String getDisplayName() {
		return name;
	}
	


	
	 /**
	  * aggSameRatio and both information-fee sums are reached only through their getters; getValue
	  * never returns them.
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

	    public double getSameRatio() {
	        return sameRatio;
	    }

	    public void setSameRatio(double sameRatio) {
	        this.sameRatio = sameRatio;
	    }

	    public String getCompanyId() {
	        return companyId;
	    }

	    public void setCompanyId(String companyId) {
	        this.companyId = companyId;
	    }

	    /**
	     * informationFee is separate from preMonthIformationFee, which the constructor sets;
	     * setting one leaves the other as it was.
	     */
	    public float getInformationFee() {
	        return informationFee;
	    }

	    public void setInformationFee(float informationFee) {
	        this.informationFee = informationFee;
	    }

	    public double getLastYearMonthIformationFee() {
	        return lastYearMonthIformationFee;
	    }

	    public void setLastYearMonthIformationFee(double lastYearMonthIformationFee) {
	        this.lastYearMonthIformationFee =lastYearMonthIformationFee;
	    }

	    public String getName() {
	        return name;
	    }

	    public void setName(String name) {
	        this.name = name;
	    }

	    public double getPreMonthIformationFee() {
	        return preMonthIformationFee;
	    }

	    public void setPreMonthIformationFee(double preMonthIformationFee) {
	        this.preMonthIformationFee = preMonthIformationFee;
	    }

	    /**
	     * The sums for the input and previous year-months are stored as given; nothing in this
	     * class derives one from the other or from the monthly figures.
	     */
	    public double getSumInfoFeeForInputYM() {
	        return sumInfoFeeForInputYM;
	    }

	    public void setSumInfoFeeForInputYM(double sumInfoFeeForInputYM) {
	        this.sumInfoFeeForInputYM = sumInfoFeeForInputYM;
	    }

	    public double getSumInfoFeeForPreviousYM() {
	        return sumInfoFeeForPreviousYM;
	    }

	    public void setSumInfoFeeForPreviousYM(double sumInfoFeeForPreviousYM) {
	        this.sumInfoFeeForPreviousYM = sumInfoFeeForPreviousYM;
	    }

	    public String getYearMonth() {
	        return yearMonth;
	    }

	    public void setYearMonth(String yearMonth) {
	        this.yearMonth = yearMonth ;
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

	    /**
	     * preMonthUserLive is set only through this setter, and getValue returns it for type 0.
	     */
	    public double getPreMonthUserLive() {
	        return preMonthUserLive;
	    }

	    public void setPreMonthUserLive(double preMonthUserLive) {
	        this.preMonthUserLive =preMonthUserLive;
	    }

	    /**
	     * The user-live sums sit beside the information-fee sums as separate fields; setting one
	     * pair never changes the other.
	     */
	    public double getSumUserLiveForInputYM() {
	        return sumUserLiveForInputYM;
	    }

	    public void setSumUserLiveForInputYM(double sumUserLiveForInputYM) {
	        this.sumUserLiveForInputYM =sumUserLiveForInputYM;
	    }

	    public double getSumUserLiveForPreviousYM() {
	        return sumUserLiveForPreviousYM;
	    }

	    public void setSumUserLiveForPreviousYM(double sumUserLiveForPreviousYM) {
	        this.sumUserLiveForPreviousYM = sumUserLiveForPreviousYM;
	    }

	    public double getUserLive() {
	        return userLive;
	    }

	    public void setUserLive(double userLive) {
	        this.userLive = userLive;
	    }
}
