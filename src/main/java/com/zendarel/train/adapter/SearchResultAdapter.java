/*
 * Binds search hits, each a SearchResultBean, into rows showing a cover image, an optional video
 * mark, a title, an optional file-name subtitle, a release date and a participant count. Keyword
 * characters are colored in the course name with case kept and in the file name ignoring case.
 * Setters only store the list, keyword and listener; a click on a row's layout goes through
 * onItemClicked, which reads the holder's position at click time and hands that bean to the
 * listener.
 */
package com.zendarel.train.adapter;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.bean.SearchResultBean;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SearchResultBean> mData = new ArrayList<>();
    private OnSearchResultClickListener listener;

    private String keyword;

    public void setList(List<SearchResultBean> mData) {
        this.mData = mData;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setListener(OnSearchResultClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_item_search_result, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // Returns before touching the holder when the list is null or empty, so the row keeps
        // whatever it showed before.
        if (mData == null || mData.size() == 0) {
            return;
        }
        SearchResultBean bean = mData.get(position);
        final SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) holder;
        // Glide is given the application, not the row's context, so the load follows the
        // application's lifecycle; the placeholder shows until the cover arrives, and centerCrop
        // fills the cover view, cutting off what overflows.
        Glide.with(ApplicationService.getService().getApplication())
                .load(bean.courseCoverPic)
                .placeholder(R.mipmap.sol_ic_migu_image_holder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(searchResultViewHolder.coverImage);
        // 设置头部和底部的间距
        int layoutMargin = AndroidUtils.dip2px(ApplicationService.getService().getApplication(), 25);
        // Each row gets the height from dip2px of 68 and a bottom gap from dip2px of 25; only the
        // first row also gets that gap above it. Fresh params are built on every bind and replace
        // those from the layout file.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = AndroidUtils.dip2px(ApplicationService.getService().getApplication(), 68);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (position == 0) {
            params.topMargin = layoutMargin;
            params.bottomMargin = layoutMargin;
        } else {
            params.bottomMargin = layoutMargin;
        }
        searchResultViewHolder.layout.setLayoutParams(params);
        // Only multiCourseType 1 shows the video mark; every other value hides it with GONE, which
        // also clears a mark left by an earlier bind of this holder.
        if (bean.multiCourseType == 1) {
            //显示视频标识
            searchResultViewHolder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            searchResultViewHolder.videoIcon.setVisibility(View.GONE);
        }
        // Cleared up front because only the branch with a file name writes the subtitle; otherwise
        // a reused holder would keep an earlier row's file name.
        searchResultViewHolder.subTitleView.setText(null);
        String courseName = bean.courseName;
        // An empty name shows the placeholder and skips the file name, so subTitleView stays
        // empty.
        if (TextUtil.isEmpty(courseName)) {
            searchResultViewHolder.titleView.setText("无标题");
        } else {
            SpannableString courseNameSpan = new SpannableString(courseName);
            if (TextUtil.isNotBlank(keyword)) {
                for (int i = 0; i < courseName.length(); i++) {
                    // Unlike the file-name loop below, this test keeps case: with keyword "ab",
                    // course name "Abc" colors only index 1, since "A" is not in "ab".
                    if (keyword.contains(String.valueOf(courseName.charAt(i)))) {
                        courseNameSpan.setSpan(new ForegroundColorSpan(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_style_color)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Without a file name the title may wrap to two lines before ending in an ellipsis;
            // with one, the title is held to a single line and the file name fills the subtitle.
            // Each branch sets the line mode itself because the holder may last have been bound
            // through the other branch.
            if (!TextUtil.isNotBlank(bean.fileName)) {
                searchResultViewHolder.titleView.setText(courseNameSpan);
                searchResultViewHolder.titleView.setSingleLine(false);
                searchResultViewHolder.titleView.setMaxLines(2);
                searchResultViewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                searchResultViewHolder.titleView.setText(courseNameSpan);
                searchResultViewHolder.titleView.setSingleLine(true);
                searchResultViewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                SpannableString spannableString = new SpannableString(bean.fileName);
                boolean isColor = false;
                if (TextUtil.isNotBlank(keyword)) {
                    for (int i = 0; i < bean.fileName.length(); i++) {
                        // Characters are compared upper-cased, so with keyword "mp" the file name
                        // "Demo.MP4" colors the "m" at index 2 and the "M" and "P" at indexes 5
                        // and 6.
                        if (keyword.toUpperCase().contains(String.valueOf(bean.fileName.charAt(i)).toUpperCase())) {
                            spannableString.setSpan(new ForegroundColorSpan(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_style_color)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            //有字符高亮时，整体字体颜色也随之改变
                            isColor = true;

                        }
                    }
                }
                if (isColor) {
                    searchResultViewHolder.subTitleView.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_other));
                } else {
                    // subTitleColors restores the layout's own colors after an earlier bind turned
                    // the subtitle to sol_text_other.
                    searchResultViewHolder.subTitleView.setTextColor(searchResultViewHolder.subTitleColors);
                }
                searchResultViewHolder.subTitleView.setText(spannableString);
            }
        }
        searchResultViewHolder.timeView.setText(bean.releaseDate);
        searchResultViewHolder.viewCountView.setText(String.valueOf(bean.participantCount));
        searchResultViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onItemClicked(holder, v);
            }
        });
    }

    private void onItemClicked(RecyclerView.ViewHolder holder, View v) {
        // Reading the position at click time keeps the bean in step with inserts and removals made
        // since binding; NO_POSITION or a missing listener drops the click.
        int adapterPosition = holder.getAdapterPosition();
        if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
            listener.onSearchResultClick(mData.get(adapterPosition));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData == null || mData.size() <= 0)
            return super.getItemViewType(position);
        // Returning the position makes every row its own view type, so a holder only goes back to
        // a position with that same number.
        return position;
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        ImageView coverImage;
        ImageView videoIcon;
        TextView titleView;
        TextView subTitleView;
        ColorStateList subTitleColors;
        TextView timeView;
        TextView viewCountView;

        private SearchResultViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.sol_all_layout);
            coverImage = itemView.findViewById(R.id.sol_riv_course_pic);
            videoIcon = itemView.findViewById(R.id.sol_course_is_video);
            titleView = itemView.findViewById(R.id.sol_tv_title);
            subTitleView = itemView.findViewById(R.id.sol_tv_sub_title);
            // Read right after the lookup, before any bind, so it holds the subtitle colors from
            // the layout.
            subTitleColors = subTitleView.getTextColors();
            timeView = itemView.findViewById(R.id.sol_tv_course_time);
            viewCountView = itemView.findViewById(R.id.sol_course_view_times);
        }
    }

    public interface OnSearchResultClickListener {
        void onSearchResultClick(SearchResultBean bean);
    }
}
