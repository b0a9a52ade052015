/*
 * Immutable event that carries which work operation finished, as one of the int type constants,
 * and whether it succeeded; the processors post it on the default EventBus.
 */
package cn.zenbevo.cmss.mcoa.work.listener;

public class WorkEvent {

	public final int doType;
	public final boolean result;
	public static final int APP_DATA_UPLOAD=0;
	public static final int APP_DATA_DOWNLOAD=1;
	public static final int BANNER_DOWNLOAD=2;
	public static final int TODO_DATA_DOWNLOAD=3;

	public static final int CHECK_SUCCESS_TYPE=4;
	public static final boolean CHECK_SUCCESS=false;
	public static final boolean RESULT_FAILED=false;
	public static final boolean RESULT_SUCCESS=true;

	public WorkEvent(int doType, boolean result) {
		this.doType = doType;
		this.result = result;
	}
}
