/*
 * Holds the feedback module's process-wide state in a lazily created singleton: the Application,
 * user name, phone number, the cached backend switch and a foreground flag. registService is the
 * startup path: it stores the Application, hooks activity lifecycle callbacks, reads the app key
 * and secret from manifest metadata, starts screenshot listening, and finally asks the server for
 * the switch state. The switch result reaches the caller's Handler once, as message 101 with arg1
 * set to 1 for on and -1 for off, whether the request succeeds or fails. Lifecycle callbacks
 * restart screenshot listening when needed and track whether an activity is resumed.
 */
package cn.zendarel.fd.app.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import cn.zendarel.fd.app.base.util.AppInfo2;
import cn.zendarel.fd.app.base.util.FeedbackReporter;
import cn.zendarel.fd.app.base.util.StringUtils2;
import cn.zendarel.fd.feedback.url.FeedbackUrlBuilder;
import cn.zendarel.fd.feedback.error.FeedbackException;
import cn.zendarel.fd.feedback.cache.PrefsRegistry;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.feedback.config.DefaultValues;
import cn.zendarel.fd.feedback.service.ScreenShotManager;
import cn.zendarel.fd.http.HttpCallback;
import cn.zendarel.fd.http.HttpClient;
import cn.zendarel.fd.http.HttpMethod;
import cn.zendarel.fd.http.HttpRequest;
import cn.zendarel.fd.image.DefaultImageLoader;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.unionsdk.common.DataStore;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 1.提供全局的Application
 * 2.获取后台开关的状态
 * 3.保存用户手机号
 * 4.设置主题色
 */
public class FdApplicationService implements Application.ActivityLifecycleCallbacks {
	/**
	 * 单例
	 */
	private static volatile FdApplicationService mService;
	/**
	 * 全局的application对象
	 */
	private Application mApplication;
	/**
	 * 开关是否打开
	 */
	private boolean mIsSwitchOn;
	/**
	 * 手机号
	 */
	private String mPhoneNum;
	/**
	 * 用户名
	 */
	private String mUserName;
	/**
	 * handler的软引用
	 */
	private SoftReference<Handler> mHandlerRef;
	/**
	 * Set to 1 while an activity is resumed and 0 after a pause; isAppRunTaskTop reads it.
	 */
	private int state = 0;

	private FdApplicationService() {
	}

	/**
	 * 获取实例对象
	 */
	public static FdApplicationService getService() {
		try {
			// Double-checked creation: the volatile field and the second check inside the lock
			// keep a single instance even if two threads pass the first check together.
			if (mService == null) {
				synchronized (FdApplicationService.class) {
					FdApplicationService service = new FdApplicationService();
					if (mService == null) {
						mService = service;
					}
				}
			}
		}catch (Exception e){
			Logger2.logException(e);
		}
		return mService;
	}

	public Application getApplication() {
		return mApplication;
	}

	/**
	 * 获取用户名
	 */
	public String getUserName() {
		return mUserName;
	}

	/**
	 * 获取手机号
	 */
	public String getPhoneNumber(){return mPhoneNum;}

	/**
	 * 读取到Application的meta中的2个必须参数
	 */
	private void readMetaData() {
		try {
			// Needs mApplication to be set already, so it only runs from registService after the
			// Application is stored.
			ApplicationInfo ai = mApplication.getPackageManager()
					.getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null && ai.metaData != null) {
				//读取APPKEY
				String key = ai.metaData.getString("MGFD_APPKEY");
				// A missing or blank value leaves the current DefaultValues entry unchanged; the
				// same holds for the secret below.
				if (StringUtils2.hasNonWhitespace(key)) DefaultValues.appKey = key;
				//读取秘钥
				String secret = ai.metaData.getString("MGFD_SECRET");
				if (StringUtils2.hasNonWhitespace(secret)) DefaultValues.appSecret = secret;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger2.logException(e);
		}
	}

	/**
	 * 获取后台开关状态
	 */
	private void requestSwitch(final Handler handler) {
		try {
			// The soft reference lets the caller's Handler be collected under memory pressure, and
			// in that case no result is delivered.
			mHandlerRef = new SoftReference<>(handler);
			// Starts from the last persisted switch value, defaulting to on, so a failed request
			// still reports a usable state.
			mIsSwitchOn = PrefsRegistry.getPrefs(mApplication,"file_main").getBoolean("fd_switch_on", true);
			HttpRequest request = new HttpRequest(FeedbackUrlBuilder.buildUrl("/api/v1/service/state"));
			request.setMethod(HttpMethod.GET);
			request.addParam("appKey", DefaultValues.appKey);
			request.addParam("sdkVer", "1.0.1");
			HttpClient.getInstance().send(request, new HttpCallback<Boolean>() {

				@Override
				public Boolean parse(byte[] data) {
					// The body must be JSON with code 200; a "data" value of "1" means on, and
					// "0", a missing value or anything else means off. A non-200 code throws a
					// FeedbackException, but the surrounding catch turns every exception,
					// including that one, into code 1 with a fixed message.
					try {
						String text = new String(data, "UTF-8");
						JSONObject json = new JSONObject(text);
						int code = json.optInt("code");
						if (code == 200) {
							String result = json.optString("data");
							if(!StringUtils2.isEmpty(result)) {
								if(result.equals("1")) {
									return true;
								} else if(result.equals("0")){
									return false;
								}
							}
							return false;
						} else {
							String what = json.optString("message");
							throw new FeedbackException(code, what);
						}
					} catch (Exception e) {
						throw new FeedbackException(1, "数据解析失败");
					}
				}

				@Override
				public void onFailure(int resultCode, String reasonMessage, HttpRequest request) {
					// On failure the cached or default value is reported, not an error.
					FeedbackReporter.getInstance().reportFeedbackLoad(false, reasonMessage);
					sendInitResult(mIsSwitchOn);
				}

				@Override
				public void onSuccess(Boolean result, HttpRequest request) {
					if (result != null) {
						mIsSwitchOn = result;
						// Persisting the fresh value makes it the default for the next startup.
						PrefsRegistry.getPrefs(mApplication,"file_main").putBoolean("fd_switch_on", result);
					}
					FeedbackReporter.getInstance().reportFeedbackLoad(true, "");
					sendInitResult(mIsSwitchOn);
				}
			});
		} catch (Exception e){
			Logger2.logException(e);
		}
	}

	/**
	 * 回调初始化结果,通过handler
	 */
	private void sendInitResult(boolean isSwitchOn) {
		try {
			if (mHandlerRef != null) {
				Handler handler = mHandlerRef.get();
				if(handler != null) {
					Message msg = Message.obtain();
					// 初始化结果消息
					msg.what = 101;
					// Example: switch on sends what 101 with arg1 1; switch off sends arg1 -1.
					msg.arg1 = isSwitchOn ? 1 : -1;
					handler.sendMessage(msg);
					// Clearing the reference makes delivery one-shot: later calls find no handler
					// and send nothing.
					mHandlerRef.clear();
				}
			}
		}catch (Exception e){
			Logger2.logException(e);
		}
	}

	/**
	 * 获取后台开关状态
	 */
	public boolean getSwitchOn() {
		return mIsSwitchOn;
	}

	/**
	 * 设置手机号
	 */
	public void setPhoneNumber(String phoneNumber){
		mPhoneNum = phoneNumber;
	}

	/**
	 * 设置主题色
	 */
	public void setThemeColor(int themeColor) {
		ColorConstants.themeColor = themeColor;
	}

	/**
	 * 设置用户名
	 */
	public void setUserName(String username) {
		mUserName = username;
	}

	/**
	 * 注册服务
	 */
	public void registService(Application application, Handler handler) {
		try {
			// Without an Application, a non-null handler still gets an off result, so a caller
			// waiting for message 101 is not left without an answer.
			if (application == null) {
				if (handler != null){
					FeedbackReporter.getInstance().reportFeedbackLoad(false, "注册失败:application is null");
					mHandlerRef = new SoftReference<>(handler);
					sendInitResult(false);
				}
				return;
			}
			mApplication = application;

			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2) {
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.VmPolicy vmPolicy = builder.build();
				StrictMode.setVmPolicy(vmPolicy);
				builder.detectFileUriExposure();
			}

			AppInfo2.getInstance().setAppPackageName(AppInfo2.getInstance().getPackageName());

			//注册Activity状态监听
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// Registers this object so its callbacks can restart screenshot listening and
				// track the resumed flag.
				mApplication.registerActivityLifecycleCallbacks(this);
			}
			//初始化图片加载器
			new DefaultImageLoader();
			//初始化应用数据
			readMetaData();
			DataStore.setInternalData(application, "FEEDBACK_ACCT", "username");
			ScreenShotManager.getInstance().startListening(mApplication);
			//初始化后台开关信息
			requestSwitch(handler);
		}catch (Exception e){
			Logger2.logException(e);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		try {
			Logger2.logMessage("ScreenShotListener.getListener().isServiceAlive():" + ScreenShotManager.getInstance().isConnected());
			// Each activity start restarts screenshot listening if the manager reports no
			// connection.
			if (!ScreenShotManager.getInstance().isConnected()) {
					ScreenShotManager.getInstance().startListening(mApplication);
			}
		}catch (Exception e){
			Logger2.logException(e);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		state = 1;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		state = 0;
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	/**
	 * True only between a resume and the next pause of any activity registered through these
	 * callbacks.
	 */
	public boolean isAppRunTaskTop(){
		return state == 1;
	}
}
