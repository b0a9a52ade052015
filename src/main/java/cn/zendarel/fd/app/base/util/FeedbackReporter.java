/*
 * Sends "feedback_load" and "feedback_detail" statistics events through EventAction, each carrying
 * an SDK version, a result code and error text. Each report method replaces the shared params map,
 * fills it through addParam and then calls reportEvent, which sends the map and clears it.
 */
package cn.zendarel.fd.app.base.util;

import cn.zendarel.fd.app.base.FdApplicationService;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.statistics.event.EventAction;

import java.util.HashMap;

public class FeedbackReporter {
	private static FeedbackReporter instance;
	private HashMap<String, String>params=new HashMap<String, String>();
	public static synchronized  FeedbackReporter getInstance(){
		if(instance==null){
			instance=new FeedbackReporter();
		}
		return instance;
	}
    private FeedbackReporter(){
    	
    }
    /**
     * params is cleared only after onEvent returns normally. If onEvent throws, the map stays
     * until the next report replaces it.
     */
    private void reportEvent(String evtName){
		try {
			EventAction.onEvent(evtName, params, FdApplicationService.getService().getApplication());
			if (params != null) {
				params.clear();
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
    }
    private void addParam(String key,String value){
    	try {
			if (params != null) {
				params.put(key, value);
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
    }
    /**
     * A true result sends "0" and a false result sends "1". errorDetail is stored as given, even
     * when null; for example, (false, "timeout") sends result_code "1" and error_detail "timeout".
     */
    public void reportFeedbackLoad(boolean result,String errorDetail){
    	params=new HashMap<String, String>();
    	addParam("sdk_version", "1.0.1");// SDK版本号（1.0.1）
		addParam("result_code", result  ? "0" : "1");// 响应状态码（0：加载成功 1：加载失败）
		addParam("error_detail", errorDetail);// 错误详情（加载失败原因）
		reportEvent("feedback_load");
    }

	/**
	 * Same as reportFeedbackLoad, except the text goes under the key error_type.
	 */
	public void reportFeedbackDetail(boolean result, String errorDetail) {
		params = new HashMap<String, String>();
		addParam("sdk_version", "1.0.1");// SDK版本号（1.0.1）
		addParam("result_code", result ? "0" : "1");// 响应状态码（0：加载成功 1：加载失败）
		addParam("error_type", errorDetail);// 错误详情（加载失败原因）
		reportEvent("feedback_detail");
	}
}
