/*
 * Calls the presenter makes into the preview screen: show the selected count and install the pager
 * and strip adapters.
 */
package cn.zendarel.fd.feedback.mvp.detail_media;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;

public interface DetailMediaView {
    void showSelectedCount(int select);
    void setPagerAdapter(PagerAdapter adapter);
    void setRecyclerAdapter(RecyclerView.Adapter adapter);
}
