/*
 * Shows one team row of a World Cup standings table. init inflates the row layout into this view
 * and caches its child views. bindScore then copies a WorldCupScoreListBean into them: position,
 * team logo, name, match, win, draw and loss counts, goal text and points, with the divider shown
 * only for clickable rows. The static loadTeamImage turns a relative image path into a full URL on
 * the auth server and loads it with Glide as a circle, falling back to a default football image.
 */
package cn.zendarel.worldcup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.worldcup.bean.response.WorldCupScoreListBean;
import cn.zendarel.worldcup.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zendarel.impression.R;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.utils.TextUtil;

public class WorldCupScoreDetailView extends LinearLayout {

    private TextView numberText;
    private ImageView teamImageView;
    private TextView teamNameText;
    private TextView matchCountText;
    private TextView winCountText;
    private TextView drawCountText;
    private TextView lostCountText;
    private TextView goalDiffText;
    private TextView pointsText;
    private View dividerView;
    /**
     * Kept from init so bindScore can pass a context to Glide.
     */
    private Context mContext;

    public WorldCupScoreDetailView(Context context) {
        super(context);
        init(context);
    }

    public WorldCupScoreDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With this as the root, the inflated children are attached to this view, so the lookups
        // below search this row.
        View view = inflate(context, R.layout.sol_layout_worldcup_score_view, this);
        numberText = (TextView) view.findViewById(R.id.sol_tv_worldcup_score_view_num);
        teamImageView = (ImageView) view.findViewById(R.id.sol_img_worldcup_score_view);
        teamNameText = (TextView) view.findViewById(R.id.sol_tv_worldcup_score_view_name);
        matchCountText = (TextView) view.findViewById(R.id.sol_tv_worldcup_score_view_match);
        winCountText = (TextView) view.findViewById(R.id.sol_tv_worldcup_score_view_win);
        drawCountText = (TextView) view.findViewById(R.id.sol_tv_worldcup_score_view_equals);
        lostCountText = (TextView) view.findViewById(R.id.sol_tv_worldcup_score_view_fail);
        goalDiffText = (TextView) view.findViewById(R.id.sol_tv_worldcup_score_view_shoot);
        pointsText = (TextView) view.findViewById(R.id.sol_tv_worldcup_score_view_score);
        dividerView = view.findViewById(R.id.sol_view_worldcup_score_view_divider);
    }

    /**
     * groupNum is shown with a trailing dot, so 3 becomes "3."; clickable only controls the
     * divider.
     */
    public void bindScore(int groupNum, WorldCupScoreListBean scoreListBean, boolean clickable) {
        if (clickable) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
        // A null bean still updates the divider but leaves the previous row contents in place.
        if (scoreListBean != null) {
            numberText.setText(groupNum + ".");
            // A blank path, for example whitespace only, also gets the default image;
            // loadTeamImage itself only checks for empty.
            if (TextUtil.isNotBlank(scoreListBean.teamPicturePath)) {
                loadTeamImage(mContext, scoreListBean.teamPicturePath, teamImageView);
            } else {
                teamImageView.setImageResource(R.mipmap.sol_football_default);
            }
            teamNameText.setText(scoreListBean.teamName);
            matchCountText.setText(String.valueOf(scoreListBean.count));
            winCountText.setText(String.valueOf(scoreListBean.won));
            drawCountText.setText(String.valueOf(scoreListBean.draw));
            lostCountText.setText(String.valueOf(scoreListBean.lost));
            // An empty goal string is shown as "0/0" instead of blank.
            goalDiffText.setText(TextUtil.isEmpty(scoreListBean.goalAndLost) ? "0/0" : scoreListBean.goalAndLost);
            pointsText.setText(String.valueOf(scoreListBean.points));
        }
    }

    /**
     * Static, so any image view can reuse the same URL resolution and circular loading.
     */
    public static void loadTeamImage(Context context, String teamImgUrl, ImageView teamImageView) {
        if (TextUtil.isEmpty(teamImgUrl)) {
            teamImageView.setImageResource(R.mipmap.sol_football_default);
        } else {
            String auth = EnvCenter.serverAddress().getAuth().url();
            // Paths starting with "http" (https included) are used as is; otherwise the auth base
            // URL is prefixed with no separator added, e.g. "/img/a.png" becomes auth +
            // "/img/a.png".
            String url = teamImgUrl.startsWith("http") ? teamImgUrl : auth + teamImgUrl;
            // The default football image serves as both placeholder and error image, and
            // dontAnimate skips the cross-fade before the circular transform is applied.
            Glide.with(context).load(url)
                    .dontAnimate()
                    .error(R.mipmap.sol_football_default)
                    .placeholder(R.mipmap.sol_football_default)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context, 0x60666666, 0.6f)}).into(teamImageView);
        }
    }
}
