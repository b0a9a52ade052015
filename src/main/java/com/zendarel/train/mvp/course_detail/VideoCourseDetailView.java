/*
 * The view side of the video course detail screen. initView binds the widgets and must run before
 * everything else. showCourseBrief fills the title, labels, like state and description, then
 * builds a single VideoBean and records the video and audio sizes. It then calls setUp, which
 * hands the bean to TrainVideoView and shows the sizes. As in the non-video view, the like count
 * is kept in the like button's tag between showCourseBrief and updateLike. releaseVideo tears the
 * player down.
 */
package com.zendarel.train.mvp.course_detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.gsyvideoplayer.view.TrainVideoView;
import com.zendarel.impression.R;
import com.zendarel.impression.callback.LikeStateListener;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.ExpandableLayout;
import com.zendarel.impression.view.widgets.LikeButton;
import com.zendarel.impression.view.widgets.RoundImageView;
import com.zendarel.train.http.CourseBriefIntroduction;
import com.zendarel.train.http.CourseRecommendCourse;
import com.zendarel.train.view.FlexLayout;
import com.zendarel.train.wrapper.BaseRecyclerAdapter;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoCourseDetailView implements VideoCourseDetailContract {
    private TextView titleText;
    private ExpandableLayout descLayout;
    private FlexLayout labelLayout;
    private TrainVideoView videoView;
    private LikeButton likeButton;
    private TextView likeCountText;
    private RecyclerView relatedList;
    private EmptyErrorView emptyErrorView;

    /**
     * Holds at most one bean: showCourseBrief clears the list before adding, and setUp only reads
     * element 0.
     */
    List<VideoBean> videoBeans = new ArrayList<>();
    /**
     * Both sizes stay 0.0 until showCourseBrief stores them from the brief.
     */
    double videoSize;
    double audioFileSize;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_course_video_detail;
    }

    @Override
    public void initView(View view) {
        titleText = (TextView) view.findViewById(R.id.sol_tv_title_course_detail);
        descLayout = (ExpandableLayout) view.findViewById(R.id.sol_el_desc_course_detail);
        videoView = (TrainVideoView) view.findViewById(R.id.sol_video_comm_gsy_view);
        likeCountText = (TextView) view.findViewById(R.id.sol_cb_like_course_detail);
        labelLayout = (FlexLayout) view.findViewById(R.id.sol_fl_label_course_detail);
        relatedList = (RecyclerView) view.findViewById(R.id.sol_rv_relevance_course_detail);

        emptyErrorView = (EmptyErrorView) view.findViewById(R.id.sol_eev_course_detail);
        likeButton = (LikeButton) view.findViewById(R.id.sol_lb_course_detail);
        // The button stays hidden until showCourseBrief makes it visible along with the praise
        // count.
        likeButton.setVisibility(View.GONE);
    }

    @Override
    public void showCourseBrief(String url, CourseBriefIntroduction briefIntroduction, int seekTime) {
        if (TextUtils.isEmpty(url)) {
        }
        titleText.setText(briefIntroduction.getCourseName());

        List<String> labels = briefIntroduction.getLabelsList();
        if (labels != null && labels.size() > 0) {
            labelLayout.setLabels(labels);
        }

        // updateLike casts this tag back to int, so it must hold an Integer.
        likeButton.setTag(briefIntroduction.getPraiseCount());
        likeButton.setVisibility(View.VISIBLE);
        if (briefIntroduction.getPraiseStatus() == 0) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }
        // The drag flag is applied before setUp hands the video data to the player.
        getVideoView().setIsDrag(briefIntroduction.isDrag());

        likeCountText.setText(briefIntroduction.getPraiseCount() == 0 ? "0" : String.valueOf(briefIntroduction.getPraiseCount()));

        descLayout.setText(briefIntroduction.getCourseDesc());

        // The cover picture becomes the preview, the audio and course file paths become the sound
        // and video urls, and seekTime is passed on as the current time.
        VideoBean videoBean = new VideoBean();
        videoBean.setName(briefIntroduction.getCourseName());
        videoBean.setPreviewUrl(briefIntroduction.getCourseCoverPic());
        videoBean.setSoundUrl(briefIntroduction.getAudioFilePath());
        videoBean.setUrl(briefIntroduction.getCourseFilePath());
        videoBean.setCurrentTime(seekTime);
        // These must be set before setUp runs, because setUp prints them as the size labels.
        videoSize = briefIntroduction.getFileSize();
        audioFileSize = briefIntroduction.getAudioFileSize();

        videoBeans.clear();
        videoBeans.add(videoBean);

        setUp();
    }

    /**
     * Order of teardown: reset the player, detach its callbacks so release no longer reports to
     * them, release this view, then ask GSYVideoManager to release every video it manages, not
     * just this one.
     */
    @Override
    public void releaseVideo() {
        videoView.onVideoReset();
        videoView.setVideoAllCallBack(null);
        videoView.release();
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void showRelevance(List<CourseRecommendCourse> list, final MultiItemTypeAdapter.OnItemClickListener itemClickListener) {
        relatedList.setLayoutManager(new LinearLayoutManager(relatedList.getContext(), LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter<CourseRecommendCourse> adapter = new BaseRecyclerAdapter<CourseRecommendCourse>(relatedList.getContext(), R.layout.sol_item_rv_profile_recommend_detail, list) {
            @Override
            protected void convert(final CommonViewHolder holder, CourseRecommendCourse item, int pos) {
                final RoundImageView coverView = (RoundImageView) holder.getView(R.id.sol_riv_item_profile_title_recommend_detail);
                Glide.with(relatedList.getContext().getApplicationContext()).load(item.getResearchCover()).placeholder(R.mipmap.sol_ic_migu_image_holder).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(coverView);
                holder.setText(R.id.sol_tv_item_profile_article_recommend_detail, item.getResearchName());
                // The video hint icon shows only when the research type is 2.
                holder.getView(R.id.sol_iv_hint_video_course).setVisibility(2 == item.getResearchType() ? View.VISIBLE : View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // UEMAgent gets every tap, even one the check below ignores.
                        UEMAgent.onClick(v);

                        if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // The position is read when the click happens, not taken from the
                            // bind-time pos, which can be out of date after the list changes. A
                            // tap while it is RecyclerView.NO_POSITION (-1) is ignored.
                            itemClickListener.onItemClick(coverView, holder, holder.getAdapterPosition());
                        }
                    }
                });
            }
        };
        relatedList.setAdapter(adapter);
    }

    @Override
    public void setListeners(View.OnClickListener listener, LikeStateListener likeListener) {
        // Only the empty/error view and the like button are wired in this layout.
        emptyErrorView.setOnClickListener(listener);
        likeButton.setOnLikeListener(likeListener);
    }

    @Override
    public void setLikeEnabled(boolean enable) {
        likeButton.setEnabled(enable);
    }

    @Override
    public void updateLike(boolean isPraise) {
        likeButton.setLiked(isPraise);
        int likeCount = (int) likeButton.getTag();
        if (isPraise) {
            likeCount++;
        } else {
            likeCount--;
            if (likeCount <= 0) {
                likeCount = 0;
            }
        }
        likeButton.setTag(likeCount);
        likeCountText.setText(String.valueOf(likeCount));
    }

    @Override
    public void setEmptyVisible(boolean isShow) {
        emptyErrorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyState(boolean isVideoEnd) {
        // true selects EmptyErrorView state 2 and false selects state 4.
        emptyErrorView.setState(isVideoEnd ? 2 : 4);
    }

    @Override
    public void setErrorState() {
        emptyErrorView.setState(3);
    }

    @Override
    public void showPreviewUrls(List<String> previewUrls) {
        // The list goes straight to the player.
        videoView.setPreviewUrls(previewUrls);
    }

    @Override
    public TrainVideoView getVideoView() {
        return videoView;
    }

    @Override
    public double getVideoSize() {
        return videoSize;
    }

    @Override
    public double getAudioFileSize() {
        return audioFileSize;
    }

    @Override
    public void setUp() {
        // With an empty list, as before any showCourseBrief, nothing is changed.
        if (videoBeans != null && videoBeans.size() > 0) {
            // The old thumbnail is cleared before the new data is set.
            videoView.getCurrentPlayer().clearThumbImageView();
            videoView.setVideoData(videoBeans, true, videoBeans.get(0).getName(), 0);
            // The value is a double, so a size of 12 is stored as 12.0 and shows as "12.0M".
            videoView.getTvVideoDataSize().setText(videoSize + "M");
            videoView.getTvAudioDataSize().setText(audioFileSize + "M");
        }
    }
}
