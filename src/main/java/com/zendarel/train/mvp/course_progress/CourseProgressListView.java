/*
 * Shows the course progress tab as a vertical list, binding each course's cover, name, progress
 * percent and bar, plus an icon for course type 2. Row clicks go to the listener given to
 * showCourses. initView must run before showCourses, and showCourses must run before
 * notifyDataChanged, which reaches the adapter through the list.
 */
package com.zendarel.train.mvp.course_progress;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.train.http.UserCourseProgressBean;
import com.zendarel.train.wrapper.BaseRecyclerAdapter;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class CourseProgressListView implements CourseProgressView {

    private RecyclerView listView;
    private EmptyErrorView emptyErrorView;
    private SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_train_progress;
    }

    @Override
    public void initView(View view) {
        listView = view.findViewById(R.id.sol_rv_list_train_progress);
        emptyErrorView = view.findViewById(R.id.sol_eev_train_progress);
        refreshLayout = view.findViewById(R.id.sol_srl_refresh_train);
    }

    @Override
    public void showCourses(List<UserCourseProgressBean> list, MultiItemTypeAdapter.OnItemClickListener onItemClickListener) {
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext(), LinearLayoutManager.VERTICAL, false));
        // Adds 5 dp above the first row only, which is 10 pixels at a density of 2.0, and sets
        // every other edge to 0.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, parent.getResources().getDisplayMetrics());
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = 0;
                outRect.right = 0;
                outRect.left = 0;
            }
        });
        BaseRecyclerAdapter<UserCourseProgressBean> baseRecyclerAdapter = new BaseRecyclerAdapter<UserCourseProgressBean>(listView.getContext(), R.layout.sol_item_train_progress, list) {
            @Override
            protected void convert(CommonViewHolder holder, UserCourseProgressBean courseBean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.sol_iv_item_rv_selected_img);

                Glide.with(listView.getContext()).load(courseBean.getCoverPic())    //封面图
                        .placeholder(R.mipmap.sol_ic_migu_image_holder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(imageView);
                TextView tvCategory = (TextView) holder.getView(R.id.sol_tv_item_rv_selected_title);
                tvCategory.setText(courseBean.getName());

                TextView tvProgressTv = (TextView) holder.getView(R.id.sol_tv_item_rv_selected_learning);
                String learnProgress = listView.getContext().getString(R.string.sol_learn_progress);
                ProgressBar progressBar = (ProgressBar) holder.getView(R.id.sol_progressBar);
                // At 0.98 or more the course counts as finished and shows 100, the same 0.98 split
                // the presenter uses for its tabs.
                if (courseBean.getProgress() >= 0.98f) {
                    tvProgressTv.setText(String.format(learnProgress, 100) + "%");
                    progressBar.setProgress(100);
                } else {
                    // Rounds to the nearest percent. For example, 0.456 becomes 46.
                    int percent = Math.round(courseBean.getProgress() * 100);
                    tvProgressTv.setText(String.format(learnProgress, percent) + "%");
                    progressBar.setProgress(percent);
                }

                View iconView = holder.getView(R.id.sol_iv_hint_video_course);
                // The icon shows only for course type 2 and is removed from layout for every other
                // type.
                iconView.setVisibility(2 == courseBean.getCourseType() ? View.VISIBLE : View.GONE);


                // Sets the row's click handler again on each bind. It reads getAdapterPosition at
                // click time instead of the bound position, and drops clicks that return
                // NO_POSITION, which RecyclerView uses for rows not yet laid out or being removed.
                // The cover image, not the whole row, is passed as the clicked view.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            mOnItemClickListener.onItemClick(imageView, holder, holder.getAdapterPosition());
                        }
                    }
                });
            }
        };
        baseRecyclerAdapter.setOnItemClickListener(onItemClickListener);
        listView.setAdapter(baseRecyclerAdapter);
    }

    @Override
    public void notifyDataChanged() {
        // Hides the empty view before redrawing, so a list that follows an earlier empty result
        // can be seen.
        emptyErrorView.setVisibility(View.GONE);
        listView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showEmptyError() {
        emptyErrorView.setVisibility(View.VISIBLE);
        emptyErrorView.setState(3);
    }

    @Override
    public void setRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener) {
        refreshLayout.setOnRefreshListener(refreshListener);
    }
}
