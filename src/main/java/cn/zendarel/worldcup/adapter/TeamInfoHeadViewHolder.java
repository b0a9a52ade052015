/*
 * Shows the team header: a logo loaded by Glide with a default team logo on error, the Chinese and
 * English names, and a location line.
 */
package cn.zendarel.worldcup.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;

/**
 * 球队信息头部
 */
public class TeamInfoHeadViewHolder extends BaseViewHolder {
    private ImageView logoView;
    private TextView cnNameText;
    private TextView enNameText;
    private TextView locationText;
    private Context mContext;

    public TeamInfoHeadViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        logoView = (ImageView) itemView.findViewById(R.id.sol_iv_team_logo);
        cnNameText = (TextView) itemView.findViewById(R.id.sol_tv_team_cn_name);
        enNameText = (TextView) itemView.findViewById(R.id.sol_tv_team_en_name);
        locationText = (TextView) itemView.findViewById(R.id.sol_tv_team_location);
    }

    /**
     * log is the logo URL, and the position argument fills the location text. TeamInfoAdapter
     * passes the team's logo and country in these slots.
     */
    public void bind(String log, String cnName, String enName, String position) {
        Glide.with(mContext).load(log).error(R.mipmap.sol_icon_default_team_logo).into(logoView);
        cnNameText.setText(cnName);
        enNameText.setText(enName);
        locationText.setText(position);
    }
}
