/*
 * Shows one transfer record and styles its type label by the label's text. A type that contains
 * the app's transfer string gets one rounded background. Any other non-blank type gets the other
 * background. A blank type shows nothing.
 */
package cn.zendarel.worldcup.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;

/**
 * 球员转会信息
 */
public class PlayerTransferInfoViewHolder extends BaseViewHolder {
    private TextView transferTimeText;
    private TextView transferTeamsText;
    private TextView transferTypeText;

    public PlayerTransferInfoViewHolder(View itemView) {
        super(itemView);
        transferTimeText = (TextView) itemView.findViewById(R.id.sol_tv_transfer_time);
        transferTeamsText = (TextView) itemView.findViewById(R.id.sol_tv_transfer_teams);
        transferTypeText = (TextView) itemView.findViewById(R.id.sol_tv_transfer_type);
    }

    public void bind(String time, String teams, String type) {
        transferTimeText.setText(time);
        transferTeamsText.setText(teams);
        // A blank type clears both the background and the text.
        if (TextUtil.isNotBlank(type)) {
            // The check uses contains, so the transfer string anywhere inside the type picks the
            // transfer background. It is read from the application's string resources, so it
            // follows the current locale.
            if (type.contains(ApplicationService.getService().getApplication().getString(R.string
                    .sol_player_transfer))) {
                transferTypeText.setBackgroundResource(R.drawable.sol_shape_round_corner_transfer);
            } else {
                transferTypeText.setBackgroundResource(R.drawable.sol_shape_round_corner_loan);
            }
            transferTypeText.setText(type);
        } else {
            // Both the background and the text are reset because the holder is reused. Otherwise a
            // blank row would keep the badge from the record it showed before.
            transferTypeText.setBackgroundResource(0);
            transferTypeText.setText("");
        }
    }
}
