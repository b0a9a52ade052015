/*
 * Singleton helper for to-do data that finds an app entry by its code and copies pending beans
 * into info objects; the one instance keeps the application context taken from the work module.
 */
package cn.zenbevo.cmss.mcoa.work.processor;

import android.content.Context;

import cn.zenbevo.cmss.mcoa.work.bean.AddAppBean;
import cn.zenbevo.cmss.mcoa.work.bean.PendingBean;
import cn.zenbevo.cmss.mcoa.work.bean.PendingInfo;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;

import java.util.Iterator;
import java.util.List;

/**
 * 对todo页面的一些数据处理
 */
public class ToDoProcessor {

    private static ToDoProcessor mToDoProcessor;

    private Context mContext;

    private ToDoProcessor() {
        mContext = WorkModule.getInstance().mApplication;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ToDoProcessor getInstance() {
        if (null == mToDoProcessor) {
            mToDoProcessor = new ToDoProcessor();
        }
        return mToDoProcessor;
    }

    /**
     * Returns the first entry, in list order, whose code equals appCode, or null if none does; a
     * null appCode throws NullPointerException once an entry is reached.
     */
    public AddAppBean.AppListEntity getAppEntityByAppCode(List<AddAppBean.AppListEntity> appListEntities, String appCode) {
        Iterator<AddAppBean.AppListEntity> iterator = appListEntities.iterator();
        while (iterator.hasNext()) {
            AddAppBean.AppListEntity entity = iterator.next();
            if (appCode.equals(entity.getAppCode())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Always returns a new object: it stays empty for a null bean, otherwise it gets a
     * field-by-field copy in which type and status are turned into text with String.valueOf.
     */
    public PendingInfo getPendingInfoByPendingBean(PendingBean pendingBean) {
        PendingInfo pendingInfo = new PendingInfo();
        if (null != pendingBean) {
            pendingInfo.setRawData(pendingBean.getRawData());
            pendingInfo.setAppCode(pendingBean.getAppCode());
            pendingInfo.setPrevious(pendingBean.getPrevious());
            pendingInfo.setUrl(pendingBean.getUrl());
            pendingInfo.setCode(pendingBean.getCode());
            pendingInfo.setClazz(pendingBean.getClazz());
            pendingInfo.setDate(pendingBean.getDate());
            pendingInfo.setType(String.valueOf(pendingBean.getType()));
            pendingInfo.setStatus(String.valueOf(pendingBean.getStatus()));
            pendingInfo.setTitle(pendingBean.getTittle());
        }

        return pendingInfo;
    }
}
