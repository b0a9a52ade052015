/*
 * Builds and drives the editable list of weekly work-detail rows. initView wires a RecyclerView
 * with a quick adapter, a spacing decoration and a footer row. Each add or delete is forwarded to
 * the presenter, which owns the list, and then the whole adapter is refreshed. The presenter also
 * serves as the Context for inflation and dp conversion. initView must run before any other method
 * because it creates the adapter and list.
 */
package cn.zendarel.weekreport.mvp.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.zendarel.weekreport.adapter.ItemSpacingDecoration;
import cn.zendarel.weekreport.adapter.WeekReportEditAdapter;
import cn.zendarel.weekreport.bean.WeeklyWorkDetail;
import cn.zendarel.weekreport.dialog.ActionPopupWindow;
import cn.zendarel.weekreport.mvp.presenter.WeekReportEditPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class WeekReportEditView implements cn.zendarel.weekreport.mvp.contract.WeekReportEditView {
    private WeekReportEditPresenter presenter;
    private Context context;
    private RecyclerView recyclerView;
    private WeekReportEditAdapter adapter;
    private View footerView;

    public WeekReportEditView(WeekReportEditPresenter presenter) {
        // The presenter is assigned as the Context, so WeekReportEditPresenter is a Context
        // subclass; both fields refer to the same object.
        this.context = presenter;
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_week_report_edit;
    }

    @Override
    public void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sol_rv_week_report_edit_content);
        // The adapter starts with no data; rows arrive later through showWorkDetails.
        adapter = new WeekReportEditAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Both sizes are given in dp and converted to pixels for the screen density, so 20 dp
        // becomes 40 px at density 2.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(DisplayUtil.dip2px(presenter, 20.0f), DisplayUtil.dip2px(presenter, 0.6f)));
        footerView = LayoutInflater.from(presenter).inflate(R.layout.sol_item_weekly_edit_footer, null, false);
        adapter.setFooterView(footerView);
        // The presenter receives the adapter's row callbacks, so it must implement the adapter's
        // listener type.
        adapter.setListener(presenter);
        footerView.setOnClickListener(view-> {
            UEMAgent.onClick(view);
            onFooterClick(view);
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));
    }

    private void onFooterClick(View view) {
        // The presenter appends a null detail. The adapter is then fully refreshed and scrolled to
        // its last position so the end of the list is in view, or to position 0 when the count is
        // 0.
        presenter.onItemAdded(null);
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        boolean b = true;
        // A press whose position equals the item count shows nothing and returns false, leaving
        // the event unconsumed. Any other position opens the delete popup and consumes it.
        if (position == this.adapter.getItemCount()) {
            b = false;
        } else {
            showDeleteDialog(view, position);
        }
        return b;
    }

    private void showDeleteDialog(View view, int position) {
        // The popup keeps the position it was created with, and choosing delete removes that index
        // in the presenter.
        ActionPopupWindow popup = new ActionPopupWindow(presenter, presenter.getString(R.string.sol_delete), v -> {
            UEMAgent.onClick(v);
            deleteItem(position, v); });
        popup.showRelativeTo(view, recyclerView);
    }

    private void deleteItem(int position, View v) {
        presenter.removeWorkDetail(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showWorkDetails(List<WeeklyWorkDetail> workDetails, int role) {
        // The role is set before the data so that the refresh triggered by setNewData binds rows
        // with the new type.
        adapter.setType(role);
        adapter.setNewData(workDetails);
    }

}
