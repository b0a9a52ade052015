/*
 * Renders one learning-task tab: a vertical RecyclerView of course cards, plus an empty view and a
 * pull-to-refresh layout. Each card shows a cover image, a title, progress text and bar, and a
 * marker view. showTaskList builds the adapter once over the caller's list. After that,
 * notifyDataChanged hides the empty view and redraws from that list, while showEmpty reveals the
 * empty view in state 3. Taps on a card go to the listener supplied by LearningTaskFragment.
 */
package com.zendarel.train.mvp.course_learning_task;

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
import com.zendarel.train.bean.LearnTaskBean;
import com.zendarel.train.wrapper.BaseRecyclerAdapter;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class LearningTaskListView implements LearningTaskView {

  private SmartRefreshLayout refreshLayout;
  private EmptyErrorView emptyView;
  private RecyclerView recyclerView;

  @Override
  public int getLayoutId() {
    return R.layout.sol_fragment_train_progress;
  }

  /**
   * Every later call uses these three views, so initView must run first.
   */
  @Override
  public void initView(View rootView) {
    recyclerView = (RecyclerView) rootView.findViewById(R.id.sol_rv_list_train_progress);
    emptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_eev_train_progress);
    refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.sol_srl_refresh_train);
  }

  @Override
  public void showTaskList(List<LearnTaskBean> dataList,
      MultiItemTypeAdapter.OnItemClickListener listener) {
    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
        LinearLayoutManager.VERTICAL, false));
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        // Converts 5dp to pixels for the current screen and truncates to int; for example, 5dp
        // becomes 15px at density 3.0.
        int spacing = (int) TypedValue.
            applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, parent.getResources().getDisplayMetrics());
        //第一个item顶部留出间距，其余没有间距
        if (parent.getChildLayoutPosition(view) == 0) {
          outRect.top = spacing;
        } else {
          outRect.top = 0;
        }
        outRect.bottom = 0;
        outRect.right = 0;
        outRect.left = 0;
      }
    });
    BaseRecyclerAdapter<LearnTaskBean> adapter =
        new BaseRecyclerAdapter<LearnTaskBean>(recyclerView.getContext(),
        R.layout.sol_item_train_progress, dataList) {
      @Override
      protected void bindData(final CommonViewHolder holder, LearnTaskBean itemData, int position) {
        ImageView imgView = holder.getView(R.id.sol_iv_item_rv_selected_img);
        // Glide shows the placeholder while loading, caches on disk with DiskCacheStrategy.ALL,
        // and centerCrop fills the ImageView.
        Glide.with(recyclerView.getContext()).load(itemData.getCourseCoverPic())
            .placeholder(R.mipmap.sol_ic_migu_image_holder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(imgView);
        TextView tvTitle = holder.getView(R.id.sol_tv_item_rv_selected_title);
        tvTitle.setText(itemData.getCourseName());

        //标记学习进度
        TextView tvLearnPrg = holder.getView(R.id.sol_tv_item_rv_selected_learning);
        // This is a format string from resources; the percent sign is appended outside
        // String.format.
        String learnTask = recyclerView.getContext().getString(R.string.sol_learn_progress);
        ProgressBar progressBar = holder.getView(R.id.sol_progressBar);
        //大于等于0.98就100%
        if(itemData.getCourseProgress() >= 0.98F) {
          // Values from 0.98 up show 100. A value of 0.975 takes the other branch and rounds to
          // 98.
          tvLearnPrg.setText(String.format(learnTask, 100) + "%");
          progressBar.setProgress(100);
        } else { // 进度在0~1之间，精确到2
          // Rounds to the nearest percent. For example, 0.456 becomes 46.
          int progress = Math.round(itemData.getCourseProgress() * 100);
          tvLearnPrg.setText(String.format(learnTask, progress)+"%");
          progressBar.setProgress(progress);
        }

        // Only course type 2 shows the sol_iv_hint_video_course view. Setting it to GONE in the
        // other case matters because rows are recycled and could still show it from an earlier
        // item.
        holder.getView(R.id.sol_iv_hint_video_course).setVisibility(
            (2 == itemData.getCourseType()) ? View.VISIBLE : View.GONE);

        // The handler reads getAdapterPosition at tap time rather than the bound position. It
        // passes the cover image as the clicked view, so the fragment can measure it for the
        // transition.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            UEMAgent.onClick(v);
            if (mOnItemClickListener != null) {
              mOnItemClickListener.onItemClick(imgView, holder, holder.getAdapterPosition());
            }
          }
        });
      }
    };
    // Stored in the adapter's mOnItemClickListener, which the row click handler above checks for
    // null.
    adapter.setOnItemClickListener(listener);
    recyclerView.setAdapter(adapter);
  }

  @Override public void notifyDataChanged() {
    emptyView.setVisibility(View.GONE);
    // Assumes showTaskList has already set an adapter; getAdapter() returns null before that.
    recyclerView.getAdapter().notifyDataSetChanged();
  }

  @Override public void showEmpty() {
    emptyView.setVisibility(View.VISIBLE);
    // Does not change the adapter's data, so any rows already bound stay in the RecyclerView.
    emptyView.setState(3);
  }

  @Override public void setRefreshListener(OnRefreshListener listener) {
    refreshLayout.setOnRefreshListener(listener);
  }

}
