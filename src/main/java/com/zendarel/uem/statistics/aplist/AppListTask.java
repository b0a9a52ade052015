package com.zendarel.uem.statistics.aplist;

import android.content.Context;

import com.zendarel.uem.upload.BaseTask;

final class AppListTask extends BaseTask {

	private AppListCollector collector;
	private Context context;

	AppListTask(AppListCollector collector,Context ctx) {
		this.collector = collector;
		this.context=ctx;
	}

	@Override
	public final void execute() {
		collector.collectInBackground(context);
	}
}
