/*
 * Holds one video row. The constructor finds the four views and makes the row's outer layout the
 * click target. bind fills the views, with Glide loading the formatted thumbnail URL. A click is
 * reported to the adapter's listener with the holder's current adapter position.
 */
package cn.zendarel.worldcup.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.view.widgets.RoundImageView;
import com.zendarel.uem.amberio.UEMAgent;

public class MatchVideoItemHolder extends BaseViewHolder implements View.OnClickListener {
    private LinearLayout videoItemLayout;
    private RoundImageView thumbnailView;
    private TextView timeText;
    private TextView titleText;
    private TextView viewCountText;
    private Context mContext;
    private MatchVideoAdapter.OnItemClickListener listener;

    public MatchVideoItemHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        videoItemLayout = (LinearLayout) itemView.findViewById(R.id.sol_ll_world_cup_video_item);
        // Clicks are registered on the inner LinearLayout found by id, not on itemView itself.
        videoItemLayout.setOnClickListener(this);
        thumbnailView = (RoundImageView) itemView.findViewById(R.id.sol_iv_video_thumbnail);
        timeText = (TextView) itemView.findViewById(R.id.sol_tv_video_time);
        titleText = (TextView) itemView.findViewById(R.id.sol_tv_video_title);
        viewCountText = (TextView) itemView.findViewById(R.id.sol_tv_video_see_times);
    }

    public void setOnItemClickListener(MatchVideoAdapter.OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    public void bind(String thumbnailUrl, String time, String title, String viewCount) {
        // The same holder image is used while loading and when the load fails, so a broken URL
        // looks the same as a pending one.
        Glide.with(mContext).load(AndroidUtils.urlFormat(thumbnailUrl)).placeholder(R.mipmap.sol_ic_migu_image_holder)
                .error(R.mipmap.sol_ic_migu_image_holder).into(thumbnailView);
        timeText.setText(time);
        titleText.setText(title);
        viewCountText.setText(viewCount);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to UEMAgent before the listener check, so it is recorded even when
        // no listener is set.
        UEMAgent.onClick(v);
        if (listener != null) {
            // getAdapterPosition gives the row's current position, which can be
            // RecyclerView.NO_POSITION (-1) while an update is pending. The boolean returned by
            // the listener is ignored.
            listener.onItemClick(getAdapterPosition(), v);
        }
    }
}
