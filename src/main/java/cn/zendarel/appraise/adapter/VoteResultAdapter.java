/*
 * Shows final vote results as a read-only ranked list in which rank equals position plus one. The
 * top three rows get a highlighted badge, score color and row background, and every row shows a
 * cover, a project name, a unit and a total score. No click listeners or drag handle are set.
 * onCreateViewHolder caches the row views and the parent context, which onBindViewHolder then uses
 * for text and Glide loads.
 */
package cn.zendarel.appraise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.appraise.AppraiseText;
import cn.zendarel.appraise.bean.AppriaseBeginBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class VoteResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set in onCreateViewHolder, which RecyclerView always calls before any bind that needs this
     * context for Glide.
     */
    Context mContext;
    List<AppriaseBeginBean> list;

    /**
     * The list is held by reference and never sorted here, so ranks follow whatever order the
     * caller provides.
     */
    public VoteResultAdapter(List<AppriaseBeginBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new VoteResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_item_appriase_vote_result, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // Positions 0, 1 and 2 use the highlighted resources. Both branches set the same
        // properties, so a holder recycled from a top row to a lower one loses the highlight. For
        // example, position 2 is styled as a top row and labeled "3", while position 3 is plain
        // and labeled "4".
        if (position < 3) {
            ((VoteResultViewHolder) holder).scoreText.setTextColor(holder.itemView.getResources().getColor(R.color.sol_appraise_button_bg));
            ((VoteResultViewHolder) holder).rankText.setTextColor(Color.WHITE);
            ((VoteResultViewHolder) holder).rankText.setBackground(holder.itemView.getResources().getDrawable(R.mipmap.sol_vote_advance));
            ((VoteResultViewHolder) holder).backgroundLayout.setBackground(holder.itemView.getResources().getDrawable(R.mipmap.sol_vote_ad_bg));
        } else {
            ((VoteResultViewHolder) holder).scoreText.setTextColor(holder.itemView.getResources().getColor(R.color.sol_status_bg));
            ((VoteResultViewHolder) holder).rankText.setTextColor(0xff666666);
            ((VoteResultViewHolder) holder).rankText.setBackground(holder.itemView.getResources().getDrawable(R.mipmap.sol_vote_normal));
            ((VoteResultViewHolder) holder).backgroundLayout.setBackground(holder.itemView.getResources().getDrawable(R.mipmap.sol_vote_normal_bg));
        }
        ((VoteResultViewHolder) holder).rankText.setText(position + 1 + "");
        ((VoteResultViewHolder) holder).titleText.setText(list.get(position).getProjectName());
        // The cover URL goes through AppraiseText.resolveUrl before loading. A placeholder shows
        // until the image arrives, and the image is center-cropped. DiskCacheStrategy.ALL caches
        // both the source and the transformed image on disk.
        Glide.with(mContext).load(AppraiseText.resolveUrl(list.get(position).getSnapshotUrl())).placeholder(R.mipmap.sol_ic_migu_image_holder).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(((VoteResultViewHolder) holder).imageView);
        ((VoteResultViewHolder) holder).detailText.setText(list.get(position).getUnitName());
        ((VoteResultViewHolder) holder).scoreText.setText(list.get(position).getVoteScore().getTotalScore() + "分");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Row views are found once per inflated row. backgroundLayout holds the background that
     * depends on rank, which the voting row does not have.
     */
    class VoteResultViewHolder extends RecyclerView.ViewHolder {
        //名次
        TextView rankText;
        //标题
        TextView titleText;
        //单位
        TextView detailText;
        //封面
        ImageView imageView;
        //背景
        RelativeLayout backgroundLayout;
        //得分
        TextView scoreText;

        /**
         * The score line appends the points suffix to the total, so 72 shows as "72分".
         */
        private VoteResultViewHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.sol_works_sort);
            titleText = (TextView) itemView.findViewById(R.id.sol_vote_title);
            detailText = (TextView) itemView.findViewById(R.id.sol_vote_detail);
            imageView = (ImageView) itemView.findViewById(R.id.sol_vote_img);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.sol_rl_vote_bg);
            scoreText = (TextView) itemView.findViewById(R.id.sol_vote_score);
        }
    }

}
