/*
 * Shows appraisal projects as cards with a cover image, a name, a unit and a scoring status, and
 * passes taps to a ProjectItemClickListener as adapter positions. onCreateViewHolder inflates a
 * card and caches its views in ProjectViewHolder. onBindViewHolder fills those views from the bean
 * at that position and chooses one of three status states. The data list is held by reference, so
 * a caller that changes it must notify the adapter itself.
 */
package cn.zendarel.appraise.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.appraise.AppraiseText;
import cn.zendarel.appraise.bean.AppraiseIndexListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.impression.R;
import com.zendarel.impression.view.widgets.RoundImageView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class ProjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<AppraiseIndexListBean.ProjectListBean> mData;
    ProjectItemClickListener clickListener;

    public ProjectListAdapter(List<AppraiseIndexListBean.ProjectListBean> data, ProjectItemClickListener listener) {
        mData = data;
        clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_item_rv_appriase_index, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every bind hands the holder to UEMAgent, and the click handler below also reports each
        // tap to UEMAgent before notifying the listener.
        UEMAgent.addRecyclerViewClick(holder);
        ProjectViewHolder viewHolder = (ProjectViewHolder) holder;
        // A new listener replaces the old one on each bind, so it reports the position this holder
        // was bound at most recently.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                clickListener.onItemClick(position);
            }
        });
        //封面图
        Glide.with(viewHolder.coverImage.getContext()).load(AppraiseText.resolveUrl(mData.get(position).getSnapshotUrl()))
                .placeholder(R.mipmap.sol_ic_migu_image_holder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(viewHolder.coverImage);
        // 标题
        viewHolder.titleText.setText(mData.get(position).getProjectName());
        //单位
        viewHolder.categoryText.setText(mData.get(position).getUnitName());
        //账号带的是否可以评分的状态
        if (mData.get(position).getCanVote()) {
            //是否已评分
            if (mData.get(position).getVoteScore().getTotalScore() != -1) {
                // This branch runs when getCanVote is true and the total score is anything other
                // than -1, which the code treats as already scored. The label takes the
                // button-background color and the score view is shown.
                viewHolder.scoredText.setText("已评分");
                //已经评过分
                viewHolder.scoredText.setTextColor(viewHolder.scoredText.getContext().getResources().getColor(R.color.sol_appraise_button_bg));
                //评分
                viewHolder.scoreText.setVisibility(View.VISIBLE);
                // The total is joined to the points suffix as a string, so a total of 85 shows as
                // "85分".
                viewHolder.scoreText.setText(mData.get(position).getVoteScore().getTotalScore() + "分");
            } else {
                //还没有评分
                viewHolder.scoredText.setTextColor(viewHolder.scoredText.getContext().getResources().getColor(R.color.sol_train_home_blue_bg));
                // A total of -1 with voting allowed means not yet scored. GONE removes the score
                // view from the layout instead of leaving an empty gap.
                viewHolder.scoredText.setText("未评分");
                viewHolder.scoreText.setVisibility(View.GONE);
            }
        } else {
            // An account that cannot vote gets the grey label whatever score is stored. Every
            // branch sets the label text, its color and the score visibility, so a recycled card
            // keeps nothing from its previous item.
            viewHolder.scoredText.setTextColor(viewHolder.scoredText.getContext().getResources().getColor(R.color.sol_text_font_99));
            viewHolder.scoredText.setText("不可评分");
            viewHolder.scoreText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the card's views once, when the card is created, so binds never search the layout
     * again.
     */
    class ProjectViewHolder extends RecyclerView.ViewHolder {
        //封面
        RoundImageView coverImage;
        //标题
        TextView titleText;
        //单位
        TextView categoryText;
        //评分状态
        LinearLayout scoredLayout;
        /**
         * The status label, whose text and color change with each branch in onBindViewHolder.
         */
        TextView scoredText;
        /**
         * The numeric total, visible only for items that are already scored.
         */
        TextView scoreText;

        private ProjectViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundImageView) itemView.findViewById(R.id.sol_riv_img_appraise);
            titleText = (TextView) itemView.findViewById(R.id.sol_tv_img_appraise_title);
            categoryText = (TextView) itemView.findViewById(R.id.sol_tv_follow_item_course_category);
            scoredLayout = (LinearLayout) itemView.findViewById(R.id.sol_ll_appraise_scored);
            scoredText = (TextView) itemView.findViewById(R.id.sol_tv_appraise_scored);
            scoreText = (TextView) itemView.findViewById(R.id.sol_tv_appraise_score);
        }
    }

    /**
     * Implemented by the hosting screen, which receives the position captured at bind time.
     */
    public interface ProjectItemClickListener {
        public void onItemClick(int position);
    }

}
