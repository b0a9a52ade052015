/*
 * A bottom sheet listing project names so the user can pick one. The caller sets the project list
 * and a listener before showing; onCreateView then builds a padded white RecyclerView entirely in
 * code, with a title header and one TextView row per project. A tap reports the position and the
 * matching project to the listener and closes the sheet.
 */
package cn.zendarel.weekreport.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyProjectContent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;

import java.util.List;

public class ProjectSelectDialogFragment extends BottomSheetDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Read when onCreateView builds the adapter and again on each tap, so it must be set before
     * the sheet is shown and must not shrink while it is open.
     */
    private List<WeeklyProjectContent> projectList;

    private ProjectSelectListener listener;

    public void setProjectList(List<WeeklyProjectContent> projectList) {
        this.projectList = projectList;
    }

    public void setOnProjectSelectListener(ProjectSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());

        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        int padding = DisplayUtil.dip2px(getContext(), 20);
        recyclerView.setPadding(padding, padding, padding, padding);

        // Built without a layout id; onCreateDefViewHolder creates every row view in code instead.
        BaseQuickAdapter<WeeklyProjectContent, BaseViewHolder> adapter = new BaseQuickAdapter<WeeklyProjectContent, BaseViewHolder>(projectList) {

            @Override
            protected void convert(BaseViewHolder holder, WeeklyProjectContent item) {
                bindItem(holder, item);
            }

            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                // Each row is a full-width, 40 dp tall TextView with centered 18 dp text; bindItem
                // relies on the holder's item view being this TextView.
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 40)));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.sol_text_prominent));
                return createBaseViewHolder(textView);
            }

            protected void bindItem(BaseViewHolder holder, WeeklyProjectContent item) {
                TextView projectView = (TextView) holder.itemView;
                projectView.setText(item.getProjectName());
            }
        };

        recyclerView.setAdapter(adapter);
        View headerView = createHeaderView();
        // The header is the title above the project rows and is not part of projectList.
        adapter.setHeaderView(headerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Full width with height wrapping the rows, so the sheet grows with the number of
        // projects.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(params);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(this);

        return recyclerView;
    }

    private View createHeaderView() {
        TextView headerView = new TextView(getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 25));
        headerView.setLayoutParams(params);
        headerView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        headerView.setTextColor(ContextCompat.getColor(
                getContext(), R.color.sol_text_other));
        headerView.setText(R.string.sol_select_project);

        return headerView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            // position is used directly as an index into projectList.
            listener.onProjectSelected(position, projectList.get(position));
        }
        // Dismisses after every tap, whether or not a listener is set.
        dismiss();
    }


    public interface ProjectSelectListener {
        void onProjectSelected(int position, WeeklyProjectContent project);
    }

}
