/*
 * Feeds a two-level grouped table to FixBaseAdapter. A fixed left part shows each group's title
 * and, beside it, second-level labels that each span a run of consecutive rows with equal titles;
 * a horizontally scrolling part shows the value columns. The constructor derives each column's
 * pixel width from its header text and sums the widths into allSize, then collapses each group's
 * row titles into (label, row count) runs. Each adapter item is a whole group: getItemViewType
 * returns the position, onCreateViewHolder builds a block sized to that group, and
 * onBindViewHolder fills the group title, run labels and formatted cells.
 */
package com.zendarel.datamarket.fixtable;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.fixtable.fixtablebean.DoubleTitleTableBean;
import com.zendarel.datamarket.fixtable.fixtablebean.GroupTwoBean;
import com.zendarel.datamarket.fixtable.fixtablebean.TableRowGroupBean;
import com.zendarel.datamarket.util.DataUtil;
import com.zendarel.datamarket.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class DoubleFixAdapter extends FixBaseAdapter<FixTableCommon.ScollDataItem, FixTableCommon.LeftFixItem,  FixTableCommon.ScrollTitleItem> {

    /**
     * Static, so every new adapter overwrites them for all instances; they are read from dimension
     * resources in pixels and truncated to int.
     */
    private static int MIN_WIDTH;
    private static int PER_WIDTH;

    /**
     * One entry per horizontal title, in column order. The header and the data blocks both take
     * their widths from here, which keeps the columns aligned.
     */
    private List<FixTableCommon.TitleBean> mColumnWidths;
    /**
     * The outer index is the group. Each inner list holds runs of equal consecutive row titles,
     * and the run counts of a non-empty group add up to its row count.
     */
    private List<List<GroupTwoBean>> mGroupTwoBeanList;

    /**
     * Sum of all column widths, used as the width of the header row and of every data block.
     */
    private int allSize = 0;

    private DoubleTitleTableBean mTableBean;

    private Context mContext;

    public DoubleFixAdapter(Context aContext,DoubleTitleTableBean aBean) {
        mContext = aContext;
        mTableBean = aBean;

        MIN_WIDTH = (int) mContext.getResources().getDimension(R.dimen.dm_tab_element_min_width);
        PER_WIDTH = (int) mContext.getResources().getDimension(R.dimen.dm_tab_element_per_width);

        mColumnWidths = new ArrayList<>();
        for(int i=0;i<mTableBean.getHorizontalTitle().size();i++){
            String name = mTableBean.getHorizontalTitle().get(i);
            int width = caculateWidth(name);
            mColumnWidths.add(new FixTableCommon.TitleBean(width, name));
            allSize+=width;
        }

        setGroupTwoBeanList();
    }

    /**
     * Collapses consecutive equal titles into runs. The first title opens a run, and each middle
     * title either extends it or closes it and opens a new one. The last title either extends and
     * closes the open run, or closes it and adds its own one-row run. For titles A, A, B: j=0
     * opens A, j=1 raises A to 2, j=2 differs, so (A,2) and then (B,1) are added. A single row X
     * yields (X,1), and an empty group yields an empty list.
     */
    private void setGroupTwoBeanList(){
        if(mTableBean!=null){

            mGroupTwoBeanList = new ArrayList<>();

            for(int i=0;i<mTableBean.getGroupList().size();i++){
                List<GroupTwoBean> list = new ArrayList<>();

                TableRowGroupBean bean = mTableBean.getGroupList().get(i);

                int count = 1;

                String groupTwoTitle = "";

                for(int j=0;j<bean.getDataList().size();j++){
                    if(j==0&&bean.getDataList().size()>1){

                        groupTwoTitle = bean.getDataList().get(j).getTitle();
                    }
                    else if(j<bean.getDataList().size()-1){

                        if(bean.getDataList().get(j).getTitle().equals(groupTwoTitle)){
                            count++;
                        }
                        else{
                            GroupTwoBean groupTwoBean = new GroupTwoBean();
                            groupTwoBean.setLabel(groupTwoTitle);
                            groupTwoBean.setRowNum(count);
                            list.add(groupTwoBean);

                            groupTwoTitle = bean.getDataList().get(j).getTitle();
                            count = 1;
                        }
                    }
                    else if(j>=bean.getDataList().size()-1){
                        if(bean.getDataList().size()>1&&bean.getDataList().get(j).getTitle().equals(groupTwoTitle)){
                            count++;

                            GroupTwoBean groupTwoBean = new GroupTwoBean();
                            groupTwoBean.setLabel(groupTwoTitle);
                            groupTwoBean.setRowNum(count);
                            list.add(groupTwoBean);
                        }
                        else{
                            //开头有内容
                            if(bean.getDataList().size()>1) {
                                GroupTwoBean groupTwoBean = new GroupTwoBean();
                                groupTwoBean.setLabel(groupTwoTitle);
                                groupTwoBean.setRowNum(count);
                                list.add(groupTwoBean);
                            }

                            //最后一个内容
                            GroupTwoBean bean2 = new GroupTwoBean();
                            bean2.setLabel(bean.getDataList().get(j).getTitle());
                            bean2.setRowNum(1);
                            list.add(bean2);
                        }

                    }
                }
                mGroupTwoBeanList.add(list);
            }
        }
    }

    /** 每列 */
    private int caculateWidth(String titleName) {
        // Width is one PER_WIDTH per trimmed character plus one more as padding, never below
        // MIN_WIDTH. With PER_WIDTH at 12 px, a 4-character title gives 4*12+12 = 60 px, raised to
        // MIN_WIDTH if that is larger.
        int widthPadding = PER_WIDTH;
        int singleCellWidth = titleName.trim().length() * PER_WIDTH + widthPadding;

        return Math.max(singleCellWidth,MIN_WIDTH);
    }

    @Override
    public int getItemCount() {
        // Counts groups, not data rows: a group with several rows is still a single item.
        return mTableBean.getGroupList().size();
    }

    private View layoutView(Context context, int layoutResID) {
        // Inflating with a null root means the layout root's own layout_ attributes are not
        // applied.
        return LayoutInflater.from(context).inflate(layoutResID, null);
    }

    @Override
    public FixTableCommon.LeftFixItem onCreateLeftTitleView(ViewGroup parent) {

        View leftTop = layoutView(parent.getContext(), R.layout.dm_adapter_video_left_fix_title);

        return new FixTableCommon.LeftFixItem(leftTop);
    }

    @Override
    public FixTableCommon.ScrollTitleItem onCreateScrollTitleView(ViewGroup parent) {
        LinearLayout linear = new LinearLayout(parent.getContext());
        linear.setOrientation(LinearLayout.HORIZONTAL);
        // The header is allSize wide and each title cell gets its column's width, matching the
        // data columns built in onCreateViewHolder; texts are set later by onBindScrollTitleView.
        linear.setLayoutParams(new ViewGroup.LayoutParams(allSize,mContext.getResources().getDimensionPixelSize(R.dimen.dm_scroll_fix_tab_header_height)));

        TextView[] titleTvs = new TextView[mColumnWidths.size()];

        for (int i = 0; i < mColumnWidths.size(); i++) {
            titleTvs[i] = new TextView(parent.getContext());
            titleTvs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            titleTvs[i].setTextColor(0xff999999);
            titleTvs[i].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            titleTvs[i].setPadding(DisplayUtil.dip2px(mContext,5),0,DisplayUtil.dip2px(mContext,15),0);

            LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(mColumnWidths.get(i).width,ViewGroup.LayoutParams.MATCH_PARENT);
            linear.addView(titleTvs[i], layoutParameters);
        }

        return new FixTableCommon.ScrollTitleItem(linear, titleTvs);
    }

    @Override
    public FixTableCommon.ScollDataItem onCreateViewHolder(ViewGroup parent, int ptype) {
        // ptype is the group index, because getItemViewType returns the position, so this block is
        // built for that one group's rows and runs.
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.HORIZONTAL);

        View groupRoot = layoutView(mContext, R.layout.dm_adapter_table_double_left_title);

        LinearLayout layout2 = (LinearLayout) groupRoot.findViewById(R.id.dm_group_two_layout);

        int groupRowSize = mTableBean.getGroupList().get(ptype).getDataList().size();

        // Block height is one data-row height per row; for example, 3 rows at 40 px give 120 px.
        content.setLayoutParams(new ViewGroup.LayoutParams(allSize, mContext.getResources().getDimensionPixelSize(R.dimen.dm_scroll_fix_tab_data_height)*groupRowSize));
        // Cells are indexed [row][column], the same order onBindViewHolder uses.
        TextView[][] tVs = new TextView[groupRowSize][mColumnWidths.size()];
        for (int i = 0; i < mColumnWidths.size(); i++) {
            LinearLayout linear = new LinearLayout(mContext);
            linear.setOrientation(LinearLayout.VERTICAL);
            // The weight sum equals the row count and each cell has weight 1 with height 0, so the
            // rows share the column height equally.
            linear.setWeightSum(groupRowSize);

            for(int j=0;j<groupRowSize;j++){
                tVs[j][i] = new TextView(mContext);
                tVs[j][i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tVs[j][i].setTextColor(0xff333333);
                tVs[j][i].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tVs[j][i].setMaxLines(1);
                tVs[j][i].setBackgroundResource(R.drawable.dm_table_element_grey_frame);
                tVs[j][i].setPadding(DisplayUtil.dip2px(mContext,5),0,DisplayUtil.dip2px(mContext,15),0);

                LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1.0f);
                linear.addView(tVs[j][i], layoutParameters);
            }

            int width = mColumnWidths.get(i).width;

            content.addView(linear, new LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        //设置左边框
        for(int i=0;i<mGroupTwoBeanList.get(ptype).size();i++){
            TextView textView = new TextView(parent.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.dm_scroll_fix_tab_title_text_size));
            textView.setTextColor(mContext.getResources().getColor(R.color.dm_text_color_33));
            textView.setBackgroundResource(R.drawable.dm_table_element_grey_frame);
            textView.setGravity( Gravity.CENTER_HORIZONTAL );
            textView.setPadding(DisplayUtil.dip2px(mContext,5),DisplayUtil.dip2px(mContext,10),DisplayUtil.dip2px(mContext,5),0);

            int rowDataHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dm_scroll_fix_tab_data_height);
            // Each run label is as tall as the rows it spans. Runs (A,2) and (B,1) at a 40 px row
            // height give labels of 80 px and 40 px, lining up with the data rows.
            int layout2Height = rowDataHeight * mGroupTwoBeanList.get(ptype).get(i).getRowNum();

            layout2.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,layout2Height));
        }

        FixTableCommon.ScollDataItem vh = new FixTableCommon.ScollDataItem(groupRoot, content, tVs);

        return vh;
    }

    @Override
    public void onBindLeftTopView(FixTableCommon.LeftFixItem holder) {
        View view = holder.view;
        TextView groupOneTv = (TextView) view.findViewById(R.id.dm_group_one_title_tv);
        TextView groupTwoTv = (TextView) view.findViewById(R.id.dm_group_two_title_tv);


        groupOneTv.setText(mTableBean.getGroupOneName());
        groupTwoTv.setText(mTableBean.getGroupTwoName());
    }

    @Override
    public void onBindScrollTitleView(FixTableCommon.ScrollTitleItem holder) {
        // Relies on the holder from onCreateScrollTitleView, which has one TextView per entry of
        // mColumnWidths.
        for (int i = 0; i < mColumnWidths.size(); i++) {
            FixTableCommon.TitleBean titlebean = mColumnWidths.get(i);
            holder.mTitleTvs[i].setText(titlebean.name);
        }
    }

    @Override
    public void onBindViewHolder(FixTableCommon.ScollDataItem holder, int ptype) {
        View view = holder.mLeftTitleView;

        TextView nameTv = (TextView) view.findViewById(R.id.dm_first_name_tv);
        nameTv.setText(mTableBean.getGroupList().get(ptype).getTitle());

        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.dm_group_two_layout);

        // Label views were added in run order in onCreateViewHolder, so child i shows run i.
        for(int i=0;i<layout2.getChildCount();i++){
            TextView textView = (TextView) layout2.getChildAt(i);
            textView.setText(mGroupTwoBeanList.get(ptype).get(i).getLabel());
        }

        int groupRowSize = mTableBean.getGroupList().get(ptype).getDataList().size();

        for(int i=0;i<groupRowSize;i++){
            // Value j of row i fills column j. A row may hold fewer values than there are columns,
            // but not more, since mDataTvs has only as many columns as there are horizontal
            // titles.
            int elementNum = mTableBean.getGroupList().get(ptype).getDataList().get(i).getDataContent().size();  //每一行的元素数量

            for(int j=0;j<elementNum;j++){
                String cellText = "";
                try {
                    // Numbers go through DataUtil.exchangeDigitsData. Text that does not parse,
                    // and null, on which parseFloat throws NullPointerException, is shown as it
                    // stands.
                    float value = Float.parseFloat( mTableBean.getGroupList().get(ptype).getDataList().get(i).getDataContent().get(j));
                    cellText = DataUtil.exchangeDigitsData(value);
                } catch (NumberFormatException | NullPointerException e) {
                    cellText = mTableBean.getGroupList().get(ptype).getDataList().get(i).getDataContent().get(j);
                }

                holder.mDataTvs[i][j].setText(cellText);
            }
        }
    }

    @Override
    public int getLeftTitleViewWidth() {
        return mContext.getResources().getDimensionPixelSize(R.dimen.dm_scroll_fix_tab_fix_width);
    }

    @Override
    public int getLeftTitleViewHeight() {
        // Starts with 40 dp for the header and adds 40 dp per data row across all groups. Groups
        // of 3 and 2 rows give 40 + 5*40 = 240 dp, converted to px.
        int height = DisplayUtil.dip2px(mContext,40);

        for(int i=0;i<mTableBean.getGroupList().size();i++){

            int groupRowSize = mTableBean.getGroupList().get(i).getDataList().size();
            height += groupRowSize * DisplayUtil.dip2px(mContext,40);
        }

        return height;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, which onCreateViewHolder reads back as the group
        // index.
        return position;
    }
}
