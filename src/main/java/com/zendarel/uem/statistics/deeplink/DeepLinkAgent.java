package com.zendarel.uem.statistics.deeplink;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.config.UuidRequester;
import com.zendarel.uem.util.UploadSettings;

public class  DeepLinkAgent {

	public static void openApp(Context ctx,String urlScheme, String point,String bizid,String ja) {

		try {
			if(AgentController.getInstance().isUploadEnabled()){
				return;
			}
			int deepLink = new UploadSettings().getDeepLink(ctx);
			int control=new UploadSettings().getUploadControl(ctx);
			urlScheme=urlScheme+ "://amber_deeplink";
			try {
				if(1 != deepLink ||control!=1){
					String deeplinkUrl = DeepLinkHandler.buildDeeplinkUrl(ctx, urlScheme, "1", ja ,point);
					DeepLinkHandler.openUrl(ctx,deeplinkUrl,bizid);
					AgentController.getInstance().setUploadEnabled(false);
					return;
				}else{
					AgentController.getInstance().setUploadEnabled(true);
				}
				UuidRequester requester=new UuidRequester(ctx,urlScheme,point,bizid,ja);
				requester.sendRequest();
			} catch (Exception e) {
				try {
					String url = DeepLinkHandler.buildDeeplinkUrl(ctx, urlScheme, "0", ja ,point);
					DeepLinkHandler.openUrl(ctx,url,bizid);
					AgentController.getInstance().setUploadEnabled(false);
				} catch (Exception e2) {
				}
			}
		} catch (Exception e) {
			try {
				String url = DeepLinkHandler.buildDeeplinkUrl(ctx, urlScheme, "0", ja ,point);
				DeepLinkHandler.openUrl(ctx,url,bizid);
				AgentController.getInstance().setUploadEnabled(false);
			} catch (Exception e2) {
			}
		}
	}
	
	public static void enableDeeplink() {
		try {
			AgentController.getInstance().markInited();
		} catch (Exception e) {
		}
	}

	public static void handleUrl(Activity act) {
		DeepLinkHandler.traceLink(act);
	}

	public static void setRestoreSceneListener(RestoreSceneListener listener) {
		new RestoreSceneThread(listener).start();
	}
	
	
	public static void interactWithWebView(WebView webView) {
		try {

			webView.getSettings().setJavaScriptEnabled(true);
			AmberUploader.hasSeekBarListener(webView);
			webView.addJavascriptInterface(new DeeplinkInterface(webView.getContext()), "DeepLink_Android_JS_Bridge");
		} catch (Exception e) {
		}
	}

	public static void cleanWebView(WebView webView) {
		if (webView != null) {
			try {
				webView.removeJavascriptInterface("DeepLink_Android_JS_Bridge");
				webView.removeJavascriptInterface("CPA_APP_JS_Bridge");
				webView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
