/*
 * Shows the project list as a two-column grid, with an empty layout instead when there is no data.
 * showProjectList creates the adapter that notifyItemChanged later relies on, so it must be called
 * first.
 */
package cn.zendarel.appraise.mvp.appraise_index;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import cn.zendarel.appraise.adapter.ProjectListAdapter;
import cn.zendarel.appraise.bean.AppraiseIndexListBean;

import com.zendarel.impression.R;

import java.util.List;

public class AppraiseIndexListViewImpl implements AppraiseIndexListView {
    RecyclerView listRecyclerView;
    ProjectListAdapter adapter;
    LinearLayout emptyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_appriase_index;
    }

    @Override
    public void initView(View v) {
        emptyLayout = v.findViewById(R.id.sol_eev_appriase_index);
        listRecyclerView = v.findViewById(R.id.sol_rv_appriase_index);
    }

    @Override
    public void setRetryClickListener(View.OnClickListener onClickListener) {

    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
        // The null check lets this run before initView without failing.
        if (emptyLayout != null)
            emptyLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProjectList(List<AppraiseIndexListBean.ProjectListBean> data, ProjectListAdapter.ProjectItemClickListener listener) {
        adapter = new ProjectListAdapter(data, listener);
        // With two columns, even positions land in the left column and odd positions in the right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(listRecyclerView.getContext(), 2);
        listRecyclerView.setLayoutManager(gridLayoutManager);
        listRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                // Only the first row, positions 0 and 1, gets a 10 dp top gap.
                if (itemPosition == 0 || itemPosition == 1)
                    outRect.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, view.getResources().getDisplayMetrics());
                // Left-column items get 10 dp on the left, and right-column items get 10 dp on the
                // right. For position 3, 3 % 2 is 1, so only the right offset is set.
                if (itemPosition % 2 == 0) {
                    outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, view.getResources().getDisplayMetrics());
                } else {
                    outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, view.getResources().getDisplayMetrics());
                }
            }
        });
        listRecyclerView.setAdapter(adapter);
    }

    @Override
    public void notifyItemChanged(int index) {
        // Uses the adapter built by showProjectList.
        adapter.notifyItemChanged(index);
    }
}
