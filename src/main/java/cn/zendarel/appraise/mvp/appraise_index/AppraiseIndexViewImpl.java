/*
 * Drives the appraisal home layout. It holds a tab strip tied to a ViewPager, a banner, a title, a
 * vote button, a phone icon, and an empty or error view that replaces the main content. showTabs
 * must come after initView, and it wires the adapter, the tabs and the custom tab views in that
 * order. A listener registered once then restyles tabs as the selection changes. The shared
 * tabHolder field is only scratch space, reassigned for each tab it styles.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.appraise.AppraiseText;
import cn.zendarel.appraise.adapter.AppraiseTabAdapter;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.BannerItemBean;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.banner.BannerViewPager;
import com.zendarel.impression.view.banner.ImageLoader2;
import com.zendarel.train.utils.AccordionTransformer;

import java.util.List;

public class AppraiseIndexViewImpl implements AppraiseIndexView {

    /**
     * Reused for whichever tab is being styled at the moment; it keeps no lasting state.
     */
    private TabViewHolder tabHolder = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private EmptyErrorView emptyErrorView;

    private TextView voteSuccessText;

    BannerViewPager bannerView;
    TextView voteButton; //投票按钮
    private ImageView callImage; //电话图标
    private CoordinatorLayout rootLayout;
    private TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_appriase_index;
    }

    @Override
    public void initView(View v) {
        tabLayout = v.findViewById(R.id.sol_appriase_tab_indicator);
        viewPager = v.findViewById(R.id.sol_appriase_contain);
        emptyErrorView = v.findViewById(R.id.sol_emp_appriase_index);
        voteSuccessText = v.findViewById(R.id.sol_vote_success);
        voteButton = v.findViewById(R.id.sol_btn_appriase_index_vote);
        bannerView = v.findViewById(R.id.sol_bv_appriase_index_banner);
        rootLayout = v.findViewById(R.id.sol_cl_appraise_index);
        callImage = v.findViewById(R.id.sol_appraise_tel);
        titleText = v.findViewById(R.id.sol_tv_title);
    }

    private void initTabItems(String[] array) {
        // Expects no more names than tabs built from the adapter, since getTabAt returns null past
        // the last tab.
        final int length = array.length;
        for (int i = 0; i < length; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.sol_item_tablayout_child);
            tabHolder = new TabViewHolder(tabAt.getCustomView());
            // If a custom view lacks either child view, styling stops here and the selection
            // listener below is never registered.
            if (this.tabHolder.tvTabName != null && this.tabHolder.tabLineView != null) {
                this.tabHolder.tvTabName.setText(array[i]);
                // The first tab starts styled as selected, at size 20 with its underline visible.
                // The other tabs keep the layout defaults.
                if (i == 0) {
                    tabHolder.tvTabName.setSelected(true);
                    tabHolder.tvTabName.setTextSize(20);
                    tabHolder.tabLineView.setVisibility(View.VISIBLE);
                }
            } else {
                return;
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab gets size 20 and its underline, matching the initial styling of
                // tab 0. An unselected tab drops to 14 and hides the underline.
                tabHolder = new TabViewHolder(tab.getCustomView());
                tabHolder.tvTabName.setTextSize(20);
                tabHolder.tvTabName.setSelected(true);
                tabHolder.tabLineView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabHolder = new TabViewHolder(tab.getCustomView());
                tabHolder.tvTabName.setTextSize(14);
                tabHolder.tvTabName.setSelected(false);
                tabHolder.tabLineView.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Wraps the name view and underline view inside one tab's custom view; either is null if the
     * layout lacks its ID.
     */
    class TabViewHolder {
        TextView tabLineView;
        TextView tvTabName;

        public TabViewHolder(View customView) {
            tvTabName = customView.findViewById(R.id.sol_tv_tab_name_tablayout);
            tabLineView = customView.findViewById(R.id.sol_tv_tab_line_tablayout);
        }

    }

    @Override
    public void showTabs(String[] array, AppraiseTabAdapter adapter) {
        // Keeping every page offscreen means all pages stay created while the user switches tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter, so it must run before initTabItems
        // looks them up.
        tabLayout.setupWithViewPager(viewPager);
        initTabItems(array);
    }

    @Override
    public void setCurrentTab(int tabPosition) {
        viewPager.setCurrentItem(tabPosition);
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
        // The main layout and the empty view are shown one at a time: when one is visible, the
        // other is gone.
        rootLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        emptyErrorView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorState() {
        emptyErrorView.setState(5);
    }

    @Override
    public void setLoadState(boolean isLoading) {
        emptyErrorView.setState(isLoading ? 2 : 4);
    }

    @Override
    public void showVoteSuccess() {
        voteSuccessText.setVisibility(View.VISIBLE);
        // The notice hides itself 2000 ms later, through a runnable posted on the same view.
        voteSuccessText.postDelayed(new Runnable() {
            @Override
            public void run() {
                voteSuccessText.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void setClickListeners(View.OnClickListener onClickListener) {
        voteButton.setOnClickListener(onClickListener);
        emptyErrorView.setRefreshClickListener(onClickListener);
        callImage.setOnClickListener(onClickListener);
    }

    @Override
    public void showBanner(List<BannerItemBean> items, boolean isAutoPlay, BannerViewPager.ItemClickListener onItemClickListener) {
        // Starts the banner at index 0. The loader casts each object the banner passes it to
        // String and resolves it through AppraiseText before loading.
        bannerView.setData(items, 0, new ImageLoader2() {
            @Override
            public void load(Context context, Object o, final ImageView imageView) {
                // Loads the image as a bitmap into a SimpleTarget and sets it on the ImageView by
                // hand, with a placeholder shown while it loads.
                Glide.with(context)
                        .load(AppraiseText.resolveUrl((String) o)).asBitmap()
                        .placeholder(R.mipmap.sol_ic_migu_image_holder)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imageView.setImageBitmap(resource);
                            }
                        });
            }
        })
                .setPageTransformer(new AccordionTransformer())
                .setAutoPlay(isAutoPlay)
                .setItemClickListener(onItemClickListener)
                .setTitleEnabled(false);
    }

    @Override
    public void updateVoteButton(int state) {
        // State 1 grays the button, states 2 and 3 both turn it red, and any other value leaves
        // the current colors. The button text is never changed here.
        if (state == 1) {
            //按钮置灰
            voteButton.setTextColor(voteButton.getContext().getResources().getColor(R.color.sol_offer_num_text_color));
            voteButton.setBackground(voteButton.getContext().getResources().getDrawable(R.drawable.sol_appriase_commit_btn_gray_bg));
        } else if (state == 2 || state == 3) {
            //按钮置红
            voteButton.setTextColor(voteButton.getContext().getResources().getColor(R.color.sol_white));
            voteButton.setBackground(voteButton.getContext().getResources().getDrawable(R.drawable.sol_appriase_commit_btn_red_bg));
        }
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }
}
