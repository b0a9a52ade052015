/*
 * Feeds a fixed-column table of per-product statistics: each ProductLeftFixBean becomes a row
 * whose pinned first column shows the app name and whose scrolling part shows seven figures. A
 * shared UdpgSortControl ties the pieces together: a tap on a column title sets its sortIndex,
 * update redraws the title arrows and colours from sortIndex and sortType, bindData highlights the
 * matching cell in each row it binds, and the ProductSortListener is then told of the change. The
 * create and bind overrides from FixTableAdapter cast the base holders to this adapter's own
 * holders and delegate.
 */
package cn.zendarel.garnet_data.view.amber.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.amber.control.ProductLeftFixBean;
import cn.zendarel.garnet_data.bean.amber.control.UdpgSortControl;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class ProductDetailAdapter extends FixTableAdapter {
    /**
     * Kept by reference and replaceable through setDataList; null gives an empty table.
     */
    private List<ProductLeftFixBean> mDataList;
    private Context mContext;
    private ProductSortListener sortListener;
    /**
     * Shared sort state: sortIndex picks the column (0 total users, 1 last-month active, 2 active,
     * 3 new, 4 average launches, 5 and 6 the two using-time columns) and sortType picks the arrow
     * direction. The same numbering is used in onClick, update and bindData, so a change to one
     * must be made in all three.
     */
    private UdpgSortControl sortControl;

    @Override
    public FixTableView.HeaderHolder createHeaderHolder(ViewGroup parent) {
        return createHomeHolder(parent);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews cellViews, int position) {
        bindData((ProductDataHolder) cellViews, position);

    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        bindHomeHolder((ProductHomeHolder) holder);
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder titleView) {
        bindTitleHolder((ProductTitleHolder) titleView);
    }

    public ProductDetailAdapter(Context context, UdpgSortControl sortControl, List<ProductLeftFixBean> dataList, ProductSortListener sortListener) {
        super();
        mContext = context;
        mDataList = dataList;
        this.sortControl = sortControl;
        this.sortListener = sortListener;


    }

    /**
     * Only swaps the reference; rows reflect the new list from the next getItemCount or bindData
     * call on.
     */
    public void setDataList(List<ProductLeftFixBean> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public ProductDataHolder createCellViews(ViewGroup parent, int position) {
        // The second view comes from the scroll data layout without the _app suffix used by the
        // date table, and holds the seven product columns.
        return new ProductDataHolder((View) LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_detaillist_fix_left, null), LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_dataillist_scroll_data, null));
    }

    public void bindData(ProductDataHolder holder, int position) {

        ProductLeftFixBean fixBean = mDataList.get(position);
        // The pinned cell shows the app name here, although the field is named dateText.
        holder.dateText.setText(fixBean.getAppname());
        holder.totalUsersText.setText(MiguDataUtil.dataDeal(fixBean.getTotalusers()));
        holder.activeUsersText.setText(MiguDataUtil.dataDeal(fixBean.getActiveusers()));
        // New users and last-month active users pass through AndroidUtils.strToFloat before
        // dataDeal, unlike the other counts, which go straight in.
        holder.newUsersText.setText(MiguDataUtil.dataDeal(AndroidUtils.strToFloat(fixBean.getIncreaseusers())));
        holder.avgLaunchTimesText.setText(MiguDataUtil.dataDeal(fixBean.getStartupsper()));
        holder.lastMonthActiveUsersText.setText(MiguDataUtil.dataDeal(AndroidUtils.strToFloat(fixBean.getMonthactiveusers())));
        // Both using-time values are formatted by dealTimeSecond rather than dataDeal.
        holder.avgTimeLongText.setText(MiguDataUtil.dealTimeSecond(fixBean.getUsingtimeper()));
        holder.seavgTimeLongText.setText(MiguDataUtil.dealTimeSecond(fixBean.getUsingtimefer()));
        // Every data cell is reset to the normal colour before one is highlighted, so a holder
        // bound again after the sort column changes loses its old highlight.
        holder.totalUsersText.setTextColor(getTextFontColor());
        holder.activeUsersText.setTextColor(getTextFontColor());
        holder.newUsersText.setTextColor(getTextFontColor());
        holder.avgLaunchTimesText.setTextColor(getTextFontColor());
        holder.avgTimeLongText.setTextColor(getTextFontColor());
        holder.seavgTimeLongText.setTextColor(getTextFontColor());
        holder.lastMonthActiveUsersText.setTextColor(getTextFontColor());

        // Highlights the cell of the sorted column; for example sortIndex 1 colours
        // lastMonthActiveUsersText, not the second field declared. Any value outside 0..6 leaves
        // all cells in the normal colour.
        switch (sortControl.sortIndex) {
            case 0:
                holder.totalUsersText.setTextColor(getTextProminentColor());
                break;
            case 1:
                holder.lastMonthActiveUsersText.setTextColor(getTextProminentColor());
                break;
            case 2:
                holder.activeUsersText.setTextColor(getTextProminentColor());
                break;
            case 3:
                holder.newUsersText.setTextColor(getTextProminentColor());
                break;
            case 4:
                holder.avgLaunchTimesText.setTextColor(getTextProminentColor());
                break;
            case 5:
                holder.avgTimeLongText.setTextColor(getTextProminentColor());
                break;
            case 6:
                holder.seavgTimeLongText.setTextColor(getTextProminentColor());
                break;
            default:
                break;
        }
    }


    class ProductDataHolder extends FixTableView.CellViews {
        protected TextView dateText;
        private TextView totalUsersText;
        private TextView activeUsersText;
        private TextView newUsersText;
        private TextView avgLaunchTimesText;
        private TextView avgTimeLongText;
        private TextView seavgTimeLongText;
        private TextView lastMonthActiveUsersText;



        public ProductDataHolder(View view1, View view2) {
            super(view1, view2);
            dateText = view1.findViewById(R.id.sol_udpg_tv_left_fix);
            // These ids are looked up in view2, the scrolling row; each must exist in the scroll
            // data layout, since findViewById yields null otherwise and bindData calls setText on
            // every field.
            totalUsersText = view2.findViewById(R.id.sol_udpg_tv_item_total_user);
            activeUsersText = view2.findViewById(R.id.sol_udpg_tv_item_active_user);
            newUsersText = view2.findViewById(R.id.sol_udpg_tv_item_new_user);
            avgLaunchTimesText = view2.findViewById(R.id.sol_udpg_tv_item_avg_luchtimes);
            avgTimeLongText = view2.findViewById(R.id.sol_udpg_tv_item_avg_timelong);
            seavgTimeLongText = view2.findViewById(R.id.sol_udpg_tv_item_seavg_timelong);
            lastMonthActiveUsersText = view2.findViewById(R.id.sol_udpg_tv_item_lastmonactive_user);
        }
    }


    class ProductTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        private TextView totalUsersTitle;
        private TextView activeUsersTitle;
        private TextView newUsersTitle;
        private TextView avgLaunchTimesTitle;
        private TextView avgTimeLongTitle;
        private TextView seavgTimeLongTitle;
        private TextView lastMonthActiveUsersTitle;


        public ProductTitleHolder(View itemView) {
            super(itemView);
            // Each column title is a separate click target; onClick tells them apart by view id.
            totalUsersTitle = (TextView) itemView.findViewById(R.id.sol_udpg_tv_item_total_user_title);
            activeUsersTitle = (TextView) itemView.findViewById(R.id.sol_udpg_tv_item_active_user_title);
            newUsersTitle = (TextView) itemView.findViewById(R.id.sol_udpg_tv_item_new_user_title);
            avgLaunchTimesTitle = (TextView) itemView.findViewById(R.id.sol_udpg_tv_item_avg_luchtimes_title);
            avgTimeLongTitle = (TextView) itemView.findViewById(R.id.sol_udpg_tv_item_avg_timelong_title);
            seavgTimeLongTitle = (TextView) itemView.findViewById(R.id.sol_udpg_tv_item_seavg_timelong_title);
            lastMonthActiveUsersTitle = (TextView) itemView.findViewById(R.id.sol_udpg_tv_item_lastmonact_user_title);
            totalUsersTitle.setOnClickListener(this);
            activeUsersTitle.setOnClickListener(this);
            newUsersTitle.setOnClickListener(this);
            avgLaunchTimesTitle.setOnClickListener(this);
            avgTimeLongTitle.setOnClickListener(this);
            seavgTimeLongTitle.setOnClickListener(this);
            lastMonthActiveUsersTitle.setOnClickListener(this);
            // Draws the current sort state once at construction, so the header is right before any
            // tap.
            update();
        }

        /**
         * Repaints the header from sortControl: every title first gets the default arrow and
         * normal colour, then the title for sortIndex gets the up or down arrow and the prominent
         * colour. Example: sortType SORT_DESC with sortIndex 4 puts the down arrow and prominent
         * colour on avgLaunchTimesTitle alone.
         */
        public void update() {
            if (sortControl == null) {
                return;
            }
            int sortRecource;
            // Any sortType other than SORT_DESC is drawn with the up arrow.
            if (sortControl.sortType == UdpgSortControl.SORT_DESC) {
                sortRecource = getSortDownArrowRes();
            } else {
                sortRecource = getSortUpArrowRes();
            }
            int defaultSortRes = getSortDefaultArrowRes();
            // The arrow goes in the right-hand drawable slot; the zeros leave the left, top and
            // bottom slots empty.
            totalUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultSortRes, 0);
            activeUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultSortRes, 0);
            newUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultSortRes, 0);
            avgLaunchTimesTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultSortRes, 0);
            avgTimeLongTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultSortRes, 0);
            seavgTimeLongTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultSortRes, 0);
            lastMonthActiveUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultSortRes, 0);
            totalUsersTitle.setTextColor(getTextFontColor());
            activeUsersTitle.setTextColor(getTextFontColor());
            newUsersTitle.setTextColor(getTextFontColor());
            avgLaunchTimesTitle.setTextColor(getTextFontColor());
            avgTimeLongTitle.setTextColor(getTextFontColor());
            seavgTimeLongTitle.setTextColor(getTextFontColor());
            lastMonthActiveUsersTitle.setTextColor(getTextFontColor());
            switch (sortControl.sortIndex) {
                case 0:
                    totalUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortRecource, 0);
                    totalUsersTitle.setTextColor(getTextProminentColor());
                    break;
                case 1:
                    lastMonthActiveUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortRecource, 0);
                    lastMonthActiveUsersTitle.setTextColor(getTextProminentColor());
                    break;
                case 2:
                    activeUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortRecource, 0);
                    activeUsersTitle.setTextColor(getTextProminentColor());
                    break;
                case 3:
                    newUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortRecource, 0);
                    newUsersTitle.setTextColor(getTextProminentColor());
                    break;
                case 4:
                    avgLaunchTimesTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortRecource, 0);
                    avgLaunchTimesTitle.setTextColor(getTextProminentColor());
                    break;
                case 5:
                    avgTimeLongTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortRecource, 0);
                    avgTimeLongTitle.setTextColor(getTextProminentColor());
                    break;
                case 6:
                    seavgTimeLongTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortRecource, 0);
                    seavgTimeLongTitle.setTextColor(getTextProminentColor());
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // The click is reported to UEMAgent before the null check, so it is recorded even
            // without a sort control.
            UEMAgent.onClick(v);
            if (sortControl == null) {
                return;
            }
            // Maps the tapped title back to the index numbering that update and bindData use; an
            // id not listed leaves sortIndex as it was, but update and the listener still run.
            int resId = v.getId();
            if (resId == R.id.sol_udpg_tv_item_total_user_title) {
                sortControl.setSortIndex(0);

            } else if (resId == R.id.sol_udpg_tv_item_lastmonact_user_title) {
                sortControl.setSortIndex(1);

            } else if (resId == R.id.sol_udpg_tv_item_active_user_title) {
                sortControl.setSortIndex(2);

            } else if (resId == R.id.sol_udpg_tv_item_new_user_title) {
                sortControl.setSortIndex(3);

            } else if (resId == R.id.sol_udpg_tv_item_avg_luchtimes_title) {
                sortControl.setSortIndex(4);

            } else if (resId == R.id.sol_udpg_tv_item_avg_timelong_title) {
                sortControl.setSortIndex(5);

            } else if (resId == R.id.sol_udpg_tv_item_seavg_timelong_title) {
                sortControl.setSortIndex(6);
            }
            // The header is redrawn here directly, while data cell colours are applied in
            // bindData, so they change only on the next bind.
            update();
            if (sortListener != null) {
                sortListener.onSortChanged();
            }
        }

    }

    /**
     * Header cell with no fields; bindHomeHolder leaves the inflated layout as it is, unlike the
     * date table, which sets a title.
     */
    class ProductHomeHolder extends FixTableView.HeaderHolder {

        public ProductHomeHolder(View itemView) {
            super(itemView);
        }
    }



    @Override
    public ProductTitleHolder createTitleHolder(ViewGroup parent) {
        return new ProductTitleHolder((View) LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_detaillist_scroll_title, null));

    }

    public ProductHomeHolder createHomeHolder(ViewGroup parent) {
        return new ProductHomeHolder((View) LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_detaillist_home, null));
    }

    public void bindTitleHolder(ProductTitleHolder holder) {

    }

    public void bindHomeHolder(ProductHomeHolder holder) {

    }

    @Override
    public int getFirstColumnWidth() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.sol_udpg_detailist_fix_width);//设置第一列的宽度
    }

    /**
     * Replaces the listener passed to the constructor; null silences sort notifications, since
     * onClick checks for it.
     */
    public void setSortListener(ProductSortListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * onSortChanged fires after a title tap has updated sortControl and redrawn the header.
     */
    public interface ProductSortListener {
        void onSortChanged();
    }
}
