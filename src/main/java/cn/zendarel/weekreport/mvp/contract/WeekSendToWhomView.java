/*
 * Contract for a receiver picker: the presenter hands it an adapter and numbered display states.
 */
package cn.zendarel.weekreport.mvp.contract;

import cn.zendarel.weekreport.adapter.WeekReportNameAdapter;

import com.zendarel.frame.mvp.MvpView;

public interface WeekSendToWhomView extends MvpView {

    void setAdapter(WeekReportNameAdapter adapter);

    void showState(int type);
}
