/*
 * Turns on JavaScript in a WebView and adds a bridge object that page scripts reach by a fixed
 * name. Later, cleanWebView removes bridges by name and destroys the view, so it must be the last
 * call made on that view.
 */
package com.zendarel.uem.statistics.web;

import android.webkit.WebView;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.collection.WebViewInterface;

/**
 * Web 中操作接口
 * 
 */
public class WebActionAgent {
	/**
	 * 为WebView注入js需要的java功能接口
	 * 
	 */
	public static void interactWithWebView(final WebView view) {
		// A null view or any other failure is caught and ignored, so the caller gets no sign that
		// setup failed.
		try {
			// 启用JavaScript
			view.getSettings().setJavaScriptEnabled(true);
			// 添加监听接口
			AmberUploader.hasSeekBarListener(view);
			// This name must match the one cleanWebView removes, or the bridge object stays
			// attached until destroy.
			view.addJavascriptInterface(new WebViewInterface(view
							.getContext()), "CPA_APP_JS_Bridge");
		} catch (final Exception e) {
			// do nothing
		}
	}

	public static void cleanWebView(final WebView view) {
		try {
			if (null != view) {
				// 删除特定功能接口
				view.removeJavascriptInterface("DeepLink_Android_JS_Bridge");
				view.removeJavascriptInterface("CPA_APP_JS_Bridge");
				// 调用自己的destory
				view.destroy();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
