/*
 * Holds four work-order counts for an index screen: to-do, created, copied-to and history. Each
 * count is readable as a public field or through a plain getter and setter pair. The fields are
 * boxed Integer, so an unset count stays null rather than 0, and unboxing a getter result needs a
 * null check.
 */
package cn.zendarel.spms.bean.response;

public class SpmsIndexRes {
	public Integer myToDoCount;//我的待办工单数量
	public Integer myCreateCount;//我发起的工单数量
	public Integer myCcCount;//抄送我的工单数量
	public Integer myHistoryCount;//我的历史工单数量

	public Integer getMyToDoCount() {
		return myToDoCount;
	}

	public void setMyToDoCount(Integer myToDoCount) {
		this.myToDoCount = myToDoCount;
	}

	public Integer getMyCreateCount() {
		return myCreateCount;
	}

	public void setMyCreateCount(Integer myCreateCount) {
		this.myCreateCount = myCreateCount;
	}

	public Integer getMyCcCount() {
		return myCcCount;
	}

	public void setMyCcCount(Integer myCcCount) {
		this.myCcCount = myCcCount;
	}

	public Integer getMyHistoryCount() {
		return myHistoryCount;
	}

	public void setMyHistoryCount(Integer myHistoryCount) {
		this.myHistoryCount = myHistoryCount;
	}
}
