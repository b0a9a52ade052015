/*
 * Collects page visits automatically in real time. A singleton tracks one current page plus
 * sub-pages keyed by name. onPageStart stamps the previous pages with the new page's entry time,
 * then flushes them. Only pages with both a start and an end time are queued through savePage to
 * PageEventTask with the threshold check, and everything else is discarded. The new page then
 * becomes current. endCurrentPage, endSubPage and endAllPages set end times. saveAllPages stores
 * finished pages without the threshold check and resets all state, including the once-per-cycle
 * heartbeat broadcast flag. When upload control or nbp is 0, these paths clear state instead of
 * saving.
 */
package com.zendarel.uem.amberio.nps.npspage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.amberio.nps.npspage.bean.NpsPage;
import com.zendarel.uem.comm.AgentController;
import com.zendarel.uem.receiver.HeartbeatReceiver;
import com.zendarel.uem.upload.TaskExecutor;
import com.zendarel.uem.util.UploadSettings;
import com.zendarel.uem.util.config.AmberConfigReader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 无埋点页面数据实时采集
 */
public final class PageTracker {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PageTracker instance;
    private NpsPage currentPage;
    private String ocinfoId;
    /**
     * Set once onPageStart has sent the heartbeat broadcast, and cleared only in saveAllPages's
     * finally block. This limits the broadcast to one per save cycle.
     */
    private AtomicBoolean broadcastPending = new AtomicBoolean(false);
    /**
     * Holds the full class name of the page that was current before the present one. Each new page
     * and sub-page copies it as its previous page id.
     */
    private String lastPageId = "";
    /**
     * Sub-pages keyed by name. A second startSubPage call with the same name replaces the earlier
     * entry, which is then never saved.
     */
    private Map pendingPages = new HashMap();

    private PageTracker() {
    }

    public static PageTracker getInstance() {
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null) {
                    instance = new PageTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 页面存入任务队列
     * @param ctx 上下文
     * @param pageJson 页面JSON
     * @param npsPage 页面
     * @param realtime 是否检查数据量阈值
     */
    private static void savePage(Context ctx, String pageJson,NpsPage npsPage, boolean realtime) {
        // Returns silently when upload control or nbp is 0, or when the agent service has not
        // started. Nothing is queued in those cases.
        int nbp = new UploadSettings().getNbp(ctx);
        if (new UploadSettings().getUploadControl(ctx) == 0 || nbp == 0) {
            return;
        }
        try {
            if (!AgentController.getInstance().isServiceStarted()) {
                AmberUploader.mutedLog("没有调用SDK初始化");
                return;
            }
            // When nbp is 2, a page is queued only if the id that AmberConfigReader derives from
            // its name is in the configured id set. A null set drops every page.
            if (nbp == 2){
                HashSet nbpIds = new UploadSettings().getNbpIds(ctx);
                if (nbpIds == null){
                    return;
                }
                if (!nbpIds.contains(AmberConfigReader.getPageId(npsPage.getName()))){
                    AmberUploader.mutedLog("页面不在采集的ID范围");
                    return;
                }
            }
            // Storage runs asynchronously. The realtime flag becomes the task's checkLimit, so
            // only callers passing true trigger the threshold broadcast.
            TaskExecutor.getInstance().execute(new PageEventTask(ctx, pageJson, realtime));
        } catch (Exception e) {

        }
    }

    /**
     * 保存已结束的页面并清空
     */
    private synchronized void flushFinishedPages(Context context) {
        // A null context leaves all state untouched. Callers reach this only from onPageStart,
        // which holds the previous pages at this point.
        if (context != null) {
            int nbp = new UploadSettings().getNbp(context);
            if (new UploadSettings().getUploadControl(context) != 0 && nbp != 0) {
                // A page is saved only when both its start and end times are positive. A current
                // page that was never ended is not saved, and the next line discards it.
                if (currentPage != null && currentPage.getEndTime() > 0L && currentPage.getStartTime() > 0L) {
                    String pageJson = currentPage.toJson();
                    if (!TextUtils.isEmpty(pageJson)) {
                        AmberUploader.mutedLog("无埋点保存页面:" + pageJson);
                        savePage(context, pageJson, currentPage, true);
                    }
                }
                // The current page is cleared whether or not it was saved. To keep the previous
                // page, endCurrentPage must run before the next onPageStart.
                currentPage = null;
                if (pendingPages != null && pendingPages.size() > 0) {
                    for (String name : (Set<String>) pendingPages.keySet()) {
                        NpsPage page = (NpsPage) pendingPages.get(name);
                        if (page != null && page.getEndTime() > 0L && page.getStartTime() > 0L) {
                            String json = page.toJson();
                            if (!TextUtils.isEmpty(json)) {
                                AmberUploader.mutedLog("无埋点保存页面:" + json);
                                savePage(context, json, page, true);
                            }
                        }
                    }
                    // Unfinished sub-pages are cleared along with the saved ones, so a sub-page
                    // without an end time is lost at the next page start.
                    pendingPages.clear();
                }
            } else {
                // With collection disabled, all tracked pages are dropped unsaved.
                currentPage = null;
                if (pendingPages != null) {
                    pendingPages.clear();
                }
                AmberUploader.mutedLog("无埋点页面数据不采集");
            }
        }
    }

    /**
     * 为所有未结束的页面设置结束时间
     */
    public final void endAllPages(Context context) {
        try {
            int nbp = new UploadSettings().getNbp(context);
            if (new UploadSettings().getUploadControl(context) != 0 && nbp != 0) {
                // One timestamp is shared, so every open page ends at the same instant. Pages that
                // already have an end time keep it because of the zero checks.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentPage != null && currentPage.getEndTime() == 0L) {
                    currentPage.setEndTime(currentTimeMillis);
                }
                if (pendingPages != null && pendingPages.size() > 0) {
                    for (String name : (Set<String>) pendingPages.keySet()) {
                        NpsPage page = (NpsPage) pendingPages.get(name);
                        if (page != null && page.getEndTime() == 0L) {
                            page.setEndTime(currentTimeMillis);
                        }
                    }
                }
            } else {
                currentPage = null;
                if (pendingPages != null) {
                    pendingPages.clear();
                }
                AmberUploader.mutedLog("无埋点页面数据不采集");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 进入新页面
     */
    public final void onPageStart(Context context, String fullClassName, String name, String pageId) {
        try {
            // The ocinfo id is refreshed from the agent's session id on every page start.
            // Sub-pages started later reuse it.
            this.ocinfoId = AgentController.getInstance().sessionId;
            long currentTimeMillis = System.currentTimeMillis();
            // lastPageId is updated to the outgoing page's class name before the new page is
            // built. For example, if A is current and B starts, B's previous page id becomes A's
            // class name.
            if (currentPage != null) {
                String previousClassName = currentPage.getFullClassName();
                if (!previousClassName.equals(lastPageId)) {
                    lastPageId = previousClassName;
                }
            }
            NpsPage page = new NpsPage();
            page.setFullClassName(fullClassName);
            page.setName(name);
            page.setStartTime(currentTimeMillis);
            page.setOcinfoId(this.ocinfoId);
            page.setPageId(pageId);
            page.setLastPageId(lastPageId);
            if (currentPage != null) {
                // The outgoing page gets the new page's start time as its next-page-enter time.
                // This happens before the flush, so the saved JSON includes it.
                currentPage.setNextPageEnterTime(currentTimeMillis);
                String previousClassName = currentPage.getFullClassName();
                if (!previousClassName.equals(lastPageId)) {
                    lastPageId = previousClassName;
                }
            }
            if (pendingPages != null && pendingPages.size() > 0) {
                for (String key : (Set<String>) pendingPages.keySet()) {
                    NpsPage pendingPage = (NpsPage) pendingPages.get(key);
                    if (pendingPage != null) {
                        pendingPage.setNextPageEnterTime(currentTimeMillis);
                    }
                }
            }
            // The flush runs before the new page is assigned, so the page being entered is never
            // flushed here.
            flushFinishedPages(context);
            currentPage = page;
            // The flag is set only after sendBroadcast returns. If sending throws, the broadcast
            // is retried on the next page start.
            if (!broadcastPending.get()) {
                try {
                    Intent intent = new Intent(AmberUploader.joinWithUnderscore(HeartbeatReceiver.actionPrefix,
                            context.getPackageName()));
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                    broadcastPending.set(true);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 结束子页面
     */
    public final void endSubPage(String name) {
        try {
            // A null name, or a name that was never started, is ignored.
            if (pendingPages != null && name != null) {
                NpsPage page = (NpsPage) pendingPages.get(name);
                if (page != null) {
                    page.setEndTime(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 开始子页面
     */
    public final void startSubPage(String fullClassName, String name, String pageId) {
        try {
            // A null name is ignored. A sub-page started before any onPageStart carries a null
            // ocinfo id, because none has been read yet.
            if (pendingPages != null && name != null) {
                long currentTimeMillis = System.currentTimeMillis();
                NpsPage page = new NpsPage();
                page.setFullClassName(fullClassName);
                page.setName(name);
                page.setStartTime(currentTimeMillis);
                page.setOcinfoId(this.ocinfoId);
                page.setPageId(pageId);
                page.setLastPageId(lastPageId);
                pendingPages.put(name, page);
            }
        } catch (Exception e) {
        }
    }

    public final void endCurrentPage() {
        try {
            if (currentPage != null) {
                currentPage.setEndTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 保存所有已结束的页面并重置状态
     */
    public final void saveAllPages(Context context) {
        // Passes realtime as false, so pages queued from here skip the threshold check in
        // PageEventTask.
        try {
            int nbp = new UploadSettings().getNbp(context);
            if (new UploadSettings().getUploadControl(context) != 0 && nbp != 0) {
                try {
                    if (currentPage != null && currentPage.getEndTime() > 0L && currentPage.getStartTime() > 0L) {
                        String pageJson = currentPage.toJson();
                        if (!TextUtils.isEmpty(pageJson)) {
                            AmberUploader.mutedLog("无埋点保存页面:" + pageJson);
                            savePage(context, pageJson, currentPage, false);
                        }
                    }
                    if (pendingPages != null && pendingPages.size() > 0) {
                        for (String name : (Set<String>) pendingPages.keySet()) {
                            NpsPage page = (NpsPage) pendingPages.get(name);
                            if (page != null && page.getEndTime() > 0L && page.getStartTime() > 0L) {
                                String json = page.toJson();
                                if (!TextUtils.isEmpty(json)) {
                                    AmberUploader.mutedLog("无埋点保存页面:" + json);
                                    savePage(context, json, page, false);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // The return still runs the finally block, so state is reset even if saving
                    // throws partway through the pages.
                    return;
                } finally {
                    // Runs on every path of the enabled branch. It drops unfinished pages and
                    // re-arms the heartbeat broadcast for the next onPageStart.
                    currentPage = null;
                    if (pendingPages != null) {
                        pendingPages.clear();
                    }
                    broadcastPending.set(false);
                }
            } else {
                currentPage = null;
                if (pendingPages != null) {
                    pendingPages.clear();
                }
            }
        } catch (Exception e) {
        }
    }
}
