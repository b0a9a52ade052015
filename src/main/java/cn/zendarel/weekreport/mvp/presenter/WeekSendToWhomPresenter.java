/*
 * Activity for picking who receives the weekly report. initData sets the title and calls
 * loadUsers, which asks WeeklyReportCache for user groups using the model's start month. On
 * success the groups are stored and wrapped in an adapter for the view, and markSelectedUsers then
 * prunes and marks that same list object in place. An empty result or an error switches the view
 * to a numbered state instead. The done action posts a SendToWhomEvent with the adapter's selected
 * receivers and closes the screen.
 */
package cn.zendarel.weekreport.mvp.presenter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cn.zendarel.weekreport.adapter.WeekReportNameAdapter;
import cn.zendarel.weekreport.api.WeekReportSubscriber;
import cn.zendarel.weekreport.bean.WeeklyItemDetail.ReceiveUserInfo;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;
import cn.zendarel.weekreport.bean.WeeklyUserInfoSort;
import cn.zendarel.weekreport.bean.event.SendToWhomEvent;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportCache;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportModel;
import cn.zendarel.weekreport.mvp.contract.WeekSendToWhomView;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WeekSendToWhomPresenter extends MiguBasePresenter {

    /**
     * Stays null until a load succeeds with a non-empty list; the done action posts nothing while
     * it is null.
     */
    private WeekReportNameAdapter adapter;
    /**
     * Starts empty and is replaced by the fetched list, which is the same object the adapter is
     * built over.
     */
    List<WeeklyUserInfoSort> userSorts = new ArrayList<>();

    @Override
    public MvpView createView() {
        return createSendView();
    }

    public WeekSendToWhomView createSendView() {
        return new cn.zendarel.weekreport.mvp.view.WeekSendToWhomView(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.sol_send_to);
        loadUsers();

    }

    /**
     * Drops users that are already receivers and marks those in the report's receive list as selected.
     */
    private void markSelectedUsers() {
        // Without a report there is nothing to compare against, so the groups are left untouched.
        if (WeeklyReportCache.INSTANCE.getOrCreateReport() == null) {
            return;
        }
        Iterator<WeeklyUserInfoSort> se = userSorts.iterator();
        // The labels let a match skip straight on. Removing a group's last user removes the group
        // and jumps to the next group, because the inner iterator belongs to the removed group.
        sortLoop:
        while (se.hasNext()) {
            WeeklyUserInfoSort sort = se.next();
            Iterator<WeeklyUserInfo> iter = sort.getList().iterator();
            userLoop:
            while (iter.hasNext()) {
                WeeklyUserInfo info = iter.next();
                // Read again for each user. Example: group A [u1, u2] with receivers [u1] leaves A
                // as [u2]; with receivers [u1, u2], A is dropped entirely.
                LinkedList<ReceiveUserInfo> list = WeeklyReportCache.INSTANCE.getReceiveUsers();
                if (list != null) {
                    for (ReceiveUserInfo detail : list) {
                        // Entries without an id never match anyone.
                        if (detail.getReceive_user_id() == null) {
                            continue;
                        }
                        if (detail.getReceive_user_id().equals(info.getUser_id())) {
                            iter.remove();
                            if (sort.getList().size() == 0) {
                                se.remove();
                                continue sortLoop;
                            }
                            continue userLoop;
                        }
                    }
                }
                // Users who survive are checked against the report's receive list; a match sets
                // selected, and a non-match leaves the flag as it was rather than clearing it.
                List<ReceiveUserInfo> receive_list = WeeklyReportCache.INSTANCE.getOrCreateReport().getReceive_list();
                if (receive_list != null) {
                    for (ReceiveUserInfo detail : receive_list) {
                        if(detail.getReceive_user_id()==null){
                            continue;
                        }
                        if (detail.getReceive_user_id().equals(info.getUser_id())) {
                            info.setSelected(true);
                        }
                    }
                }
            }
        }
    }

    public void loadUsers() {
        WeeklyReportCache.INSTANCE.fetchUserSort(WeeklyReportModel.getInstance().getStartMonth(),"03",
                new WeekReportSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        // onSuccess receives a plain Object and treats it as the list of user
                        // groups.
                        handleUserSorts((List<WeeklyUserInfoSort>) o);
                    }

                    protected void handleUserSorts(List<WeeklyUserInfoSort> list) {
                        // For a null or empty result the view shows state 3, and any earlier
                        // adapter and groups stay as they were.
                        if (list == null || list.size() == 0) {
                            getSendTwhomView().showState(3);
                            return;
                        }
                        userSorts = list;
                        adapter = new WeekReportNameAdapter(WeekSendToWhomPresenter.this,
                                userSorts);
                        // The adapter reaches the view before markSelectedUsers changes the list
                        // it was built over.
                        getSendTwhomView().setAdapter(adapter);
                        markSelectedUsers();
                    }

                    @Override
                    public void onError(HttpError e) {
                        // Error code -1 maps to state 4; every other error maps to state 2.
                        getSendTwhomView().showState(e.getCode() == -1 ? 4 : 2);
                    }
                });
    }

    private WeekSendToWhomView getSendTwhomView() {
        return (WeekSendToWhomView) mView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sol_menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If no load has succeeded, done still closes the screen but posts no event.
        if (item.getItemId() == R.id.sol_action_menu_done) {
            if (adapter != null) {
                SendToWhomEvent event = new SendToWhomEvent(adapter.getSelectedReceivers());
                EventBusManager.getInstance().post(event);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
