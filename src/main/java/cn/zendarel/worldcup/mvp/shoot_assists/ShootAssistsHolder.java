/*
 * Renders one row of a player ranking (rank number, avatar, player and team names, and the
 * player's assists count) and opens that player's info page on tap. bindData stores the row's
 * item, so the click handler registered once in initView sends the details of whichever item is
 * currently bound.
 */
package cn.zendarel.worldcup.mvp.shoot_assists;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zendarel.worldcup.bean.ShootAndAssists;
import cn.zendarel.worldcup.mvp.cup_player.FootballPlayerInfoPresenter;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.view.recyclerview.ItemRenderer;
import com.zendarel.impression.R;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.widgets.CircleImageView;
import com.zendarel.uem.amberio.UEMAgent;

public class ShootAssistsHolder implements View.OnClickListener, ItemRenderer<ShootAndAssists> {

    private TextView rankView;
    private CircleImageView avatarView;
    private TextView playerNameView;
    private TextView teamNameView;
    private TextView scoreView;

    //当前item的数据
    private ShootAndAssists currentItem;

    @Override
    public int getLayoutId() {
        return R.layout.sol_adapter_shoot_assists_item;
    }

    @Override
    public void initView(View view) {
        rankView = view.findViewById(R.id.sol_item_sort_tv);
        avatarView = view.findViewById(R.id.sol_item_civ);
        playerNameView = view.findViewById(R.id.sol_item_player_name_tv);
        teamNameView = view.findViewById(R.id.sol_item_team_tv);
        scoreView = view.findViewById(R.id.sol_item_data_tv);
        view.setOnClickListener(this);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(ShootAndAssists item, int position) {

        currentItem = item;//保存数据，onClick中使用

        // Position is zero-based, so position 0 shows "1.".
        rankView.setText(position + 1 + ".");
        playerNameView.setText(item.getPlayerName());
        teamNameView.setText(item.getTeamName());
        intOrZero(item.getPointSphereNumber());
        intOrZero(item.getGoalNumber());
        // Null counts become 0; only the assists value is displayed, in scoreView at the end.
        int assists = intOrZero(item.getAssistsNumber());
        if (TextUtil.isNotBlank(item.getPlayerPhotoPath())) {
            String baseUrl = EnvCenter.serverAddress().getAuth().url();
            String path = item.getPlayerPhotoPath();
            // Relative paths get the auth server's base URL in front, so "/p/1.png" becomes base
            // URL + "/p/1.png"; anything starting with "http" is used as is.
            if (!path.startsWith("http")) path = baseUrl + item.getPlayerPhotoPath();

            // Loads the photo as a bitmap, center-cropped with no fade, falling back to the
            // default header image on error; setResource is overridden to set the bitmap directly
            // on the view.
            Glide.with(avatarView.getContext()).load(path).asBitmap().centerCrop().dontAnimate().error(R.mipmap.sol_worldcup_default_header).into(new BitmapImageViewTarget(avatarView) {
                @Override
                protected void setResource(Bitmap resource) {
                    avatarView.setImageBitmap(resource);
                }
            });

        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // row's photo cannot replace the default image.
            Glide.clear(avatarView);
            avatarView.setImageResource(R.mipmap.sol_worldcup_default_header);
        }
        scoreView.setText(String.valueOf(assists));
    }

    public int intOrZero(Integer integer) {
        if (integer == null) {
            return 0;
        } else {
            return integer;
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        Bundle bundle = new Bundle();
        // Passes id, name and photo path as strings; the page is started as a new task from the
        // view's context.
        bundle.putString("player_id", String.valueOf(currentItem.getPlayerId().intValue()));
        bundle.putString("player_name", currentItem.getPlayerName());
        bundle.putString("player_head_img", currentItem.getPlayerPhotoPath());
        ActivityNavigator.startActivityNewTask(FootballPlayerInfoPresenter.class, v.getContext(), bundle);
    }
}
