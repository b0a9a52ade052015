/*
 * Drives a football player profile screen. It reads the player id, name and avatar URL from the
 * launching intent, then either shows those local values alone or fetches the full profile through
 * MatchPresenter.loadPlayerDetail. Results are split into a base-info block and three lists
 * (transfers, injuries, honours); each list gets its own anonymous RecyclerView adapter, or is
 * hidden so the view shows its placeholder text. The presenter doubles as the Android context for
 * the intent, dialog, inflation and finishing. A LoadingDialog is shown before each request and
 * dismissed on success or error, and the empty view's retry repeats the request.
 */
package cn.zendarel.worldcup.mvp.cup_player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zendarel.worldcup.adapter.PlayerHonorInfoViewHolder;
import cn.zendarel.worldcup.adapter.PlayerInjuredInfoViewHolder;
import cn.zendarel.worldcup.adapter.PlayerTransferInfoViewHolder;
import cn.zendarel.worldcup.bean.PlayerBaseInfo;
import cn.zendarel.worldcup.bean.PlayerHonorInfo;
import cn.zendarel.worldcup.bean.PlayerInfo;
import cn.zendarel.worldcup.bean.PlayerInjuryInfo;
import cn.zendarel.worldcup.bean.PlayerTransferInfo;
import cn.zendarel.worldcup.mvp.match.MatchPresenter;
import cn.zendarel.worldcup.request.WorldCupResultSubscriber;

import com.zendarel.frame.http.HttpError;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class FootballPlayerInfoPresenter
        extends MiguBasePresenter {


    /**
     * Read from the intent extras in initData. playerId is passed to loadPlayerDetail; the name
     * and avatar feed only the local-only display.
     */
    private String playerId;
    private String playerName;
    private String playerHeadUrl;
    /**
     * Used only to issue the player detail request; it is built with this screen's lifecycle.
     */
    private MatchPresenter playerModel;
    /**
     * Null until initData runs with extras, hence the null checks before each show and dismiss.
     */
    private LoadingDialog mLoadingDialog;


    @Override
    public MvpView createView() {
        // Returns the FootballPlayerInfoView from createView40. The rest of the class casts mView
        // to FootballPlayerInfoContract, which relies on this.
        return createView40();
    }

    public FootballPlayerInfoContract createView40() {
        return new FootballPlayerInfoView(this);
    }


    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the screen closes, and no field, request or retry listener is set up.
        if (bundle == null) {
            finish();
        } else {
            playerId = bundle.getString("player_id");
            playerName = bundle.getString("player_name");
            playerHeadUrl = bundle.getString("player_head_img");
            // The model and dialog are created before the branch below because loadPlayerInfo uses
            // both immediately.
            playerModel = new MatchPresenter(lifecycle);
            mLoadingDialog = new LoadingDialog(this);
            // "-100" marks a player without server data: show only the name and avatar passed in
            if ("-100".equals(playerId)) {
                fillLocalInfo();
            } else {
                loadPlayerInfo();
            }
            ((FootballPlayerInfoContract) mView).setRetryListener(view -> {
                UEMAgent.onClick(view);
                onRefreshClick(view);
            });
        }

    }

    /**
     * Retry repeats the same request with the stored playerId.
     */
    private void onRefreshClick(View view) {
        loadPlayerInfo();
    }

    private void fillLocalInfo() {
        // Only playerZHName and playerPicturePath are filled. The three lists get null, so each
        // section is hidden and its placeholder is shown.
        PlayerBaseInfo playerBaseInfo = new PlayerBaseInfo();
        playerBaseInfo.playerZHName = playerName;
        playerBaseInfo.playerPicturePath = playerHeadUrl;
        showBaseInfo(playerBaseInfo);
        showTransfers(null);
        showInjuries(null);
        showHonors(null);
    }

    private void loadPlayerInfo() {
        if (mLoadingDialog != null) mLoadingDialog.show();
        // The dialog is dismissed in whichever callback fires, success or error.
        playerModel.loadPlayerDetail(playerId, new WorldCupResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                // loadPlayerDetail must deliver a PlayerInfo here, or this cast fails.
                showPlayerInfo((PlayerInfo) o);
            }

            protected void showPlayerInfo(PlayerInfo playerInfo) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                // A null payload counts as no data, and empty-view state 3 replaces the content;
                // the error path uses state 4 instead.
                if (playerInfo == null) {
                    ((FootballPlayerInfoContract) mView).setEmptyView(3);
                } else {
                    showBaseInfo(playerInfo.baseInfo);
                    showTransfers(playerInfo.transfer);
                    showInjuries(playerInfo.injury);
                    showHonors(playerInfo.honor);
                }
            }

            @Override
            public void onError(HttpError httpError) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                // The error text is passed to showMessage with the application context, then the
                // empty view switches to state 4, where its retry listener applies.
                showMessage(ApplicationService.getService().getApplication(), httpError.getMessage());
                ((FootballPlayerInfoContract) mView).setEmptyView(4);
            }
        });
    }

    /**
     * Unpacks every PlayerBaseInfo field into showBasicInfo's positional parameters. All of them
     * are strings, so the order must match that signature exactly; a swap would still compile.
     */
    private void showBaseInfo(PlayerBaseInfo playerBaseInfo) {
        ((FootballPlayerInfoContract) mView).showBasicInfo(playerBaseInfo.playerPicturePath, playerBaseInfo.playerZHName,
                playerBaseInfo.playerENName, playerBaseInfo.playerAge,
                playerBaseInfo.playerCountry, playerBaseInfo.playerTeamName,
                playerBaseInfo.playerTeamNum, playerBaseInfo.playerTeamPostion,
                playerBaseInfo.playerHabit, playerBaseInfo.playerHeight,
                playerBaseInfo.playerWeight, playerBaseInfo.playerBirthday);
    }


    private void showTransfers(final List<PlayerTransferInfo> transfers) {
        // Null and empty lists are handled alike: the list is hidden, and the view pairs that with
        // showing its no-data text.
        if (transfers == null || transfers.size() == 0) {
            ((FootballPlayerInfoContract) mView).setTransferVisibility(View.GONE);
        } else {
            ((FootballPlayerInfoContract) mView).setTransferAdapter(new RecyclerView.Adapter() {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    // Each bind registers the holder with UEMAgent.addRecyclerViewClick before
                    // filling it.
                    UEMAgent.addRecyclerViewClick(holder);
                    // The cast holds because onCreateViewHolder only ever creates
                    // PlayerTransferInfoViewHolder, ignoring viewType.
                    bindTransferHolder((PlayerTransferInfoViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createTransferHolder(parent, viewType);
                }

                private PlayerTransferInfoViewHolder createTransferHolder(ViewGroup parent, int viewType) {
                    // Inflated against the parent with attachToRoot false, so the row takes the
                    // RecyclerView's layout params while the RecyclerView attaches the row itself.
                    return new PlayerTransferInfoViewHolder(LayoutInflater.from
                            (FootballPlayerInfoPresenter.this)
                            .inflate(R.layout.sol_layout_football_player_transfer,
                                    parent, false));
                }

                private void bindTransferHolder(PlayerTransferInfoViewHolder holder, int position) {
                    PlayerTransferInfo playerTransferInfo = transfers.get(position);
                    holder.bind(playerTransferInfo.transferDate,
                            playerTransferInfo.transferRemark,
                            playerTransferInfo.transferType);
                }

                @Override
                public int getItemCount() {
                    return transfers.size();
                }
            });
            ((FootballPlayerInfoContract) mView).setTransferVisibility(View.VISIBLE);
        }
    }

    private void showInjuries(final List<PlayerInjuryInfo> injuries) {
        // Follows the transfer pattern: hidden with its placeholder when null or empty, otherwise
        // shown through an adapter over the captured list.
        if (injuries == null || injuries.size() == 0) {
            ((FootballPlayerInfoContract) mView).setInjuredVisibility(View.GONE);
        } else {
            ((FootballPlayerInfoContract) mView).setInjuredAdapter(new RecyclerView.Adapter() {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    UEMAgent.addRecyclerViewClick(holder);
                    bindInjuredHolder((PlayerInjuredInfoViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createInjuredHolder(parent, viewType);
                }

                private PlayerInjuredInfoViewHolder createInjuredHolder(ViewGroup parent, int viewType) {
                    return new PlayerInjuredInfoViewHolder(LayoutInflater.from
                            (FootballPlayerInfoPresenter.this)
                            .inflate(R.layout.sol_layout_football_player_injured,
                                    parent, false));
                }

                private void bindInjuredHolder(PlayerInjuredInfoViewHolder holder, int position) {
                    PlayerInjuryInfo playerInjuryInfo = injuries.get(position);
                    // The argument order here is team, remark, then date, unlike the transfer row,
                    // which passes the date first.
                    holder.bind(playerInjuryInfo.injuryTeam,
                            playerInjuryInfo.injuryRemark,
                            playerInjuryInfo.injuryDate);
                }

                @Override
                public int getItemCount() {
                    return injuries.size();
                }
            });
            ((FootballPlayerInfoContract) mView).setInjuredVisibility(View.VISIBLE);
        }
    }

    private void showHonors(final List<PlayerHonorInfo> honors) {
        if (honors == null || honors.size() == 0) {
            ((FootballPlayerInfoContract) mView).setHonorVisibility(View.GONE);
        } else {
            ((FootballPlayerInfoContract) mView).setHonorAdapter(new RecyclerView.Adapter() {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    UEMAgent.addRecyclerViewClick(holder);
                    bindHonorHolder((PlayerHonorInfoViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createHonorHolder(parent, viewType);
                }

                private PlayerHonorInfoViewHolder createHonorHolder(ViewGroup parent, int viewType) {
                    // Unlike the other two holders, the honour holder also receives the presenter
                    // as its first argument.
                    return new PlayerHonorInfoViewHolder(FootballPlayerInfoPresenter.this, LayoutInflater.from
                            (FootballPlayerInfoPresenter.this)
                            .inflate(R.layout.sol_layout_football_player_honor,
                                    parent, false));
                }

                private void bindHonorHolder(PlayerHonorInfoViewHolder holder, int position) {
                    PlayerHonorInfo playerHonor = honors.get(position);
                    // Only the match name and remark are passed for each honour.
                    holder.bindHonors(playerHonor.honorMatchName,
                            playerHonor.honorRemark);
                }

                @Override
                public int getItemCount() {
                    return honors.size();
                }
            });
            ((FootballPlayerInfoContract) mView).setHonorVisibility(View.VISIBLE);
        }
    }


}
