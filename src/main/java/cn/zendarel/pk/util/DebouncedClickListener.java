package cn.zendarel.pk.util;

import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;

/**
 * Click listener that drops a click on a view coming sooner than getThrottleInterval(viewId)
 * milliseconds after the last accepted click on the same view.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private final SparseArray<Long> lastClicks = new SparseArray<>();

    public abstract long getThrottleInterval(int viewId);

    public abstract void onDebouncedClick(int viewId);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(id);
        if (last != null && now - last < getThrottleInterval(id)) {
            return;
        }
        lastClicks.put(id, now);
        onDebouncedClick(id);
    }
}
