/*
 * Binds a list of ClientDataBean rows into a RecyclerView, one item per bean, showing a value, an
 * optional rise or fall arrow with a percentage, and a title. The display mode is fixed at
 * construction. Mode 0 shows a formatted number with a trend arrow and ratio. Mode 1 shows the
 * value as a percentage and hides both ratio widgets. Row taps go to the listener set through
 * setOnItemClickListener, with the bound position and bean, and updateData swaps the list and
 * redraws every row.
 */
package com.zendarel.datamarket.module.tab_main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.bean.ClientDataBean;
import com.zendarel.datamarket.util.DataUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class BannerDataDetailRVAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ClientDataBean> dataList;
    /**
     * Binding mode read in onBindViewHolder: 0 for number plus trend, 1 for percentage; any other
     * value leaves the value and ratio views as inflated.
     */
    private int mDataType;

    public BannerDataDetailRVAdapter(Context context, List<ClientDataBean> _dataList, int type){
        mContext = context;
        dataList = _dataList;
        mDataType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the item root's layout_* attributes are not applied, so RecyclerView
        // gives the item its default layout params.
        View holderView = LayoutInflater.from(mContext).inflate(R.layout.dm_item_banner_detail_rv, null);
        return new Holder(holderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        UEMAgent.addRecyclerViewClick(holder);
        // The bean is fetched before the null check, so the list must hold an entry at every index
        // up to getItemCount.
        final ClientDataBean bean = dataList.get(position);
        if (holder != null && bean != null){
            // The mode never changes for one adapter, so views hidden in mode 1 never need to be
            // made visible again on a recycled holder.
            if (mDataType == 0){
                ((Holder) holder).mContentTv.setText(DataUtil.exchangeDigitsData(Float.valueOf(bean.getValue())));
                // A ratio of zero counts as a rise, and the text shows the absolute value: a ratio
                // of -3.5 gets the fall arrow and "3.5%".
                if (bean.getRatio() >= 0f){
                    ((Holder) holder).mRatioIv.setImageResource(R.drawable.dm_rise_arrow);
                }else {
                    ((Holder) holder).mRatioIv.setImageResource(R.drawable.dm_fall_arrow);
                }
                ((Holder) holder).mRatioTv.setText(Math.abs(bean.getRatio()) + "%");
            }else if (mDataType == 1){
                ((Holder) holder).mContentTv.setText(bean.getValue() + "%");
                ((Holder) holder).mRatioIv.setVisibility(View.GONE);
                ((Holder) holder).mRatioTv.setVisibility(View.GONE);
            }

            // The title is cleared explicitly, so a recycled holder never keeps the previous row's
            // title.
            if (!TextUtils.isEmpty(bean.getTitle())){
                ((Holder) holder).mTitleTv.setText(bean.getTitle());
            }else {
                ((Holder) holder).mTitleTv.setText("");
            }

            ((Holder) holder).getWholeView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // Taps before a listener is set are ignored; the position is the one captured
                    // when this holder was last bound.
                    if (listener != null){
                        listener.OnItemClick(position, bean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the four child views once per inflated item, so binding needs no lookups.
     */
    class Holder extends RecyclerView.ViewHolder{

        private TextView mContentTv;
        private ImageView mRatioIv;
        private TextView mRatioTv;
        private TextView mTitleTv;

        public Holder(View itemView) {
            super(itemView);

            mContentTv = (TextView) itemView.findViewById(R.id.dm_data_content_tv);
            mRatioIv = (ImageView) itemView.findViewById(R.id.dm_data_ratio_iv);
            mRatioTv = (TextView) itemView.findViewById(R.id.dm_data_ratio_tv);
            mTitleTv = (TextView) itemView.findViewById(R.id.dm_data_title_tv);
        }

        public View getWholeView(){
            return this.itemView;
        }
    }

    /**
     * 点击监听
     */
    private OnItemClickListener listener;
    /**
     * Replaces any earlier listener; passing null stops click delivery.
     */
    public void setOnItemClickListener(OnItemClickListener _listener){
        listener = _listener;
    }
    public interface OnItemClickListener{
        public void OnItemClick(int position, ClientDataBean bean);
    }

    /**
     * Keeps the given list by reference and redraws every row, since there is no per-item change
     * tracking.
     */
    public void updateData(List<ClientDataBean> _dataList){
        dataList = _dataList;
        notifyDataSetChanged();
    }
}
