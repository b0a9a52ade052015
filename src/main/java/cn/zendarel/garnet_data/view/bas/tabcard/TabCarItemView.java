/*
 * A tab header cell that inflates a title layout into itself and shows its state through
 * background colour, text colour and an arrow drawable on the right. setChecked switches between
 * the open look (up arrow on the header background) and the closed look (down arrow on white).
 * setEnabled switches between the normal and greyed-out styles. Both branches of setEnabled put
 * back a down arrow but leave isChecked unchanged, so calling it on a checked item changes the
 * look without clearing the flag.
 */
package cn.zendarel.garnet_data.view.bas.tabcard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class TabCarItemView extends LinearLayout {

    private TextView titleView;
    /**
     * Set only by setChecked; TabCardView reads it to find the open tab.
     */
    private boolean isChecked;
    /**
     * Holds the value last passed to setEnabled and starts as true. enabled() reads it back.
     */
    private AtomicBoolean enabledFlag = new AtomicBoolean(true);

    public TabCarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TabCarItemView(Context context) {
        this(context, null);
    }

    public TabCarItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        enabledFlag.set(true);
        inflate(context, R.layout.sol_view_tabcard_header_item, this);
        titleView = this.findViewById(R.id.sol_tv_tab_header);
    }

    public void setValue(String text) {
        titleView.setText(text);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;

        if (isChecked) {
            setBackgroundColor(getResources().getColor(R.color.sol_tabcard_header_bg));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_imp_triangle_up, 0);
        } else {
            setBackgroundColor(getResources().getColor(R.color.sol_white));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_imp_triangle_down, 0);
        }

    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabledFlag.set(enabled);

        if (enabled) {
            setBackgroundColor(getResources().getColor(R.color.sol_white));
            titleView.setTextColor(getResources().getColor(R.color.sol_text_prominent));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_imp_triangle_down, 0);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.sol_text_secondary));
            setBackgroundColor(getResources().getColor(R.color.sol_tabcard_header_bg_unenable));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_imp_triangle_down_second, 0);
        }

    }

    /**
     * TabCardView.selectTab skips headers for which this returns false, so those headers keep
     * their checked state when another tab is picked.
     */
    public boolean enabled() {
        return this.enabledFlag.get();
    }
}
