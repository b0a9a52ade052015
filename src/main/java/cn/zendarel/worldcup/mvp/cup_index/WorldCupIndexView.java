/*
 * Sets up the views of the tournament index screen. Given the root view inflated from
 * getLayoutId's layout, initView looks up the tab strip, pager, empty/error view, toolbar shadow
 * and back button, hides the shadow, and assigns the empty-view drawables.
 */
package cn.zendarel.worldcup.mvp.cup_index;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;

import cn.zendarel.worldcup.view.TopViewPager;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;

public
class WorldCupIndexView
        implements WorldCupIndexViewContract {
    private TabLayout tabLayout;
    private TopViewPager viewPager;
    private EmptyErrorView emptyView;
    String TAG = "TheWorldCup";
    private IndexPlaceholder presenter = null;
    private Context mContext;
    private View toolbarShadow;
    private View backButton;

    /**
     * Kept for the resource lookups in initView.
     */
    public WorldCupIndexView(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_world_cup;
    }

    @Override
    public void initView(View view) {

        tabLayout = view.findViewById(R.id.sol_tl_contain_wcup);
        viewPager = view.findViewById(R.id.sol_vp_contain_wcup);
        emptyView = view.findViewById(R.id.sol_eev_wcup_index);
        toolbarShadow = view.findViewById(R.id.sol_view_wcup_toolbar_shadow);
        backButton = view.findViewById(R.id.sol_iv_wcup_back);
        // The shadow starts fully transparent; nothing in this class changes its alpha afterwards.
        toolbarShadow.setAlpha(0);
        emptyView.setmEmptyDrawable(
                mContext.getResources().getDrawable(R.mipmap.sol_icon_world_cup_no_data));
        // The network-error and service-error states share the same retry image.
        emptyView.setmNetErrorDrawable(
                mContext.getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
        emptyView.setmServiceErrorDrawable(
                mContext.getResources().getDrawable(R.mipmap.sol_icon_world_cup_retry));
    }

    class IndexPlaceholder {
    }
}
