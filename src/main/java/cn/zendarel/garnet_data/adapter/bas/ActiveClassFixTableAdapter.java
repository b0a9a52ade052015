/*
 * Feeds a table with a pinned left column with one row per app: the left part shows the app name,
 * and the scrolling part shows active users, core users and page views for four account groups
 * (phone, tourist, non-mobile and all). The table calls the create methods to inflate the corner
 * header, the scrolling title strip and the row cells. It then calls the bind methods, which cast
 * the generic holders back to this adapter's inner holder classes. Row data is the list given to
 * the constructor or to updateData, and a null list counts as zero rows. A SortControl holds a
 * sort column and direction, which resetSort puts back to its starting values.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.ActiveItemValue;
import cn.zendarel.garnet_data.bean.bas.BasAppData;
import cn.zendarel.garnet_data.bean.bas.control.SortControl;
import cn.zendarel.garnet_data.bean.bas.news.ActiveItemType;
import cn.zendarel.garnet_data.comparator.DataFormatter;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;

import java.util.List;

public class ActiveClassFixTableAdapter extends FixTableAdapter {

    /**
     * Held by reference, not copied, so later changes to the caller's list show up on the next
     * bind. It may be null, and getItemCount then reports 0, so bindActiveData is never reached
     * with a null list.
     */
    private List<BasAppData> mDataList;
    /**
     * Sort state starts at column index 1, descending. resetSort writes these same two values
     * back.
     */
    private SortControl sortControl = new SortControl(1, SortControl.SORT_DESC);


    public ActiveClassFixTableAdapter(List<BasAppData> dataList) {
        updateData(dataList);
    }

    /**
     * Only replaces the list reference. Nothing here asks the table to redraw.
     */
    public void updateData(List<BasAppData> mDataList) {
        this.mDataList = mDataList;
    }
    public List<BasAppData> getDataList() {
        return this.mDataList;
    }

    /**
     * Restores the same column and direction the field was created with.
     */
    public void resetSort() {
        sortControl.sortIndex = 1;
        sortControl.sortType = SortControl.SORT_DESC;
    }

    @Override
    public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
        return createScrollTitleHolder(parent);
    }

    @Override
    public FixTitleHolder createHeaderHolder(ViewGroup parent) {
        // Inflated with a null root, so no parent is used to build the layout parameters of the
        // layout's root element.
        return new FixTitleHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_active_class_fix_title, null));
    }

    public ScrollTitleHolder createScrollTitleHolder(ViewGroup parent) {
        return new ScrollTitleHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_active_class_scoll_title, null));
    }
    @Override
    public ActiveDataHolder createCellViews(ViewGroup parent, int viewType) {

        // Each row holder pairs two views: the pinned left part and the scrolling data part.
        // viewType is ignored, so every row uses the same two layouts.
        return new ActiveDataHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_active_class_fix_left, null),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_active_class_scroll_data, null));
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder holder) {
        // These casts rely on the table handing back holders made by the matching create method. A
        // holder of any other class would throw ClassCastException.
        bindScrollTitleHolder((ScrollTitleHolder)holder);
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        bindFixTitleHolder((FixTitleHolder) holder);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews holder, int pos) {
        bindActiveData((ActiveDataHolder) holder, pos);
    }

    /**
     * Left empty because the corner header's text and colour are set once in the FixTitleHolder
     * constructor.
     */
    public void bindFixTitleHolder(FixTitleHolder holder) {

    }

    /**
     * Left empty because the title strip's texts and colours are set once in
     * ScrollTitleHolder.initView.
     */
    public void bindScrollTitleHolder(ScrollTitleHolder holder) {

    }

    /**
     * Rows reuse holders, so every figure view is written on every path; otherwise a row would
     * keep the previous row's numbers. A group whose data is null shows "0" in its active, core
     * and page-view cells. A row with no activity data at all gets a blank name and twelve zeros.
     */
    public void bindActiveData(ActiveDataHolder holder, int pos) {

        // pos must lie within the list; the table only asks for positions below getItemCount.
        ActiveItemValue value = mDataList.get(pos).getActiveData();
        if (value != null) {
            holder.appNameView.setText(value.getAppName());
            ActiveItemType phoneType = value.getPhoneType();
            if (phoneType != null) {
                // Each count goes through DataFormatter.dataDeal before display. The three figures
                // of a group are always written together.
                holder.phoneActiveView.setText(DataFormatter.dataDeal(phoneType.getActiveUsers()));
                holder.phoneCoreView.setText(DataFormatter.dataDeal(phoneType.getCoreUsers()));
                holder.phonePvView.setText(DataFormatter.dataDeal(phoneType.getPv()));
            } else {
                holder.phoneActiveView.setText("0");
                holder.phoneCoreView.setText("0");
                holder.phonePvView.setText("0");
            }

            ActiveItemType tourist = value.getTourist();
            if (tourist != null) {
                holder.touristActiveView.setText(DataFormatter.dataDeal(tourist.getActiveUsers()));
                holder.touristCoreView.setText(DataFormatter.dataDeal(tourist.getCoreUsers()));
                holder.touristPvView.setText(DataFormatter.dataDeal(tourist.getPv()));
            } else {
                holder.touristActiveView.setText("0");
                holder.touristCoreView.setText("0");
                holder.touristPvView.setText("0");
            }

            ActiveItemType nonMobile = value.getNonMobile();
            // Non-mobile is the only group whose whole layout is hidden when its data is missing.
            // Because holders are reused, it must also be set back to VISIBLE here, or a row
            // following a hidden one would stay hidden.
            if (nonMobile != null) {
                holder.nonMobileLayout.setVisibility(View.VISIBLE);
                holder.otherActiveView.setText(DataFormatter.dataDeal(nonMobile.getActiveUsers()));
                holder.otherCoreView.setText(DataFormatter.dataDeal(nonMobile.getCoreUsers()));
                holder.otherPvView.setText(DataFormatter.dataDeal(nonMobile.getPv()));
            } else {
                holder.otherActiveView.setText("0");
                holder.otherCoreView.setText("0");
                holder.otherPvView.setText("0");
                holder.nonMobileLayout.setVisibility(View.GONE);
            }
            ActiveItemType all = value.getAll();
            if (all != null) {
                holder.allActiveView.setText(DataFormatter.dataDeal(all.getActiveUsers()));
                holder.allCoreView.setText(DataFormatter.dataDeal(all.getCoreUsers()));
                holder.allPvView.setText(DataFormatter.dataDeal(all.getPv()));
            } else {
                holder.allActiveView.setText("0");
                holder.allCoreView.setText("0");
                holder.allPvView.setText("0");
            }
        } else {
            holder.appNameView.setText("");
            holder.phoneActiveView.setText("0");
            holder.phoneCoreView.setText("0");
            holder.phonePvView.setText("0");
            holder.touristActiveView.setText("0");
            holder.touristCoreView.setText("0");
            holder.touristPvView.setText("0");
            holder.otherActiveView.setText("0");
            holder.otherCoreView.setText("0");
            holder.otherPvView.setText("0");
            holder.allActiveView.setText("0");
            holder.allCoreView.setText("0");
            holder.allPvView.setText("0");
        }

        // Colours come from the inherited getTextProminentColor and are reapplied on every bind,
        // including the four group label views whose text is set only once in the holder
        // constructor.
        holder.appNameView.setTextColor(getTextProminentColor());
        holder.phoneTypeView.setTextColor(getTextProminentColor());
        holder.phoneActiveView.setTextColor(getTextProminentColor());
        holder.phoneCoreView.setTextColor(getTextProminentColor());
        holder.phonePvView.setTextColor(getTextProminentColor());
        holder.touristTypeView.setTextColor(getTextProminentColor());
        holder.touristActiveView.setTextColor(getTextProminentColor());
        holder.touristCoreView.setTextColor(getTextProminentColor());
        holder.touristPvView.setTextColor(getTextProminentColor());
        holder.allTypeView.setTextColor(getTextProminentColor());
        holder.allActiveView.setTextColor(getTextProminentColor());
        holder.allCoreView.setTextColor(getTextProminentColor());
        holder.allPvView.setTextColor(getTextProminentColor());
        holder.otherTypeView.setTextColor(getTextProminentColor());
        holder.otherActiveView.setTextColor(getTextProminentColor());
        holder.otherCoreView.setTextColor(getTextProminentColor());
        holder.otherPvView.setTextColor(getTextProminentColor());
        // The divider drawable from the base class is applied to the scrolling row layout on every
        // bind as well.
        holder.scrollDataLayout.setDividerDrawable(getDividerDrawable());
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mDataList == null ? 0 : mDataList.size();
    }
    @Override
    public int getFirstColumnWidth() {

        // Width in whole pixels, read from a dimension resource through the application's
        // resources instead of a view's context. getDimensionPixelOffset truncates any fraction.
        return ApplicationService.getService().getApplication().getResources()
                .getDimensionPixelOffset(R.dimen.sol_fix_table_left_active_class);
    }



    /**
     * Holds the one name view in the left part and, in the scrolling part, four views for each
     * group (label, active, core, page views), plus the non-mobile container and the row layout
     * that takes the divider.
     */
    class ActiveDataHolder extends FixTableView.CellViews {

        protected TextView appNameView;
        protected TextView phoneTypeView;
        protected TextView phoneActiveView;
        protected TextView phoneCoreView;
        protected TextView phonePvView;
        protected TextView touristTypeView;
        protected TextView touristActiveView;
        protected TextView touristCoreView;
        protected TextView touristPvView;
        protected TextView otherTypeView;
        protected TextView otherActiveView;
        protected TextView otherCoreView;
        protected TextView otherPvView;
        protected View nonMobileLayout;
        protected TextView allTypeView;
        protected TextView allActiveView;
        protected TextView allCoreView;
        protected TextView allPvView;
        protected LinearLayout scrollDataLayout;

        public ActiveDataHolder(View leftView, View scrollView) {
            super(leftView, scrollView);

            // The app name is the only view looked up in the left view; every other lookup below
            // searches the scrolling view.
            appNameView = (TextView) leftView.findViewById(R.id.sol_fix_left_active_class_tv);

            phoneTypeView = (TextView) scrollView.findViewById(R.id.sol_tv_account_type_phone);
            phoneActiveView = (TextView)scrollView.findViewById(R.id.sol_tv_active_num_phone);
            phoneCoreView = (TextView)scrollView.findViewById(R.id.sol_tv_core_active_data_phone);
            phonePvView = (TextView)scrollView.findViewById(R.id.sol_tv_pv_phone);

            touristTypeView = (TextView) scrollView.findViewById(R.id.sol_tv_account_type_tourist);
            touristActiveView = (TextView)scrollView.findViewById(R.id.sol_tv_active_num_tourist);
            touristCoreView = (TextView)scrollView.findViewById(R.id.sol_tv_core_active_data_tourist);
            touristPvView = (TextView)scrollView.findViewById(R.id.sol_tv_pv_tourist);

            otherTypeView = (TextView) scrollView.findViewById(R.id.sol_tv_account_type_other);
            otherActiveView = (TextView)scrollView.findViewById(R.id.sol_tv_active_num_other);
            otherCoreView = (TextView)scrollView.findViewById(R.id.sol_tv_core_active_data_other);
            otherPvView = (TextView)scrollView.findViewById(R.id.sol_tv_pv_other);
            nonMobileLayout = scrollView.findViewById(R.id.sol_ll_non_mobile);

            allTypeView = (TextView) scrollView.findViewById(R.id.sol_tv_account_type_all);
            allActiveView = (TextView)scrollView.findViewById(R.id.sol_tv_active_num_all);
            allCoreView = (TextView)scrollView.findViewById(R.id.sol_tv_core_active_data_all);
            allPvView = (TextView)scrollView.findViewById(R.id.sol_tv_pv_all);
            scrollDataLayout = (LinearLayout) scrollView.findViewById(R.id.sol_active_class_scroll_data_layout);

            // Group labels never change between rows, so they are set here once rather than in
            // bindActiveData.
            phoneTypeView.setText(scrollView.getResources().getString(R.string.sol_bas_number_type_phone));
            touristTypeView.setText(scrollView.getResources().getString(R.string.sol_bas_number_type_tourist));
            allTypeView.setText(scrollView.getResources().getString(R.string.sol_bas_number_type_all));
            otherTypeView.setText(scrollView.getResources().getString(R.string.sol_bas_number_type_non_mobile));

        }
    }

    /**
     * Corner cell above the name column. As an inner class it can call the adapter's
     * getTextProminentColor, and that colour is fixed when the holder is created.
     */
    class FixTitleHolder extends FixTableView.HeaderHolder {

        public FixTitleHolder(View itemView) {
            super(itemView);

            TextView displayMethodTv = (TextView)itemView.findViewById(R.id.sol_fix_left_top_active_class_tv);
            displayMethodTv.setText(itemView.getResources().getText(R.string.sol_bas_display_method));
            displayMethodTv.setTextColor(getTextProminentColor());
        }
    }

    /**
     * Column headings of the scrolling strip: account type, active count, core active count and
     * page views.
     */
    class ScrollTitleHolder extends  FixTableView.TitleHolder {

        public ScrollTitleHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            TextView accountTypeTv = (TextView) itemView.findViewById(R.id.sol_tv_title_account_type);
            accountTypeTv.setText(itemView.getResources().getString(R.string.sol_bas_number_type));
            accountTypeTv.setTextColor(getTextProminentColor());

            TextView activeNumTv = (TextView) itemView.findViewById(R.id.sol_tv_title_active_num);
            // Resources here are read through the inherited view field, while the first heading
            // used itemView.
            activeNumTv.setText(this.view.getResources().getString(R.string.sol_bas_active_num));
            activeNumTv.setTextColor(getTextProminentColor());

            TextView coreActiveDateTv = (TextView) itemView.findViewById(R.id.sol_tv_title_core_active);
            coreActiveDateTv.setText(this.view.getResources().getString(R.string.sol_bas_core_active_num));
            coreActiveDateTv.setTextColor(getTextProminentColor());

            TextView pVTv = (TextView) itemView.findViewById(R.id.sol_tv_title_pv);
            pVTv.setText(this.view.getResources().getString(R.string.sol_bas_pv));
            pVTv.setTextColor(getTextProminentColor());
        }
    }

}
