/*
 * Shows a two-button switch between a maximum mode (0) and an average mode (1), restyling both
 * buttons and reporting the new mode to a listener. Every click is first passed to UEMAgent. The
 * mode changes only when a listener is set and the button for the other mode is tapped, so the
 * listener hears only real changes. Mode starts at 0; the buttons' first look comes from the
 * layout, not from this code.
 */
package cn.zendarel.garnet_data.mvp.opera.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * 最大值、平均值
 */
public class MaxAvgView extends LinearLayout implements View.OnClickListener {

    private Button maxButton;

    private Button avgButton;

    /**
     * 0 for maximum, 1 for average; only init and onClick change it.
     */
    private int selectedMode;

    private Context mContext;

    private OnModeSelectedListener modeListener;

    public interface OnModeSelectedListener {
        void onModeSelected(View modeView, int currentMode);
    }

    public MaxAvgView(Context context) {
        this(context, null);
    }

    public MaxAvgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so init runs exactly once for any
     * constructor.
     */
    public MaxAvgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        selectedMode = 0;
        // inflate attaches the layout to this view and returns this view, so findViewById below
        // searches the inflated children.
        View view = inflate(context, R.layout.sol_view_oper_max_avg, this);

        maxButton = (Button) view.findViewById(R.id.sol_btn_oper_max);
        avgButton = (Button) view.findViewById(R.id.sol_btn_oper_avg);

        maxButton.setOnClickListener(this);
        avgButton.setOnClickListener(this);
    }

    public void setOnSelectedListener(OnModeSelectedListener listener) {
        this.modeListener = listener;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        // With no listener the click is still reported to UEMAgent, but the mode and button styles
        // stay unchanged.
        if (modeListener == null) {
            return;
        }
        // Tapping the button of the mode already selected matches neither branch and does nothing;
        // for example tapping max while selectedMode is 0 fires no callback.
        if (view.getId() == R.id.sol_btn_oper_max && selectedMode == 1) {
            selectedMode = 0;
            maxButton.setBackgroundResource(R.drawable.sol_shape_oper_blue_bg);
            maxButton.setTextColor(mContext.getResources().getColor(R.color.sol_white));
            avgButton.setBackgroundResource(R.drawable.sol_shape_oper_blue_border_white_bg);
            avgButton.setTextColor(mContext.getResources().getColor(R.color.sol_oper_mainpage_item_blue));
            modeListener.onModeSelected(MaxAvgView.this, 0);
        } else if (view.getId() == R.id.sol_btn_oper_avg && selectedMode == 0) {
            selectedMode = 1;
            maxButton.setBackgroundResource(R.drawable.sol_shape_oper_blue_border_white_bg);
            maxButton.setTextColor(mContext.getResources().getColor(R.color.sol_oper_mainpage_item_blue));
            avgButton.setBackgroundResource(R.drawable.sol_shape_oper_blue_bg);
            avgButton.setTextColor(mContext.getResources().getColor(R.color.sol_white));
            modeListener.onModeSelected(MaxAvgView.this, 1);
        }
    }


}
