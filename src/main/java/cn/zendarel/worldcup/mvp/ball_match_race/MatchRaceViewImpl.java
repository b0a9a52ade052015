/*
 * Shows the schedule in a vertical RecyclerView with sticky headers and inset dividers, swaps
 * between the list and an empty/error view, and scrolls a given match to a pixel offset from the
 * top. The two image buttons found in initView share one click listener.
 */
package cn.zendarel.worldcup.mvp.ball_match_race;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.zendarel.worldcup.mvp.ball_match_race.adapter.DividerDecoration;
import cn.zendarel.worldcup.mvp.ball_match_race.adapter.MatchAdapter;
import cn.zendarel.worldcup.mvp.ball_match_race.adapter.StickyHeaderDecoration;
import cn.zendarel.worldcup.mvp.ball_match_race.view.MatchView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.view.EmptyErrorView;

public class MatchRaceViewImpl implements MatchView {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EmptyErrorView emptyView;
    private ImageView backButton;
    private ImageView refreshButton;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_ball_match_race;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.sol_rcv_match);
        emptyView = view.findViewById(R.id.sol_ept_v);
        backButton = view.findViewById(R.id.sol_back_lun_iv);
        refreshButton = view.findViewById(R.id.sol_show_lun_iv);
        // scrollToMatch relies on this being a LinearLayoutManager.
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setAdapter(MatchAdapter matchAdapter) {
        recyclerView.setAdapter(matchAdapter);
        // Each call adds two more decorations; the presenter calls this only when it first creates
        // its adapter.
        StickyHeaderDecoration stickyDecoration = new StickyHeaderDecoration(matchAdapter);
        DividerDecoration dividerDecoration = new DividerDecoration(recyclerView.getContext(), recyclerView.getResources().getDrawable(R.drawable.sol_shape_divider_horizontal));
        // The divider gets a reference to the sticky header decoration, and both are added with
        // the sticky one first.
        dividerDecoration.setStickyDecoration(stickyDecoration);
        // Both divider offsets are 20dp, converted to pixels for the screen's density.
        int dp20 = DisplayUtil.dip2px(recyclerView.getContext(), 20);
        dividerDecoration.setStartOffset(dp20);
        dividerDecoration.setEndOffset(dp20);
        recyclerView.addItemDecoration(stickyDecoration);
        recyclerView.addItemDecoration(dividerDecoration);
    }

    @Override
    public EmptyErrorView getEmptyErrorView() {
        return emptyView;
    }

    @Override
    public void showEmptyView() {
        // Hides the list but leaves the back button as it is; only showList makes it visible.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showList() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        backButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);
    }

    @Override
    public void scrollToMatch(int position, int offset) {
        //-------赛程切换
        if (recyclerView.getAdapter() == null || position < 0 || position >= recyclerView.getAdapter().getItemCount()) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Puts the item's top edge offset pixels below the list's top, unlike scrollToPosition,
        // which only brings the item into view.
        linearLayoutManager.scrollToPositionWithOffset(position, offset);
    }

}
