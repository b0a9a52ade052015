/*
 * Shows a list of category report entries in a RecyclerView and passes a tapped entry to a
 * listener. bindData stores the whole DataBean, takes its category report list and redraws;
 * onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder and bindItem, which fill
 * each row's date, title, cover image and flag. A tap goes to onItemClicked, which sends the
 * category name and the tapped entry to the presenter. Until bindData runs, the item count is
 * zero, so no row is bound before the list exists.
 */
package cn.zendarel.data_report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendarel.data_report.bean.DataReportBean;
import cn.zendarel.data_report.mvp.ReportDataListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class VideoReportAdapter extends RecyclerView.Adapter<VideoReportAdapter.VideoViewHolder> {
    Context mContext;
    LayoutInflater inflater;
    /**
     * Kept alongside categoryReports so that a click can report the category name of the list the
     * entry came from.
     */
    DataReportBean.DataBean data;
    List<DataReportBean.DataBean.CategoryReportListBean> categoryReports;
    /**
     * May be null, in which case clicks on rows do nothing.
     */
    ReportDataListener presenter;


    public VideoReportAdapter(Context context, ReportDataListener presenter) {
        this.mContext = context;
        this.presenter = presenter;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Expects a non-null data; the list taken from it may be null or empty, and getItemCount turns
     * either into zero rows.
     */
    public void bindData(DataReportBean.DataBean data) {
        this.data = data;
        categoryReports = data.getCategoryReportList();
        notifyDataSetChanged();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        bindItem(holder, position);
    }

    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.sol_adapter_video_test, parent, false));
    }

    public void bindItem(VideoViewHolder holder, int position) {
        holder.dateView.setText(categoryReports.get(position).getReportDate());
        holder.titleView.setText(categoryReports.get(position).getReportName());
        // The cover loads through the application context, so the request is not bound to the
        // lifecycle of mContext; the placeholder shows until the image arrives, and dontAnimate
        // skips the fade when a recycled row gets a new image.
        Glide.with(mContext.getApplicationContext())
                .load(categoryReports.get(position).getReportCover())
                .placeholder(R.mipmap.sol_ic_migu_image_holder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .dontAnimate()
                .into(holder.iconView);
        // Report file type 2 shows the flag icon
        holder.flagView.setVisibility(2 == categoryReports.get(position).getReportFileType() ? View.VISIBLE : View.GONE);
        // The listener captures the position given to this bind, so a click reports the entry at
        // that index in categoryReports.
        holder.itemLayout.setOnClickListener(view -> onItemClicked(position, view));
    }

    void onItemClicked (int position, View view){
        if (null != presenter) {
            presenter.onCategoryReportLoaded(data.getCategoryName(), categoryReports.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Gives 0 before bindData or when the list is null, and the list size otherwise, for
        // example three entries give 3 rows.
        return (null != categoryReports && categoryReports.size() > 0) ? categoryReports.size() : 0;
    }

    /**
     * Looks up the row's views once per inflation so that later binds reuse them; an id missing
     * from sol_adapter_video_test leaves its field null.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView iconView;
        TextView titleView;
        TextView dateView;
        ImageView flagView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlVideoTest);
            flagView = (ImageView) itemView.findViewById(R.id.ivVideoFlag);
            dateView = (TextView) itemView.findViewById(R.id.tvDataDate);
            titleView = (TextView) itemView.findViewById(R.id.tvVideoTestItemTitle);
            iconView = (ImageView) itemView.findViewById(R.id.sol_rimg_video_item_icon);
        }
    }
}
