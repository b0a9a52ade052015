/*
 * Contract for the PK session coordinator. It launches the PK flow, holds the session's photo and
 * portrait bitmaps, callback, id, magic photo and resource info, and tracks open PK activities so
 * they can be finished together. PkManagerImpl in this package implements it.
 */
package cn.zendarel.pk.entrance;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.zendarel.pk.view.activity.PKAbsBaseActivity;
import cn.zendarel.pk.view.bean.MagicPhotoBean;
import cn.zendarel.pk.view.bean.SourceLocalInfo;
import cn.zendarel.pk.view.bean.SourceVersionInfo;

import java.util.Map;

/**
 * 简介：PK代理接口
 */
public interface PkManager {
    void openPkSdk(Activity context, String pkId, OnPkCallBack callback);

    Bitmap getPortraitBitmap();

    void setPortraitBitmap(Bitmap portraitBitmap);

    void registerActivity(PKAbsBaseActivity activity);

    void unregisterActivity(PKAbsBaseActivity activity);

    void finishAllActivities();

    Bitmap getPhotoBitmap();

    void setPhotoBitmap(Bitmap mTakePhotoBitmap);

    OnPkCallBack getCallback();

    String getPkId();

    MagicPhotoBean getMagicPhoto();

    void setMagicPhoto(MagicPhotoBean resource);

    SourceLocalInfo getLocalSourceInfo();

    void setLocalSourceInfo(SourceLocalInfo localSource);

    /**
     * Looks up one entry of the map given to setVersionInfos by its PNG name.
     */
    SourceVersionInfo getVersionInfo(String pngName);

    void setVersionInfos(Map<String, SourceVersionInfo> versionInfos);

    boolean isReady();

    void setReady(boolean readState);

    void clearAll();

    void setUserId(String userId);

    void recyclePortraitBitmap();
}
