/*
 * Displays a shared mail's HTML in a WebView with JavaScript disabled, and the title bar's left
 * button goes back. onCreate runs initView, initData and setListener in that order, because the
 * later two use the views found first. Resume and pause report the page to the statistics helper.
 */
package com.easemob.easeui.ui.custom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.zenbevo.cmss.lib.statistics.StatisticsHelper;

import com.easemob.easeui.R;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.widget.EaseTitleBar;
import com.zendarel.uem.amberio.UEMAgent;

public class MailShareViewActivity extends EaseBaseActivity{

	private EaseTitleBar toolbar;
	private WebView webView;
	/**
	 * Holds the HTML markup read from the "content" key, defaulting to an empty string.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mail_share_view_activity);
		initView();
		initData();
		setListener();
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		url = bundle.getString("content", "");
		// Passing a null base URL loads the markup as inline data.
		webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
		webView.getSettings().setJavaScriptEnabled(false);
		UEMAgent.setupWebView(webView, new WebChromeClient());
		// Markup that contains a table gets a fixed initial zoom of 270 percent.
		if (url.contains("<table")){
			webView.setInitialScale(270);
		}


	}

	private void setListener() {
		toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UEMAgent.onClick(v);
				onBackPressed();
			}
		});
	}

	private void initView() {
		toolbar = (EaseTitleBar) findViewById(R.id.title_bar);
		toolbar.setLeftImageResource(R.drawable.ic_back);

		webView = (WebView) findViewById(R.id.quoted_html);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.getInstance().activityPageOnResume(this, "邮件详情");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.getInstance().activityPageOnPause(this);
	}
}
