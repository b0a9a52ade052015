package com.zendarel.uem.statistics.page;

import android.content.Context;

import com.zendarel.uem.amberio.nps.npsevent.NpsEventStore;
import com.zendarel.uem.statistics.page.bean.Page;
import com.zendarel.uem.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the host reports through PageAgent. A page ends when the next one starts, on pause, or
 * when the app goes to the background; ended pages are stored as type 303 records.
 */
public final class PageManager {
    private static PageManager instance;
    private final List<Page> pages = new ArrayList<Page>();

    public static synchronized PageManager getInstance() {
        if (instance == null) {
            instance = new PageManager();
        }
        return instance;
    }

    final synchronized void startPage(String name) {
        long now = System.currentTimeMillis();
        for (Page page : pages) {
            if (page.getNextPageEnterTime() == 0L) {
                page.setNextPageEnterTime(now);
            }
        }
        Page page = new Page();
        page.setName(name);
        page.setAliasName(name);
        page.setStartTime(now);
        pages.add(page);
    }

    final synchronized void endPage(String name) {
        for (Page page : pages) {
            if (page.getEndTime() == 0L && page.getName().equals(name)) {
                page.setEndTime(System.currentTimeMillis());
            }
        }
    }

    public final synchronized void markPagesEnded(Context context) {
        long now = System.currentTimeMillis();
        for (Page page : pages) {
            if (page.getEndTime() == 0L) {
                page.setEndTime(now);
            }
        }
    }

    /**
     * Stores every ended page while page upload is on, and keeps the open ones.
     */
    public final synchronized void flushPages(Context context) {
        boolean on = PreferenceStore.getInstance(context).getInt("data_upload_control", 1) == 1
                && PreferenceStore.getInstance(context).getInt("data_upload_pageinfo", 1) == 1;
        List<Page> open = new ArrayList<Page>();
        for (Page page : pages) {
            if (page.getEndTime() == 0L) {
                open.add(page);
            } else if (on) {
                NpsEventStore.getInstance(context).insertData(303, page.toJson());
            }
        }
        pages.clear();
        pages.addAll(open);
    }
}
