/*
 * Renders a fixed-column table of per-app figures. Each row shows a row number and an app name in
 * the frozen left part, and seven metric columns in the scrolling part. The shared sortControl
 * links rows and titles: bindItem highlights the column whose sortIndex it holds, and a title
 * click writes a new index into it, redraws the title arrows through update, then calls the
 * SortListener. The list itself is never reordered here; the adapter only renders mDataList in its
 * current order. The header is an empty holder with no binding.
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

/**
 * 详细数据列表 首页
 */
public class ProductTableAdapter extends FixTableAdapter {

    /**
     * Used only in getFirstColumnWidth to read dimension resources, so it must be non-null by
     * then.
     */
    private Context mContext;
    /**
     * Rows in display order, read by position in bindItem. May be null, which makes getItemCount
     * report 0.
     */
    private List<ProductLeftFixBean> mDataList;
    /**
     * Shared sort state: sortIndex picks the highlighted column in rows and titles, and sortType
     * picks the arrow direction. Title code checks it for null, but bindItem reads it directly, so
     * binding rows needs it non-null.
     */
    private UdpgSortControl sortControl;
    /**
     * Called after a title click has changed sortControl. May be null, and can be replaced through
     * setSortListener.
     */
    private SortListener sortListener;

    /**
     * The header is an empty ContentHolder, and bindHeaderHolder casts back to that type, so these two
     * methods must change together.
     */
    @Override
    public FixTableView.HeaderHolder createHeaderHolder(ViewGroup parent) {
        return createContentHolder(parent);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews holder, int position) {
        // The cast depends on createCellViews returning ItemHolder; changing one means changing
        // the other.
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        onBindContent((ContentHolder) holder);
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder holder) {
        // The cast matches createTitleHolder. onBindTitle does nothing, so title state comes only
        // from update, which runs in the holder's constructor and after each click.
        onBindTitle((ProductTitleHolder) holder);
    }

    public ProductTableAdapter(Context context, UdpgSortControl sortControl,
                               List<ProductLeftFixBean> dataList, SortListener sortListener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.sortControl = sortControl;
        this.sortListener = sortListener;
    }

    /**
     * Only replaces the reference; getItemCount and bindItem use the new list from their next
     * call.
     */
    public void setDataList(List<ProductLeftFixBean> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public ItemHolder createCellViews(ViewGroup parent, int viewType) {
        // Each row is two views: the left part holding the app name and number, and the scrolling
        // part holding the metric columns. Inflating with parent and false keeps the layouts' root
        // layout parameters without attaching the views.
        return new ItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_datalist_fix_left_new, parent, false),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_dataillist_scroll_data, parent, false));
    }

    /**
     * Writes every cell of one row, then recolors. All seven metric texts are first set to the
     * normal font color, and only the one matching sortControl.sortIndex is switched to the
     * prominent color. The reset is needed because holders are reused; without it a row bound
     * under an earlier index would keep an old highlight.
     */
    public void bindItem(ItemHolder holder, int position) {
        ProductLeftFixBean rowBean = mDataList.get(position);
        String appName = rowBean.getAppname();

        holder.appNameText.setText(appName);

        // The row number is one-based: position 0 shows "1" and position 9 shows "10".
        holder.rowNumberText.setText(String.valueOf(position + 1));
        holder.totalUsersText.setText(MiguDataUtil.dataDeal(rowBean.getTotalusers()));
        holder.activeUsersText.setText(MiguDataUtil.dataDeal(rowBean.getActiveusers()));
        // New users and 30-day actives arrive as strings and are parsed with strToFloat before
        // formatting; the other counts go to dataDeal as they are.
        holder.increaseUsersText.setText(MiguDataUtil.dataDeal(AndroidUtils.strToFloat(rowBean.getIncreaseusers())));
        holder.startupsPerText.setText(MiguDataUtil.dataDeal(rowBean.getStartupsper()));
        holder.monthActiveUsersText.setText( MiguDataUtil.dataDeal(AndroidUtils.strToFloat(rowBean.getMonthactiveusers())));
        // Per-user time and frequency are formatted by dealTimeSecond instead of dataDeal.
        holder.usingTimePerText.setText( MiguDataUtil.dealTimeSecond(rowBean.getUsingtimeper()));
        holder.usingTimeFerText.setText( MiguDataUtil.dealTimeSecond(rowBean.getUsingtimefer()));
        holder.totalUsersText.setTextColor(getTextFontColor());
        holder.activeUsersText.setTextColor(getTextFontColor());
        holder.increaseUsersText.setTextColor(getTextFontColor());
        holder.startupsPerText.setTextColor(getTextFontColor());
        holder.usingTimePerText.setTextColor(getTextFontColor());
        holder.usingTimeFerText.setTextColor(getTextFontColor());
        holder.monthActiveUsersText.setTextColor(getTextFontColor());
        // The indices 4 to 6 have no column here and fall to default, so under such an index no
        // metric is highlighted. ProductTitleHolder.update and onClick use the same index numbers,
        // so all three must change together.
        switch (sortControl.sortIndex) {
            case 0://总用户数
                holder.totalUsersText.setTextColor(getTextProminentColor());
                break;
            case 1://最近30日活跃用户
                holder.monthActiveUsersText.setTextColor(getTextProminentColor());

                break;
            case 2://活跃用户数
                holder.activeUsersText.setTextColor(getTextProminentColor());
                break;
            case 3://新增用户数
                holder.increaseUsersText.setTextColor(getTextProminentColor());
                break;
            case 7://人均启动次数
                holder.startupsPerText.setTextColor(getTextProminentColor());
                break;
            case 8://人均使用时长
                holder.usingTimePerText.setTextColor(getTextProminentColor());
                break;
            case 9://使用频率
                holder.usingTimeFerText.setTextColor(getTextProminentColor());
                break;
            default:
                break;
        }


    }

    @Override
    public ProductTitleHolder createTitleHolder(ViewGroup parent) {
        // Inflated with a null root, so the root layout_ attributes of the title layout are not
        // turned into layout parameters; the same applies to createContentHolder.
        return new ProductTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_detaillist_scroll_title, null));
    }

    public ContentHolder createContentHolder(ViewGroup parent) {
        return new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sol_adapter_item_detail_datalist_home_new, null));
    }

    public void onBindTitle(ProductTitleHolder holder) {

    }

    public void onBindContent(ContentHolder holder) {

    }

    @Override
    public int getFirstColumnWidth() {
        //应用名称宽度 + 序号宽度
        return mContext.getResources().getDimensionPixelSize(R.dimen.sol_udpg_detailist_fix_width_5text) +
                mContext.getResources().getDimensionPixelSize(R.dimen.sol_udpg_detailist_fix_width_no);
    }

    /**
     * Carries no arguments, so the receiver can only learn the new sort state from the
     * UdpgSortControl passed to the constructor.
     */
    public interface SortListener {
        void onSortChanged();
    }

    public void setSortListener(SortListener listener) {
        sortListener = listener;
    }

    /**
     * Holds the views of one row, split between the fixed view (name and number) and the scrolling
     * view (seven metrics). The lookups happen once here, so bindItem does no searching.
     */
    class ItemHolder extends FixTableView.CellViews {

        private TextView totalUsersText;
        private TextView activeUsersText;
        private TextView increaseUsersText;
        private TextView startupsPerText;
        private TextView usingTimePerText;
        private TextView usingTimeFerText;
        private TextView monthActiveUsersText;
        protected TextView appNameText;
        protected TextView rowNumberText;

        public ItemHolder(View fixView, View scrollView) {
            super(fixView, scrollView);
            appNameText = (TextView) fixView.findViewById(R.id.sol_udpg_tv_left_fix);
            rowNumberText = (TextView) fixView.findViewById(R.id.sol_udpg_tv_left_no_fix);

            totalUsersText = (TextView) scrollView.findViewById(R.id.sol_udpg_tv_item_total_user);
            activeUsersText = (TextView) scrollView.findViewById(R.id.sol_udpg_tv_item_active_user);
            increaseUsersText = (TextView) scrollView.findViewById(R.id.sol_udpg_tv_item_new_user);
            startupsPerText = (TextView) scrollView.findViewById(R.id.sol_udpg_tv_item_avg_luchtimes);
            usingTimePerText = (TextView) scrollView.findViewById(R.id.sol_udpg_tv_item_avg_timelong);
            usingTimeFerText = (TextView) scrollView.findViewById(R.id.sol_udpg_tv_item_seavg_timelong);
            monthActiveUsersText = (TextView) scrollView.findViewById(R.id.sol_udpg_tv_item_lastmonactive_user);
        }
    }

    /**
     * Column titles that double as sort controls. Each of the seven titles is its own click
     * target, and all of them share this holder's onClick.
     */
    class ProductTitleHolder extends FixTableView.TitleHolder implements View.OnClickListener {
        private TextView totalUsersTitle;
        private TextView activeUsersTitle;
        private TextView newUsersTitle;
        private TextView startupsTitle;
        private TextView usingTimeTitle;
        private TextView usingTimeFerTitle;
        private TextView monthActiveTitle;

        public ProductTitleHolder(View view) {
            super(view);
            totalUsersTitle = (TextView) view.findViewById(R.id.sol_udpg_tv_item_total_user_title);
            activeUsersTitle = (TextView) view.findViewById(R.id.sol_udpg_tv_item_active_user_title);
            newUsersTitle = (TextView) view.findViewById(R.id.sol_udpg_tv_item_new_user_title);
            startupsTitle = (TextView) view.findViewById(R.id.sol_udpg_tv_item_avg_luchtimes_title);
            usingTimeTitle = (TextView) view.findViewById(R.id.sol_udpg_tv_item_avg_timelong_title);
            usingTimeFerTitle = (TextView) view.findViewById(R.id.sol_udpg_tv_item_seavg_timelong_title);
            monthActiveTitle = (TextView) view.findViewById(R.id.sol_udpg_tv_item_lastmonact_user_title);

            totalUsersTitle.setOnClickListener(this);
            activeUsersTitle.setOnClickListener(this);
            newUsersTitle.setOnClickListener(this);
            startupsTitle.setOnClickListener(this);
            usingTimeTitle.setOnClickListener(this);
            usingTimeFerTitle.setOnClickListener(this);
            monthActiveTitle.setOnClickListener(this);
            // Runs once at creation so the titles match the sort state before any click.
            update();
        }

        /**
         * Redraws all seven titles from sortControl. Every title first gets the default arrow and
         * the normal color, then the one for sortIndex gets the direction arrow and the prominent
         * color. Example: sortIndex 8 with sortType SORT_DESC puts the down arrow on
         * usingTimeTitle, and any other sortType gives the up arrow. Does nothing when sortControl
         * is null.
         */
        public void update() {
            if (sortControl != null) {
                int sortImgId;
                if (sortControl.sortType == UdpgSortControl.SORT_DESC) {
                    sortImgId = getSortDownArrowRes();
                } else {
                    sortImgId = getSortUpArrowRes();
                }
                //默认，未选中
                int defaultImgId = getSortDefaultArrowRes();
                // Drawables go in the right-hand slot; 0 in the other slots means no drawable.
                totalUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultImgId, 0);
                activeUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultImgId, 0);
                newUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultImgId, 0);
                startupsTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultImgId, 0);
                usingTimeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultImgId, 0);
                usingTimeFerTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultImgId, 0);
                monthActiveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, defaultImgId, 0);

                totalUsersTitle.setTextColor(getTextFontColor());
                activeUsersTitle.setTextColor(getTextFontColor());
                newUsersTitle.setTextColor(getTextFontColor());
                startupsTitle.setTextColor(getTextFontColor());
                usingTimeTitle.setTextColor(getTextFontColor());
                usingTimeFerTitle.setTextColor(getTextFontColor());
                monthActiveTitle.setTextColor(getTextFontColor());
                switch (sortControl.sortIndex) {
                    case 0://总用户数
                        totalUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortImgId, 0);
                        totalUsersTitle.setTextColor(getTextProminentColor());

                        break;
                    case 1://最近30日活跃用户
                        monthActiveTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortImgId, 0);
                        monthActiveTitle.setTextColor(getTextProminentColor());

                        break;
                    case 2://活跃用户数
                        activeUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortImgId, 0);
                        activeUsersTitle.setTextColor(getTextProminentColor());

                        break;
                    case 3://新增用户数
                        newUsersTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortImgId, 0);
                        newUsersTitle.setTextColor(getTextProminentColor());
                        break;
                    case 7://人均启动次数
                        startupsTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortImgId, 0);
                        startupsTitle.setTextColor(getTextProminentColor());

                        break;
                    case 8://人均使用时长
                        usingTimeTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortImgId, 0);
                        usingTimeTitle.setTextColor(getTextProminentColor());

                        break;
                    case 9://使用频率
                        usingTimeFerTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortImgId, 0);
                        usingTimeFerTitle.setTextColor(getTextProminentColor());

                        break;
                    default:
                        break;
                }

            }
        }

        @Override
        public void onClick(View v) {
            // Reported to UEMAgent before the null check, so a click is recorded even when there
            // is no sort state.
            UEMAgent.onClick(v);
            if (sortControl != null) {
                int id = v.getId();
                // Maps the clicked title id to the same indices that bindItem and update switch
                // on. onClick never writes sortType, so any change of direction can only come from
                // inside setSortIndex.
                if (id == R.id.sol_udpg_tv_item_total_user_title) {      //总用户数
                    sortControl.setSortIndex(0);
                } else if (id == R.id.sol_udpg_tv_item_lastmonact_user_title) { //最近30日活跃用户
                    sortControl.setSortIndex(1);
                } else if (id == R.id.sol_udpg_tv_item_active_user_title) { //活跃用户
                    sortControl.setSortIndex(2);
                } else if (id == R.id.sol_udpg_tv_item_new_user_title) { //新增用户
                    sortControl.setSortIndex(3);
                } else if (id == R.id.sol_udpg_tv_item_avg_luchtimes_title) { //人均启动次数
                    sortControl.setSortIndex(7);
                } else if (id == R.id.sol_udpg_tv_item_avg_timelong_title) { //人均使用时长
                    sortControl.setSortIndex(8);
                } else if (id == R.id.sol_udpg_tv_item_seavg_timelong_title) { //使用频率
                    sortControl.setSortIndex(9);
                }
                // update runs before the listener, so the titles already show the new state when
                // it is notified. An id matching none of the branches still triggers both calls.
                update();
                if (sortListener != null) {
                    sortListener.onSortChanged();
                }
            }
        }

    }

    /**
     * Empty header built from the home layout. It has no fields, and onBindContent binds nothing.
     */
    class ContentHolder extends FixTableView.HeaderHolder {


        public ContentHolder(View view) {
            super(view);
        }
    }
}
