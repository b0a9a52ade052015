/*
 * Builds a tabbed pager of up to four chart pages from channel and province lists passed in the
 * launch extras. initData reads the title, the starting page, the date and both lists, then builds
 * the tabs, sets the title and moves to the starting page. Each tab is added only when its
 * permission check for the video report plugin reports true. Channel tabs use
 * MonthlyVideoReportPresenter and province tabs use DmrProvinceChartPresenter, with type 1 for
 * monthly counts and type 2 for daily averages. Opening and closing use paired slide animations.
 */
package cn.zendarel.data_month_port.mvp.presenter;

import android.os.Bundle;

import cn.zendarel.data_month_port.bean.ProvenceData;
import cn.zendarel.data_month_port.bean.VideoReprtDataFormart;
import cn.zendarel.data_month_port.mvp.view.PagerView;
import cn.zendarel.data_month_port.mvp.view.ReportIndexImpl;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.adapter.StringTitledPagerAdapter;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.impression.presenter.FragmentPagePresenter;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailPresenter extends MiguBasePresenter {

    /**
     * Starts empty so the tabs get a non-null list when there are no extras; the extras replace it
     * with whatever the bundle holds under the key.
     */
    private ArrayList<ProvenceData> provinceDataList;
    private ArrayList<VideoReprtDataFormart> channelDataList;
    private String title;
    /**
     * Zero-based index of the page shown first.
     */
    private int curPos;
    private String curDate;

    private List<FragmentPagePresenter> fragments;
    private StringTitledPagerAdapter adapter;


    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public MvpView createView() {
        return createModel();
    }

    public PagerView createModel() {
        return new ReportIndexImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        fragments = new ArrayList<>();
        channelDataList = new ArrayList<>();
        provinceDataList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            // The extra is one-based: cur_pos 1 opens page 0, and a missing extra gives -1.
            curPos = bundle.getInt("cur_pos") - 1;
            curDate = bundle.getString("cur_date");
            channelDataList = bundle.getParcelableArrayList("data_channel");
            provinceDataList = bundle.getParcelableArrayList("data_province");
        }
        // Tabs must exist before the starting page is applied to the pager.
        initTabs();
        setTitle(AndroidUtils.getString(title));
        ((PagerView) mView).setCurrentPage(curPos);
    }

    private void initTabs() {
        ArrayList<Integer> titleIds = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // The checks are issued in channel-month, channel-day, province-month, province-day order,
        // which sets the order of the granted tabs.
        PluginPermission.getPermission().checkPermission(PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, 2, (permission, result) -> {
            addChannelMonthTab(titleIds, permission, result);

        });
        PluginPermission.getPermission().checkPermission(PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, 1, (permission, result) -> {

            addChannelDayAvgTab(titleIds, permission, result);

        });
        PluginPermission.getPermission().checkPermission(PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, 4, (permission, result) -> {
            addProvinceMonthTab(titleIds, permission, result);

        });
        PluginPermission.getPermission().checkPermission(PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, 8, (permission, result) -> {
            addProvinceDayAvgTab(titleIds, permission, result);
        });
        // Each add method appends to fragments and titleIds together, so title i names fragment i.
        for (int i = 0; i < titleIds.size(); i++) {
            titles.add(getString(titleIds.get(i)));
        }
        adapter = new StringTitledPagerAdapter(fragments, titles, getSupportFragmentManager());
        ((PagerView) mView).setPagerAdapter(adapter);
    }

    /**
     * Adds the channel monthly-count page when result is true and does nothing otherwise.
     */
    private void addChannelMonthTab(ArrayList titleIds, int permission, boolean result) {
        if (result) {
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("type", 1);
            // The time key is put only for a non-blank date, so the page sees no key rather than a
            // blank value.
            if (TextUtil.isNotBlank(curDate)) {
                dataBundle.putString("time", curDate);
            }
            // The channel list is passed as a Serializable under data; type 1 marks the monthly
            // view.
            dataBundle.putSerializable("data", channelDataList);
            MonthlyVideoReportPresenter channelMonth = new MonthlyVideoReportPresenter();
            channelMonth.setArguments(dataBundle);
            fragments.add(channelMonth);
            titleIds.add(R.string.sol_dmr_channel_chart_info_month_count);
        }
    }

    /**
     * Same as the monthly channel tab, but type 2 selects the daily-average view.
     */
    private void addChannelDayAvgTab(ArrayList titleIds, int permission, boolean result) {

        if (result) {
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("type", 2);
            if (TextUtil.isNotBlank(curDate)) {
                dataBundle.putString("time", curDate);
            }
            dataBundle.putSerializable("data", channelDataList);
            MonthlyVideoReportPresenter channelDay = new MonthlyVideoReportPresenter();
            channelDay.setArguments(dataBundle);
            fragments.add(channelDay);
            titleIds.add(R.string.sol_dmr_channel_chart_info_day_avg);
        }
    }

    /**
     * Province counterpart of the channel monthly tab: it gives DmrProvinceChartPresenter the
     * province list with type 1.
     */
    private void addProvinceMonthTab(ArrayList titleIds, int permission, boolean result) {
        if (result) {
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("type", 1);
            if (TextUtil.isNotBlank(curDate)) {
                dataBundle.putString("time", curDate);
            }
            dataBundle.putSerializable("data", provinceDataList);
            DmrProvinceChartPresenter provinceMonth = new DmrProvinceChartPresenter();
            provinceMonth.setArguments(dataBundle);
            fragments.add(provinceMonth);
            titleIds.add(R.string.sol_dmr_prov_chart_info_month_count);
        }
    }

    /**
     * Province daily-average tab, built like the monthly one but with type 2.
     */
    private void addProvinceDayAvgTab(ArrayList titleIds, int permission, boolean result) {
        if (result) {
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("type", 2);
            if (TextUtil.isNotBlank(curDate)) {
                dataBundle.putString("time", curDate);
            }
            dataBundle.putSerializable("data", provinceDataList);
            DmrProvinceChartPresenter provinceDay = new DmrProvinceChartPresenter();
            provinceDay.setArguments(dataBundle);
            fragments.add(provinceDay);
            titleIds.add(R.string.sol_dmr_prov_chart_info_day_avg);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-out animation replaces the default closing
        // transition.
        overridePendingTransition(R.anim.sol_pin, R.anim.sol_bottom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the slide-in animation applies to this screen's opening.
        overridePendingTransition(R.anim.sol_bottom_in, R.anim.sol_pin);
        super.onCreate(savedInstanceState);
    }
}
