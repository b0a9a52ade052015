/*
 * Tabbed detail container view. initView binds the title, the back button and the tab bar, and
 * setTabs gives the tab bar the tab entries and fragments it switches inside one container. One
 * presenter, passed in at construction, receives both back clicks (finish) and tab selections
 * (setCurrentTab). setTitle switches between a text title and an icon.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.garnet_data.mvp.amber.presenter.AmberDetailContainerPresenter;

import com.airbnb.lottie.LottieAnimationView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class AmberDetailView implements TabDetailContract {
    private TextView titleText;
    private View titleIcon;
    private CommonTabLayout tabLayout;
    /**
     * Set once in the constructor and dereferenced by the back-click and tab-select callbacks, so
     * it must be non-null.
     */
    private AmberDetailContainerPresenter presenter;

    public AmberDetailView(AmberDetailContainerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_udpy_amber_detail_actpvity;
    }

    @Override
    public void initView(View root) {
        tabLayout = (CommonTabLayout) root.findViewById(R.id.sol_ctl_tab_udpg_container);
        titleIcon = root.findViewById(R.id.sol_iv_title_amber_container);
        titleText = (TextView) root.findViewById(R.id.sol_tv_title_amber_container);
        // The back button is a Lottie view loaded by asset name; it stays a local because nothing
        // besides its click listener needs it after initView.
        LottieAnimationView backView = (LottieAnimationView) root.findViewById(R.id.sol_btn_back_amber_container);
        backView.setAnimation("lottie_back.json");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                presenter.finish();
            }
        });
    }

    @Override
    public void setTabs(final ArrayList<CustomTabEntity> tabPages, FragmentActivity activity, final ArrayList<Fragment> pageFragments) {
        // The tab layout shows pageFragments inside the sol_fl_contain_udpg_detail container of
        // the given activity and switches between them as tabs change.
        tabLayout.setTabData(tabPages, activity, R.id.sol_fl_contain_udpg_detail, pageFragments);
        // Only a new selection reaches the presenter; reselecting the current tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                presenter.setCurrentTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void selectTab(int index) {
        tabLayout.setCurrentTab(index);
    }

    @Override
    public void setTitle(String title) {
        // When TextUtil.isEmpty reports the title empty, the icon replaces the text; otherwise the
        // text is set and shown and the icon hidden, so after each call exactly one of the two is
        // visible.
        if (TextUtil.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
            titleIcon.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
            titleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Tab entry that carries only a title; both icon getters return 0.
     */
    public static class TabItem implements CustomTabEntity {
        private String title;

        public TabItem(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
