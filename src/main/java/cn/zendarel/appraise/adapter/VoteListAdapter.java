/*
 * Shows projects as a reorderable ranking in which each row's rank is its position plus one and
 * the first three rows get highlighted styling. Rows are dragged by a handle. Each bind stores the
 * holder in the handle's tag and makes this adapter the handle's touch listener, so onTouch can
 * pass that holder to the ItemDragStarter as soon as a finger goes down. getList exposes the same
 * list instance, so the caller can reorder it, and rank numbers follow the new order once rows are
 * rebound.
 */
package cn.zendarel.appraise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.appraise.AppraiseText;
import cn.zendarel.appraise.bean.AppriaseBeginBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class VoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {

    /**
     * Taken from the parent in onCreateViewHolder and used for Glide loads while binding.
     * RecyclerView always creates a holder before binding it, so the field is set by the time any
     * bind reads it.
     */
    Context mContext;
    List<AppriaseBeginBean> list;
    private ItemDragStarter dragStarter;
    private VoteItemClickListener clickListener;

    private String title;

    public VoteListAdapter(List<AppriaseBeginBean> list, ItemDragStarter dragStarter, VoteItemClickListener clickListener, String title) {
        this.list = list;
        this.dragStarter = dragStarter;
        this.clickListener = clickListener;
        this.title = title;
    }

    public List<AppriaseBeginBean> getList() {
        return list;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Only ACTION_DOWN on the drag-handle view starts a drag, which begins at once instead of
        // waiting for a long press. Any other view or action returns false and is handled
        // normally.
        if (v.getId() == R.id.sol_ll_drag && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (dragStarter != null) {
                // The tag holds the row's holder because onBindViewHolder set it on the handle.
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
                dragStarter.startDrag(holder);
            }
            // Returns true even when no dragStarter is set, so the handle still claims the press.
            return true;
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new VoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_item_appraise_vote, parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // Alpha and the root background are reset on every bind, so a row that was faded or
        // recolored while showing another item comes back fully opaque on white.
        holder.itemView.setAlpha(1.0f);
        holder.itemView.findViewById(R.id.sol_rootContainer).setBackgroundColor(Color.WHITE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // The listener receives the row view and the position captured at this bind.
                clickListener.onItemClick(holder.itemView, position);
            }
        });
        // 得分
        ((VoteViewHolder) holder).scoreText.setText(list.get(position).getVoteScore().getTotalScore() + "分");
        // Positions 0 to 2 get white rank text on the advance badge and the accent score color.
        // Every other position gets a fixed text color on the normal badge. The rank is position +
        // 1 converted to a string after the addition, so position 0 shows "1" and position 3 shows
        // "4". The score shows the total with the points suffix, so 90 becomes "90分".
        if (position < 3) {
            ((VoteViewHolder) holder).rankText.setTextColor(Color.WHITE);
            ((VoteViewHolder) holder).rankText.setBackground(holder.itemView.getResources().getDrawable(R.mipmap.sol_vote_advance));
            ((VoteViewHolder) holder).scoreText.setTextColor(holder.itemView.getResources().getColor(R.color.sol_appraise_button_bg));
        } else {
            ((VoteViewHolder) holder).rankText.setTextColor(0xff666666);
            ((VoteViewHolder) holder).rankText.setBackground(holder.itemView.getResources().getDrawable(R.mipmap.sol_vote_normal));
            ((VoteViewHolder) holder).scoreText.setTextColor(holder.itemView.getResources().getColor(R.color.sol_status_bg));
        }

        // 名次
        ((VoteViewHolder) holder).rankText.setText(position + 1 + "");
        // 标题 单位
        ((VoteViewHolder) holder).titleText.setText(list.get(position).getProjectName());
        ((VoteViewHolder) holder).detailText.setText(list.get(position).getUnitName());

        //封面图
        Glide.with(mContext).load(AppraiseText.resolveUrl(list.get(position).getSnapshotUrl())).placeholder(R.mipmap.sol_ic_migu_image_holder).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(((VoteViewHolder) holder).imageView);

        ((VoteViewHolder) holder).dragHandle.setTag(holder);
        ((VoteViewHolder) holder).dragHandle.setOnTouchListener(this);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VoteViewHolder extends RecyclerView.ViewHolder {

        //名次
        TextView rankText;
        //标题
        TextView titleText;
        //单位
        TextView detailText;
        //封面
        ImageView imageView;
        ImageView changeImage;
        //得分
        TextView scoreText;

        /**
         * The touch target for dragging. After binding, its tag holds this holder, which onTouch
         * reads back.
         */
        View dragHandle;

        private VoteViewHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.sol_works_sort);
            titleText = (TextView) itemView.findViewById(R.id.sol_vote_title);
            detailText = (TextView) itemView.findViewById(R.id.sol_vote_detail);
            imageView = (ImageView) itemView.findViewById(R.id.sol_vote_img);
            changeImage = (ImageView) itemView.findViewById(R.id.sol_vote_change);
            scoreText = (TextView) itemView.findViewById(R.id.sol_vote_score);
            dragHandle = itemView.findViewById(R.id.sol_ll_drag);
        }
    }

    /**
     * Called with the holder whose handle was pressed, and the implementer performs the drag
     * itself.
     */
    public interface ItemDragStarter {
        public void startDrag(RecyclerView.ViewHolder dragHolder);
    }

    /**
     * Receives the tapped row's view together with its bind-time position.
     */
    public interface VoteItemClickListener {
        public void onItemClick(View view, int position);
    }

}
