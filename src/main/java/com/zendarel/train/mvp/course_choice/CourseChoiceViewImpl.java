/*
 * Binds the course choice layout and renders the presenter's data into it. Glide loads both the
 * banner images and the course covers. The recommended courses fill a horizontal list and the
 * latest courses a vertical one, both through BaseRecyclerAdapter, and an EmptyErrorView is
 * switched between numeric states. initView must run before any other method, since every method
 * uses the views it looks up. Item clicks report the cover ImageView rather than the row, which
 * lets the presenter take its screen bounds.
 */
package com.zendarel.train.mvp.course_choice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.BannerItemBean;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.banner.BannerViewPager;
import com.zendarel.impression.view.banner.ImageLoader2;
import com.zendarel.train.http.ColumnCourseBean;
import com.zendarel.train.http.Notice;
import com.zendarel.train.http.RecommendAndSelectBean;
import com.zendarel.train.view.MarqueeView;
import com.zendarel.train.wrapper.BaseRecyclerAdapter;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class CourseChoiceViewImpl implements CourseChoiceView{

    private TextView recommendTitle, latestTitle;    // 推荐和最新标题
    private BannerViewPager bannerView;  // 轮播图
    private RecyclerView recommendList, latestList;     // 主页推荐和最新列表
    private EmptyErrorView emptyView;
    private LinearLayout courseContainer;    // 课程容器
    private MarqueeView marquee;

    private View noticeContainer;

    private NestedScrollView scrollView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_course_choice;
    }

    @Override
    public void initView(View view) {
        recommendTitle = (TextView) view.findViewById(R.id.sol_tv_train_home_recommend);
        latestTitle = (TextView) view.findViewById(R.id.sol_tv_train_home_latest);
        bannerView = (BannerViewPager) view.findViewById(R.id.sol_bv_train_home_banner);
        recommendList = (RecyclerView) view.findViewById(R.id.sol_rv_course__recommend);
        latestList = (RecyclerView) view.findViewById(R.id.sol_rv_course__latest);
        marquee = (MarqueeView) view.findViewById(R.id.sol_marquee_tv);
        noticeContainer = view.findViewById(R.id.sol_notice_cont);
        emptyView = (EmptyErrorView)view.findViewById(R.id.sol_eev_course_choice);
        courseContainer = (LinearLayout) view.findViewById(R.id.sol_ll_contain_course_choice);
        scrollView = (NestedScrollView) view.findViewById(R.id.sol_nsv_course_choice);

        recommendList.setNestedScrollingEnabled(false);
        latestList.setNestedScrollingEnabled(false);
    }

    /**
     * 展示Banner
     *
     * @param data     banner数据
     */
    @Override
    public void showBanners(List<BannerItemBean> data, boolean autoPlay, BannerViewPager.ItemClickListener listener){
        // Each banner is loaded as a bitmap into a SimpleTarget that sets it on the pager's
        // ImageView. The pager starts at index 0 with titles turned off.
        bannerView.setData(data, 0, new ImageLoader2() {
            @Override
            public void load(Context context, Object url, final ImageView view) {
                Glide.with(context).load(url).asBitmap().placeholder(R.mipmap.sol_ic_migu_image_holder).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        view.setImageBitmap(resource);
                    }
                });
            }
        }).setAutoPlay(autoPlay)
                .setItemClickListener(listener)
                .setTitleEnabled(false);
    }

    /**
     * 展示推荐
     *
     * @param column   栏目
     * @param listener 条目点击监听器
     */
    @Override
    public void showRecommend(ColumnCourseBean column, MultiItemTypeAdapter.OnItemClickListener listener){
        // The course container is made visible even when the column or its list is null or empty;
        // in those cases only the recommended title and list are hidden. Nothing here sets them
        // back to VISIBLE on a later call.
        courseContainer.setVisibility(View.VISIBLE);
        if (column == null || column.getResearchList() == null){
            recommendTitle.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
            return;
        }
        recommendTitle.setText(column.getColumnName());
        // The horizontal layout makes the recommended courses a single row.
        recommendList.setLayoutManager(new LinearLayoutManager(recommendList.getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        if (column.getResearchList().size() > 0) {
            // 加一下分隔线
            recommendList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each item gets -2dp on its left and right, pulling neighbours 4dp closer
                    // together. At density 3 that is -6px per side.
                    outRect.left = outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -2,
                            view.getResources().getDisplayMetrics());
                    outRect.top = outRect.bottom = 0;
                }
            });

            BaseRecyclerAdapter<RecommendAndSelectBean> recommendAdapter = new BaseRecyclerAdapter<RecommendAndSelectBean>
                    (recommendList.getContext(), R.layout.sol_item_rv_course_recommend, column.getResearchList()) {
                @Override
                protected void convert(CommonViewHolder viewHolder, RecommendAndSelectBean data, int position) {
                    ImageView leftIco = (ImageView) viewHolder.getView(R.id.sol_riv_img_item_course_category);
                    Glide.with(leftIco.getContext()).load(data.getResearchCover())
                            .placeholder(R.mipmap.sol_ic_migu_image_holder).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(leftIco);
                    viewHolder.setText(R.id.sol_tv_name_item_course_category, data.getResearchName());
                    // Counts of 10000 or more are shown as a whole number of 万, rounded up. For
                    // example, 12345 becomes 1.2345, rounds up to 2 and shows "2万", 10000 shows
                    // "1万", and 9999 is shown as "9999".
                    String likes = data.getPraiseCount() >= 10000? (int) Math.ceil(data.getPraiseCount()/10000.0) +"万" : ""+data.getPraiseCount();
                    viewHolder.setText(R.id.sol_tv_like_item_course_category, likes);
                    String learns = data.getParticipantCount() >= 10000? (int) Math.ceil(data.getParticipantCount()/10000.0) +"万" : ""+data.getParticipantCount();
                    viewHolder.setText(R.id.sol_tv_follow_item_course_category, learns);

                    // The video hint icon is shown only for researchType 2.
                    viewHolder.getView(R.id.sol_iv_hint_video_course).setVisibility(2 == data.getResearchType() ? View.VISIBLE : View.GONE);
                    // The listener is set on every bind and reads getAdapterPosition at click
                    // time, so a holder without a position (NO_POSITION) is ignored. The view
                    // reported is the cover ImageView.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            if (mOnItemClickListener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                mOnItemClickListener.onItemClick(leftIco, viewHolder, viewHolder.getAdapterPosition());
                            }
                        }
                    });
                }
            };
            recommendAdapter.setOnItemClickListener(listener);
            recommendList.setAdapter(recommendAdapter);
        }else {
            recommendTitle.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
        }
    }

    /**
     * 展示最新
     *
     * @param column   栏目
     * @param listener 条目点击监听器
     */
    @Override
    public void showLatest(ColumnCourseBean column, MultiItemTypeAdapter.OnItemClickListener listener){
        // Follows the same visibility rules as showRecommend, but uses a vertical list.
        courseContainer.setVisibility(View.VISIBLE);
        if (column == null || column.getResearchList() == null){
            latestTitle.setVisibility(View.GONE);
            latestList.setVisibility(View.GONE);
            return;
        }
        latestTitle.setText(column.getColumnName());
        latestList.setLayoutManager(new LinearLayoutManager(latestList.getContext(),
                LinearLayoutManager.VERTICAL, false));

        if (column.getResearchList().size() > 0){
            latestList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = outRect.right = 0;
                    outRect.top = 0;
                    parent.getChildLayoutPosition(view);
                    // Every latest item gets 28dp of bottom spacing and none on the other sides;
                    // at density 3 that is 84px.
                    outRect.bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                            view.getResources().getDisplayMetrics());
                }
            });

            BaseRecyclerAdapter<RecommendAndSelectBean> latestAdapter = new BaseRecyclerAdapter<RecommendAndSelectBean>
                    (latestList.getContext(), R.layout.sol_item_rv_selected_train, column.getResearchList()) {
                @Override
                protected void convert(CommonViewHolder viewHolder, RecommendAndSelectBean data, int position) {
                    ImageView leftIco = (ImageView) viewHolder.getView(R.id.sol_iv_item_rv_selected_img);
                    Glide.with(leftIco.getContext()).load(data.getResearchCover())
                            .placeholder(R.mipmap.sol_ic_migu_image_holder).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(leftIco);
                    viewHolder.setText(R.id.sol_tv_item_rv_selected_title, data.getResearchName());
                    // The second text line shows createTime exactly as received.
                    viewHolder.setText(R.id.sol_tv_item_rv_selected_learning, data.getCreateTime());
                    viewHolder.getView(R.id.sol_iv_hint_video_course).setVisibility(2 == data.getResearchType() ? View.VISIBLE : View.GONE);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UEMAgent.onClick(v);
                            if (mOnItemClickListener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                mOnItemClickListener.onItemClick(leftIco, viewHolder, viewHolder.getAdapterPosition());
                            }
                        }
                    });
                }
            };
            latestAdapter.setOnItemClickListener(listener);
            latestList.setAdapter(latestAdapter);
        }else{
            latestTitle.setVisibility(View.GONE);
            latestList.setVisibility(View.GONE);
        }
    }

    /**
     * Error View是否展示
     */
    @Override
    public void setErrorVisible(boolean visible) {
        // Only toggles visibility; the state shown comes from setErrorState or showEmpty.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置Empty状态的样式
     */
    @Override
    public void setErrorState(boolean isNetAvailable) {
        // A connected network maps to state 2 and no network to state 4.
        emptyView.setState(isNetAvailable ? 2 : 4);
    }

    /**
     * 展示空内容的ErrorView
     */
    @Override
    public void showEmpty() {
        // Used by the presenter when the column list is null.
        emptyView.setState(3);
    }

    /**
     * 设置错误页面按钮监听器
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The presenter passes itself here, so a refresh click reloads the whole page.
        emptyView.setRefreshClickListener(listener);
    }

    @Override
    public void updatePraiseCount(String count, String courseId, int pos) {
        // Searches only the recommended list, matching the "course_id" query parameter of each
        // content URL against courseId. The first match gets the parsed count, with an empty
        // string counting as 0, and the loop stops there. The row that is redrawn is the one at
        // pos.
        BaseRecyclerAdapter<RecommendAndSelectBean> adapter = (BaseRecyclerAdapter<RecommendAndSelectBean>) recommendList.getAdapter();
        if (adapter == null) return;
        List<RecommendAndSelectBean> bs = adapter.getData();
        if (bs == null) return;
        for (int i=0; i< bs.size(); i++) {
            RecommendAndSelectBean bean = bs.get(i);
            Uri c = Uri.parse(bean.getContentUrl());
            String cid = c.getQueryParameter("course_id");
            if (TextUtils.equals(courseId, cid)) {
                int num = !TextUtils.isEmpty(count)? Integer.valueOf(count) : 0;
                bean.setPraiseCount(num);
                adapter.notifyItemChanged(pos);
                break;
            }
        }

    }

    @Override
    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        // The presenter registers itself here and forwards only the vertical offsets.
        scrollView.setOnScrollChangeListener(listener);
    }

    @Override
    public void showNotice(Notice notice) {
        // The bar is shown only when the notice is non-null and its content is not blank;
        // otherwise the whole container is hidden.
        if (notice != null && TextUtil.isNotBlank(notice.getContent())) {
            noticeContainer.setVisibility(View.VISIBLE);
            marquee.setNoticeText(notice.getContent());
        } else {
            noticeContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public MarqueeView provideResources() {
        // Returns the same marquee instance that showNotice writes to.
        return marquee;
    }
}
