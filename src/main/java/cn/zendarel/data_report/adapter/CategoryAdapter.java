/*
 * Shows one report category's reports as a RecyclerView list. setCategory stores the category and
 * its report list and triggers a full rebind, and getItemCount sizes the list from that same list.
 * Each bound row shows a date, a title, a cover loaded through Glide and a flag image. A tap on a
 * row goes through onItemClick to the ReportDataListener with the category name and the clicked
 * entry, and the sourceTag given at construction decides which listener method is called.
 * ReportListAdapter builds a new one of these for each product row it binds.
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
import cn.zendarel.data_report.bean.DataReportBean;
import cn.zendarel.data_report.mvp.ReportDataListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    Context mContext;
    LayoutInflater inflater;
    DataReportBean.DataBean category;
    ReportDataListener presenter;
    /**
     * The only constructor always overwrites this default with the caller's tag, so the
     * "DATAREPORT" value only matters when the caller passes that same string.
     */
    String sourceTag = "DATAREPORT";
    /**
     * Starts empty rather than null. setCategory replaces it with the category's own list, which
     * may be null, and getItemCount counts null as zero rows.
     */
    List<DataReportBean.DataBean.CategoryReportListBean> reports = new ArrayList<>();
    List<DataDetailBean.DataBean.PastReportBean> pastReports;

    public CategoryAdapter(Context context, String sourceTag, ReportDataListener presenter) {
        this.mContext = context;
        this.sourceTag = sourceTag;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Precondition: category must be non-null, because its list is read at once. The list
     * reference is kept as is, so the adapter reads whatever that list holds at each bind.
     */
    public void setCategory(DataReportBean.DataBean category) {
        this.category = category;
        this.reports = category.getCategoryReportList();
        notifyDataSetChanged();
    }

    public CategoryHolder createHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(inflater.inflate(R.layout.sol_adapter_product_test, parent, false));
    }

    /**
     * position is captured as final so the listener reports the row it was bound for. Rebinding
     * the row for another position sets a new listener, and that replaces the old one.
     */
    public void bindHolder(CategoryHolder holder, final int position) {
        holder.dateText.setText(reports.get(position).getReportDate());
        holder.titleText.setText(reports.get(position).getReportName());
        Glide.with(mContext.getApplicationContext()).load(reports.get(position).getReportCover()).placeholder(R.mipmap.sol_ic_migu_image_holder).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().dontAnimate().into(holder.iconImage);
        // The flag is shown only when the file type equals 2. Otherwise it is GONE, so it takes no
        // space and a recycled row never keeps a flag from its previous item.
        holder.flagImage.setVisibility(2 == reports.get(position).getReportFileType() ? View.VISIBLE : View.GONE);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onItemClick(position, v);
            }
        });
    }

    /**
     * The two tag checks are independent, so a tag that matches neither string makes a tap do
     * nothing. With no presenter, every tap is ignored.
     */
    private void onItemClick(int position, View v) {
        if (presenter != null) {
            if ("DATAREPORT".equals(sourceTag)) {
                presenter.onCategoryReportLoaded(category.getCategoryName(), reports.get(position));
            }
            if ("PASTREPROT".equals(sourceTag)) {
                presenter.onPastReportLoaded(category.getCategoryName(), pastReports.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so RecyclerView never asks bindHolder to index
        // into a null list.
        return reports != null && reports.size() > 0 ? reports.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        bindHolder((CategoryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Caches the row's child views once per inflated layout so that each bind avoids findViewById.
     * ProductTestAdapter inflates the same layout and reads the same ids.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView flagImage;
        ImageView iconImage;
        TextView dateText, titleText;

        public CategoryHolder(View itemView) {
            super(itemView);
            flagImage = (ImageView) itemView.findViewById(R.id.ivVideoFlag);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.llProductTestItem);
            iconImage = (ImageView) itemView.findViewById(R.id.ivProductTestIcon);
            titleText = (TextView) itemView.findViewById(R.id.tvVideoTestItemTitle);
            dateText = (TextView) itemView.findViewById(R.id.tvVideoTestItemDate);
        }
    }
}
