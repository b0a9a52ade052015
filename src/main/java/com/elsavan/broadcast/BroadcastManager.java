/*
 * Queues broadcast items in a process-wide singleton and plays the item at the head of the queue.
 * If a listener is registered, the item goes to that listener; if not, VoiceBroadcastService is
 * started with the item's text and the item itself. addBroadcast enqueues an item after permission
 * and overlay checks. removeBroadcast drops a finished item by its code and re-runs processQueue,
 * which starts the next item or, once the queue is empty, resumes music that it paused earlier.
 * mStopped and mMusicPaused gate all playback, and mShouldResumeMusic carries state from the start
 * of a queue run to its end.
 */
package com.elsavan.broadcast;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import cn.zenbevo.cmss.iflylib.VoiceBroadcastService;
import cn.zenbevo.cmss.lib.utils.Logger;

import com.elsavan.bean.BroadcastBean;
import com.yhao.floatwindow.FloatWindow;
import me.wcy.music.service.MusicServiceController;

import java.util.ArrayList;

/**
 * 广播播放管理器
 */
public class BroadcastManager {

    /**
     * Set to null by clear(), so the next getInstance() builds a fresh manager with default flags.
     */
    private static BroadcastManager sInstance;
    private final String TAG = BroadcastManager.class.getSimpleName();
    private BroadcastStartListener mListener;
    private Context mContext;
    /**
     * Pending items. Index 0 is the item being played, and it stays in the list until
     * removeBroadcast takes it out.
     */
    private ArrayList<BroadcastBean> mBroadcastBeans = new ArrayList<>();
    private boolean mStopped = false; // 默认情况下在播
    private boolean mMusicPaused = false; // 音乐暂停
    private boolean mEnabled = true; // 默认情况下启用广播
    /**
     * Set to true only when processQueue itself paused running music, so music that was already
     * paused is not restarted after the queue drains.
     */
    private boolean mShouldResumeMusic = false;// 广播结束之后，是否应该继续播放音乐，默认情况下否

    private BroadcastManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two managers.
     */
    public static synchronized BroadcastManager getInstance() {
        if (sInstance == null) {
            sInstance = new BroadcastManager();
        }

        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setListener(BroadcastStartListener listener) {
        this.mListener = listener;
    }

    public BroadcastStartListener getListener() {
        return mListener;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setMusicPaused(boolean musicPaused) {
        mMusicPaused = musicPaused;
    }

    /**
     * 处理队列 播放和停止广播的时候触发该方法
     */
    public void processQueue() {
        // While either flag is set, nothing is started or resumed, and queued items keep waiting.
        if (mStopped || mMusicPaused) {
            return;
        }

        if (mBroadcastBeans.size() > 0) {
            // 有新的广播要播报，如果有音乐在播应该先停止
            try {
                // Music counts as playing only if the "music" float window exists. Exceptions from
                // the music controller are swallowed, so the broadcast still starts.
                if (FloatWindow.get("music") != null && MusicServiceController.getInstance().isPlaying()) {
                    setShouldResumeMusic(true);
                    MusicServiceController.getInstance().playPause();// 停止播音乐
                } else {
                    setShouldResumeMusic(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every call hands over the head item again, including calls from addBroadcast made
            // while an earlier item is still at the head.
            if (mListener != null) {
                mListener.onBroadcastStart(mBroadcastBeans.get(0));
            } else {
                if (mContext != null) {
                    BroadcastManager.getInstance().setEnabled(true);
                    Intent intent = new Intent(mContext, VoiceBroadcastService.class);
                    // The text goes in the "strToBroad" extra and the whole bean goes in the
                    // parcelable "broadcast_bean", so the service receives both.
                    intent.putExtra("strToBroad", mBroadcastBeans.get(0).getStrToBroad());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("broadcast_bean", mBroadcastBeans.get(0));
                    intent.putExtras(bundle);
                    mContext.startService(intent);

                }
            }
        } else {
            // 广播播放结束，如果之前有正在播放音乐，则应该继续播放
            try {
                // Music resumes only when all three conditions hold: the float window exists, the
                // player is paused, and this manager did the pausing. The flag is then cleared.
                if (FloatWindow.get("music") != null && MusicServiceController.getInstance().isPaused() && mShouldResumeMusic) {
                    MusicServiceController.getInstance().playPause();// 继续播音乐
                }
                setShouldResumeMusic(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setShouldResumeMusic(boolean mShouldResumeMusic) {
        this.mShouldResumeMusic = mShouldResumeMusic;
    }

    public void setStopped(boolean stopped) {
        mStopped = stopped;
    }

    /**
     * Items are queued only when record-audio and both storage permissions are granted and, on
     * Android 6.0 and later, overlay drawing is allowed. Otherwise the call does nothing. An item
     * that is already queued (by equals) is not added twice, but processQueue still runs.
     */
    public synchronized void addBroadcast(Context context, BroadcastBean broadcastBean) {
        // 增加权限控制
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //6.0才用动态权限
                if (Settings.canDrawOverlays(context)) {
                    setContext(context);
                    if (!mBroadcastBeans.contains(broadcastBean)) {
                        mBroadcastBeans.add(broadcastBean);
                    }
                    processQueue();
                }

            } else {
                setContext(context);
                if (!mBroadcastBeans.contains(broadcastBean)) {
                    mBroadcastBeans.add(broadcastBean);
                }
                processQueue();
            }

        }
    }

    /**
     * Clearing mStopped lets processQueue move on even after setStopped(true). Matching is by
     * code, so another instance with the same code removes the queued one. An item that is not
     * found still triggers processQueue.
     */
    public synchronized void removeBroadcast(BroadcastBean broadcastBean) {
        // 初始化广播的状态为不停止 使processQueue()方法里面的if (mStopped) return;部分的代码能执行
        mStopped = false;
        BroadcastBean bdcBean = findBroadcast(broadcastBean);
        if (bdcBean != null) {
            mBroadcastBeans.remove(bdcBean);
            Logger.i(TAG, "removeBroadcastBean-->" + broadcastBean.getStrToBroad());
        }
        processQueue();
    }

    /**
     * Returns the first queued bean whose getCode() equals the argument's, compared with ==.
     * Returns null when nothing matches or the queue is empty.
     */
    private BroadcastBean findBroadcast(BroadcastBean broadcastBean) {
        if (mBroadcastBeans != null && mBroadcastBeans.size() > 0) {
            for (BroadcastBean bdc : mBroadcastBeans) {
                if (bdc.getCode() == broadcastBean.getCode()) {
                    return bdc;
                }
            }
        }
        return null;
    }

    /**
     * 清空缓冲队列，例如提示要闭嘴，不想再播下去了
     */
    public void clear() {
        // The music flags and mContext are left as they are. Because sInstance is dropped, callers
        // holding the old reference keep a separate, now-empty manager.
        mBroadcastBeans.clear();
        mStopped = false; // 默认情况下在播
        mListener = null;
        sInstance = null;
    }


}
