/*
 * Implements the player profile view for FootballPlayerInfoPresenter, which it also uses as the
 * Android context for Glide, string resources and layout managers. initView binds the header, text
 * rows, three lists with their no-data labels, the scroll container and the empty/error view. The
 * presenter then calls showBasicInfo and the list setters. showBasicInfo builds several summary
 * lines from the same string fields, skipping blank ones. setEmptyView swaps between the scroll
 * content and the empty view, and setRetryListener wires the empty view's refresh action.
 */
package cn.zendarel.worldcup.mvp.cup_player;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.actionbar.MiGuActionBar;
import com.zendarel.impression.view.widgets.CircleImageView;
import com.zendarel.train.mvp.course_search.FullyLinearLayoutManager;

public class FootballPlayerInfoView implements FootballPlayerInfoContract {

    /**
     * Must be non-null; initView and showBasicInfo use it as a context.
     */
    private FootballPlayerInfoPresenter presenter;

    private CircleImageView headImage;
    private TextView cnNameText;
    private TextView enNameText;
    private TextView infoText;
    private TextView nameText;
    private TextView fieldInfoText;
    private TextView physicInfoText;
    private TextView footInfoText;
    private RecyclerView transferList;
    private RecyclerView injuredList;
    private RecyclerView honorList;
    private NestedScrollView mScrollView;
    private EmptyErrorView emptyView;
    private TextView noTransferText;
    private TextView noInjuredText;
    private TextView noHonorText;

    public FootballPlayerInfoView(FootballPlayerInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_football_player_info;
    }

    @Override
    public void initView(View rootView) {
        MiGuActionBar toolbar = rootView.findViewById(R.id.sol_myToolbar);
        toolbar.setDividerVisible(View.GONE);
        headImage = rootView.findViewById(R.id.sol_iv_player_head);
        cnNameText = rootView.findViewById(R.id.sol_tv_player_cn_name);
        enNameText = rootView.findViewById(R.id.sol_tv_player_en_name);
        infoText = rootView.findViewById(R.id.sol_tv_player_info);
        nameText = rootView.findViewById(R.id.sol_tv_player_name);
        fieldInfoText = rootView.findViewById(R.id.sol_tv_player_field_info);
        physicInfoText = rootView.findViewById(R.id.sol_tv_player_physic_info);
        footInfoText = rootView.findViewById(R.id.sol_tv_player_foot_info);
        transferList = rootView.findViewById(R.id.sol_rcv_player_transfer);
        injuredList = rootView.findViewById(R.id.sol_rcv_player_injured);
        honorList = rootView.findViewById(R.id.sol_rcv_player_honor);
        mScrollView = rootView.findViewById(R.id.sol_scroll_view_player_info);
        emptyView = rootView.findViewById(R.id.sol_player_empty_view);
        noTransferText = rootView.findViewById(R.id.sol_tv_no_transfer);
        noInjuredText = rootView.findViewById(R.id.sol_tv_no_injured);
        noHonorText = rootView.findViewById(R.id.sol_tv_no_honor);
        // Each list sits inside the scroll view with nested scrolling turned off, so the outer
        // NestedScrollView handles scrolling instead of the lists.
        transferList.setLayoutManager(new FullyLinearLayoutManager(presenter, LinearLayoutManager.VERTICAL, false));
        transferList.setNestedScrollingEnabled(false);
        injuredList.setLayoutManager(new FullyLinearLayoutManager(presenter, LinearLayoutManager.VERTICAL, false));
        injuredList.setNestedScrollingEnabled(false);
        honorList.setLayoutManager(new FullyLinearLayoutManager(presenter, LinearLayoutManager.VERTICAL, false));
        honorList.setNestedScrollingEnabled(false);
    }

    @Override
    public void showBasicInfo(String picUrl, String zHName, String eNName, String age, String country,
                              String teamName, String teamNum, String teamPosition,
                              String habit, String height, String weight, String birthday) {
        // Falls back to a default header image if loading picUrl fails.
        Glide.with(presenter)
                .load(picUrl)
                .error(R.mipmap.sol_worldcup_default_header)
                .into(headImage);
        cnNameText.setText(zHName);
        enNameText.setText(eNName);
        // This separator comes from a string resource and is used by the field and physical lines;
        // the first info line uses a literal " / " instead.
        String playerSplit = presenter.getString(R.string.sol_player_split);
        StringBuilder infoSpan = new StringBuilder();
        // Example: age 25, teamName A, teamNum 9 and teamPosition B give "25 / A / 9 / B". A blank
        // part is skipped together with its separator.
        if (TextUtil.isNotBlank(age))
            infoSpan.append(age).append(" / ");
        if (TextUtil.isNotBlank(teamName))
            infoSpan.append(teamName).append(" / ");
        if (TextUtil.isNotBlank(teamNum))
            infoSpan.append(teamNum).append(" / ");
        if (TextUtil.isNotBlank(teamPosition))
            infoSpan.append(teamPosition);
        infoText.setText(infoSpan);
        StringBuilder playerName = new StringBuilder();
        if (TextUtil.isNotBlank(zHName))
            playerName.append(zHName);
        // The second name goes in full-width parentheses after the first; zHName X and eNName Y
        // give X（Y）.
        if (TextUtil.isNotBlank(eNName))
            playerName.append("（").append(eNName).append("）");
        nameText.setText(playerName);
        StringBuilder playerField = new StringBuilder();
        // Each present part is followed by playerSplit, including the last one written.
        if (TextUtil.isNotBlank(teamName))
            playerField.append(teamName).append(playerSplit);
        if (TextUtil.isNotBlank(teamPosition))
            playerField.append(teamPosition).append(playerSplit);
        if (TextUtil.isNotBlank(teamNum))
            playerField.append(teamNum).append(playerSplit);
        fieldInfoText.setText(playerField);
        StringBuilder playerPhysic = new StringBuilder();
        if (TextUtil.isNotBlank(country))
            playerPhysic.append(country).append(playerSplit);
        if (TextUtil.isNotBlank(age))
            playerPhysic.append(age).append(playerSplit);
        if (TextUtil.isNotBlank(birthday))
            playerPhysic.append(birthday).append(playerSplit);
        if (TextUtil.isNotBlank(height))
            playerPhysic.append(height).append(playerSplit);
        // Weight closes the line, so unlike the earlier parts it gets no trailing separator.
        if (TextUtil.isNotBlank(weight))
            playerPhysic.append(weight);
        physicInfoText.setText(playerPhysic);
        // A blank habit falls back to a fixed label instead of the prefixed value.
        if (TextUtil.isNotBlank(habit)) {
            footInfoText.setText("惯用" + habit);
        } else {
            footInfoText.setText("左右脚均衡");
        }
    }

    @Override
    public void setTransferAdapter(RecyclerView.Adapter adapter) {
        transferList.setAdapter(adapter);
    }

    @Override
    public void setInjuredAdapter(RecyclerView.Adapter adapter) {
        injuredList.setAdapter(adapter);
    }

    @Override
    public void setHonorAdapter(RecyclerView.Adapter adapter) {
        honorList.setAdapter(adapter);
    }


    @Override
    public void setTransferVisibility(int visibility) {
        transferList.setVisibility(visibility);
        // The no-data label is shown whenever the list is not VISIBLE, so both GONE and INVISIBLE
        // reveal it.
        noTransferText.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setInjuredVisibility(int visibility) {
        injuredList.setVisibility(visibility);
        noInjuredText.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setHonorVisibility(int visibility) {
        honorList.setVisibility(visibility);
        noHonorText.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setEmptyView(int state) {
        // State 0 shows the content. States 3 and 4 are passed on to the empty view and hide the
        // content; the presenter uses 3 for a null result and 4 for a request error. Other values
        // leave the screen unchanged.
        switch (state) {
            case 0:
                emptyView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                break;
            case 3:
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(3);
                mScrollView.setVisibility(View.GONE);
                break;
            case 4:
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setState(4);
                mScrollView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        // Forwards the listener to the empty view's refresh action, which the presenter uses to
        // repeat the request.
        emptyView.setRefreshClickListener(listener);
    }


}
