/*
 * Builds the home report list, where each row is one category. A row shows either a two-column
 * grid of video reports or a vertical list of product reports, chosen by the category type.
 * setReports swaps in the list. bindHolder creates fresh child adapters on every bind and gives
 * them the same presenter, so taps in the nested lists reach it. A null entry or an empty report
 * list hides that row's sections.
 */
package cn.zendarel.data_report.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.data_report.bean.DataReportBean;
import cn.zendarel.data_report.bean.LayoutManagerUtils;
import cn.zendarel.data_report.mvp.ReportDataListener;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter {
    Context context;
    LayoutInflater inflater;
    ReportDataListener presenter;
    List<DataReportBean.DataBean> reports;
    /**
     * Passed to every CategoryAdapter created here. Nothing in this class reassigns it, so product
     * taps go down CategoryAdapter's DATAREPORT path.
     */
    String sourceTag = "DATAREPORT";

    public ReportListAdapter(Context context, ReportDataListener presenter) {
        this.context = context;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setReports(List<DataReportBean.DataBean> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    public ReportListHolder createHolder(ViewGroup parent, int viewType) {
        return new ReportListHolder(inflater.inflate(R.layout.sol_adapter_data_report_list, parent, false));
    }

    public void bindHolder(ReportListHolder holder, final int position) {
        // New child adapters are made on every bind, so a recycled row never shows the previous
        // category's data. Only the one that matches the type is attached.
        CategoryAdapter productAdapter = new CategoryAdapter(this.context, sourceTag, presenter);
        VideoReportAdapter videoAdapter = new VideoReportAdapter(context, presenter);
        // A null list or a null entry hides both sections.
        if (reports != null && reports.get(position) != null) {
            String categoryType = reports.get(position).getCategoryType();

            //视频测评
            if ("2".equals(categoryType)) {
                // Type "2" rows use the video section, which stays visible only when the category
                // has at least one report. The product section is always hidden for these rows.
                if (reports.get(position).getCategoryReportList() != null &&
                        reports.get(position).getCategoryReportList().size() > 0) {
                    holder.videoLayout.setVisibility(View.VISIBLE);
                    holder.videoTitleText.setText(reports.get(position).getCategoryName());
                    holder.videoCountText.setText(reports.get(position).getCategoryCount());
                    new LayoutManagerUtils().gridLayout(context, 2, holder.videoRecycler);
                    // Item decorations pile up on a RecyclerView, so adding one on every bind
                    // would stack the offsets each time the holder is reused. This per-holder flag
                    // adds it only once.
                    if (!holder.videoDecorated) {
                        holder.videoDecorated = true;
                        holder.videoRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                // Each grid cell gets 16dp on its left and top, converted to
                                // pixels with the screen density; for example, density 3.0 gives
                                // 48px.
                                outRect.left = dpToPx(16);
                                outRect.top = dpToPx(16);
                            }
                        });
                    }
                    videoAdapter.bindData(reports.get(position));
                    holder.videoRecycler.setAdapter(videoAdapter);
                } else {
                    holder.videoLayout.setVisibility(View.GONE);
                }
                holder.productLayout.setVisibility(View.GONE);
                //产品测评
            } else if ("3".equals(categoryType)) {
                // Type "3" rows use the product section under the same non-empty rule and hide the
                // video section.
                if (reports.get(position).getCategoryReportList() != null &&
                        reports.get(position).getCategoryReportList().size() > 0) {
                    holder.productLayout.setVisibility(View.VISIBLE);
                    holder.productTitleText.setText(reports.get(position).getCategoryName());
                    holder.productCountText.setText(reports.get(position).getCategoryCount());
                    new LayoutManagerUtils().linearLayoutVert(context, holder.productRecycler);
                    // setCategory needs a non-null category, and the outer check already
                    // guarantees one.
                    productAdapter.setCategory(reports.get(position));
                    holder.productRecycler.setAdapter(productAdapter);
                } else {
                    holder.productLayout.setVisibility(View.GONE);
                }
                holder.videoLayout.setVisibility(View.GONE);
            }
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            holder.productLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return reports != null && reports.size() > 0 ? reports.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        bindHolder((ReportListHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class ReportListHolder extends RecyclerView.ViewHolder {
        RecyclerView videoRecycler;
        TextView videoCountText, videoTitleText;
        LinearLayout videoLayout;
        RecyclerView productRecycler;
        TextView productCountText, productTitleText;
        LinearLayout productLayout;
        /**
         * Per-holder flag for the one-time decoration. It is false on a newly created holder.
         */
        boolean videoDecorated;

        public ReportListHolder(View itemView) {
            super(itemView);
            videoRecycler = (RecyclerView) itemView.findViewById(R.id.sol_rv_video_test);
            videoCountText = (TextView) itemView.findViewById(R.id.sol_tv_video_test_number);
            videoTitleText = (TextView) itemView.findViewById(R.id.sol_tv_video_test);
            videoLayout = (LinearLayout) itemView.findViewById(R.id.sol_ll_video);
            productRecycler = (RecyclerView) itemView.findViewById(R.id.sol_rv_mi_gu_product_test);
            productCountText = (TextView) itemView.findViewById(R.id.sol_tv_mi_gu_product_test_number);
            productTitleText = (TextView) itemView.findViewById(R.id.sol_tv_mi_gu_product_test);
            productLayout = (LinearLayout) itemView.findViewById(R.id.sol_ll_product);
        }
    }

    /**
     * The cast truncates toward zero. For example, 16dp at density 1.5 gives 24px, and 1dp at
     * density 0.75 gives 0.
     */
    private int dpToPx(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
