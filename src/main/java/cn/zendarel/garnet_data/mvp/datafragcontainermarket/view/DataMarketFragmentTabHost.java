/*
 * Extends FragmentTabHost so that choosing the tab whose tag was given to setNoTabChangedTag jumps
 * back to the previous tab instead; other tags switch normally.
 */
package cn.zendarel.garnet_data.mvp.datafragcontainermarket.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * FragmentTabHost，选中指定标签的 tab 时保持在上一个 tab
 *
 */
public class DataMarketFragmentTabHost extends FragmentTabHost {

    private String lastTabTag;
    private String noTabChangedTag;

    public DataMarketFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTabChanged(String tag) {
        if (tag.equals(this.noTabChangedTag)) {
            // The blocked tag is never recorded, so lastTabTag still names the tab to return to.
            this.setCurrentTabByTag(lastTabTag);
            return;
        }
        super.onTabChanged(tag);
        this.lastTabTag = tag;
    }

    public void setNoTabChangedTag(String tag) {
        this.noTabChangedTag = tag;
    }
}
