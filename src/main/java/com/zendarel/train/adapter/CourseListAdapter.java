/*
 * Renders a course list of two row types. Items whose item type is 1 become category titles; all
 * others become course cards with a cover, name, like and participant counts, and a video badge.
 * On a grid layout manager the span lookup gives a title 2 spans and a card 1. When there are more
 * than three items, the last card gets a spacer sized from the card rows after the last title, so
 * the final section can reach a set height. The measured row total is cached in totalHeight and
 * shared across binds.
 */
package com.zendarel.train.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.widgets.RoundImageView;
import com.zendarel.train.http.Course;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Course> mData;
    private MultiItemTypeAdapter.OnItemClickListener listener;
    /**
     * Summed height of the card rows after the last title. 0 means not yet measured; once set,
     * every later bind of the last card reuses it.
     */
    private int totalHeight = 0;

    public CourseListAdapter(List<Course> data, MultiItemTypeAdapter.OnItemClickListener listener) {
        mData = data;
        this.listener = listener;
    }

    public List<Course> getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CategoryTitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sol_item_category_title, parent, false));
        } else {
            return new CourseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sol_item_rv_course_category, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        Course bean = mData.get(position);
        if (holder instanceof CategoryTitleViewHolder) {
            // Clears only the top padding of a title row and keeps the inflated left, right and
            // bottom padding.
            int paddingLeft = holder.itemView.getPaddingLeft();
            int paddingRight = holder.itemView.getPaddingRight();
            int paddingBottom = holder.itemView.getPaddingBottom();
            holder.itemView.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
            ((CategoryTitleViewHolder) holder).categoryTitleView.setText(bean.getCategoryName());
        } else if (holder instanceof CourseViewHolder) {
            final CourseViewHolder courseHolder = (CourseViewHolder) holder;
            Glide.with(courseHolder.coverImage.getContext()).load(bean.getResearchCover())
                    .placeholder(R.mipmap.sol_ic_migu_image_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(courseHolder.coverImage);

            courseHolder.nameView.setText(bean.getResearchName());

            // Counts of 10000 or more are shown in units of ten thousand, rounded up. For example,
            // 12345 gives ceil(1.2345) = 2 and shows 2万, and exactly 10000 shows 1万. Smaller
            // counts are shown as they are.
            courseHolder.likeView.setText(bean.getPraiseCount() >= 10000 ? (int) Math.ceil(bean.getPraiseCount()/10000.0) + "万" : "" + bean.getPraiseCount());
            courseHolder.followView.setText(bean.getParticipantCount() >= 10000 ? (int) Math.ceil(bean.getParticipantCount()/10000.0) + "万" : "" + bean.getParticipantCount());

            courseHolder.videoHintView.setVisibility(2 == bean.getResearchType() ? View.VISIBLE : View.GONE);

            courseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // Reads the holder's position at click time rather than the bound one. Clicks
                    // are ignored while the row has no position, for example during a removal
                    // animation.
                    if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(courseHolder.coverImage, courseHolder, holder.getAdapterPosition());
                    }
                }
            });
            // Holders are recycled, so every card except the final one resets its spacer to zero
            // height. Otherwise a holder that last showed the final card would keep its spacer.
            if (position == mData.size() - 1 && mData.size() > 3) {
                adjustOccupyHeight(courseHolder);
            } else {
                ViewGroup.LayoutParams layoutParams = courseHolder.occupyView.getLayoutParams();
                layoutParams.height = 0;
                courseHolder.occupyView.setLayoutParams(layoutParams);
            }
        }
    }

    /*
    根据最后一个分类标题之后各行的高度，调整最后一项的占位高度
     */
    private void adjustOccupyHeight(final CourseViewHolder courseHolder) {
        // Height the final section should fill: the screen height minus 205dp. For example, 1920
        // px minus 615 px at density 3 gives 1305 px.
        final int availableHeight = courseHolder.itemView.getResources().getDisplayMetrics().heightPixels - AndroidUtils.dip2px(courseHolder.itemView.getContext(), 205.0F);
        if (totalHeight == 0) {
            // The first measurement is posted 10 ms later so the card's container has been laid
            // out and getHeight returns its real height.
            courseHolder.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Walks back to the last title. If there is none, index ends at 0, so the
                    // summing loop starts at item 1.
                    int index = mData.size() - 1;
                    for (; index >= 0; index--) {
                        if (1 == mData.get(index).getItemType()) {
                            break;
                        }
                    }
                    if (index < 0) {
                        index = 0;
                    }
                    index++;
                    // Adds one container height for every two items, counting each pair as one
                    // grid row. For example, 9 items with the last title at 4 visit items 5 and 7,
                    // so two rows are summed.
                    while (index < mData.size()) {
                        CourseListAdapter.this.totalHeight += courseHolder.containerLayout.getHeight();
                        index = index + 2;
                    }
                    // The spacer grows only when the rows are shorter than the available space,
                    // for example 1305 − 2 × 400 = 505 px. Otherwise the spacer keeps its current
                    // height.
                    if (totalHeight < availableHeight) {
                        ViewGroup.LayoutParams layoutParams = courseHolder.occupyView.getLayoutParams();
                        layoutParams.height = availableHeight - CourseListAdapter.this.totalHeight;
                        courseHolder.occupyView.setLayoutParams(layoutParams);
                    }
                }
            }, 10);
        } else if (totalHeight < availableHeight) {
            ViewGroup.LayoutParams layoutParams = courseHolder.occupyView.getLayoutParams();
            layoutParams.height = availableHeight - this.totalHeight;
            courseHolder.occupyView.setLayoutParams(layoutParams);
            courseHolder.occupyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a grid layout manager gets the span lookup.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case 1:
                            return 2;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Item type 1 maps to the title view type and any other value to the card type. With no
        // data, the base view type is returned.
        if (mData != null && mData.size() > 0) {
            int itemType = mData.get(position).getItemType();
            switch (itemType) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                default:
                    return 0;
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Holds the card's views. The height of containerLayout is the row height summed for the
     * spacer, and occupyView is the spacer itself.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        private TextView followView;
        private TextView likeView;
        private TextView nameView;
        private RoundImageView coverImage;
        private ImageView videoHintView;
        private LinearLayout containerLayout;
        private View occupyView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.sol_container_item_course_category);
            nameView = (TextView) itemView.findViewById(R.id.sol_tv_img_item_course_category);
            likeView = (TextView) itemView.findViewById(R.id.sol_tv_like_item_course_category);
            followView = (TextView) itemView.findViewById(R.id.sol_tv_follow_item_course_category);
            coverImage = (RoundImageView) itemView.findViewById(R.id.sol_riv_img_item_course_category);
            videoHintView = (ImageView) itemView.findViewById(R.id.sol_iv_hint_video_course);
            occupyView = itemView.findViewById(R.id.sol_view_occupy_item_course_category);
        }
    }

    class CategoryTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryTitleView;

        public CategoryTitleViewHolder(View itemView) {
            super(itemView);
            categoryTitleView = (TextView) itemView.findViewById(R.id.sol_tv_item_category_title);
        }
    }
}
