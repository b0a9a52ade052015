/*
 * Binds a target list fragment: a table view, a calendar label, an empty/error view and a
 * fullscreen icon. initView finds these views and sets the empty view's no-data message. The
 * setters fill the table, wire clicks and style the calendar label by selection state, and the
 * getters hand out the empty view and the label itself. initView must run before the other
 * methods.
 */
package cn.zendarel.data_month_port.mvp.view;

import android.view.View;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.fix_table.FixTableView;
import com.zendarel.solution.ApplicationService;

public class TargetListImpl implements ErrorTableView {

    private FixTableView fixTableView;
    private TextView calendarText;
    private EmptyErrorView emptyView;
    private View fullscreenIcon;
    private View tabRoot;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_target_list;
    }

    @Override
    public void initView(View view) {
        tabRoot = view.findViewById(R.id.sol_tab_root);
        fixTableView = (FixTableView) view.findViewById(R.id.sol_scrollPanel);
        calendarText = (TextView) view.findViewById(R.id.sol_tv_calendar_left_fragment_target_list);
        emptyView = (EmptyErrorView) view.findViewById(R.id.sol_emp_fragment_target_list);
        // The no-data message is read once from string resources through the empty view's own
        // context.
        emptyView.setNodataStr(emptyView.getContext().getResources().getString(R.string.sol_no_chart_data));
        fullscreenIcon = view.findViewById(R.id
                .sol_img_fullscreen_left_fragment_target_list);
    }

    @Override
    public void setTableData(FixTableAdapter fixTableAdapter) {
        fixTableView.setAdapterAndReset(fixTableAdapter, true);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The calendar label and the fullscreen icon share one listener, so it has to tell them
        // apart by the view it receives.
        calendarText.setOnClickListener(onClickListener);
        fullscreenIcon.setOnClickListener(onClickListener);
    }

    @Override
    public void setCalendarText(String text, boolean isSelected) {
        calendarText.setText(text);
        // When selected, the label shows the default calendar icon on its left and the prominent
        // color; otherwise it shows the other icon in the main blue. The zeros clear the top,
        // right and bottom drawables.
        calendarText.setCompoundDrawablesWithIntrinsicBounds(isSelected ?
                        R.mipmap.sol_dmr_icon_default_calendar : R.mipmap.sol_dmr_icon_calendar,
                0, 0, 0);
        calendarText.setTextColor(isSelected ? ApplicationService.getService()
                        .getApplication().getResources().getColor(R.color.sol_text_prominent) : ApplicationService.getService()
                        .getApplication().getResources().getColor(R.color.sol_video_report_blue_main));
    }

    @Override
    public EmptyErrorView getEmptyView() {
        return emptyView;
    }

    @Override
    public TextView getTitleText() {
        // Returns the calendar label itself, so a caller that changes its text bypasses the icon
        // and color handling in setCalendarText.
        return calendarText;
    }
}
