/*
 * Lists past reports. Each row shows a date, a title, a Glide-loaded cover and a flag image, in
 * the same row layout that CategoryAdapter uses. setPastReports swaps in the list and triggers a
 * full rebind. A tap passes the report's id and the report itself to the listener's
 * onPastReportLoaded.
 */
package cn.zendarel.data_report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.data_report.bean.DataDetailBean;
import cn.zendarel.data_report.mvp.ReportDataListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class ProductTestAdapter extends RecyclerView.Adapter {
    Context mContext;
    LayoutInflater inflater;
    ReportDataListener presenter;
    List<DataDetailBean.DataBean.PastReportBean> pastReports;

    public ProductTestAdapter(Context context, ReportDataListener presenter) {
        this.mContext = context;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(context);

    }

    /**
     * Keeps the caller's list by reference. Null is allowed and shows no rows.
     */
    public void setPastReports(List<DataDetailBean.DataBean.PastReportBean> pastReports) {
        this.pastReports = pastReports;
        notifyDataSetChanged();
    }

    public ProductTestHolder createHolder(ViewGroup parent, int viewType) {
        return new ProductTestHolder(inflater.inflate(R.layout.sol_adapter_product_test, parent, false));
    }

    public void bindHolder(ProductTestHolder holder, final int position) {
        holder.dateText.setText(pastReports.get(position).getReportDate());
        holder.titleText.setText(pastReports.get(position).getReportName());
        // Loads the cover through the application context, so the request is not bound to an
        // activity's lifecycle. The placeholder shows until the image arrives, and dontAnimate
        // skips the fade.
        Glide.with(mContext.getApplicationContext()).load(pastReports.get(position).getReportCover()).placeholder(R.mipmap.sol_ic_migu_image_holder).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().dontAnimate().into(holder.iconImage);
        // Here the file type is compared as the string "2", so a null type hides the flag. Both
        // branches set visibility, so a recycled row never carries over the previous item's state.
        if ("2".equals(pastReports.get(position).getReportFileType())) {
            holder.flagImage.setVisibility(View.VISIBLE);
        } else {
            holder.flagImage.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onItemClick(position, v);
            }
        });
    }

    /**
     * Unlike CategoryAdapter, the first argument here is the report id rather than a category
     * name. With no presenter, taps are ignored.
     */
    private void onItemClick(int position, View v) {
        if (presenter != null) {
            presenter.onPastReportLoaded(pastReports.get(position).getReportId(), pastReports.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return pastReports != null && pastReports.size() > 0 ? pastReports.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        bindHolder((ProductTestHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class ProductTestHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView flagImage;
        ImageView iconImage;
        TextView dateText, titleText;

        public ProductTestHolder(View itemView) {
            super(itemView);
            flagImage = (ImageView) itemView.findViewById(R.id.ivVideoFlag);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.llProductTestItem);
            iconImage = (ImageView) itemView.findViewById(R.id.ivProductTestIcon);
            titleText = (TextView) itemView.findViewById(R.id.tvVideoTestItemTitle);
            dateText = (TextView) itemView.findViewById(R.id.tvVideoTestItemDate);
        }
    }
}
