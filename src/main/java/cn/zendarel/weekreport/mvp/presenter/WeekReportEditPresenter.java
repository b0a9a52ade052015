/*
 * Activity that edits the work entries of one project in the cached weekly report. startEditor
 * opens it with a project index and a type; initData reads both, and loadWorkDetails takes the
 * work list of that current-week project (type 0) or next-week project (any other type) from
 * WeeklyReportCache. A missing list is created and attached, one blank entry is seeded, and the
 * same list object goes to the view. Adapter callbacks write straight into that list, so edits
 * land in the cached report as they happen. onDestroy trims and drops blank entries, then posts
 * WeekEditEvent.
 */
package cn.zendarel.weekreport.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import cn.zendarel.weekreport.adapter.WeekReportEditAdapter;
import cn.zendarel.weekreport.bean.WeeklyProjectContent;
import cn.zendarel.weekreport.bean.WeeklyWorkDetail;
import cn.zendarel.weekreport.bean.event.WeekEditEvent;
import cn.zendarel.weekreport.mvp.cache.WeeklyReportCache;
import cn.zendarel.weekreport.mvp.contract.WeekReportEditView;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.keyboard.KeyboardUtil;

import java.util.ArrayList;

public class WeekReportEditPresenter extends MiguBasePresenter implements WeekReportEditAdapter.EditListener {
    /**
     * Index into the chosen week's project list; it must be a valid index, or the get calls in
     * loadWorkDetails throw IndexOutOfBoundsException.
     */
    private int projectPosition = 0;
    /**
     * The very list held by the cached project, not a copy, so every mutation here changes the
     * report itself.
     */
    private ArrayList<WeeklyWorkDetail> workDetails;
    /**
     * 0 selects the current week's projects; any other value selects next week's.
     */
    private int type = 0;

    @Override
    public MvpView createView() {
        return createEditView();
    }

    /**
     * Builds the concrete view class of the same simple name from the view package, passing this
     * presenter; it is distinct from the imported contract interface.
     */
    public WeekReportEditView createEditView() {
        return new cn.zendarel.weekreport.mvp.view.WeekReportEditView(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    /**
     * The extra keys must match the ones read in initData.
     */
    public static void startEditor(Context context, int pos, int type) {
        context.startActivity(new Intent(context, WeekReportEditPresenter.class)
                .putExtra("projectPosition", pos)
                .putExtra("type", type));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Missing extras default to 0, which opens the first project of the current week.
        projectPosition = getIntent().getIntExtra("projectPosition", 0);
        type = getIntent().getIntExtra("type", 0);
        loadWorkDetails();
    }

    private void loadWorkDetails() {
        if (type == 0) {
            workDetails = WeeklyReportCache.INSTANCE
                    .getOrCreateReport()
                    .getCurrent_week_details()
                    .get(projectPosition)
                    .getWorkContents();
            // A null list is replaced and attached back to the project, so later edits reach the
            // cache rather than a detached list.
            if (workDetails == null) {
                workDetails = new ArrayList<>();
                WeeklyReportCache.INSTANCE
                        .getOrCreateReport()
                        .getCurrent_week_details()
                        .get(projectPosition)
                        .setWorkContents(workDetails);
            }
            // Seeds one blank row so the editor is never empty; if it is still blank on exit,
            // onDestroy removes it.
            if (workDetails.size() == 0) {
                workDetails.add(new WeeklyWorkDetail());
            }
            setTitle(WeeklyReportCache.INSTANCE
                    .getOrCreateReport()
                    .getCurrent_week_details()
                    .get(projectPosition)
                    .getProjectName());
        } else {
            // The next-week branch holds the project reference once and applies the same null and
            // empty handling as the current-week branch.
            WeeklyProjectContent content = WeeklyReportCache.INSTANCE
                    .getOrCreateReport()
                    .getNext_week_details()
                    .get(projectPosition);
            workDetails = content.getWorkContents();
            if (workDetails == null) {
                workDetails = new ArrayList<>();
                content.setWorkContents(workDetails);
            }
            if (workDetails.size() == 0) {
                workDetails.add(new WeeklyWorkDetail());
            }
            setTitle(content.getProjectName());
        }
        // The view receives the shared list, so the view and the adapter callbacks below work on
        // one list object.
        getWeekEditView().showWorkDetails(workDetails, type);
    }

    @Override
    public void onBackPressed() {
        // Leaving needs no save step because edits already live in the cached report; the toast
        // follows the normal back handling.
        super.onBackPressed();
        showToast(getString(R.string.sol_save_weekly_tip));
    }

    /**
     * Any menu item just finishes. The only item added is done, which has no id, so there is
     * nothing to check; the cleanup runs in onDestroy.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //完成按钮
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.sol_done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    private WeekReportEditView getWeekEditView() {
        return (WeekReportEditView) mView;
    }

    /**
     * On a touch-down outside the focused input, as judged by KeyboardUtil, the keyboard is
     * hidden; when hiding succeeds the event is consumed, so the dismissing tap reaches no other
     * view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            //根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
            if (KeyboardUtil.isShouldHideInput(v, ev)) {
                if (KeyboardUtil.hideKeyboard(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * pos is the adapter row, which matches the index in workDetails.
     */
    @Override
    public void onItemProgressChanged(int pos, int progress) {
        workDetails.get(pos).setProgress(progress);
    }

    @Override
    public void onItemTextChanged(int pos, String s) {
        workDetails.get(pos).setWorkContent(s);
    }

    /**
     * New entries count as finished when they have text: "call client" gets progress 100, while an
     * empty string gets 0.
     */
    @Override
    public void onItemAdded(String s) {
        WeeklyWorkDetail item = new WeeklyWorkDetail();
        item.setWorkContent(s);
        item.setProgress(TextUtils.isEmpty(s) ? 0 : 100);
        workDetails.add(item);
    }

    /**
     * This is ArrayList.remove(int), which removes by index and shifts later entries down by one.
     */
    public void removeWorkDetail(int pos) {
        workDetails.remove(pos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loop runs backwards so that removals never shift an index not yet visited. Example:
        // [" a\nb ", "  ", null] gives i=2 null removed, i=1 trimmed to "" and removed, and i=0
        // becoming "ab".
        if (workDetails != null && workDetails.size() > 0) {
            for (int i = workDetails.size() - 1; i >= 0; i--) {
                WeeklyWorkDetail detail = workDetails.get(i);
                String content = detail.getWorkContent();
                if (content == null) {
                    workDetails.remove(i);
                } else {
                    detail.setWorkContent(content.trim().replaceAll("\n", ""));
                    if (detail.getWorkContent() == null
                            || TextUtils.isEmpty(detail.getWorkContent())) {
                        workDetails.remove(i);
                    }
                }
            }
        }
        // Posted after cleanup and whether or not anything changed, so receivers always see the
        // trimmed list.
        EventBusManager.getInstance().post(new WeekEditEvent());
    }
}
