/*
 * Shows one honor title with the times it was won listed under it. At each bind one TextView is
 * built in code for each time string and added to a vertical container.
 */
package cn.zendarel.worldcup.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;

import java.util.List;

public class PlayerHonorInfoViewHolder extends BaseViewHolder {
    private TextView honorText;
    private LinearLayout honorTimeLayout;
    private Context mContext;

    public PlayerHonorInfoViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        honorText = (TextView) itemView.findViewById(R.id.sol_tv_player_honor);
        honorTimeLayout = (LinearLayout) itemView.findViewById(R.id.sol_ll_honor_time);
    }

    /**
     * times must not be null. An empty list leaves the time container empty and shows only the
     * title.
     */
    public void bindHonors(String honor, List<String> times) {
        honorText.setText(honor);
        TextView timeText;
        // Holders are recycled, so the old rows must be cleared first. Without this, binding three
        // times and then two times would show all five.
        honorTimeLayout.removeAllViews();
        for (String time : times) {
            timeText = new TextView(mContext);
            timeText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
            // The size is given in dip, so the text scales with screen density and ignores the
            // user's font-size setting.
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            timeText.setTextColor(mContext.getResources().getColor(R.color.sol_text_prominent));
            timeText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            timeText.setText(time);
            honorTimeLayout.addView(timeText);
        }
    }
}
