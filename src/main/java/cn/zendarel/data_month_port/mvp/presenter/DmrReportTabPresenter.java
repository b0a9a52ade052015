/*
 * Builds a tabbed report pager whose tabs depend on permission checks. On first visibility, five
 * checks against the video-report plugin, with codes 32, 2, 1, 4 and 8, each append a
 * VideoReportPresenter and its title resource when granted, so the tab list and the title list
 * grow in step. Title ids are then turned into strings and given with the fragments to a
 * StringTitledPagerAdapter. The back icon closes the host activity.
 */
package cn.zendarel.data_month_port.mvp.presenter;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.zendarel.data_month_port.mvp.view.ChartPagerView;
import cn.zendarel.data_month_port.mvp.view.ReportIndexActivityImpl;

import com.zendarel.impression.R;
import com.zendarel.impression.adapter.StringTitledPagerAdapter;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.impression.presenter.FragmentPagePresenter;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class DmrReportTabPresenter extends LazyFragmentPresenter<ChartPagerView> implements View.OnClickListener {

    /**
     * Pages in the order their permission checks granted them; filled by the add*Tab callbacks.
     */
    private List<FragmentPagePresenter> tabFragments;
    private StringTitledPagerAdapter tabAdapter;

    @Override
    public ChartPagerView createView() {
        return new ReportIndexActivityImpl();
    }


    /**
     * Only prepares the empty tab list; the tabs are built later in onFirstVisible.
     */
    @Override
    public void initData(Bundle icicle, Bundle savedInstanceState) {
        tabFragments = new ArrayList<>();
        mView.setOnClickListener(this);
    }

    /**
     * Runs the five checks in a fixed order that decides the tab order. Titles are read right
     * after the checks return, so only tabs added by then get a title. tabFragments is not
     * cleared, so each call appends another set of tabs.
     */
    private void initTabs() {
        List<Integer> titles = new ArrayList();
        ArrayList<String> strTitles = new ArrayList<>();
        int[] arr = null;

        PluginPermission.getPermission().checkPermission(PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, 32,
                (code, enabled) -> addTargetReportTab(titles, code, enabled));

        PluginPermission.getPermission().checkPermission(PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, 2,
                (code, enabled) -> addMonthActiveTab(titles, code, enabled));

        PluginPermission.getPermission().checkPermission(PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, 1,
                (code, enabled) -> addDayActiveTab(titles, code, enabled));

        PluginPermission.getPermission().checkPermission(PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, 4,
                (code, enabled) -> addMonthProvinceTab(titles, code, enabled));

        PluginPermission.getPermission().checkPermission(PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, 8,
                (code, enabled) -> addDailyProvinceTab(titles, code, enabled));


        // Converts the collected string resource ids into display titles, one per granted tab.
        arr = new int[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            arr[i] = titles.get(i);
            strTitles.add(getString(arr[i]));
        }

        tabAdapter = new StringTitledPagerAdapter(tabFragments, strTitles, getChildFragmentManager());
        mView.setPagerAdapter(tabAdapter);
    }

    /**
     * Adds the target report page when permitted. Its "tab_pos" is 0 whatever its place in the
     * pager, and unlike the other four pages it gets no "tab_name". The config code is not used.
     */
    private void addTargetReportTab(List<Integer> titles, int configCode, boolean permit) {
        if(permit) {
            Bundle bundle0 = new Bundle();
            bundle0.putInt("tab_pos", 0);
            VideoReportPresenter fragment1 = new VideoReportPresenter();
            fragment1.setArguments(bundle0);
            tabFragments.add(fragment1);
            titles.add(R.string.sol_dmr_target_report);
        }
    }

    /**
     * Adds the monthly active count page with "tab_pos" 1; the month-count label goes in as
     * "tab_name".
     */
    private void addMonthActiveTab(List<Integer> titles, int configCode, boolean permit) {
        if(permit) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("tab_pos", 1);
            bundle1.putString("tab_name", getResources().getString(R.string.sol_dmr_channel_chart_info_month_count));
            VideoReportPresenter fragment2 = new VideoReportPresenter();
            fragment2.setArguments(bundle1);
            tabFragments.add(fragment2);
            titles.add(R.string.sol_dmr_moth_active_count);
        }
    }

    private void addDayActiveTab(List<Integer> titles, int configCode, boolean permit) {
        if(permit) {
            Bundle bundle2 = new Bundle();
            bundle2.putInt("tab_pos", 2);
            bundle2.putString("tab_name", getResources().getString(R.string.sol_dmr_channel_chart_info_day_avg));
            VideoReportPresenter fragment3 = new VideoReportPresenter();
            fragment3.setArguments(bundle2);
            tabFragments.add(fragment3);
            titles.add(R.string.sol_dmr_day_active_count);
        }
    }

    /**
     * Adds the monthly province page, "tab_pos" 3; the fixed position stays the same even if
     * earlier tabs were denied.
     */
    private void addMonthProvinceTab(List<Integer> titles, int configCode, boolean permit) {
        if(permit) {
            Bundle bundle3 = new Bundle();
            bundle3.putInt("tab_pos", 3);
            bundle3.putString("tab_name", getResources().getString(R.string.sol_dmr_prov_chart_info_month_count));
            VideoReportPresenter fragment4 = new VideoReportPresenter();
            fragment4.setArguments(bundle3);
            tabFragments.add(fragment4);
            titles.add(R.string.sol_dmr_provence_monthly_active_account);
        }
    }

    /**
     * Adds the daily province page, "tab_pos" 4, with the daily average label as its name.
     */
    private void addDailyProvinceTab(List<Integer> titles, int configCode, boolean permit) {
        if(permit) {
            Bundle bundle4 = new Bundle();
            bundle4.putInt("tab_pos", 4);
            bundle4.putString("tab_name", getResources().getString(R.string.sol_dmr_prov_chart_info_day_avg));
            VideoReportPresenter fragment5 = new VideoReportPresenter();
            fragment5.setArguments(bundle4);
            tabFragments.add(fragment5);
            titles.add(R.string.sol_dmr_provence_daily_active_account);
        }

    }

    /**
     * Builds the tabs only when the page is first shown.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        initTabs();
    }

    @Override
    protected String getPageName() {
        return "大视频周报";
    }

    /**
     * The back icon finishes the host activity, but only on API level 19 or higher and while the
     * fragment is attached.
     */
    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        int i = view.getId();
        if (i == R.id.sol_iv_report_back) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }
}
