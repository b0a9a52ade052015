/*
 * Binds the course-content fragment's layout and renders a course detail into it. The like count
 * is kept as an Integer tag on the like button: showCourseInfo seeds it from praiseCount and
 * updateLikeState adds or subtracts one, so showCourseInfo must run before any like update.
 * Recommended courses appear in a horizontal list whose rows forward taps to the presenter's
 * listener. A scroll listener gives the bottom bar a white background at the bottom of the scroll
 * and a top-shadow drawable elsewhere.
 */
package com.zendarel.train.mvp.course_multi_detail.info;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.gsyvideoplayer.bean.VideoBean;
import com.zendarel.impression.R;
import com.zendarel.impression.callback.LikeStateListener;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.ExpandableLayout;
import com.zendarel.impression.view.widgets.LikeButton;
import com.zendarel.impression.view.widgets.RoundImageView;
import com.zendarel.train.bean.CourseMultiDetailBean;
import com.zendarel.train.view.BottomScrollView;
import com.zendarel.train.view.FlexLayout;
import com.zendarel.train.wrapper.BaseRecyclerAdapter;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoViewImpl implements CourseInfoView {

    private TextView titleText;
    private ExpandableLayout descLayout;
    private TextView likeCountText;
    private FlexLayout labelLayout;
    private RecyclerView recommendList;
    private EmptyErrorView emptyErrorView;
    private LikeButton likeButton;
    private Button pdfStartButton;
    private View bottomEmptyView;
    private View bottomContainer;
    List<VideoBean> videoList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_course_detail_info;
    }

    @Override
    public void initView(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.sol_tv_title_info_detail);
        descLayout = (ExpandableLayout) rootView.findViewById(R.id.sol_el_desc_info_detail);
        likeCountText = (TextView) rootView.findViewById(R.id.sol_cb_like_info_detail);
        labelLayout = (FlexLayout) rootView.findViewById(R.id.sol_fl_label_info_detail);
        recommendList = (RecyclerView) rootView.findViewById(R.id.sol_rv_relevance_info_detail);
        emptyErrorView = (EmptyErrorView) rootView.findViewById(R.id.sol_eev_info_detail);
        likeButton = (LikeButton) rootView.findViewById(R.id.sol_lb_info_detail);
        // Hidden until showCourseInfo runs, so it cannot be tapped before its count tag is set.
        likeButton.setVisibility(View.GONE);
        bottomContainer=rootView.findViewById(R.id.sol_ll_info_detail_bottom_container);
        pdfStartButton = (Button) rootView.findViewById(R.id.sol_btn_info_detail_pdf_start);
        bottomEmptyView = rootView.findViewById(R.id.sol_view_bottom_empty);
        BottomScrollView scrollView= (BottomScrollView) rootView.findViewById(R.id.sol_sv_frag_info);
        // At the bottom of the scroll the bar gets a flat white color; anywhere else it gets the
        // shadow drawable.
        scrollView.setOnScrollToBottomLintener(new BottomScrollView.ScrollToBottomListener() {
            @Override
            public void onBottomStateChanged(boolean isBottom) {
                if (isBottom){
                    bottomContainer.setBackgroundColor(ContextCompat.getColor(bottomContainer.getContext(),R.color.sol_white));
                }else {
                    bottomContainer.setBackground(ContextCompat.getDrawable(bottomContainer.getContext(),R.drawable.sol_ll_shadow_top));
                }
            }
        });

    }

    @Override
    public void showCourseInfo(String courseTitle, CourseMultiDetailBean bean) {
        titleText.setText(bean.courseBriefIntroduction.courseName);
        List<String> labels = bean.courseBriefIntroduction.labelsList;
        // Labels are set only for a non-empty list, so a course without labels leaves any labels
        // set earlier.
        if (labels != null && labels.size() > 0) {
            labelLayout.setLabels(labels);
        }
        // The tag holds the count as a boxed int, which updateLikeState casts back with (int).
        likeButton.setTag(bean.courseBriefIntroduction.praiseCount);
        likeButton.setVisibility(View.VISIBLE);
        // A praiseStatus of 0 counts as liked here, matching postLikeStatus, which sends "0" for a
        // like.
        if (bean.courseBriefIntroduction.praiseStatus == 0) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }
        likeCountText.setText(bean.courseBriefIntroduction.praiseCount == 0 ? "0" : String.valueOf(bean.courseBriefIntroduction.praiseCount));
        descLayout.setText(bean.courseBriefIntroduction.courseDesc);
    }

    @Override
    public FlexLayout getLabelLayout() {
        return labelLayout;
    }

    @Override
    public void showRecommendCourses(List<CourseMultiDetailBean.CourseRecommendCourse> data, final MultiItemTypeAdapter.OnItemClickListener itemListener) {
        // Each call installs a new horizontal layout manager and a new adapter, replacing any
        // earlier list.
        recommendList.setLayoutManager(new LinearLayoutManager(recommendList.getContext(), LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<CourseMultiDetailBean.CourseRecommendCourse>(recommendList.getContext(), R.layout.sol_item_rv_profile_recommend_detail, data) {
            @Override
            protected void convert(final CommonViewHolder holder, CourseMultiDetailBean.CourseRecommendCourse data, int position) {
                //设置数据
                RoundImageView coverView = (RoundImageView) holder.getView(R.id.sol_riv_item_profile_title_recommend_detail);
                // The application context keeps the image request independent of the hosting
                // activity. DiskCacheStrategy.ALL caches both the source and the transformed
                // image.
                Glide.with(recommendList.getContext().getApplicationContext())
                        .load(data.researchCover)
                        .placeholder(R.mipmap.sol_ic_migu_image_holder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(coverView);
                holder.setText(R.id.sol_tv_item_profile_article_recommend_detail, data.researchName);
                // The video hint icon shows only when researchType is 2.
                holder.getView(R.id.sol_iv_hint_video_course).setVisibility(2 == data.researchType ? View.VISIBLE : View.GONE);
                // Set on every bind, which replaces the listener left from the row's previous use.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        if (itemListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // The cover view is passed as the clicked view. getAdapterPosition is
                            // read at click time; a tap while the adapter is updating (no
                            // position) is ignored.
                            itemListener.onItemClick(coverView, holder, holder.getAdapterPosition());
                        }
                    }
                });
            }
        };
        recommendList.setAdapter(adapter);
    }

    @Override
    public void setListeners(View.OnClickListener onClickListener, LikeStateListener likeStateListener) {
        // The empty view and the PDF button share one listener, which tells them apart by view id.
        // The presenter only acts on the PDF button's id.
        emptyErrorView.setOnClickListener(onClickListener);
        likeButton.setOnLikeListener(likeStateListener);
        pdfStartButton.setOnClickListener(onClickListener);
    }

    @Override
    public void setLikeEnabled(boolean enable) {
        likeButton.setEnabled(enable);
    }

    /**
     * Example: a tag of 5 and a like give 6. A tag of 0 and an unlike give 0, not -1, because the
     * value is clamped at zero. The result is written back to the tag, so the next toggle starts
     * from it.
     */
    @Override
    public void updateLikeState(boolean isLiked) {
        likeButton.setLiked(isLiked);
        int likeValue = (int) likeButton.getTag();
        if (isLiked) {
            likeValue += 1;
        } else {
            likeValue -= 1;
            if (likeValue <= 0) likeValue = 0;
        }
        likeButton.setTag(likeValue);
        likeCountText.setText(String.valueOf(likeValue));
    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
        emptyErrorView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyState() {
        emptyErrorView.setState(3);
    }

    /**
     * The bottom container and its spacer view always change together, and both use GONE when
     * hidden.
     */
    @Override
    public void setBottomVisible(boolean isVisible) {
        if (isVisible) {
            bottomContainer.setVisibility(View.VISIBLE);
            bottomEmptyView.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.GONE);
            bottomEmptyView.setVisibility(View.GONE);
        }
    }
}
