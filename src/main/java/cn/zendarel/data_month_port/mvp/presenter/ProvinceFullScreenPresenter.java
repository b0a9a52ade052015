/*
 * Shows a full-screen combined chart of per-province figures for one of three data types, with a
 * popup of the selected province's counts. initData reads the province list, the type index, the
 * title and the legend from saved state or from the launch extras, then wires the view's click,
 * value-selection and radio-check listeners to this presenter and draws the chart. Switching a
 * radio button changes provinceIndex, hides the popup and redraws. Selecting a chart entry looks
 * up the same list at the entry's x index and uses provinceIndex to pick which fields to show. A
 * click routed from the view closes the screen.
 */
package cn.zendarel.data_month_port.mvp.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import cn.zendarel.data_month_port.adapter.DmrProviceCombinedAdapter;
import cn.zendarel.data_month_port.bean.ProvenceData;
import cn.zendarel.data_month_port.format.DataFormatter;
import cn.zendarel.data_month_port.mvp.view.DataChartView;
import cn.zendarel.data_month_port.mvp.view.ProvinceFullscreenImpl;

import com.github.mikephil.charting_old.data.Entry;
import com.github.mikephil.charting_old.highlight.Highlight;
import com.github.mikephil.charting_old.listener.OnChartValueSelectedListener;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.ChartDataBean;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.charts.style.ChartStyles;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class ProvinceFullScreenPresenter extends MiguBasePresenter implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnChartValueSelectedListener {
    /**
     * Province rows shown on the chart; the x index of a selected entry is used directly as an
     * index into this list.
     */
    private ArrayList<ProvenceData> provinceDataList;

    /**
     * Data type selector: 0, 1 and 2 match the three radio buttons and the three cases in
     * onValueSelected and getProvinceLabel.
     */
    private int provinceIndex;

    private String title;
    /**
     * Legend label for the phone series, also reused as the label of the phone row in the
     * selection popup.
     */
    private String phoneLegend;

    @Override
    public MvpView createView() {
        return createModel();
    }

    public DataChartView createModel(){
        return new ProvinceFullscreenImpl();
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On recreation only the list is restored, so provinceIndex, title and phoneLegend keep
        // their field defaults (0 and null) and the legend falls back to the string resource
        // below.
        if (savedInstanceState != null) {
            provinceDataList = savedInstanceState.getParcelableArrayList("data");
        }else {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                phoneLegend = bundle.getString("phone_legend");
                provinceDataList = bundle.getParcelableArrayList("data");
                provinceIndex = bundle.getInt("province_cur_index");
                title = bundle.getString("title");
            }
        }
        if (TextUtil.isNotBlank(title)){
            ((DataChartView) mView).setTitleText(title);
        }
        if (TextUtil.isNotBlank(phoneLegend)){
            ((DataChartView) mView).setLegendText(phoneLegend);
        }else {
            // Also stores the fallback in the field so the popup's phone row uses the same label
            // as the legend.
            phoneLegend = getResources().getString(R.string.sol_dmr_phone);
            ((DataChartView) mView).setLegendText(getResources().getString(R.string.sol_dmr_phone));
        }
        ((DataChartView) mView).setOnClickListener(this);
        ((DataChartView) mView).setOnChartValueSelectedListener(this);
        ((DataChartView) mView).setClientCheckedListener(this);

        // With no data the chart is not built, though the listeners above are still set.
        if (provinceDataList != null) {
            updateChart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (provinceDataList != null) {
            // Only the list is saved, which matches the restore branch in initData.
            outState.putParcelableArrayList("data", provinceDataList);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        finish();
    }

    /**
     * Styles the combined chart, has the adapter bind the province list for the current
     * provinceIndex, and passes the matching label to the view; runs on first load and after every
     * radio change.
     */
    private void updateChart() {
  ChartStyles.setupCombinedChartWithLegend(((DataChartView) mView).getCombinedChart(),true,true);

        DmrProviceCombinedAdapter adapter = new DmrProviceCombinedAdapter(this, 12);
        adapter.setProvinces(provinceDataList);
        adapter.setDataType(provinceIndex);
        adapter.bindChart(((DataChartView) mView).getCombinedChart());

        ((DataChartView) mView).getCombinedChart().setVisibleXRangeMinimum(12F);


        ((DataChartView) mView).setChartData(provinceIndex, getProvinceLabel(provinceIndex));
    }


    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight) {
        ChartDataBean phoneData = null, totalData = null, allData = null, ipData = null;
        // Ignores entries whose x index lies past the list end, for example index 12 against a
        // 10-row list.
        if (provinceDataList != null && e.getXIndex() < provinceDataList.size()) {
            ProvenceData highlightData = provinceDataList.get(e.getXIndex());
            ((DataChartView) mView).getChartDataView().setVisibility(View.VISIBLE);
            List<ChartDataBean> data = new ArrayList<>();
            // Each case fills all four rows from the video, live or cinema fields of the selected
            // province, with the same four labels.
            switch (provinceIndex) {
                case 0:
                    allData = new ChartDataBean(getContext().getString(R.string.sol_dmr_all), DataFormatter.formatMinusOne(highlightData.getVideoTotalNum()));
                    phoneData = new ChartDataBean(phoneLegend, DataFormatter.formatMinusOne(highlightData.getVideoTelNum()));
                    totalData = new ChartDataBean(getContext().getString(R.string.sol_dmr_ip), DataFormatter.formatMinusOne(highlightData.getVideoIpNum()));
                    ipData = new ChartDataBean(getContext().getString(R.string.sol_dmr_unkown_ip), DataFormatter.formatMinusOne(highlightData.getVideoUnknownIpNum()));
                    break;
                case 1:
                    allData = new ChartDataBean(getContext().getString(R.string.sol_dmr_all), DataFormatter.formatMinusOne(highlightData.getLiveTotalNum()));
                    phoneData = new ChartDataBean(phoneLegend, DataFormatter.formatMinusOne(highlightData.getLiveTelNum()));
                    totalData = new ChartDataBean(getContext().getString(R.string.sol_dmr_ip), DataFormatter.formatMinusOne(highlightData.getLiveIpNum()));
                    ipData = new ChartDataBean(getContext().getString(R.string.sol_dmr_unkown_ip), DataFormatter.formatMinusOne(highlightData.getLiveUnknownIpNum()));
                    break;
                case 2:
                    allData = new ChartDataBean(getContext().getString(R.string.sol_dmr_all), DataFormatter.formatMinusOne(highlightData.getCinemaTotalNum()));
                    phoneData = new ChartDataBean(phoneLegend, DataFormatter.formatMinusOne(highlightData.getCinemaTelNum()));
                    totalData = new ChartDataBean(getContext().getString(R.string.sol_dmr_ip), DataFormatter.formatMinusOne(highlightData.getCinemaIpNum()));
                    ipData = new ChartDataBean(getContext().getString(R.string.sol_dmr_unkown_ip), DataFormatter.formatMinusOne(highlightData.getCinemaUnknownIpNum()));
                    break;
            }
            // Colors are paired by position with the rows added to data, so the two must be kept
            // in the same order.
            Integer[] colorArr = new Integer[4];
            colorArr[0] = -0x4b5301;
            data.add(allData);
            colorArr[1] = -0x9a4011;
            data.add(phoneData);
            colorArr[2] = -0x4d00;
            data.add(totalData);
            colorArr[3] = -0x812b91;
            data.add(ipData);
            ((DataChartView) mView).getChartDataView().showData(highlightData.getProvince(), data, colorArr);
        }

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides the popup first because it shows values of the previous data type.
        UEMAgent.onCheckedChanged(this, group, checkedId);
        ((DataChartView) mView).getChartDataView().setVisibility(View.GONE);
        // An id matching none of the three leaves provinceIndex unchanged, but the chart is still
        // rebuilt.
        if (checkedId == R.id.sol_rb_data_video_client) {
            provinceIndex = 0;
        } else if (checkedId == R.id.sol_rb_data_live_client) {
            provinceIndex = 1;
        } else if (checkedId == R.id.sol_rb_data_film_client){
            provinceIndex = 2;
        }
        updateChart();
    }

    /**
     * Maps a data type index to its chart label; any index other than 0 to 2 gives an empty
     * string.
     */
    private String getProvinceLabel(int index) {
        String result = "";
        switch (index) {
            case 0:
                result = getResources().getString(R.string.sol_dmr_video_province_label);
                break;
            case 1:
                result = getResources().getString(R.string.sol_dmr_live_province_label);
                break;
            case 2:
                result = getResources().getString(R.string.sol_dmr_film_province_label);
                break;
        }
        return result;
    }
}
