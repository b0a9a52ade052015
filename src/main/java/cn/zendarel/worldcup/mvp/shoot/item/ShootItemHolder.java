/*
 * Renders one row of the shooter ranking: a rank taken from the row's position, the player's name
 * and team, a circular avatar loaded with Glide, and the goal count followed by the penalty count
 * in brackets. bindData keeps the bound item so that a tap on the row opens
 * FootballPlayerInfoPresenter with that player's id, name and photo path.
 */
package cn.zendarel.worldcup.mvp.shoot.item;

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

public class ShootItemHolder implements ItemRenderer<ShootAndAssists>, View.OnClickListener {

    private TextView rankTv;
    private CircleImageView avatar;
    private TextView nameTv;
    private TextView teamTv;
    private TextView dataTv;
    /**
     * Set by each bindData call and read by onClick, so a tap always uses the item most recently
     * bound to this row.
     */
    private ShootAndAssists data;


    @Override
    public int getLayoutId() {
        return R.layout.sol_adapter_shoot_assists_item;
    }

    @Override
    public void initView(View rootView) {
        rankTv = (TextView) rootView.findViewById(R.id.sol_item_sort_tv);
        avatar = (CircleImageView) rootView.findViewById(R.id.sol_item_civ);
        nameTv = (TextView) rootView.findViewById(R.id.sol_item_player_name_tv);
        teamTv = (TextView) rootView.findViewById(R.id.sol_item_team_tv);
        dataTv = (TextView) rootView.findViewById(R.id.sol_item_data_tv);

        // The listener is on the root view, so a tap anywhere in the row opens the player page.
        rootView.setOnClickListener(this);
    }

    @Override
    public void setUp() {

    }

    @Override
    public void bindData(ShootAndAssists shootAndAssists, int position) {
        data = shootAndAssists;
        // The rank comes from list order, not from the item: position 0 shows "1." and position 9
        // shows "10.".
        rankTv.setText(String.valueOf(position + 1) + ".");
        nameTv.setText(shootAndAssists.getPlayerName());
        teamTv.setText(shootAndAssists.getTeamName());

        // Missing counts are read as 0 by toIntOrZero, so a null field never causes an unboxing
        // error.
        int pointSphereNum = toIntOrZero(shootAndAssists.getPointSphereNumber());
        int shootNum = toIntOrZero(shootAndAssists.getGoalNumber());
        int assistNum = toIntOrZero(shootAndAssists.getAssistsNumber());

        // A blank photo path skips the image request and shows the default image.
        if (TextUtil.isNotBlank(shootAndAssists.getPlayerPhotoPath())) {
            // A path that does not start with "http" is taken as relative and put after the
            // server's auth URL; paths starting with "http", including "https", are used as they
            // are.
            String address = EnvCenter.serverAddress().getAuth().url();
            String url;
            if (!shootAndAssists.getPlayerPhotoPath().startsWith("http")) {
                url = address + shootAndAssists.getPlayerPhotoPath();
            } else {
                url = shootAndAssists.getPlayerPhotoPath();
            }

            // The image is loaded as a center-cropped bitmap with no animation. On error the
            // default header is shown, and the custom target places the decoded bitmap straight
            // onto the avatar.
            Glide.with(avatar.getContext())
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .dontAnimate()
                    .error(R.mipmap.sol_worldcup_default_header)
                    .into(new BitmapImageViewTarget(avatar) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            avatar.setImageBitmap(bitmap);
                        }
                    });
        } else {
            // Clearing the view cancels any earlier Glide request for this reused row, so that
            // request cannot later replace the default image.
            Glide.clear(avatar);
            avatar.setImageResource(R.mipmap.sol_worldcup_default_header);
        }

        // For 5 goals with 2 penalties this shows "5(2)"; when the penalty count is 0 or missing
        // it shows just "5".
        if (pointSphereNum > 0) {
            dataTv.setText(String.valueOf(shootNum) + "(" + pointSphereNum + ")");//点球
        } else {
            dataTv.setText(String.valueOf(shootNum));
        }

    }

    /**
     * Converts a nullable count to an int and returns 0 for null; it never throws.
     */
    public int toIntOrZero(Integer integer) {
        if(integer == null) {
            return 0;
        }
        return integer;
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);

        Bundle bundle = new Bundle();
        // The id is sent as a decimal string, and intValue() requires the bound item to have a
        // non-null player id.
        bundle.putString("player_id", String.valueOf(data.getPlayerId().intValue()));
        bundle.putString("player_name", data.getPlayerName());
        bundle.putString("player_head_img", data.getPlayerPhotoPath());
        ActivityNavigator.startActivityNewTask(FootballPlayerInfoPresenter.class, v.getContext(), bundle);
    }
}
