/*
 * Binds the course multi-detail layout's views and turns a course detail into a player playlist.
 * showCourseDetail rebuilds videoBeans from the primary list, records the sizes and drag flag of
 * the entry marked last-watched, and passes the focused index to playVideoAt. setUp later reuses
 * the same list from index 0. videoBeans, videoSize, audioSize and dragState are the state these
 * calls share, so showCourseDetail must run first or neither playVideoAt nor setUp has anything to
 * load. The visibility helpers switch between the player and the top image with its PDF back
 * button.
 */
package com.zendarel.train.mvp.course_multi_detail;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.gsyvideoplayer.view.TrainVideoView;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.TextTabIndicator;
import com.zendarel.train.bean.CourseMultiDetailBean;
import com.zendarel.train.bean.CourseMultiMainBean;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class CourseMultiDetailViewImpl implements CourseMultiDetailView {

    /**
     * Playlist rebuilt by each successful showCourseDetail and read by playVideoAt and setUp; both
     * only act when it is non-empty.
     */
    List<VideoBean> videoBeans = new ArrayList<>();
    private TextTabIndicator tabIndicator;
    private ViewPager viewPager;
    private ImageView topImageView;
    /**
     * Written only for an entry marked last-watched. A later detail with no such entry therefore
     * keeps the previous values.
     */
    double videoSize;
    double audioSize;
    /**
     * Drag flag of the last-watched entry, which playVideoAt applies to the player before loading
     * the playlist.
     */
    private int dragState;
    private TrainVideoView playerView;
    private EmptyErrorView emptyErrorView;
    private ImageView pdfBackView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_course_multi_detail;
    }

    @Override
    public void initView(View rootView) {
        playerView = (TrainVideoView) rootView.findViewById(R.id.sol_video_comm_gsy_view);
        tabIndicator = (TextTabIndicator) rootView.findViewById(R.id.sol_tti_course_multi_detail);
        topImageView = (ImageView) rootView.findViewById(R.id.sol_img_top_course_multi_detail);
        viewPager = (ViewPager) rootView.findViewById(R.id.sol_vp_course_multi_detail);
        emptyErrorView = (EmptyErrorView) rootView.findViewById(R.id.sol_eev_course_multi_detail);
        pdfBackView = (ImageView) rootView.findViewById(R.id.sol_img_course_multi_pdf_back);

        // Both start hidden until setPlayerVisible reveals one of them.
        playerView.setVisibility(View.INVISIBLE);
        topImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTabTitle(List<String> data) {
        tabIndicator.setTabTitle(data);
    }

    @Override
    public void setOnSwitchListener(TextTabIndicator.OnSwitchListener listener) {
        tabIndicator.setOnSwitchListener(listener);
    }

    @Override
    public void setPagerAdapter(FragmentPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    /**
     * One listener receives clicks from the empty view, the top image and the PDF back button, so
     * it must tell them apart by the view it is given.
     */
    @Override
    public void setClickListeners(View.OnClickListener listener) {
        emptyErrorView.setOnClickListener(listener);
        topImageView.setOnClickListener(listener);
        pdfBackView.setOnClickListener(listener);
    }

    @Override
    public void showCourseDetail(String previewUrl, CourseMultiDetailBean detail, int lastWatchTime) {
        // A null or empty primary list does nothing and leaves any earlier playlist and sizes in
        // place.
        if(detail.getPrimaryList() != null && detail.getPrimaryList().size() > 0) {
            videoBeans.clear();
            // Stays 0 when no entry is marked last-watched. If several are marked, the last one
            // wins because the loop keeps overwriting it.
            int infocus = 0;
            for (int i = 0; i < detail.getPrimaryList().size(); i++){
                CourseMultiMainBean bean = detail.getPrimaryList().get(i);
                // Sets the player's drag flag for each entry in turn. playVideoAt then overrides
                // it with dragState from the last-watched entry.
                getPlayerView().setIsDrag(bean.isDrag);
                //子项目
                VideoBean videoBean = new VideoBean();
                videoBean.setName(bean.fileName);
                videoBean.setPreviewUrl(previewUrl);
                videoBean.setSoundUrl(bean.audioFilePath);
                videoBean.setUrl(bean.filePath);
                videoBean.setCurrentTime(lastWatchTime);
                videoBean.setVideoResolutionList(AndroidUtils.getResolutionList(bean.aggrInfo), true);
                videoBeans.add(videoBean);
                if(detail.getPrimaryList().get(i).lastWatch) {
                    infocus = i;
                    // A negative video size is clamped to 0 and an empty audio size counts as 0. A
                    // non-numeric audio size string makes parseDouble throw NumberFormatException.
                    videoSize = videoBean.getVideoSize()<0?0:videoBean.getVideoSize();
                    audioSize = TextUtils.isEmpty(bean.audioFileSize)?0:Double.parseDouble(bean.audioFileSize);
                    dragState = detail.getPrimaryList().get(i).isDrag;
                }
            }
            // Runs once after the loop, so the whole list is loaded and focused on the chosen
            // entry.
            playVideoAt(infocus);
         }
    }


    /**
     * Loads the whole playlist focused on index, passing false where setUp passes true, then fills
     * in the size labels. index must be a valid position in videoBeans, or get throws
     * IndexOutOfBoundsException.
     */
    public void playVideoAt(int index) {
        if (videoBeans != null && videoBeans.size() > 0) {
            playerView.setIsDrag(dragState);
            playerView.getCurrentPlayer().clearThumbImageView();
            playerView.setVideoData(videoBeans, false, videoBeans.get(index).getName(), index);
            if(videoSize>0){
                // Example: videoSize 12.345 shows "12.35M". String.format uses the default locale,
                // so the decimal separator can differ. A size of 0 shows a fixed text label
                // instead.
                playerView.getTvVideoDataSize().setText(String.format("%.2f",videoSize)+"M");
            }else {
                playerView.getTvVideoDataSize().setText("流量播放");
            }
            // The audio label has no zero case, so 0 shows "0.00M".
            playerView.getTvAudioDataSize().setText(String.format("%.2f",audioSize)+"M");

            // Runs after setVideoData, so a player already in full screen restarts its full-screen
            // window with the new playlist.
            if (playerView.isIfCurrentIsFullscreen()) {
                playerView.startWindowFullscreen(playerView.getContext(), true, true);
            }
        }
    }

    @Override
    public void setCurrentPage(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void setTabVisible(boolean isVisible) {
        if (isVisible) {
            tabIndicator.setVisibility(View.VISIBLE);
        } else {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public TextTabIndicator getTabIndicator() {
        return tabIndicator;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void setPreviewUrls(List<String> urls) {
        playerView.setPreviewUrls(urls);
    }

    @Override
    public TrainVideoView getPlayerView() {
        return playerView;
    }

    @Override
    public double getVideoSize() {
        return videoSize;
    }

    @Override
    public double getAudioSize() {
        return audioSize;
    }

    /**
     * Starts from the first entry whatever was last watched, and calls startPlayLogic to begin
     * playback. Unlike playVideoAt, the sizes are not formatted: 12.345 shows "12.345M" and 0
     * shows "0.0M".
     */
    @Override
    public void setUp() {
        if (videoBeans != null && videoBeans.size() > 0) {
            playerView.getCurrentPlayer().clearThumbImageView();
            playerView.setVideoData(videoBeans, true, videoBeans.get(0).getName(), 0);
            playerView.getTvVideoDataSize().setText(videoSize+"M");
            playerView.getTvAudioDataSize().setText(audioSize+"M");
            playerView.getCurrentPlayer().startPlayLogic();
        }
    }



    /**
     * Resets this player and detaches its callback before releasing it. releaseAllVideos then
     * releases every video held by the shared GSYVideoManager, not only this player's.
     */
    @Override
    public void releaseResources() {
        playerView.onVideoReset();
        playerView.setVideoAllCallBack(null);
        playerView.release();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * The player and the top image with its PDF back button exclude each other: showing one side
     * hides the other with GONE.
     */
    @Override
    public void setPlayerVisible(boolean isVisible) {
        if (isVisible) {
            playerView.setVisibility(View.VISIBLE);
            topImageView.setVisibility(View.GONE);
            pdfBackView.setVisibility(View.GONE);
        } else {
            playerView.setVisibility(View.GONE);
            topImageView.setVisibility(View.VISIBLE);
            pdfBackView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadTopImage(String imageUrl) {
        // Uses the application context, so the request is not tied to an activity's lifecycle. The
        // SimpleTarget sets the drawable itself, and DiskCacheStrategy.SOURCE caches the original
        // download.
        Glide.with(topImageView.getContext().getApplicationContext())
                .load(imageUrl)
                .placeholder(R.mipmap.sol_ic_migu_image_holder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .dontAnimate()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        topImageView.setImageDrawable(resource);
                    }
                });
    }



    @Override
    public void setEmptyVisible(boolean isVisible) {
        emptyErrorView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyState(boolean isVisible) {
        // Maps the flag to EmptyErrorView state codes 2 or 4; showEmptyState uses 3.
        emptyErrorView.setState(isVisible ? 2 : 4);
    }

    @Override
    public void showEmptyState() {
        emptyErrorView.setState(3);
    }

}
