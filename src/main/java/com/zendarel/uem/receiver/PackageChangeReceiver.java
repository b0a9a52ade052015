package com.zendarel.uem.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.statistics.aplist.AppListCollector;

/**
 * 应用安装、卸载、更新时重新收集应用列表
 */
public final class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppListCollector.getInstance().collect(context.getApplicationContext(), true);
    }
}
