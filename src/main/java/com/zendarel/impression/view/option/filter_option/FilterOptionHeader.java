/*
 * Three-tab header bar whose labels and styling come from FilterHeaderControl objects that a
 * HeaderActionListener provides. A tab tap reports tab id 18, 20 or 22 to selectTab. refreshTabs
 * then asks getControl for the same three ids and restyles each tab as disabled, as enabled and
 * expanded, or as enabled and collapsed. Setting the listener also triggers an immediate refresh.
 */
package com.zendarel.impression.view.option.filter_option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.view.option.filter_option.bean.FilterHeaderControl;
import com.zendarel.uem.amberio.UEMAgent;

public class FilterOptionHeader extends LinearLayout implements View.OnClickListener {

    /**
     * selectTab receives the tab id that was tapped; getControl is asked for the same ids and may
     * return null.
     */
    public interface HeaderActionListener {
        void selectTab(int tabId);

        FilterHeaderControl getControl(int id);
    }

    private HeaderActionListener listener;
    private boolean enabled = true;

    private View tab1, tab2, tab3;
    private TextView tabText1, tabText2, tabText3;

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and listener setup
     * happen only there.
     */
    public FilterOptionHeader(Context context) {
        this(context, null);
    }

    public FilterOptionHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterOptionHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View v = inflate(context, R.layout.sol_view_filter_option_header, this);

        tab1 = v.findViewById(R.id.sol_optTab1);
        tab1.setOnClickListener(this);

        tab2 = v.findViewById(R.id.sol_optTab2);
        tab2.setOnClickListener(this);

        tab3 = v.findViewById(R.id.sol_optTab3);
        tab3.setOnClickListener(this);

        tabText1 = (TextView) v.findViewById(R.id.sol_optTv1);
        tabText2 = (TextView) v.findViewById(R.id.sol_optTv2);
        tabText3 = (TextView) v.findViewById(R.id.sol_optTv3);
    }

    /**
     * Taps do nothing until a listener is set. After reporting the tab, all three tabs are
     * redrawn, because the listener may change the state of any control.
     */
    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        if (listener != null) {
            if (view.getId() == R.id.sol_optTab1) {
                listener.selectTab(18);
            } else if (view.getId() == R.id.sol_optTab2) {
                listener.selectTab(20);
            } else if (view.getId() == R.id.sol_optTab3) {
                listener.selectTab(22);
            }
            refreshTabs();
        }
    }

    /**
     * Needs a non-null listener, since it calls it without a check. A null control leaves that
     * tab's text and styling as they were.
     */
    public void refreshTabs() {
        FilterHeaderControl oct = listener.getControl(18);
        FilterHeaderControl tct = listener.getControl(20);
        FilterHeaderControl tht = listener.getControl(22);
        if (oct != null) {
            tabText1.setText(oct.getName());
            // Disabled tab: clicks turn off, secondary text color and default arrow; tab 1 keeps a
            // white background, unlike tabs 2 and 3.
            if (oct.isUnEnable()) {

                tab1.setEnabled(false);
                tab1.setBackgroundColor(getResources().getColor(R.color.sol_white));
                tabText1.setTextColor(getResources().getColor(R.color.sol_text_secondary));
                tabText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
            } else {
                // Enabled tabs are re-enabled here, so a tab that was disabled earlier recovers on
                // the next refresh.
                tab1.setEnabled(true);
                tab1.setBackgroundColor(getResources().getColor(R.color.sol_white));
                tabText1.setTextColor(getResources().getColor(R.color.sol_colorPrimary));
                // Expanded shows blue text and the blue arrow; collapsed keeps primary text with
                // the default arrow. Both end on a white background.
                if (oct.expendExpend) {
                    tabText1.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));//选中蓝色
                    tabText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
                    tab1.setBackgroundColor(getResources().getColor(R.color.sol_white));
                } else {
                    tabText1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                    tab1.setBackgroundColor(getResources().getColor(R.color.sol_white));
                }
            }
        }

        if (tct != null) {
            tabText2.setText(tct.getName());
            // Disabled tab 2 uses the unable header background instead of white.
            if (tct.isUnEnable()) {
                tab2.setEnabled(false);
                tab2.setBackgroundColor(getResources().getColor(R.color.sol_tabcard_header_bg_unable));
                tabText2.setTextColor(getResources().getColor(R.color.sol_text_secondary));
                tabText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
            } else {
                tab2.setEnabled(true);
                tab2.setBackgroundColor(getResources().getColor(R.color.sol_white));
                tabText2.setTextColor(getResources().getColor(R.color.sol_colorPrimary));
                // Same expanded and collapsed styling as tab 1.
                if (tct.expendExpend) {
                    tabText2.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                    tabText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
                    tab2.setBackgroundColor(getResources().getColor(R.color.sol_white));
                } else {
                    tabText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                    tab2.setBackgroundColor(getResources().getColor(R.color.sol_white));
                }
            }
        }

        if (tht != null) {
            tabText3.setText(tht.getName());
            // Disabled tab 3 also uses the unable header background.
            if (tht.isUnEnable()) {
                tab3.setEnabled(false);
                tab3.setBackgroundColor(getResources().getColor(R.color.sol_tabcard_header_bg_unable));
                tabText3.setTextColor(getResources().getColor(R.color.sol_text_secondary));
                tabText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
            } else {
                tab3.setEnabled(true);
                tab3.setBackgroundColor(getResources().getColor(R.color.sol_white));
                tabText3.setTextColor(getResources().getColor(R.color.sol_colorPrimary));
                // Same expanded and collapsed styling as tab 1.
                if (tht.expendExpend) {
                    tabText3.setTextColor(getResources().getColor(R.color.sol_option_btn_blue));
                    tabText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_blue, 0);
                    tab3.setBackgroundColor(getResources().getColor(R.color.sol_white));
                } else {
                    tabText3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_arrow_up_default, 0);
                    tab3.setBackgroundColor(getResources().getColor(R.color.sol_white));
                }
            }
        }
    }

    /**
     * Refreshes at once so the tabs show the current controls; passing null makes that refresh
     * fail.
     */
    public void setOnTitleActionListener(HeaderActionListener llistener) {
        this.listener = llistener;
        refreshTabs();
    }
}
