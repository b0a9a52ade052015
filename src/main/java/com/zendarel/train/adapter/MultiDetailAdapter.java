/*
 * Binds a course's file list into rows that all use one layout. The first row also shows the
 * course name, and every row shows a file name and an icon; video rows can also show a length.
 * Section markers come from neighbouring items: isMainFile tells main files from attachments, so a
 * divider ends the run of main files and an attachment heading starts the attachments. A tap hands
 * the bound position and its item to the OnFileClickListener.
 */
package com.zendarel.train.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.train.bean.CourseMultiListAdapterBean;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class MultiDetailAdapter extends RecyclerView.Adapter {

    private List<CourseMultiListAdapterBean> mDataList;

    private Context mContext;

    private OnFileClickListener itemClickListener;

    public void setItemClickListener(OnFileClickListener listener) {
        itemClickListener = listener;
    }

    public MultiDetailAdapter(Context context, List<CourseMultiListAdapterBean> list) {
        // mContext is assigned after updateData, and it is first read while binding rows.
        updateData(list);
        mContext =  context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        bindItem((MultiItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Replaces the list reference and redraws every row. The list must be non-null, because
     * getItemCount reads its size.
     */
    public void updateData(List<CourseMultiListAdapterBean> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    public MultiItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MultiItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_item_multidetail_adapter_main, parent, false));
    }


    public void bindItem(MultiItemViewHolder holder, int position) {
        final CourseMultiListAdapterBean item = mDataList.get(position);
        // Captured for the click listener, which therefore reports the position at bind time, not
        // the current adapter position.
        final int realPosition = position;
        // Only the first row carries the course-name header; every other row hides it.
        if (position == 0) {
            holder.courseNameView.setVisibility(View.VISIBLE);
            holder.courseNameView.setText(item.courseName);
        } else {
            holder.courseNameView.setVisibility(View.GONE);
        }
        holder.detailNameView.setText(item.fileName);
        //视频
        if (item.fileType == 2) {
            // A selected video gets the highlighted icon and text color and shows its length. An
            // unselected video keeps the default color; a main file gets the video icon and its
            // length, and any other file gets the document icon with no length.
            if (item.isSelected) {
                holder.leftIconView.setImageResource(R.mipmap.sol_multi_detail_video_selected);
                holder.detailNameView.setTextColor(ContextCompat.getColor(mContext, R.color.sol_train_home_blue_bg));
                holder.videoTimeView.setVisibility(View.VISIBLE);
            } else {
                if (!item.isMainFile) {
                    holder.leftIconView.setImageResource(R.mipmap.sol_multi_detail_pdf_default);
                    holder.videoTimeView.setVisibility(View.GONE);
                } else {
                    holder.leftIconView.setImageResource(R.mipmap.sol_multi_detail_video_default);
                    holder.videoTimeView.setVisibility(View.VISIBLE);
                }
                holder.detailNameView.setTextColor(ContextCompat.getColor(mContext, R.color.sol_text_prominent));
            }
            // Fills the length text from fileLength even when the view is hidden.
            holder.videoTimeView.setText(AndroidUtils.videoLengthFormat(item.fileLength));
        } else if (item.fileType == 5
                || item.fileType == 3
                || item.fileType == 4) {
                // Types 3, 4 and 5 are highlighted only when the item is both selected and a main
                // file, so a selected attachment looks unselected. These rows never show a length.
                if (item.isSelected && item.isMainFile) {
                    holder.leftIconView.setImageResource(R.mipmap.sol_multi_detail_pdf_selected);
                    holder.detailNameView.setTextColor(ContextCompat.getColor(mContext, R.color.sol_train_home_blue_bg));
                } else {
                    holder.leftIconView.setImageResource(R.mipmap.sol_multi_detail_pdf_default);
                    holder.detailNameView.setTextColor(ContextCompat.getColor(mContext, R.color.sol_text_prominent));
                }
                holder.videoTimeView.setVisibility(View.GONE);
        }
        // Both markers are cleared first, because a recycled holder may still show them.
        holder.dividerView.setVisibility(View.GONE);
        holder.attachmentTitleView.setVisibility(View.GONE);
        // The divider goes on a main file followed by a non-main one, and the heading on a
        // non-main file that follows a main one. For example, main, main, attachment, attachment
        // puts the divider on row 1 and the heading on row 2.
        if ((position + 1 < mDataList.size())
                && item.isMainFile
                && !mDataList.get(position+1).isMainFile) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else if ((position - 1 >= 0)
                && mDataList.get(position - 1).isMainFile
                && !item.isMainFile) {
            holder.attachmentTitleView.setVisibility(View.VISIBLE);
        }

        // Only the last row shows the trailing empty view.
        if (position == mDataList.size() - 1) {
            holder.lastEmptyView.setVisibility(View.VISIBLE);
        } else {
            holder.lastEmptyView.setVisibility(View.GONE);
        }


        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onFileClick(realPosition, item);
                }
            }
        });
    }

    class MultiItemViewHolder extends RecyclerView.ViewHolder {

        private TextView courseNameView;
        private TextView attachmentTitleView;
        private ImageView leftIconView;
        private TextView detailNameView;
        private TextView videoTimeView;
        private View dividerView;
        private View lastEmptyView;
        private View containerView;

        public MultiItemViewHolder(View itemView) {
            super(itemView);
            courseNameView = (TextView) itemView.findViewById(R.id.sol_tv_multi_item_main_title);
            attachmentTitleView = (TextView) itemView.findViewById(R.id.sol_tv_multi_item_attachment_title);
            leftIconView = (ImageView)  itemView.findViewById(R.id.sol_img_multi_item_left_icon);
            detailNameView = (TextView)  itemView.findViewById(R.id.sol_tv_multi_item_detail_name);
            videoTimeView = (TextView)  itemView.findViewById(R.id.sol_tv_multi_item_video_time);
            dividerView = itemView.findViewById(R.id.sol_view_multi_item_divider_line);
            lastEmptyView = itemView.findViewById(R.id.sol_view_multi_item_last_empty_view);
            containerView = itemView.findViewById(R.id.sol_ll_multi_item_container);
        }
    }

    /**
     * Receives the position captured at bind time and that position's item.
     */
    public interface OnFileClickListener {
        void onFileClick(int position,CourseMultiListAdapterBean item);
    }


}
