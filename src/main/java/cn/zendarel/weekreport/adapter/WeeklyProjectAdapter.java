/*
 * Flattens a list of projects, each a name plus work details, into one sequence: a title row per
 * project followed by its detail rows. getItemCount rebuilds headerPositions, and getItemViewType
 * and bindItem look positions up in it. They are therefore only correct after getItemCount has run
 * since the data last changed. Subclasses create the VH holders, and onBindViewHolder routes
 * through bindItem to bindTitle or bindWorkDetail.
 */
package cn.zendarel.weekreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zendarel.weekreport.bean.WeeklyProjectContent;
import cn.zendarel.weekreport.bean.WeeklyWorkDetail;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class WeeklyProjectAdapter<VH extends WorkDetailViewHolder>  extends RecyclerView.Adapter{
    public static interface ChildEventListener{
        void onChildSelected(int position);
        boolean onChildLongClick(View v, int groupPosition, int childPosition, int viewType);
    }
    protected List<WeeklyProjectContent> mData;
    protected Context mContext;
    private ChildEventListener listener;
    // Adapter positions of the project title rows
    private List<Integer> headerPositions = new ArrayList<>();



    public WeeklyProjectAdapter(Context context, List<WeeklyProjectContent> data){
        mData = data;
        mContext = context;

    }

    public ChildEventListener getListener() {
        return listener;
    }

    public void setListener(ChildEventListener listener) {
        this.listener = listener;
    }

    public void setNewData(List<WeeklyProjectContent> data){
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Example: projects with 2, 0 and 3 details put titles at 0, 3 and 4 for a count of 8; a null
     * detail list counts as no rows.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if(mData != null){
            headerPositions.clear();
            for(WeeklyProjectContent entity : mData){
                headerPositions.add(count);
                count++;
                count += (entity.getWorkContents() == null ? 0 : entity.getWorkContents().size());
            }
        }
        return count;
    }

    /**
     * Finds the group by scanning headerPositions from the end for the last title at or before
     * position. With titles at 0, 3 and 4, position 6 is in group 2 at detail index 6 - 4 - 1 = 1.
     * Detail rows receive the item, the group's title position, that index and the group size.
     */
    public void bindItem(VH holder, int position){
        int startGroupPosition = 0;
        int startPosition = 0;
        for (int i = headerPositions.size() - 1; i >= 0; i--) {
            if (headerPositions.get(i) <= position) {
                startGroupPosition = i;
                break;
            }
        }
        if(getItemViewType(position) == 1){
            holder.bindTitle(mData.get(startGroupPosition).getProjectName());
        }else {
            startPosition = position - headerPositions.get(startGroupPosition) - 1;
            holder.bindWorkDetail(mData.get(startGroupPosition).getWorkContents().get(startPosition), headerPositions.get(startGroupPosition), startPosition, mData.get(startGroupPosition).getWorkContents().size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks a title row and 0 a detail row.
        return headerPositions.contains(position) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // Unchecked cast: the subclass must create holders of type VH.
        bindItem((VH) holder, position);
    }

    /**
     * Returns {group index, title position, last position of the group} for the given position.
     */
    public int[] findGroupRange(int position){
        // Adds up group sizes until the running end passes position; sizes 2, 0 and 3 with
        // position 6 give {2, 4, 7}. For a position past the end, range[0] and range[2] stay 0
        // while range[1] holds the last title position.
        int pos = 0;
        int[] range = new int[3];
        for(int i = 0; i < mData.size(); i++){
            range[1] = pos;
            pos++;
            List<WeeklyWorkDetail> details = mData.get(i).getWorkContents();
            if(details != null){
                pos += details.size();
            }
            if(pos > position){
                range[0] = i;
                range[2] = pos - 1;
                break;
            }
        }
        return range;
    }

}
