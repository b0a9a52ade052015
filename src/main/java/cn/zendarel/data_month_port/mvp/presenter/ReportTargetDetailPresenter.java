/*
 * Builds a three-tab pager of DataMonthPresenter pages. Each page learns which tab it is from
 * tab_pos 0, 1 or 2 and receives the selected date from the launch extras. Only the first tab also
 * receives the current week position. Clicks routed from the view close the screen only when they
 * come from the back icon.
 */
package cn.zendarel.data_month_port.mvp.presenter;

import android.os.Bundle;
import android.view.View;

import cn.zendarel.data_month_port.mvp.view.ListPagerView;
import cn.zendarel.data_month_port.mvp.view.TargetDetailImpl;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.adapter.StringTitledPagerAdapter;
import com.zendarel.impression.presenter.FragmentPagePresenter;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 重要指标
 */
public class ReportTargetDetailPresenter extends MiguBasePresenter implements View.OnClickListener {
    private List<FragmentPagePresenter> fragments;
    private StringTitledPagerAdapter adapter;
    private String selectDate;
    /**
     * Passed on only to the page at tab position 0.
     */
    private int currentWeekPos;

    @Override
    public MvpView createView() {
        return createModel();
    }

    public ListPagerView createModel() {
        return new TargetDetailImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectDate = bundle.getString("select_date");
            currentWeekPos = bundle.getInt("current_week_pos");
        }

        // Must exist before initTabs adds pages to it.
        fragments = new ArrayList<>();
        ((ListPagerView) mView).setOnClickListener(this);
        initTabs();
    }

    private void initTabs() {
        ArrayList<Integer> titleIds = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // The order of the three blocks fixes tab_pos, the fragment index and the title index
        // together.
        Bundle targetBundle = new Bundle();
        targetBundle.putInt("tab_pos",0);
        targetBundle.putInt("current_week_pos",currentWeekPos);
        targetBundle.putString("select_date",selectDate);
        DataMonthPresenter target = new DataMonthPresenter();
        target.setArguments(targetBundle);
        fragments.add(target);
        titleIds.add(R.string.sol_dmr_target_report);

        Bundle activitySum = new Bundle();
        activitySum.putInt("tab_pos",1);
        activitySum.putString("select_date",selectDate);
        DataMonthPresenter activity = new DataMonthPresenter();
        activity.setArguments(activitySum);
        fragments.add(activity);
        titleIds.add(R.string.sol_dmr_active_increase);

        Bundle userSumBundle = new Bundle();
        userSumBundle.putInt("tab_pos",2);
        userSumBundle.putString("select_date",selectDate);
        DataMonthPresenter user = new DataMonthPresenter();
        user.setArguments(userSumBundle);
        fragments.add(user);
        titleIds.add(R.string.sol_dmr_member_increase);

        // Resolves each title id to its string in the same order as fragments, so the adapter
        // pairs titles and pages by index.
        int[] titleIntArray = new int[titleIds.size()];
        for (int i = 0; i < titleIds.size(); i++) {
            titleIntArray[i] = titleIds.get(i);
            titles.add(getString(titleIntArray[i]));
        }

        adapter = new StringTitledPagerAdapter(fragments, titles, getSupportFragmentManager());
        ((ListPagerView) mView).setPagerAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // Clicks on any other view are reported but otherwise ignored.
        if ((v.getId()) == R.id.sol_iv_activity_report_target_detail_back) {
            finish();
        }
    }
}
