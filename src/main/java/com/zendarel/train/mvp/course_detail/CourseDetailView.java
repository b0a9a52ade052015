/*
 * The Android view side of the course detail screen. initView must run first, because it binds
 * every widget field that the other methods write to. The presenter then fills the screen through
 * showCourseBrief, showRelevance and setListeners. The like count lives only in the like button's
 * tag: showCourseBrief stores it and updateLike reads and rewrites it, so updateLike depends on
 * showCourseBrief having run. The data-size prompt and video hint appear 100 ms after
 * showDataSizeContainer is called, and hideDataSize hides both.
 */
package com.zendarel.train.mvp.course_detail;

import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zendarel.frame.view.RelativePercent;
import com.zendarel.impression.R;
import com.zendarel.impression.callback.LikeStateListener;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.ExpandableLayout;
import com.zendarel.impression.view.widgets.LikeButton;
import com.zendarel.impression.view.widgets.RoundImageView;
import com.zendarel.train.http.CourseBriefIntroduction;
import com.zendarel.train.http.CourseRecommendCourse;
import com.zendarel.train.view.BottomScrollView;
import com.zendarel.train.view.FlexLayout;
import com.zendarel.train.wrapper.BaseRecyclerAdapter;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CourseDetailView implements CourseDetailContract {
    private ConstraintLayout rootLayout;
    private TextView titleText;
    private ExpandableLayout descLayout;
    private ImageView thumbView;
    private ImageView videoHintView;
    private TextView likeCountText;
    private ImageButton backButton;
    private ImageButton cardButton;
    private FlexLayout labelLayout;
    private RecyclerView relatedList;
    private Button studyButton;
    private EmptyErrorView emptyErrorView;
    private RelativePercent containLayout;
    private RelativeLayout dataSizeContainer;
    private LinearLayout dataSizeLayout;
    private TextView videoSizeText;
    private LinearLayout studyLayout;
    private LikeButton likeButton;
    /**
     * Visible while the scroll view is not at its bottom, and invisible once it is.
     */
    private View bottomShadow;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_course2_detail;
    }

    /**
     * Every field is assigned here from the inflated layout, so every other method needs this to
     * have run first.
     */
    @Override
    public void initView(View view) {
        rootLayout = (ConstraintLayout) view.findViewById(R.id.sol_cl_contain_detail);
        titleText = (TextView) view.findViewById(R.id.sol_tv_title_course_detail);
        descLayout = (ExpandableLayout) view.findViewById(R.id.sol_el_desc_course_detail);
        thumbView = (ImageView) view.findViewById(R.id.sol_iv_thumb_course_detail);
        likeCountText = (TextView) view.findViewById(R.id.sol_cb_like_course_detail);
        videoHintView = (ImageView) view.findViewById(R.id.sol_iv_hint_video_course_detail);
        backButton = (ImageButton) view.findViewById(R.id.sol_ib_back_exam_test);
        cardButton = (ImageButton) view.findViewById(R.id.sol_ib_card_exam_test);
        labelLayout = (FlexLayout) view.findViewById(R.id.sol_fl_label_course_detail);
        relatedList = (RecyclerView) view.findViewById(R.id.sol_rv_relevance_course_detail);
        studyButton = (Button) view.findViewById(R.id.sol_btn_study_course_detail);
        emptyErrorView = (EmptyErrorView) view.findViewById(R.id.sol_eev_course_detail);
        containLayout = (RelativePercent) view.findViewById(R.id.sol_rp_contain_course_detail);
        dataSizeContainer = (RelativeLayout) view.findViewById(R.id.sol_rl_data_size_container);
        dataSizeLayout = (LinearLayout) view.findViewById(R.id.sol_ll_data_size_container);
        videoSizeText = (TextView) view.findViewById(R.id.sol_tv_video_data_size_size);
        studyLayout = (LinearLayout) view.findViewById(R.id.sol_ll_study_course_detail);
        likeButton = (LikeButton) view.findViewById(R.id.sol_lb_course_detail);
        // The button stays hidden until showCourseBrief has praise data to show.
        likeButton.setVisibility(View.GONE);
        BottomScrollView scrollView = (BottomScrollView) view.findViewById(R.id.sol_scroll);
        bottomShadow = view.findViewById(R.id.sol_bottom_shadow);
        scrollView.setOnScrollToBottomLintener(new BottomScrollView.ScrollToBottomListener() {
            @Override
            public void onBottomStateChanged(boolean isBottom) {
                // INVISIBLE rather than GONE, so the shadow keeps its space and the layout does
                // not shift when the bottom is reached.
                bottomShadow.setVisibility(isBottom ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    public void showDataSizeContainer(boolean isVideo) {
        // The value is re-emitted after 100 ms. RxJava 1's delay runs on its computation scheduler
        // by default, so observeOn moves the result back to the main thread before any view is
        // touched.
        Observable.just(isVideo)
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        setDataSizeVisible(aBoolean);
                    }

                    private void setDataSizeVisible(Boolean aBoolean) {
                        // true shows only the data-size container and false shows only the video
                        // hint. Neither branch hides the other view; hideDataSize clears both.
                        if (aBoolean) {
                            dataSizeContainer.setVisibility(View.VISIBLE);
                        } else {
                            videoHintView.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    @Override
    public void setTransitionName(int pos) {
        // Transition names exist only from API 21 (LOLLIPOP). On older devices the call is
        // skipped. Position 0 gets "sharedView" and any other position gets "imageView".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            thumbView.setTransitionName(pos == 0? "sharedView": "imageView");
        }
    }

    @Override
    public void loadThumbnail(String url) {
        // The application context ties the request to the app rather than to the screen. SOURCE
        // disk caching keeps the original download. The drawable is set by hand in the
        // SimpleTarget rather than loaded straight into the view.
        Glide.with(thumbView.getContext().getApplicationContext()).load(url)
                .placeholder(R.mipmap.sol_ic_migu_image_holder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().dontAnimate().into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                thumbView.setImageDrawable(drawable);
            }
        });
    }

    @Override
    public void showCourseBrief(String url, CourseBriefIntroduction briefIntroduction) {
        // TextUtils.isEmpty is true for both null and "". In that case the brief's cover picture
        // becomes the thumbnail; a non-empty url leaves the thumbnail as it is here.
        if (TextUtils.isEmpty(url)) {
            loadThumbnail(briefIntroduction.getCourseCoverPic());
        }
        titleText.setText(briefIntroduction.getCourseName());
        // The size gets an "M" suffix, so a file size of 12 shows as "12M".
        videoSizeText.setText(briefIntroduction.getFileSize() + "M");

        List<String> labels = briefIntroduction.getLabelsList();
        // A null or empty label list leaves the label layout unchanged.
        if (labels != null && labels.size() > 0) {
            labelLayout.setLabels(labels);
        }

        // updateLike reads this back with an (int) cast, so the stored praise count must box to an
        // Integer.
        likeButton.setTag(briefIntroduction.getPraiseCount());
        likeButton.setVisibility(View.VISIBLE);
        // A praise status of 0 shows the button as liked. Any other value shows it as unliked.
        if (briefIntroduction.getPraiseStatus() == 0) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }

        likeCountText.setText(briefIntroduction.getPraiseCount() == 0 ? "0" : String.valueOf(briefIntroduction.getPraiseCount()));

        descLayout.setText(briefIntroduction.getCourseDesc());
    }

    @Override
    public void showRelevance(List<CourseRecommendCourse> list, final MultiItemTypeAdapter.OnItemClickListener itemClickListener) {
        // Each call installs a new horizontal layout manager and adapter, replacing whatever list
        // was shown before.
        relatedList.setLayoutManager(new LinearLayoutManager(relatedList.getContext(), LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter<CourseRecommendCourse> adapter = new BaseRecyclerAdapter<CourseRecommendCourse>(relatedList.getContext(), R.layout.sol_item_rv_profile_recommend_detail, list) {
            @Override
            protected void convert(final CommonViewHolder holder, CourseRecommendCourse item, int pos) {
                final RoundImageView coverView = (RoundImageView) holder.getView(R.id.sol_riv_item_profile_title_recommend_detail);
                // Covers load straight into the round image view, with both source and transformed
                // images cached on disk.
                Glide.with(relatedList.getContext().getApplicationContext()).load(item.getResearchCover()).placeholder(R.mipmap.sol_ic_migu_image_holder).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(coverView);
                holder.setText(R.id.sol_tv_item_profile_article_recommend_detail, item.getResearchName());
                // The video hint icon shows only for items whose research type is 2.
                holder.getView(R.id.sol_iv_hint_video_course).setVisibility(2 == item.getResearchType() ? View.VISIBLE : View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // UEMAgent gets every tap, including taps that the check below then drops.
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
        // One listener serves seven views, so it must tell them apart by the view passed to
        // onClick.
        backButton.setOnClickListener(listener);
        cardButton.setOnClickListener(listener);
        studyButton.setOnClickListener(listener);
        emptyErrorView.setOnClickListener(listener);
        dataSizeLayout.setOnClickListener(listener);
        videoHintView.setOnClickListener(listener);
        studyLayout.setOnClickListener(listener);
        likeButton.setOnLikeListener(likeListener);
    }

    @Override
    public void setLikeEnabled(boolean enable) {
        likeButton.setEnabled(enable);
    }

    @Override
    public void updateLike(boolean isPraise) {
        // Starting from the tag: a count of 5 becomes 6 when liked and 4 when unliked. A count of
        // 0 that is unliked would drop to -1 and is clamped to 0.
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
        // The new count is written back to the tag so the next toggle starts from it.
        likeButton.setTag(likeCount);
        likeCountText.setText(String.valueOf(likeCount));
    }

    @Override
    public void hideDataSize() {
        // Undoes both outcomes of showDataSizeContainer. If called within 100 ms of it, the
        // delayed callback can still show a view afterwards.
        dataSizeContainer.setVisibility(View.GONE);
        videoHintView.setVisibility(View.GONE);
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
        // Taps on this view go to the click listener given to setListeners.
        emptyErrorView.setState(3);
    }
}
