/*
 * Feeds a fixed-left-column table with experience-test rows broken down by question category. It
 * shows a frozen company column and five scrolling count columns, plus a sixth column for the
 * bean's other count only when the type string is "big_video". Data passed to updateData is sorted
 * in place by ExperienceTestComparator using the shared Bas2SortControl, and the table then builds
 * and binds header and cell holders. Header labels come from the sol_experienceQuestionOptions
 * string array. Clicking a label stores sort index 0 to 5 in the control, redraws the header
 * arrows and notifies SortListener; rows are re-sorted only on the next updateData call.
 */
package cn.zendarel.garnet_data.adapter.bas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.bas.control.Bas2SortControl;
import cn.zendarel.garnet_data.bean.bas.experience_test.ExperienceTestDataBean;
import cn.zendarel.garnet_data.comparator.ExperienceTestComparator;

import com.zendarel.impression.R;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.Collections;
import java.util.List;

public class ExperienceTestTypeAdapter extends FixTableAdapter {
    /**
     * Rows in display order: the caller's own list, sorted in place and kept by reference.
     */
    private List<ExperienceTestDataBean> mDataList;
    /**
     * Shared sort state; sortIndex 0..5 maps to scrolling columns 1..6, both for header arrows and
     * for row highlighting.
     */
    private Bas2SortControl sortControl;
    private SortListener listener;
    // 体验测试类别
    private String mType;
    /**
     * Used only to load the header label array in bindScrollTitle.
     */
    private Context mContext;

    /**
     * The fields are set before updateData because sortData reads sortControl.
     */
    public ExperienceTestTypeAdapter(Context context, List<ExperienceTestDataBean> dataList, Bas2SortControl sortControl, String type) {
        mContext = context;
        this.sortControl = sortControl;
        this.mType = type;
        updateData(dataList);
    }

    /**
     * 数据更新
     */
    public void updateData(List<ExperienceTestDataBean> dataList) {
        // The list must be non-null, since it is sorted before it is stored. The order uses the
        // control's sortIndex and sortType at the moment of the call.
        mDataList = sortData(dataList);
    }

    /**
     * 排序
     */
    private List<ExperienceTestDataBean> sortData(List<ExperienceTestDataBean> dataList) {
        // A new comparator is built on each call so the current sort settings apply.
        Collections.sort(dataList, new ExperienceTestComparator(sortControl.sortIndex,
                sortControl.sortType));
        return dataList;
    }

    public List<ExperienceTestDataBean> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while no list is stored.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public FixTitleHolder createHeaderHolder(ViewGroup parent) {
        // Reuses the totals table's frozen header layout.
        return new FixTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_experience_test_total_fix_title, null));
    }

    @Override
    public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
        return createScrollTitleHolder(parent);
    }

    public TitleQuestionHolder createScrollTitleHolder(ViewGroup parent) {
        return new TitleQuestionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_experience_test_question_scoll_title, null));
    }

    @Override
    public DataHolder createCellViews(ViewGroup parent, int row) {
        // The left view serves the frozen company column and the right view the scrolling counts.
        // DataHolder reads its fields from each.
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_experience_test_fix_left, null),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_experience_test_question_scroll_data, null));
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        bindFixTitle((FixTitleHolder) holder);
    }

    public void bindFixTitle(FixTitleHolder holder) {
        // The frozen header cell is left blank.
        holder.companyText.setText("");
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder holder) {
        bindScrollTitle((TitleQuestionHolder) holder);
    }

    public void bindScrollTitle(TitleQuestionHolder holder) {
        // The array must have at least five entries, or six when the type is big_video, or the
        // indexing below goes out of bounds. Entry i labels titleCount(i+1), which a click maps to
        // sort index i.
        String str[] = mContext.getResources().getStringArray(R.array.sol_experienceQuestionOptions);
        holder.titleCount1.setText(str[0]);
        holder.titleCount2.setText(str[1]);
        holder.titleCount3.setText(str[2]);
        holder.titleCount4.setText(str[3]);
        holder.titleCount5.setText(str[4]);
        // The sixth label is set only for big_video; for other types its container is hidden by
        // TitleQuestionHolder.
        if (mType.equals("big_video")) {
            holder.titleCount6.setText(str[5]);
        }
    }

    @Override
    public void bindCellViews(FixTableView.CellViews holder, int row) {
        bindData((DataHolder) holder, row);
    }

    public void bindData(DataHolder holder, int row) {
        // row must lie within 0..getItemCount()-1.
        ExperienceTestDataBean bean = mDataList.get(row);
        holder.companyTopText.setText(bean.getCompanyName());
        // Columns 1 to 5 take the bean's gongneng, tiyan, yemian, yunying and wuxiao counts, in
        // that order.
        holder.typeCount1.setText(bean.getGongneng() + "");
        holder.typeCount2.setText(bean.getTiyan() + "");
        holder.typeCount3.setText(bean.getYemian() + "");
        holder.typeCount4.setText(bean.getYunying() + "");
        holder.typeCount5.setText(bean.getWuxiao() + "");
        // The company name is always drawn in the prominent colour. The counts are reset to the
        // normal colour so a highlight from an earlier bind of this holder is cleared.
        holder.companyTopText.setTextColor(getTextProminentColor());
        holder.typeCount1.setTextColor(getTextFontColor());
        holder.typeCount2.setTextColor(getTextFontColor());
        holder.typeCount3.setTextColor(getTextFontColor());
        holder.typeCount4.setTextColor(getTextFontColor());
        holder.typeCount5.setTextColor(getTextFontColor());

        // typeCount6 is filled only for big_video; otherwise it stays hidden (see DataHolder) and
        // is not rebound.
        if (mType.equals("big_video")) {
            holder.typeCount6.setText(bean.getOther() + "");
            holder.typeCount6.setTextColor(getTextFontColor());
        }

        // highlight the sorted column
        switch (sortControl.sortIndex) {
            // Example: sortIndex 2 makes typeCount3 prominent. Index 5 colours typeCount6 even
            // when it is hidden for a type other than big_video.
            case 0:
                holder.typeCount1.setTextColor(getTextProminentColor());
                break;
            case 1:
                holder.typeCount2.setTextColor(getTextProminentColor());
                break;
            case 2:
                holder.typeCount3.setTextColor(getTextProminentColor());
                break;
            case 3:
                holder.typeCount4.setTextColor(getTextProminentColor());
                break;
            case 4:
                holder.typeCount5.setTextColor(getTextProminentColor());
                break;
            case 5:
                holder.typeCount6.setTextColor(getTextProminentColor());
                break;
            default:
                holder.typeCount1.setTextColor(getTextFontColor());
                break;
        }

    }

    /**
     * Frozen header cell with a single company label.
     */
    class FixTitleHolder extends FixTableView.HeaderHolder {
        protected TextView companyText;

        public FixTitleHolder(View itemView) {
            super(itemView);
            companyText = itemView.findViewById(R.id.sol_fix_left_company_tv);
        }
    }

    /**
     * Header for the scrolling count columns and the click listener for all six labels. As an
     * inner class it reads the adapter's mType, sortControl and listener.
     */
    class TitleQuestionHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        protected TextView titleCount1;
        protected TextView titleCount2;
        protected TextView titleCount3;
        protected TextView titleCount4;
        protected TextView titleCount5;
        protected TextView titleCount6;
        protected View countContainer;

        public TitleQuestionHolder(View itemView) {
            super(itemView);
            titleCount1 = itemView.findViewById(R.id.sol_tv_title_type_count1);
            titleCount2 = itemView.findViewById(R.id.sol_tv_title_type_count2);
            titleCount3 = itemView.findViewById(R.id.sol_tv_title_type_count3);
            titleCount4 = itemView.findViewById(R.id.sol_tv_title_type_count4);
            titleCount5 = itemView.findViewById(R.id.sol_tv_title_type_count5);
            titleCount6 = itemView.findViewById(R.id.sol_tv_title_type_count6);
            countContainer = itemView.findViewById(R.id.sol_ll_title_type_count6_container);
            // Labels start in the prominent colour. update() below replaces this with the normal
            // colour plus one highlight, so every label keeps the prominent colour only when
            // sortControl is null.
            titleCount1.setTextColor(getTextProminentColor());
            titleCount2.setTextColor(getTextProminentColor());
            titleCount3.setTextColor(getTextProminentColor());
            titleCount4.setTextColor(getTextProminentColor());
            titleCount5.setTextColor(getTextProminentColor());
            titleCount6.setTextColor(getTextProminentColor());
            titleCount1.setOnClickListener(this);
            titleCount2.setOnClickListener(this);
            titleCount3.setOnClickListener(this);
            titleCount4.setOnClickListener(this);
            titleCount5.setOnClickListener(this);
            titleCount6.setOnClickListener(this);
            // The sixth label sits in its own container, which is shown only for big_video.
            if (mType.equals("big_video")) {
                countContainer.setVisibility(View.VISIBLE);
            } else {
                countContainer.setVisibility(View.GONE);
            }
            // Shows the current sort column and direction as soon as the header exists.
            update();
        }

        @Override
        public void onClick(View v) {
            // The click is reported to UEMAgent first, whether or not sorting is possible.
            UEMAgent.onClick(v);
            if (sortControl != null) {
                int id = v.getId();
                // Each label stores its zero-based column position as the sort index; for example,
                // the third label stores 2.
                if (id == R.id.sol_tv_title_type_count1) {
                    sortControl.setSortIndex(0);
                } else if (id == R.id.sol_tv_title_type_count2) {
                    sortControl.setSortIndex(1);
                } else if (id == R.id.sol_tv_title_type_count3) {
                    sortControl.setSortIndex(2);
                } else if (id == R.id.sol_tv_title_type_count4) {
                    sortControl.setSortIndex(3);
                } else if (id == R.id.sol_tv_title_type_count5) {
                    sortControl.setSortIndex(4);
                } else if (id == R.id.sol_tv_title_type_count6) {
                    sortControl.setSortIndex(5);
                }
                // Unlike the totals adapter's listener, this one receives no argument. The adapter
                // does not reorder mDataList here; the new order takes effect only when updateData
                // is called again.
                if (listener != null) {
                    listener.onSortChanged();
                }
                // Only the header is redrawn; row colours follow on the next bindData.
                update();
            }
        }

        /**
         * Resets all six labels to the default arrow and normal colour, then gives only the sorted
         * label the direction arrow and the prominent colour. A sortIndex outside 0..5 leaves
         * every label in the default state.
         */
        private void update() {
            if (sortControl != null) {
                //sort up/down
                int currSortRes;
                // SORT_DESC selects getSortUpArrowRes, and every other sortType selects
                // getSortDownArrowRes.
                if (sortControl.sortType == Bas2SortControl.SORT_DESC) {
                    currSortRes = getSortUpArrowRes();
                } else {// descending, down arrow
                    currSortRes = getSortDownArrowRes();
                }
                titleCount1.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                titleCount2.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                titleCount3.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                titleCount4.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                titleCount5.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                titleCount6.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);

                titleCount1.setTextColor(getTextFontColor());
                titleCount2.setTextColor(getTextFontColor());
                titleCount3.setTextColor(getTextFontColor());
                titleCount4.setTextColor(getTextFontColor());
                titleCount5.setTextColor(getTextFontColor());
                titleCount6.setTextColor(getTextFontColor());

                switch (sortControl.sortIndex) {
                    case 0:
                        titleCount1.setCompoundDrawablesWithIntrinsicBounds(0, 0, currSortRes, 0);
                        titleCount1.setTextColor(getTextProminentColor());
                        break;
                    case 1:
                        titleCount2.setCompoundDrawablesWithIntrinsicBounds(0, 0, currSortRes, 0);
                        titleCount2.setTextColor(getTextProminentColor());
                        break;
                    case 2:
                        titleCount3.setCompoundDrawablesWithIntrinsicBounds(0, 0, currSortRes, 0);
                        titleCount3.setTextColor(getTextProminentColor());
                        break;
                    case 3:
                        titleCount4.setCompoundDrawablesWithIntrinsicBounds(0, 0, currSortRes, 0);
                        titleCount4.setTextColor(getTextProminentColor());
                        break;
                    case 4:
                        titleCount5.setCompoundDrawablesWithIntrinsicBounds(0, 0, currSortRes, 0);
                        titleCount5.setTextColor(getTextProminentColor());
                        break;
                    case 5:
                        titleCount6.setCompoundDrawablesWithIntrinsicBounds(0, 0, currSortRes, 0);
                        titleCount6.setTextColor(getTextProminentColor());
                        break;
                    default:// default 1st index
                        titleCount1.setCompoundDrawablesWithIntrinsicBounds(0, 0, getSortDefaultArrowRes(), 0);
                        titleCount1.setTextColor(getTextFontColor());
                        break;
                }
            }
        }
    }

    /**
     * Cell views for one row: the company label comes from the left view and the six counts from
     * the scrolling view.
     */
    class DataHolder extends FixTableView.CellViews {
        protected TextView companyTopText;
        protected TextView typeCount1;
        protected TextView typeCount2;
        protected TextView typeCount3;
        protected TextView typeCount4;
        protected TextView typeCount5;
        protected TextView typeCount6;

        public DataHolder(View itemLeft, View itemRight) {
            super(itemLeft, itemRight);
            companyTopText = itemLeft.findViewById(R.id.sol_fix_left_top_company_tv);
            typeCount1 = itemRight.findViewById(R.id.sol_tv_type_count1);
            typeCount2 = itemRight.findViewById(R.id.sol_tv_type_count2);
            typeCount3 = itemRight.findViewById(R.id.sol_tv_type_count3);
            typeCount4 = itemRight.findViewById(R.id.sol_tv_type_count4);
            typeCount5 = itemRight.findViewById(R.id.sol_tv_type_count5);
            typeCount6 = itemRight.findViewById(R.id.sol_tv_type_count6);
            // The sixth count is shown only for big_video, matching the header's sixth-column
            // container.
            if (mType.equals("big_video")) {
                typeCount6.setVisibility(View.VISIBLE);
            } else {
                typeCount6.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getFirstColumnWidth() {
        // The width is read from application resources, using the same dimension as the totals
        // adapter.
        return ApplicationService.getService().getApplication().getResources().getDimensionPixelOffset(R.dimen.sol_bas_experience_test_adapter_width_left);
    }

    /**
     * 排序改变回调
     */
    public void setListener(SortListener listener) {
        // Only one listener is kept at a time; null stops notifications.
        this.listener = listener;
    }

    public interface SortListener {
        /**
         * Called with no arguments after a header click has stored a new sort index.
         */
        void onSortChanged();
    }

}
