/*
 * Three-tab header built from radio buttons in an inflated layout, reporting the chosen tab as an
 * index from 0 to 2. Every constructor ends in init, which wires the group's checked-change
 * listener to map the checked button id to its index and forward it to the single registered
 * OnTabChangeListener. setSelected checks a button from code and notifies the listener directly as
 * well.
 */
package cn.zendarel.garnet_data.view.bas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

public class BasTrendLineTabHeaderView extends LinearLayout {

    private RadioGroup radioGroup;
    private RadioButton[] radioButtons;

    /**
     * Replaces any earlier listener; until one is set, tab changes are not reported.
     */
    public void setOnBasOnLineTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    private OnTabChangeListener tabChangeListener;

    public BasTrendLineTabHeaderView(Context context) {
        this(context, null);
    }

    public BasTrendLineTabHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasTrendLineTabHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View convertView = inflate(context, R.layout.sol_view_line_tab_header, this);
        radioGroup = convertView.findViewById(R.id.sol_rbg);
        // Array order fixes the index: sol_rb1 is 0, sol_rb2 is 1 and sol_rb3 is 2, matching the
        // ids tested in the listener.
        radioButtons = new RadioButton[3];
        radioButtons[0] = convertView.findViewById(R.id.sol_rb1);
        radioButtons[1] = convertView.findViewById(R.id.sol_rb2);
        radioButtons[2] = convertView.findViewById(R.id.sol_rb3);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                UEMAgent.onCheckedChanged(this, group, checkedId);
                if (tabChangeListener != null) {
                    if (checkedId == R.id.sol_rb1) {
                        tabChangeListener.onTabSelected(0);
                    } else if (checkedId == R.id.sol_rb2) {
                        tabChangeListener.onTabSelected(1);
                    } else if (checkedId == R.id.sol_rb3) {
                        tabChangeListener.onTabSelected(2);
                    }
                }
            }
        });
    }


    public void setSelected(int position) {
        // Positions of 3 or more are ignored, but a negative position throws. If the button was
        // not already checked, setChecked also fires the group listener, so the listener can hear
        // the same index twice.
        if (position < radioButtons.length) {
            radioButtons[position].setChecked(true);
            if (tabChangeListener != null) {
                tabChangeListener.onTabSelected(position);
            }
        }
    }

    public interface OnTabChangeListener {
        void onTabSelected(int position);
    }
}
