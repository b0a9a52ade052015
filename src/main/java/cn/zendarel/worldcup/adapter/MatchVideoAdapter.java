/*
 * Shows a list of recommended videos in a RecyclerView. The caller sets the list and an optional
 * click listener, each row is inflated from one layout into a MatchVideoItemHolder, and binding
 * copies a video's thumbnail, length, title and view count into that holder. The listener is
 * handed to each holder as it binds, so it reaches only the rows bound after it is set.
 */
package cn.zendarel.worldcup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zendarel.worldcup.bean.RecommendVideo;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class MatchVideoAdapter extends RecyclerView.Adapter {
    private List<RecommendVideo> videos;
    private Context mContext;
    private LayoutInflater inflater;
    private MatchVideoAdapter.OnItemClickListener listener;

    public MatchVideoAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only swaps the reference. The RecyclerView is not told that the data changed, so the caller
     * has to notify the adapter after calling this.
     */
    public void setVideos(List<RecommendVideo> videos) {
        this.videos = videos;
    }

    public void setOnItemClickListener(MatchVideoAdapter.OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.sol_item_match_video_adapter, parent, false);
        return new MatchVideoItemHolder(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // Forwards to the BaseViewHolder overload. Every holder created here is a MatchVideoItemHolder, so
        // both casts hold.
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        MatchVideoItemHolder matchVideoItemHolder = (MatchVideoItemHolder) holder;
        // Binding runs only for positions below getItemCount, which is zero while the list is
        // null, so the list is non-null here.
        RecommendVideo video = videos.get(position);
        // The numeric view count is shown as plain decimal text, so 1200 is shown as "1200" with
        // no grouping.
        matchVideoItemHolder.bind(video.videoThumbnailAddress, video.lengthOfTime, video.title, String.valueOf
                (video.viewTimes));
        matchVideoItemHolder.setOnItemClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as an empty list, not as an error.
        return videos != null ? videos.size() : 0;
    }

    public interface OnItemClickListener {
        boolean onItemClick(int position, View view);
    }
}
