/*
 * Drives the report detail screen. initView binds the widgets and sends clicks to the presenter.
 * showDetail builds the detail page, and a past-report page when past reports exist, and keeps the
 * tab styling, bottom padding and check bar in step with the selected page. showVideo stores a
 * single VideoBean and starts it, setUp restarts from that list, and releaseVideo tears the player
 * down. switchToVideo chooses between the player and the static header image.
 */
package cn.zendarel.data_report.mvp.detail;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.data_report.adapter.ReportPagerAdapter;
import cn.zendarel.data_report.bean.DataDetailBean;
import cn.zendarel.data_report.mvp.detail.fragment.DetailFragment;
import cn.zendarel.data_report.mvp.detail.past.PastReportPresenter;
import cn.zendarel.data_report.view.DataReportVideoView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.EmptyErrorView;

import java.util.ArrayList;
import java.util.List;

public class DataReportDetailViewImpl implements DataReportDetailView {

    /**
     * Kept across showDetail calls so the same fragment instance is reused and only its arguments
     * are updated.
     */
    private DetailFragment detailFragment;
    /**
     * Created only when the report has past reports.
     */
    private PastReportPresenter pastReportFragment;

    //页签
    private List<Fragment> fragments;

    /**
     * Rebuilt on each showDetail call around the new fragments list.
     */
    private ReportPagerAdapter pagerAdapter;

    /**
     * Kept so a later showDetail can remove it before adding a new one; otherwise listeners would
     * pile up on the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * File size that playVideoAt and setUp show in the player; showVideo clamps it so it is never
     * negative.
     */
    double videoSize;
    DataReportDetailPresenter presenter;

    private ViewPager viewPager;
    private TextView tvDetailTab;
    private TextView tvLastTab;
    private View detailIndicator;
    private View lastIndicator;
    private LinearLayout detailTabLayout;
    private LinearLayout lastTabLayout;
    private LinearLayout pastReportLayout;

    //视频
    DataReportVideoView videoView;
    /**
     * Holds at most one entry after showVideo, because that method clears the list before adding.
     */
    List<VideoBean> videoBeans = new ArrayList<>();

    ImageView topImage;
    ImageView backImage;
    private EmptyErrorView emptyView;

    RelativeLayout lastReportCheckLayout;
    Button checkButton;

    public DataReportDetailViewImpl(DataReportDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_data_report_detail_presenter;
    }

    @Override
    public void initView(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.sol_vp_data_report_detail);
        detailTabLayout = (LinearLayout) rootView.findViewById(R.id.sol_ll_data_report_detail);
        lastTabLayout = (LinearLayout) rootView.findViewById(R.id.sol_ll_data_report_last);
        pastReportLayout = (LinearLayout) rootView.findViewById(R.id.sol_ll_report_detail);
        tvDetailTab = (TextView) rootView.findViewById(R.id.sol_tv_data_report_detail);
        tvLastTab = (TextView) rootView.findViewById(R.id.sol_tv_data_report_last);
        detailIndicator = rootView.findViewById(R.id.sol_v_data_report_detail);
        lastIndicator = rootView.findViewById(R.id.sol_v_data_report_last);
        videoView = (DataReportVideoView) rootView.findViewById(R.id.sol_drv_data_report_video);
        topImage = (ImageView) rootView.findViewById(R.id.sol_img_top_data_report);
        backImage = (ImageView) rootView.findViewById(R.id.sol_img_data_report_back);
        emptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_eev_data_report_detail);
        lastReportCheckLayout = (RelativeLayout) rootView.findViewById(R.id.sol_rl_last_report_check);
        checkButton = (Button) rootView.findViewById(R.id.sol_btn_last_report_check);

        // The player, back icon and check bar start hidden. switchToVideo and selectTab decide
        // later when they appear.
        videoView.setVisibility(View.INVISIBLE);
        backImage.setVisibility(View.INVISIBLE);
        lastReportCheckLayout.setVisibility(View.GONE);

        // 设置监听
        detailTabLayout.setOnClickListener(presenter);
        lastTabLayout.setOnClickListener(presenter);
        topImage.setOnClickListener(presenter);
        checkButton.setOnClickListener(presenter);
        backImage.setOnClickListener(presenter);
    }


    /**
     * pos must be a valid index into videoBeans; showVideo only ever passes 0. The size label is
     * formatted to two decimals, so 3.456 becomes "3.46M". If the player is already fullscreen, it
     * re-enters fullscreen after the new data is set.
     */
    public void playVideoAt(int pos) {
        if (videoBeans != null && videoBeans.size() > 0) {
            videoView.getCurrentPlayer().clearThumbImageView();
            videoView.setVideoData(videoBeans, false, videoBeans.get(pos).getName(), pos);
            videoView.getTvVideoDataSize().setText(String.format("%.2f", videoSize) + "M");
            if (videoView.isIfCurrentIsFullscreen()) {
                videoView.startWindowFullscreen(videoView.getContext(), true, true);
            }

        }
    }

    @Override
    public void showDetail(String categoryName, DataDetailBean.DataBean dataBean, final boolean isPastReport) {
        // A new list is built on every call, so the pager never shows pages left over from an
        // earlier report.
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        // These keys must match the ones DetailFragment reads in onCreate.
        bundle.putParcelable("FragmentKey", dataBean);
        bundle.putString("category_name", categoryName);
        if (detailFragment == null) {
            detailFragment = new DetailFragment();
        }
        putArguments(detailFragment, bundle);
        fragments.add(detailFragment);
        // 有历史版本，才显示
        if (dataBean.getPastReport() != null && dataBean.getPastReport().size() > 0) {
            pastReportLayout.setVisibility(View.VISIBLE);
            if (pastReportFragment == null) {
                pastReportFragment = new PastReportPresenter();
            }
            putArguments(pastReportFragment, bundle);
            fragments.add(pastReportFragment);
        } else {
            pastReportLayout.setVisibility(View.GONE);
        }
        pagerAdapter = new ReportPagerAdapter(presenter.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The adapter is created fresh here, so this call only asks the pager to refresh at once.
        pagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(0);
        // 设置预加载
        viewPager.setOffscreenPageLimit(3);
        // The check bar is visible only when the caller says this is not a past report. The same
        // negated flag is captured by the page listener below.
        selectTab(0, !isPastReport);
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        // A single page cannot be swiped, so the listener is only needed when the past-report page
        // exists.
        if (fragments != null && fragments.size() > 1) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectTab(position, !isPastReport);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * 选择切换的 tab
     */
    public void selectTab(int position, boolean isVisible) {
        // When the bar is visible, 60dp of bottom padding is added only on position 0, so the bar
        // does not cover the content. On position 1 with the bar visible, the padding keeps its
        // previous value. Hiding the bar always clears the padding.
        if (isVisible) {
            if (position == 0) {
                viewPager.setPadding(0, 0, 0, dpToPx(60));
            }
        } else {
            viewPager.setPadding(0, 0, 0, 0);
        }
        lastReportCheckLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // The selected tab gets #333333 text and a visible indicator, and the other tab gets
        // #999999 and a hidden indicator. Any position other than 1 is styled like position 0.
        switch (position) {
            case 0:
                tvDetailTab.setTextColor(Color.parseColor("#333333"));
                detailIndicator.setBackgroundColor(Color.parseColor("#333333"));
                detailIndicator.setVisibility(View.VISIBLE);

                tvLastTab.setTextColor(Color.parseColor("#999999"));
                lastIndicator.setBackgroundColor(Color.parseColor("#999999"));
                lastIndicator.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvLastTab.setTextColor(Color.parseColor("#333333"));
                lastIndicator.setBackgroundColor(Color.parseColor("#333333"));
                lastIndicator.setVisibility(View.VISIBLE);

                tvDetailTab.setTextColor(Color.parseColor("#999999"));
                detailIndicator.setBackgroundColor(Color.parseColor("#999999"));
                detailIndicator.setVisibility(View.INVISIBLE);
                break;
            default:
                tvDetailTab.setTextColor(Color.parseColor("#333333"));
                detailIndicator.setBackgroundColor(Color.parseColor("#333333"));
                detailIndicator.setVisibility(View.VISIBLE);

                tvLastTab.setTextColor(Color.parseColor("#999999"));
                lastIndicator.setBackgroundColor(Color.parseColor("#999999"));
                lastIndicator.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private int dpToPx(int dp) {
        // Uses the screen density from the presenter and truncates. For example, 60dp at density
        // 2.75 gives 165px.
        return (int) (dp * presenter.getResources().getDisplayMetrics().density);
    }

    private void putArguments(Fragment fragment, Bundle bundle) {
        // A reused fragment keeps its existing Bundle. Values under the same keys are overwritten
        // by the new ones.
        if (fragment.getArguments() != null) {
            fragment.getArguments().putAll(bundle);
        } else {
            fragment.setArguments(bundle);
        }
    }


    @Override
    public void selectPage(int position, boolean isLastReport) {
        viewPager.setCurrentItem(position);
        selectTab(position, isLastReport);
    }

    @Override
    public void updatePastReportVisibility(DataDetailBean.DataBean dataBean) {
        // 有历史版本，才显示
        if (dataBean.getPastReport() == null || dataBean.getPastReport().size() < 1) {
            pastReportLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideo(String categoryName, DataDetailBean.DataBean dataBean, int currentTime) {
        // Clearing first keeps exactly one video in the list, the one played at index 0 below.
        videoBeans.clear();
        VideoBean videoBean = new VideoBean();
        videoBean.setName(dataBean.getReportName());
        videoBean.setPreviewUrl(dataBean.getReportCover());
        videoBean.setUrl(dataBean.getFilePath());
        videoBean.setCurrentTime(currentTime);
        videoBean.setVideoResolutionList(AndroidUtils.getResolutionList(dataBean.getAggrInfo()), true);

        // A negative size from the bean is stored as 0. With 0, setUp shows the "流量播放" label
        // instead of a size.
        videoSize = videoBean.getVideoSize() < 0 ? 0 : videoBean.getVideoSize();
        videoBeans.add(videoBean);
        playVideoAt(0);
    }

    @Override
    public DataReportVideoView getVideoView() {
        return videoView;
    }

    @Override
    public double getVideoSize() {
        return videoSize;
    }

    @Override
    public void setUp() {
        if (videoBeans != null && videoBeans.size() > 0) {
            videoView.getCurrentPlayer().clearThumbImageView();
            // Differs from playVideoAt by passing true as the second argument, always using index
            // 0, and then starting playback itself.
            videoView.setVideoData(videoBeans, true, videoBeans.get(0).getName(), 0);
            if (videoSize > 0.0) {
                // This label is not formatted, so 3.456 is shown as "3.456M", unlike the
                // two-decimal label in playVideoAt.
                videoView.getTvVideoDataSize().setText(videoSize + "M");
            } else {
                videoView.getTvVideoDataSize().setText("流量播放");
            }
            videoView.getCurrentPlayer().startPlayLogic();
        }
    }

    @Override
    public void releaseVideo() {
        // Resets the player and detaches its callbacks before releasing the view, then releases
        // every video held by GSYVideoManager.
        videoView.onVideoReset();
        videoView.setVideoAllCallBack(null);
        videoView.release();
        GSYVideoManager.releaseAllVideos();
    }


    @Override
    public void showPreviewUrls(List<String> previewUrls) {
        videoView.setPreviewUrls(previewUrls);
    }

    @Override
    public void switchToVideo(boolean isVideo) {
        // Video mode also hides the check bar. Image mode does not bring it back; that is left to
        // selectTab.
        if (isVideo) {
            videoView.setVisibility(View.VISIBLE);
            topImage.setVisibility(View.GONE);
            backImage.setVisibility(View.GONE);
            lastReportCheckLayout.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.GONE);
            topImage.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadTopImage(String url) {
        // The image loads against the application context and is placed by hand in onResourceReady
        // rather than bound to the ImageView. The original source data is cached on disk.
        Glide.with(topImage.getContext().getApplicationContext())
                .load(url)
                .placeholder(R.mipmap.sol_ic_migu_image_holder)//设置占位图
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .dontAnimate().into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable b2, GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                topImage.setImageDrawable(b2);
            }
        });
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // Loading and not-loading pass different EmptyErrorView states; showErrorState passes a
        // third one.
        emptyView.setState(isLoading ? 2 : 4);
    }

    @Override
    public void showErrorState() {
        emptyView.setState(3);
    }

    /**
     * 设置listener
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        // This replaces the presenter as the click handler on the two tabs only; the other views
        // keep the listener set in initView.
        detailTabLayout.setOnClickListener(clickListener);
        lastTabLayout.setOnClickListener(clickListener);
    }

    @Override
    public void bindPresenter(DataReportDetailPresenter presenter) {
        // Listeners already set in initView still point to the earlier presenter.
        this.presenter = presenter;
    }
}
