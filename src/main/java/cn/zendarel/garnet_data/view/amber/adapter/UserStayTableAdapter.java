/*
 * Renders a fixed-column retention table: each row shows a date and a new-user count in the frozen
 * left part, and retention percentages in the scrolling part. The number of rows, not any row's
 * data, decides which cells are written and which of the ten column layouts stay visible.
 * setVisibleDays applies the matching rule to the day titles: with 7 rows the titles from index 7
 * up are hidden, and with 90 rows none are. setRetentionText formats each percentage and colors
 * values of 20 or more red. The header holder is empty and binds nothing.
 */
package cn.zendarel.garnet_data.view.amber.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.amber.UserAsyStayAlz;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;

import java.util.List;

public class UserStayTableAdapter extends FixTableAdapter {

    /**
     * Read only for resources: the red color in bindItem and the first-column width.
     */
    private Context mContext;
    /**
     * Rows of retention data. Its size is both the row count and the selector for visible columns.
     * May be null, which gives 0 rows.
     */
    private List<UserAsyStayAlz> mDataList;

    @Override
    public FixTableView.HeaderHolder createHeaderHolder(ViewGroup parent) {
        return createContentHolder(parent);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews holder, int position) {
        // The cast depends on createCellViews returning UserStayItemHolder.
        bindItem((UserStayItemHolder) holder, position);
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        // The cast depends on createHeaderHolder returning the UserStayContentHolder from
        // createContentHolder. bindContentHolder is empty.
        bindContentHolder((UserStayContentHolder) holder);
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder holder) {
        onBindTitle((UserStayTitleHolder) holder);
    }

    public UserStayTableAdapter(Context context, List<UserAsyStayAlz> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * This only swaps the reference. Because the row count drives column visibility, a list of
     * another size changes which columns bindItem fills, and the titles follow it when the title
     * holder is bound again.
     */
    public void setDataList(List<UserAsyStayAlz> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public UserStayItemHolder createCellViews(ViewGroup parent, int viewType) {
        // Both halves are inflated with a null root, so the root layout_ attributes of these
        // layouts are not applied as layout parameters.
        return new UserStayItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_user_stay_fix_data, null),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_user_stay_data, null));
    }

    /**
     * Binds one row: the fixed date and new-user count first, then the retention cells chosen by
     * the row count. Example with 30 rows: layouts 9 and 10 are hidden, retention14 and
     * retention30 are written, then retention1 to retention7. That makes nine values, and
     * setVisibleDays shows titles 0 to 8 for the same count.
     */
    public void bindItem(UserStayItemHolder holder, int position) {
        UserAsyStayAlz dataBean = mDataList.get(position);
        holder.firstUseText.setText(dataBean.date);
        // Printed with String.valueOf, unformatted, unlike the percentages.
        holder.increaseText.setText(String.valueOf(dataBean.increaseusers));

        // Looked up once per bind and passed to every setRetentionText call.
        int redColor = mContext.getResources().getColor(R.color.sol_stay_ratio_red);

        // The two fixed texts always use the prominent color; the retention cells use red or the
        // font color.
        holder.firstUseText.setTextColor(getTextProminentColor());
        holder.increaseText.setTextColor(getTextProminentColor());

        // A recycled row starts with every column layout shown.
        holder.retention1Layout.setVisibility(View.VISIBLE);
        holder.retention2Layout.setVisibility(View.VISIBLE);
        holder.retention3Layout.setVisibility(View.VISIBLE);
        holder.retention4Layout.setVisibility(View.VISIBLE);
        holder.retention5Layout.setVisibility(View.VISIBLE);
        holder.retention6Layout.setVisibility(View.VISIBLE);
        holder.retention7Layout.setVisibility(View.VISIBLE);
        holder.retention8Layout.setVisibility(View.VISIBLE);
        holder.retention9Layout.setVisibility(View.VISIBLE);
        holder.retention10Layout.setVisibility(View.VISIBLE);

        // The row count, not the row position, picks the case, so every row of one table gets the
        // same columns.
        int dayType = getItemCount();
        // With one row, all ten layouts are hidden and only retention1Text (id data0) is written.
        // No layout with index 0 is looked up, so this code never hides that text.
        if (dayType == 1) {
            setRetentionText(holder.retention1Text, redColor, dataBean.retention1);
            holder.retention1Layout.setVisibility(View.GONE);
            holder.retention2Layout.setVisibility(View.GONE);
            holder.retention3Layout.setVisibility(View.GONE);
            holder.retention4Layout.setVisibility(View.GONE);
            holder.retention5Layout.setVisibility(View.GONE);
            holder.retention6Layout.setVisibility(View.GONE);
            holder.retention7Layout.setVisibility(View.GONE);
            holder.retention8Layout.setVisibility(View.GONE);
            holder.retention9Layout.setVisibility(View.GONE);
            holder.retention10Layout.setVisibility(View.GONE);
        } else {
            if (dayType == 7) {
                // Layout fields are numbered like the ids sol_user_stay_dataN_ll, by column index
                // rather than by day. retention7Layout shares index 7 with retention14Text
                // (sol_user_stay_data7), and retention10Layout shares index 10 with
                // retention90Text. Every layout is set back to VISIBLE before the range is applied.
                holder.retention7Layout.setVisibility(View.GONE);
                holder.retention8Layout.setVisibility(View.GONE);
                holder.retention9Layout.setVisibility(View.GONE);
                holder.retention10Layout.setVisibility(View.GONE);
            } else if (dayType == 14) {
                // Each larger count writes one more late value and hides one fewer layout than the
                // case before it.
                setRetentionText(holder.retention14Text, redColor, dataBean.retention14);
                holder.retention8Layout.setVisibility(View.GONE);
                holder.retention9Layout.setVisibility(View.GONE);
                holder.retention10Layout.setVisibility(View.GONE);
            } else if (dayType == 30) {
                setRetentionText(holder.retention14Text, redColor, dataBean.retention14);
                setRetentionText(holder.retention30Text, redColor, dataBean.retention30);
                holder.retention9Layout.setVisibility(View.GONE);
                holder.retention10Layout.setVisibility(View.GONE);
            } else if (dayType == 60) {
                setRetentionText(holder.retention14Text, redColor, dataBean.retention14);
                setRetentionText(holder.retention30Text, redColor, dataBean.retention30);
                setRetentionText(holder.retention60Text, redColor, dataBean.retention60);
                holder.retention10Layout.setVisibility(View.GONE);
            } else if (dayType == 90) {
                setRetentionText(holder.retention14Text, redColor, dataBean.retention14);
                setRetentionText(holder.retention30Text, redColor, dataBean.retention30);
                setRetentionText(holder.retention60Text, redColor, dataBean.retention60);
                setRetentionText(holder.retention90Text, redColor, dataBean.retention90);
            }

            // The first seven values are written for every count except 1. A count outside the
            // listed ones, such as 5, hides no layout and writes only these seven, leaving the
            // texts for retention14 to retention90 unwritten.
            setRetentionText(holder.retention1Text, redColor, dataBean.retention1);
            setRetentionText(holder.retention2Text, redColor, dataBean.retention2);
            setRetentionText(holder.retention3Text, redColor, dataBean.retention3);
            setRetentionText(holder.retention4Text, redColor, dataBean.retention4);
            setRetentionText(holder.retention5Text, redColor, dataBean.retention5);
            setRetentionText(holder.retention6Text, redColor, dataBean.retention6);
            setRetentionText(holder.retention7Text, redColor, dataBean.retention7);
        }
    }

    /**
     * Parses the value, makes the text visible, picks the color and writes the value as a percent.
     * The threshold is inclusive: "20" parses to 20 and turns red, while "19.9" keeps the normal
     * font color. Because VISIBLE is forced here, hiding a column depends only on its layout, not
     * on the text.
     */
    private void setRetentionText(TextView view, int red, String data) {
        float value = AndroidUtils.strToFloat(data);
        view.setVisibility(View.VISIBLE);
        if (value >= 20) {
            view.setTextColor(red);
        } else {
            view.setTextColor(getTextFontColor());
        }
        view.setText(MiguDataUtil.toPercent(value));
    }

    @Override
    public UserStayTitleHolder createTitleHolder(ViewGroup parent) {
        // Inflated with a null root, like the cell views.
        return new UserStayTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_user_stay_data_title, null));
    }

    public UserStayContentHolder createContentHolder(ViewGroup parent) {
        // Holder for the fixed-part header, built from the fix title layout.
        return new UserStayContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_user_stay_fix_title, null));
    }

    /**
     * Applies the current row count to the title visibility through setVisibleDays.
     */
    public void onBindTitle(UserStayTitleHolder holder) {
        holder.setVisibleDays(getItemCount());
    }

    /**
     * Empty, so the header shows only what its layout defines.
     */
    public void bindContentHolder(UserStayContentHolder holder) {

    }

    @Override
    public int getFirstColumnWidth() {
        // A single dimension covers the whole fixed part, date and new-user texts together.
        return mContext.getResources().getDimensionPixelSize(R.dimen.sol_user_stay_fix_width);
    }

    /**
     * Holds one row's views: two fixed texts, eleven retention texts and ten layouts. The texts
     * are named by retention day and the layouts by column index, so a text and a layout with the
     * same number are not paired.
     */
    class UserStayItemHolder extends FixTableView.CellViews {
        private TextView firstUseText;
        private TextView increaseText;
        private TextView retention1Text;
        private TextView retention2Text;
        private TextView retention3Text;
        private TextView retention4Text;
        private TextView retention5Text;
        private TextView retention6Text;
        private TextView retention7Text;
        private TextView retention14Text;
        private TextView retention30Text;
        private TextView retention60Text;
        private TextView retention90Text;

        private LinearLayout retention1Layout;
        private LinearLayout retention2Layout;
        private LinearLayout retention3Layout;
        private LinearLayout retention4Layout;
        private LinearLayout retention5Layout;
        private LinearLayout retention6Layout;
        private LinearLayout retention7Layout;
        private LinearLayout retention8Layout;
        private LinearLayout retention9Layout;
        private LinearLayout retention10Layout;

        public UserStayItemHolder(View fixView, View scrollView) {
            super(fixView, scrollView);
            firstUseText = (TextView) fixView.findViewById(R.id.sol_first_use_left_fix);
            increaseText = (TextView) fixView.findViewById(R.id.sol_increase_user_left_fix);
            // Day maps to id index: days 1 to 7 go to data0 to data6, then days 14, 30, 60 and 90
            // go to data7 to data10.
            retention1Text = (TextView) scrollView.findViewById(R.id.sol_user_stay_data0);
            retention2Text = (TextView) scrollView.findViewById(R.id.sol_user_stay_data1);
            retention3Text = (TextView) scrollView.findViewById(R.id.sol_user_stay_data2);
            retention4Text = (TextView) scrollView.findViewById(R.id.sol_user_stay_data3);
            retention5Text = (TextView) scrollView.findViewById(R.id.sol_user_stay_data4);
            retention6Text = (TextView) scrollView.findViewById(R.id.sol_user_stay_data5);
            retention7Text = (TextView) scrollView.findViewById(R.id.sol_user_stay_data6);
            retention14Text = (TextView) scrollView.findViewById(R.id.sol_user_stay_data7);
            retention30Text = (TextView) scrollView.findViewById(R.id.sol_user_stay_data8);
            retention60Text = (TextView) scrollView.findViewById(R.id.sol_user_stay_data9);
            retention90Text = (TextView) scrollView.findViewById(R.id.sol_user_stay_data10);

            // Layout ids run from 1 to 10; none is looked up for index 0.
            retention1Layout = (LinearLayout) scrollView.findViewById(R.id.sol_user_stay_data1_ll);
            retention2Layout = (LinearLayout) scrollView.findViewById(R.id.sol_user_stay_data2_ll);
            retention3Layout = (LinearLayout) scrollView.findViewById(R.id.sol_user_stay_data3_ll);
            retention4Layout = (LinearLayout) scrollView.findViewById(R.id.sol_user_stay_data4_ll);
            retention5Layout = (LinearLayout) scrollView.findViewById(R.id.sol_user_stay_data5_ll);
            retention6Layout = (LinearLayout) scrollView.findViewById(R.id.sol_user_stay_data6_ll);
            retention7Layout = (LinearLayout) scrollView.findViewById(R.id.sol_user_stay_data7_ll);
            retention8Layout = (LinearLayout) scrollView.findViewById(R.id.sol_user_stay_data8_ll);
            retention9Layout = (LinearLayout) scrollView.findViewById(R.id.sol_user_stay_data9_ll);
            retention10Layout = (LinearLayout) scrollView.findViewById(R.id.sol_user_stay_data10_ll);
        }
    }

    /**
     * Day titles by column index 0 to 10. setVisibleDays keeps them in line with the cell layouts
     * that bindItem hides.
     */
    class UserStayTitleHolder extends FixTableView.TitleHolder {
        private TextView dayTitle0;
        private TextView dayTitle1;
        private TextView dayTitle2;
        private TextView dayTitle3;
        private TextView dayTitle4;
        private TextView dayTitle5;
        private TextView dayTitle6;
        private TextView dayTitle7;
        private TextView dayTitle8;
        private TextView dayTitle9;
        private TextView dayTitle10;

        public UserStayTitleHolder(View view) {
            super(view);
            dayTitle0 = (TextView) view.findViewById(R.id.sol_user_stay_day_tv0);
            dayTitle1 = (TextView) view.findViewById(R.id.sol_user_stay_day_tv1);
            dayTitle2 = (TextView) view.findViewById(R.id.sol_user_stay_day_tv2);
            dayTitle3 = (TextView) view.findViewById(R.id.sol_user_stay_day_tv3);
            dayTitle4 = (TextView) view.findViewById(R.id.sol_user_stay_day_tv4);
            dayTitle5 = (TextView) view.findViewById(R.id.sol_user_stay_day_tv5);
            dayTitle6 = (TextView) view.findViewById(R.id.sol_user_stay_day_tv6);
            dayTitle7 = (TextView) view.findViewById(R.id.sol_user_stay_day_tv7);
            dayTitle8 = (TextView) view.findViewById(R.id.sol_user_stay_day_tv8);
            dayTitle9 = (TextView) view.findViewById(R.id.sol_user_stay_day_tv9);
            dayTitle10 = (TextView) view.findViewById(R.id.sol_user_stay_day_tv10);
            // Sets visibility once from the row count at creation time; onBindTitle repeats this
            // on later binds.
            setVisibleDays(getItemCount());
        }

        /**
         * Resets all eleven colors, then applies the row-count rule to visibility. Case 1 returns
         * early and leaves only title 0. The other listed cases set titles 7 to 10, then fall
         * through to showing titles 0 to 6; for example, 60 rows shows titles 0 to 9. A count not
         * listed, including 0, leaves titles 7 to 10 as they were and shows 0 to 6.
         */
        public void setVisibleDays(int visibleDays) {
            dayTitle0.setTextColor(getTextFontColor());
            dayTitle1.setTextColor(getTextFontColor());
            dayTitle2.setTextColor(getTextFontColor());
            dayTitle3.setTextColor(getTextFontColor());
            dayTitle4.setTextColor(getTextFontColor());
            dayTitle5.setTextColor(getTextFontColor());
            dayTitle6.setTextColor(getTextFontColor());
            dayTitle7.setTextColor(getTextFontColor());
            dayTitle8.setTextColor(getTextFontColor());
            dayTitle9.setTextColor(getTextFontColor());
            dayTitle10.setTextColor(getTextFontColor());
            switch (visibleDays) {
                case 1:
                    dayTitle0.setVisibility(View.VISIBLE);
                    dayTitle1.setVisibility(View.GONE);
                    dayTitle2.setVisibility(View.GONE);
                    dayTitle3.setVisibility(View.GONE);
                    dayTitle4.setVisibility(View.GONE);
                    dayTitle5.setVisibility(View.GONE);
                    dayTitle6.setVisibility(View.GONE);
                    dayTitle7.setVisibility(View.GONE);
                    dayTitle8.setVisibility(View.GONE);
                    dayTitle9.setVisibility(View.GONE);
                    dayTitle10.setVisibility(View.GONE);
                    // Returning here skips the lines below, which would show titles 1 to 6 again.
                    return;
                case 7:
                    dayTitle7.setVisibility(View.GONE);
                    dayTitle8.setVisibility(View.GONE);
                    dayTitle9.setVisibility(View.GONE);
                    dayTitle10.setVisibility(View.GONE);
                    break;
                case 14:
                    dayTitle7.setVisibility(View.VISIBLE);
                    dayTitle8.setVisibility(View.GONE);
                    dayTitle9.setVisibility(View.GONE);
                    dayTitle10.setVisibility(View.GONE);
                    break;
                case 30:
                    dayTitle7.setVisibility(View.VISIBLE);
                    dayTitle8.setVisibility(View.VISIBLE);
                    dayTitle9.setVisibility(View.GONE);
                    dayTitle10.setVisibility(View.GONE);
                    break;
                case 60:
                    dayTitle7.setVisibility(View.VISIBLE);
                    dayTitle8.setVisibility(View.VISIBLE);
                    dayTitle9.setVisibility(View.VISIBLE);
                    dayTitle10.setVisibility(View.GONE);
                    break;
                case 90:
                    dayTitle7.setVisibility(View.VISIBLE);
                    dayTitle8.setVisibility(View.VISIBLE);
                    dayTitle9.setVisibility(View.VISIBLE);
                    dayTitle10.setVisibility(View.VISIBLE);
                    break;
            }
            dayTitle0.setVisibility(View.VISIBLE);
            dayTitle1.setVisibility(View.VISIBLE);
            dayTitle2.setVisibility(View.VISIBLE);
            dayTitle3.setVisibility(View.VISIBLE);
            dayTitle4.setVisibility(View.VISIBLE);
            dayTitle5.setVisibility(View.VISIBLE);
            dayTitle6.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Empty fixed-part header; bindContentHolder adds nothing to it.
     */
    class UserStayContentHolder extends FixTableView.HeaderHolder {

        public UserStayContentHolder(View view) {
            super(view);
        }

    }
}
