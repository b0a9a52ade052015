/*
 * Feeds a fixed-column table of per-province counts. The left part shows the province name, and
 * the other part holds twelve cells in three groups of four (video, live and cinema), each group
 * with a total, a tel, an ip and an unknown-ip count. All views are inflated from layout
 * resources. The holders resize them to one columnWidth computed in the constructor, so three
 * cells share the screen width left beside the left column. Binding writes each formatted count
 * and resets text colour and bold on every cell.
 */
package cn.zendarel.data_month_port.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zendarel.data_month_port.bean.ProvenceData;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.utils.MiguDataUtil;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;

import java.util.ArrayList;
import java.util.List;

public class ProvenceAdapter extends FixTableAdapter {

    /**
     * Private copy of the constructor's list; stays empty when null is passed.
     */
    private List<ProvenceData> mDataList = new ArrayList<>();

    // 每个滚动列的宽度：屏幕宽度减去左侧固定列后三等分
    private int columnWidth;

    @Override
    public FixTableView.TitleHolder createTitleHolder(ViewGroup parent) {
        return createScrollTitleHolder(parent);
    }

    @Override
    public void bindCellViews(FixTableView.CellViews holder, int position) {
        bindDataHolder((ProvenceDataHolder) holder, position);
    }

    @Override
    public void bindHeaderHolder(FixTableView.HeaderHolder holder) {
        bindFixTitle((ProvenceFixTitleHolder) holder);
    }

    @Override
    public void bindTitleHolder(FixTableView.TitleHolder holder) {
        bindHeader((ProvenceHeaderHolder) holder);
    }

    public ProvenceAdapter(Context context, List<ProvenceData> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        // Integer division drops the remainder: a 1080 px screen with a 240 px left dimension
        // gives (1080 - 240) / 3 = 280 px per cell. The value is fixed at construction, so a later
        // change in screen width is not picked up.
        columnWidth = (DisplayUtil.getScreeWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.sol_dmr_provence_left)) / 3;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * With a null parent, the layout root's own layout_* attributes are not turned into layout
     * params.
     */
    private View inflateView(Context context, int resId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(resId, null);
    }

    @Override
    public ProvenceFixTitleHolder createHeaderHolder(ViewGroup parent) {
        return new ProvenceFixTitleHolder(inflateView(parent.getContext(), R.layout.sol_adapter_provence_left_fix_title));
    }

    /**
     * The group headings are widened in the holder's constructor, not when binding.
     */
    public ProvenceHeaderHolder createScrollTitleHolder(ViewGroup parent) {
        return new ProvenceHeaderHolder(inflateView(parent.getContext(), R.layout.sol_adapter_provence_scroll_title));
    }

    @Override
    public ProvenceDataHolder createCellViews(ViewGroup parent, int position) {
        return new ProvenceDataHolder(inflateView(parent.getContext(), R.layout.sol_adapter_provence_left_fix), inflateView(parent.getContext(), R.layout.sol_adapter_provence_scroll_item));
    }

    /**
     * No title text is set when binding; the header holder looks up its title views but this
     * adapter never writes to them.
     */
    public void bindFixTitle(final ProvenceFixTitleHolder holder) {
    }

    public void bindHeader(final ProvenceHeaderHolder holder) {
    }


    /**
     * Each count goes through MiguDataUtil.dataDealMinusOne before display. Colour and fake bold
     * are reset on all twelve cells on every bind, so a holder bound again always shows the same
     * plain prominent style, whatever was set on it before.
     */
    public void bindDataHolder(final ProvenceDataHolder holder, int position) {
        ProvenceData bean = mDataList.get(position);
        holder.leftNameTv.setText(bean.getProvince());
        holder.videoTotalTv.setText(MiguDataUtil.dataDealMinusOne(bean.getVideoTotalNum()));
        holder.videoTelTv.setText(MiguDataUtil.dataDealMinusOne(bean.getVideoTelNum()));
        holder.videoIpTv.setText(MiguDataUtil.dataDealMinusOne(bean.getVideoIpNum()));
        holder.videoUnknownIpTv.setText(MiguDataUtil.dataDealMinusOne(bean.getVideoUnknownIpNum()));

        // The context of any cell serves for the resource lookup; all twelve cells use the same
        // colour resource.
        Context context = holder.videoTotalTv.getContext();
        holder.videoTotalTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.videoTelTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.videoIpTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.videoUnknownIpTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.videoTotalTv.getPaint().setFakeBoldText(false);
        holder.videoTelTv.getPaint().setFakeBoldText(false);
        holder.videoIpTv.getPaint().setFakeBoldText(false);
        holder.videoUnknownIpTv.getPaint().setFakeBoldText(false);


        holder.liveTotalTv.setText(MiguDataUtil.dataDealMinusOne(bean.getLiveTotalNum()));
        holder.liveTelTv.setText(MiguDataUtil.dataDealMinusOne(bean.getLiveTelNum()));
        holder.liveIpTv.setText(MiguDataUtil.dataDealMinusOne(bean.getLiveIpNum()));
        holder.liveUnknownIpTv.setText(MiguDataUtil.dataDealMinusOne(bean.getLiveUnknownIpNum()));

        holder.liveTotalTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.liveTelTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.liveIpTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.liveUnknownIpTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.liveTotalTv.getPaint().setFakeBoldText(false);
        holder.liveTelTv.getPaint().setFakeBoldText(false);
        holder.liveIpTv.getPaint().setFakeBoldText(false);
        holder.liveUnknownIpTv.getPaint().setFakeBoldText(false);


        holder.filmTotalTv.setText(MiguDataUtil.dataDealMinusOne(bean.getCinemaTotalNum()));
        holder.filmTelTv.setText(MiguDataUtil.dataDealMinusOne(bean.getCinemaTelNum()));
        holder.filmIpTv.setText(MiguDataUtil.dataDealMinusOne(bean.getCinemaIpNum()));
        holder.filmUnknownIpTv.setText(MiguDataUtil.dataDealMinusOne(bean.getCinemaUnknownIpNum()));

        holder.filmTotalTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.filmTelTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.filmIpTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.filmUnknownIpTv.setTextColor(context.getResources().getColor(com.zendarel.impression.R.color.sol_text_prominent));
        holder.filmTotalTv.getPaint().setFakeBoldText(false);
        holder.filmTelTv.getPaint().setFakeBoldText(false);
        holder.filmIpTv.getPaint().setFakeBoldText(false);
        holder.filmUnknownIpTv.getPaint().setFakeBoldText(false);
    }

    /**
     * Uses the same dimension the constructor subtracts from the screen width, so the left part
     * plus three cells add up to the screen width, apart from rounding and the remainder of the
     * division.
     */
    @Override
    public int getFirstColumnWidth() {
        return (int) ApplicationService.getService().getApplication().getResources().getDimension(R.dimen.sol_dmr_provence_left);
    }


    /**
     * Left title holder; nothing is set on it after inflation.
     */
    static class ProvenceFixTitleHolder extends FixTableView.HeaderHolder {


        public ProvenceFixTitleHolder(View view) {
            super(view);
        }
    }

    /**
     * Inner, not static, so it can read the adapter's columnWidth. Each group heading container is
     * set to four cell widths to match the four cells per group in every row; with 280 px cells
     * that gives 1120 px per heading. Changing the number of cells in a group means changing this
     * factor too.
     */
    class ProvenceHeaderHolder extends FixTableView.TitleHolder {
        private TextView titleVideoTv;
        private TextView titleLiveTv;
        private TextView titleFilmTv;

        public ProvenceHeaderHolder(View view) {
            super(view);
            titleVideoTv = (TextView) view.findViewById(R.id.sol_header_title_video_provence);
            titleLiveTv = (TextView) view.findViewById(R.id.sol_header_title_live_provence);
            titleFilmTv = (TextView) view.findViewById(R.id.sol_header_title_film_provence);
            View ll1 = view.findViewById(R.id.sol_ll_header_title_video_provence);
            View ll2 = view.findViewById(R.id.sol_ll_header_title_live_provence);
            View ll3 = view.findViewById(R.id.sol_ll_header_title_film_provence);

            ll1.getLayoutParams().width = columnWidth * 4;
            ll2.getLayoutParams().width = columnWidth * 4;
            ll3.getLayoutParams().width = columnWidth * 4;
        }
    }


    /**
     * Inner, not static, so it can read columnWidth. Each layout must contain every id looked up
     * here, or the width assignments below throw NullPointerException.
     */
    class ProvenceDataHolder extends FixTableView.CellViews {

        private TextView leftNameTv;
        private TextView videoTotalTv;
        private TextView videoTelTv;
        private TextView videoIpTv;
        private TextView videoUnknownIpTv;

        private TextView liveTotalTv;
        private TextView liveTelTv;
        private TextView liveIpTv;
        private TextView liveUnknownIpTv;

        private TextView filmTotalTv;
        private TextView filmTelTv;
        private TextView filmIpTv;
        private TextView filmUnknownIpTv;

        public ProvenceDataHolder(View leftView, View scrollView) {
            super(leftView, scrollView);

            this.leftNameTv = (TextView) leftView.findViewById(R.id.left_name_tv);

            this.videoTotalTv = (TextView) scrollView.findViewById(R.id.sol_tot_tv_video);
            this.videoTelTv = (TextView) scrollView.findViewById(R.id.sol_phone_dv_tv_video);
            this.videoIpTv = (TextView) scrollView.findViewById(R.id.sol_phone_ip_tv_video);
            this.videoUnknownIpTv = (TextView) scrollView.findViewById(R.id.sol_unkown_ip_tv_video);

            this.liveTotalTv = (TextView) scrollView.findViewById(R.id.sol_tot_tv_live);
            this.liveTelTv = (TextView) scrollView.findViewById(R.id.sol_phone_dv_tv_live);
            this.liveIpTv = (TextView) scrollView.findViewById(R.id.sol_phone_ip_tv_live);
            this.liveUnknownIpTv = (TextView) scrollView.findViewById(R.id.sol_unkown_ip_tv_live);

            this.filmTotalTv = (TextView) scrollView.findViewById(R.id.sol_tot_tv_film);
            this.filmTelTv = (TextView) scrollView.findViewById(R.id.sol_phone_dv_tv_film);
            this.filmIpTv = (TextView) scrollView.findViewById(R.id.sol_phone_ip_tv_film);
            this.filmUnknownIpTv = (TextView) scrollView.findViewById(R.id.sol_unkown_ip_tv_film);

            // Overrides whatever width the layout file gives each cell, so all twelve cells get
            // exactly columnWidth and line up under the group headings.
            videoTotalTv.getLayoutParams().width = columnWidth;
            videoTelTv.getLayoutParams().width = columnWidth;
            videoIpTv.getLayoutParams().width = columnWidth;
            videoUnknownIpTv.getLayoutParams().width = columnWidth;

            liveTotalTv.getLayoutParams().width = columnWidth;
            liveTelTv.getLayoutParams().width = columnWidth;
            liveIpTv.getLayoutParams().width = columnWidth;
            liveUnknownIpTv.getLayoutParams().width = columnWidth;

            filmTotalTv.getLayoutParams().width = columnWidth;
            filmTelTv.getLayoutParams().width = columnWidth;
            filmIpTv.getLayoutParams().width = columnWidth;
            filmUnknownIpTv.getLayoutParams().width = columnWidth;
        }
    }
}
