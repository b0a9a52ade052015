/*
 * Shows one table full screen, chosen by tab_pos from the launch extras: 0 is the target report, 1
 * the active-increase list and 2 the member report. Each is read as a Serializable from the extras
 * and wrapped in its own adapter. Leaving by the view's button or by back requests portrait
 * orientation before finishing.
 */
package cn.zendarel.data_month_port.mvp.presenter;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import cn.zendarel.data_month_port.adapter.ActiveIncreaseAdapter;
import cn.zendarel.data_month_port.adapter.MemberReportAdapter;
import cn.zendarel.data_month_port.adapter.TargetReportAdapter;
import cn.zendarel.data_month_port.bean.ActiveIncreaseLeftBean;
import cn.zendarel.data_month_port.bean.ReportMemberBean;
import cn.zendarel.data_month_port.bean.ReportTargetBean;
import cn.zendarel.data_month_port.mvp.view.TableView;
import cn.zendarel.data_month_port.mvp.view.TargetFullscreenImpl;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

/**
 * 重要指标 横屏
 */
public class ReportTargetFullScreenPresenter extends MiguBasePresenter implements View.OnClickListener {

    /**
     * Values 0, 1 and 2 each select a table and any other value shows none; without extras nothing
     * is loaded.
     */
    private int tabPos;
    private ReportTargetBean targetData;
    private TargetReportAdapter targetAdapter;
    private MemberReportAdapter memberAdapter;
    private ReportMemberBean memberData;
    private List<ActiveIncreaseLeftBean> activeData;
    private FixTableAdapter activeAdapter;

    @Override
    public MvpView createView() {
        return createModel();
    }

    public TableView createModel() {
        return new TargetFullscreenImpl();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tabPos = bundle.getInt("tab_pos");
            loadData(bundle);
        }
        ((TableView) mView).setOnClickListener(this);
    }

    private void loadData(Bundle bundle) {
        if (tabPos == 0) {
            targetData = (ReportTargetBean) bundle.getSerializable("target_data");

            // The target table is set only when both the bean and its result are non-null;
            // otherwise the table is left empty.
            if (targetData != null && targetData.result != null) {
                targetAdapter = new TargetReportAdapter(targetData.result);
                ((TableView) mView).setTableData(targetAdapter);
            }
        } else if (tabPos == 1) {
            // The active list is handed to its adapter just as it was read from the bundle.
            activeData = (List<ActiveIncreaseLeftBean>) bundle.getSerializable("active_data");
            activeAdapter = new ActiveIncreaseAdapter(activeData);
            ((TableView) mView).setTableData(activeAdapter);
        } else if (tabPos == 2) {
            memberData = (ReportMemberBean) bundle.getSerializable("member_data");

            // Same null rule as the target branch, applied to the member bean and its result.
            if (memberData != null && memberData.result != null) {
                memberAdapter = new MemberReportAdapter(memberData.result);
                ((TableView) mView).setTableData(memberAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_img_report_target_fullscreen) {
            // Portrait is requested before finishing, both here and on the back path.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        finish();
    }
}
