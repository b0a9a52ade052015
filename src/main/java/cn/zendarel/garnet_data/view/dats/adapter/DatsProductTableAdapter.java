/*
 * Adapter for a table with a fixed left column and a scrolling right part. The left column shows
 * each product's name. The right part shows up to four show-type rows, each with accessed,
 * not-accessed and not-dial-tested counts. FixTableAdapter asks for a header holder, a title
 * holder and cell holders. The header and title texts are set once in their holders' constructors.
 * bindCellViews fills a DataViewHolder for each product and makes the name cell as tall as the
 * number of show-type rows. The product list is kept by reference and replaced only through
 * updateData.
 */
package cn.zendarel.garnet_data.view.dats.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.garnet_data.bean.dats.index.DatsProductBean;
import cn.zendarel.garnet_data.bean.dats.index.DatsShowType;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;

import java.util.List;

/**
 * 更多产品表格列表适配器
 */
public class DatsProductTableAdapter extends FixTableAdapter<DatsProductTableAdapter.DataViewHolder, DatsProductTableAdapter.FixLeftTitleViewHolder, DatsProductTableAdapter.TitleViewHolder> {
    private Context mContext;
    /**
     * The list is held by reference and may be null, in which case the table has no rows.
     */
    private List<DatsProductBean> mDataList;

    public DatsProductTableAdapter(Context context, List<DatsProductBean> dataList) {
        // Called before mContext is set, which works because updateData does not use the context.
        updateData(dataList);
        mContext = context;
    }

    /**
     * Only swaps the reference. No redraw is started here.
     */
    public void updateData(List<DatsProductBean> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public FixLeftTitleViewHolder createHeaderHolder(ViewGroup parent) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        return new FixLeftTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_dats_products_fix_title, null));
    }

    /**
     * Left empty because the header text is set once when the holder is built.
     */
    @Override
    public void bindHeaderHolder(FixLeftTitleViewHolder headViewHolder) {

    }

    @Override
    public TitleViewHolder createTitleHolder(ViewGroup parent) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_dats_products_scoll_title, null));
    }

    /**
     * Left empty because the title texts are set once in TitleViewHolder.
     */
    @Override
    public void bindTitleHolder(TitleViewHolder titleViewHolder) {

    }

    @Override
    public DataViewHolder createCellViews(ViewGroup parent, int viewType) {
        // Each cell holder gets two views: the fixed left view for the name and the scrolling
        // right view for the show-type rows.
        return new DataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_dats_products_fix_left, null),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_dats_products_scroll_data, null));
    }

    @Override
    public void bindCellViews(DataViewHolder viewHolder, int position) {
        // A null bean leaves the holder untouched, so a recycled holder keeps the previous
        // product's content.
        DatsProductBean bean = mDataList.get(position);
        if(null != bean) {
            // An empty product name is replaced with the no-data string.
            if(TextUtil.isEmpty(bean.getProductName())) {
                viewHolder.productName.setText(mContext.getString(R.string.sol_dats_no_data));
            }else {
                viewHolder.productName.setText(bean.getProductName());
            }
            List<DatsShowType> list = bean.getList();
            // Each show-type row is 44dp tall, and the name cell is 90dp wide.
            int min_height = AndroidUtils.dip2px(mContext, 44);
            int width = AndroidUtils.dip2px(mContext,90);
            // With no show types, one placeholder row shows the no-data string and three zero
            // counts.
            if (null == list || list.size() == 0) {
                viewHolder.productName.setLayoutParams(new LinearLayout.LayoutParams(width, min_height));

                viewHolder.firstShowType.setText(mContext.getString(R.string.sol_dats_no_data));
                viewHolder.firstAccessed.setText("0");
                viewHolder.firstNotAccess.setText("0");
                viewHolder.firstNotDialTest.setText("0");

                // Rows two to four are hidden explicitly so a recycled holder does not show rows
                // from an earlier product.
                viewHolder.secondRowLayout.setVisibility(View.GONE);
                viewHolder.thirdRowLayout.setVisibility(View.GONE);
                viewHolder.fourthRowLayout.setVisibility(View.GONE);
            } else if(list.size() == 1) {
                viewHolder.productName.setLayoutParams(new LinearLayout.LayoutParams(width, min_height));
                viewHolder.firstShowType.setText(list.get(0).showType);
                viewHolder.firstAccessed.setText(String.valueOf(list.get(0).accessed));
                viewHolder.firstNotAccess.setText(String.valueOf(list.get(0).notAccess));
                viewHolder.firstNotDialTest.setText(String.valueOf(list.get(0).notDialTest));

                viewHolder.secondRowLayout.setVisibility(View.GONE);
                viewHolder.thirdRowLayout.setVisibility(View.GONE);
                viewHolder.fourthRowLayout.setVisibility(View.GONE);
            } else if(list.size() > 1) {
                int count = list.size();
                // The name cell is as tall as all its rows together. Example: 3 show types give a
                // height of 3 × 44dp = 132dp.
                viewHolder.productName.setLayoutParams(new LinearLayout.LayoutParams(width, count * min_height));

                viewHolder.firstShowType.setText(list.get(0).showType);
                viewHolder.firstAccessed.setText(String.valueOf(list.get(0).accessed));
                viewHolder.firstNotAccess.setText(String.valueOf(list.get(0).notAccess));
                viewHolder.firstNotDialTest.setText(String.valueOf(list.get(0).notDialTest));
                // Each case from 2 to 4 sets every row below the first to visible or gone. A count
                // above four matches no case, so only the first row is rewritten and rows two to
                // four keep their earlier state.
                switch (count) {
                    // Two types show the second row and hide the third and fourth.
                    case 2:
                        viewHolder.secondRowLayout.setVisibility(View.VISIBLE);
                        viewHolder.secondShowType.setText(list.get(1).showType);
                        viewHolder.secondAccessed.setText(String.valueOf(list.get(1).accessed));
                        viewHolder.secondNotAccess.setText(String.valueOf(list.get(1).notAccess));
                        viewHolder.secondNotDialTest.setText(String.valueOf(list.get(1).notDialTest));

                        viewHolder.thirdRowLayout.setVisibility(View.GONE);
                        viewHolder.fourthRowLayout.setVisibility(View.GONE);
                        break;
                    // Three types show the second and third rows and hide the fourth.
                    case 3:
                        viewHolder.secondRowLayout.setVisibility(View.VISIBLE);
                        viewHolder.secondShowType.setText(list.get(1).showType);
                        viewHolder.secondAccessed.setText(String.valueOf(list.get(1).accessed));
                        viewHolder.secondNotAccess.setText(String.valueOf(list.get(1).notAccess));
                        viewHolder.secondNotDialTest.setText(String.valueOf(list.get(1).notDialTest));

                        viewHolder.thirdRowLayout.setVisibility(View.VISIBLE);
                        viewHolder.thirdShowType.setText(list.get(2).showType);
                        viewHolder.thirdAccessed.setText(String.valueOf(list.get(2).accessed));
                        viewHolder.thirdNotAccess.setText(String.valueOf(list.get(2).notAccess));
                        viewHolder.thirdNotDialTest.setText(String.valueOf(list.get(2).notDialTest));

                        viewHolder.fourthRowLayout.setVisibility(View.GONE);
                        break;
                    // Four types show all four rows.
                    case 4:
                        viewHolder.secondRowLayout.setVisibility(View.VISIBLE);
                        viewHolder.secondShowType.setText(list.get(1).showType);
                        viewHolder.secondAccessed.setText(String.valueOf(list.get(1).accessed));
                        viewHolder.secondNotAccess.setText(String.valueOf(list.get(1).notAccess));
                        viewHolder.secondNotDialTest.setText(String.valueOf(list.get(1).notDialTest));

                        viewHolder.thirdRowLayout.setVisibility(View.VISIBLE);
                        viewHolder.thirdShowType.setText(list.get(2).showType);
                        viewHolder.thirdAccessed.setText(String.valueOf(list.get(2).accessed));
                        viewHolder.thirdNotAccess.setText(String.valueOf(list.get(2).notAccess));
                        viewHolder.thirdNotDialTest.setText(String.valueOf(list.get(2).notDialTest));

                        viewHolder.fourthRowLayout.setVisibility(View.VISIBLE);
                        viewHolder.fourthShowType.setText(list.get(3).showType);
                        viewHolder.fourthAccessed.setText(String.valueOf(list.get(3).accessed));
                        viewHolder.fourthNotAccess.setText(String.valueOf(list.get(3).notAccess));
                        viewHolder.fourthNotDialTest.setText(String.valueOf(list.get(3).notDialTest));
                        break;
                }
            }
            // Set after the layout parameters, so the name is left-aligned and vertically centered
            // in however many rows it spans.
            viewHolder.productName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public int getFirstColumnWidth() {
        // The width comes from a dimension resource read through the application's resources
        // rather than mContext.
        return ApplicationService.getService().getApplication().getResources()
                .getDimensionPixelOffset(R.dimen.sol_dats_product_item_title_width);
    }

    /**
     * Header holder whose only job is to set the product-name title text.
     */
    class FixLeftTitleViewHolder extends FixTableView.HeaderHolder {
        public FixLeftTitleViewHolder(View itemView) {
            super(itemView);
            TextView titleProductName = (TextView) itemView.findViewById(R.id.sol_fix_left_title);
            titleProductName.setText(itemView.getResources().getText(R.string.sol_dats_product_name));
        }
    }

    /**
     * Holder for the scrolling title row, which sets the column headings once.
     */
    class TitleViewHolder extends FixTableView.TitleHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            TextView tvProductsType = (TextView) itemView.findViewById(R.id.sol_tv_title_products_type);
            tvProductsType.setText(itemView.getResources().getString(R.string.sol_dats_product_type));

            TextView tvAccess = (TextView) itemView.findViewById(R.id.sol_tv_title_access);
            tvAccess.setText(view.getResources().getString(R.string.sol_dats_accessed));

            TextView tvNotAccess = (TextView) itemView.findViewById(R.id.sol_tv_title_not_access);
            tvNotAccess.setText(view.getResources().getString(R.string.sol_dats_not_access));

            TextView tvNotDialTest = (TextView) itemView.findViewById(R.id.sol_tv_title_not_dial_test);
            tvNotDialTest.setText(view.getResources().getString(R.string.sol_dats_not_dial_test));
        }
    }

    /**
     * Holds the name view from the left view and four show-type rows from the right view. Each row
     * is a layout plus four text views.
     */
    class DataViewHolder extends FixTableView.CellViews {
        protected TextView productName;

        protected LinearLayout firstRowLayout;//显示第一种 showType 数据的布局
        protected TextView firstShowType;//show type
        protected TextView firstAccessed;//已接通
        protected TextView firstNotAccess;//未接通
        protected TextView firstNotDialTest;//未拨测

        protected LinearLayout secondRowLayout;//显示第二种 showType 数据的布局
        protected TextView secondShowType;//show type
        protected TextView secondAccessed;//已接通
        protected TextView secondNotAccess;//未接通
        protected TextView secondNotDialTest;//未拨测

        protected LinearLayout thirdRowLayout;//显示第三种 showType 数据的布局
        protected TextView thirdShowType;//show type
        protected TextView thirdAccessed;//已接通
        protected TextView thirdNotAccess;//未接通
        protected TextView thirdNotDialTest;//未拨测

        protected LinearLayout fourthRowLayout;//显示第四种 showType 数据的布局
        protected TextView fourthShowType;//show type
        protected TextView fourthAccessed;//已接通
        protected TextView fourthNotAccess;//未接通
        protected TextView fourthNotDialTest;//未拨测




        /**
         * Left-view ids give the name cell. Right-view ids for rows two to four end in 1, 2 and 3.
         */
        public DataViewHolder(View itemView, View rightView) {
            super(itemView, rightView);
            productName = (TextView) itemView.findViewById(R.id.sol_fix_left_product_name_tv);


            // The first row's layout is never hidden in bindCellViews, so it always shows either
            // real data or the no-data placeholder.
            firstRowLayout = (LinearLayout) rightView.findViewById(R.id.sol_dats_item);
            firstShowType = (TextView) rightView.findViewById(R.id.sol_tv_show_type);
            firstAccessed = (TextView) rightView.findViewById(R.id.sol_tv_product_access);
            firstNotAccess = (TextView) rightView.findViewById(R.id.sol_tv_product_not_access);
            firstNotDialTest = (TextView) rightView.findViewById(R.id.sol_tv_product_not_dial_test);

            secondRowLayout = (LinearLayout) rightView.findViewById(R.id.sol_dats_item1);
            secondShowType = (TextView) rightView.findViewById(R.id.sol_tv_show_type1);
            secondAccessed = (TextView) rightView.findViewById(R.id.sol_tv_product_access1);
            secondNotAccess = (TextView) rightView.findViewById(R.id.sol_tv_product_not_access1);
            secondNotDialTest = (TextView) rightView.findViewById(R.id.sol_tv_product_not_dial_test1);

            thirdRowLayout = (LinearLayout) rightView.findViewById(R.id.sol_dats_item2);
            thirdShowType = (TextView) rightView.findViewById(R.id.sol_tv_show_type2);
            thirdAccessed = (TextView) rightView.findViewById(R.id.sol_tv_product_access2);
            thirdNotAccess = (TextView) rightView.findViewById(R.id.sol_tv_product_not_access2);
            thirdNotDialTest = (TextView) rightView.findViewById(R.id.sol_tv_product_not_dial_test2);

            fourthRowLayout = (LinearLayout) rightView.findViewById(R.id.sol_dats_item3);
            fourthShowType = (TextView) rightView.findViewById(R.id.sol_tv_show_type3);
            fourthAccessed = (TextView) rightView.findViewById(R.id.sol_tv_product_access3);
            fourthNotAccess = (TextView) rightView.findViewById(R.id.sol_tv_product_not_access3);
            fourthNotDialTest = (TextView) rightView.findViewById(R.id.sol_tv_product_not_dial_test3);



        }
    }
}
