/*
 * Drives the weekly report home screen. It binds the title bar, role-switch button, search entry,
 * more button and an empty/error view, and sends their clicks and a title-bar double tap to the
 * presenter, which decides what happens. The presenter calls back to stack the given fragments in
 * one container, swap which one is visible and toggle title versus search by role. The switch
 * button's enabled flag records whether it is shown, so showLoading and hideLoading only act on a
 * change and slide it in or out. The confirm dialog and drop-down menu are created on first use
 * and then reused. initView must run first.
 */
package cn.zendarel.weekreport.mvp.view;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyDropMenuBean;
import cn.zendarel.weekreport.dialog.DropDownMenuDialog;
import cn.zendarel.weekreport.mvp.presenter.WeeklyMainPresenter;

import com.zendarel.frame.mvp.BaseFragmentPresenter;
import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.widgets.CommonConfirmDialog;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class WeekReportIndexView implements View.OnClickListener, cn.zendarel.weekreport.mvp.contract.WeekReportView {
    private WeeklyMainPresenter presenter;
    private TextView titleView;
    private View backView;
    private View moreView;
    private View titleLayout;
    TextView exchangeView;
    private EmptyErrorView emptyView;
    private View searchView;
    /**
     * Both dialogs stay null until first needed and are then kept for reuse.
     */
    private DropDownMenuDialog menuDialog;
    private CommonConfirmDialog confirmDialog;

    public WeekReportIndexView(WeeklyMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_week_report_index;
    }

    @Override
    public void initView(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.sol_tv_weekly_index_title);
        backView = rootView.findViewById(R.id.sol_iv_weekly_index_back);
        moreView = rootView.findViewById(R.id.sol_iv_weekly_index_more);
        titleLayout = rootView.findViewById(R.id.sol_rl_weekly_index_title);
        exchangeView = (TextView) rootView.findViewById(R.id.sol_iv_weekly_index_exchange);
        emptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_vs_weekly_index_empty);
        searchView = rootView.findViewById(R.id.sol_search_weekly_index);
        // The button starts disabled, which marks it as hidden, so the first showLoading call
        // slides it in.
        exchangeView.setEnabled(false);
        titleView.setText(R.string.sol_weekly_report);
        initListeners();
    }

    @Override
    public void addFragments(FragmentManager manager, List<BaseFragmentPresenter> fragmentPresenterList, ArrayList<String> tagList) {
        // The empty/error view is hidden once content fragments are present.
        emptyView.setVisibility(View.GONE);
        FragmentTransaction transaction = manager.beginTransaction();
        // Every fragment is added hidden under the tag at the same index, so tagList must be at
        // least as long as the list.
        for (int i = 0; i < fragmentPresenterList.size(); i++) {
            transaction.add(R.id.sol_fl_week_report_index_container, fragmentPresenterList.get(i), tagList.get
                    (i)).hide(fragmentPresenterList.get(i));
        }
        // Only the first fragment is shown; an empty list makes get(0) throw
        // IndexOutOfBoundsException before anything is committed.
        transaction.show(fragmentPresenterList.get(0)).commit();

    }

    @Override
    public void switchFragment(FragmentManager supportFragmentManager, Fragment currentFragment, Fragment fragment,
                               String tag) {
        showTitle(tag);
        // One committed transaction shows currentFragment and hides fragment. Nothing is added or
        // removed, so both stay attached.
        supportFragmentManager.beginTransaction().show(currentFragment).hide(fragment).commit();
    }

    @Override
    public void showTitle(String role) {
        // Any role other than "staff" or "leader", including null, leaves both views as they were.
        if ("staff".equals(role)) {
            titleView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        } else if ("leader".equals(role)) {
            titleView.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // Slides the button right by its own width over 500 ms. fillAfter holds it at the end
        // position until onAnimationEnd sets it GONE, unless showLoading has shown it again by then.
        if (exchangeView.isEnabled()) {
            exchangeView.setEnabled(false);
            exchangeView.clearAnimation();
            TranslateAnimation transAnim = new TranslateAnimation(0, exchangeView.getMeasuredWidth(), 0, 0);

            transAnim.setDuration(500);
            transAnim.setRepeatCount(0);
            transAnim.setRepeatMode(TranslateAnimation.REVERSE);
            transAnim.setFillAfter(true);
            transAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // showLoading clearing this slide also ends it; the button stays shown then
                    if (!exchangeView.isEnabled()) {
                        exchangeView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            exchangeView.startAnimation(transAnim);
        }

    }

    @Override
    public void showLoading() {
        // The slide only runs when the button is marked hidden, so repeated calls don't restart
        // it.
        if (!exchangeView.isEnabled()) {
            exchangeView.setVisibility(View.VISIBLE);
            exchangeView.setEnabled(true);
            exchangeView.clearAnimation();
            // The start offset is the button's measured width, so it slides from one width to the
            // right back to its laid-out spot. Before the first layout pass the width is 0, so the
            // button simply appears.
            int measuredWidth = exchangeView.getMeasuredWidth();
            //控件自身坐标系下
            TranslateAnimation transAnim = new TranslateAnimation(measuredWidth, 0, 0, 0);

            // With a repeat count of 0 the REVERSE mode has no visible effect.
            transAnim.setRepeatMode(TranslateAnimation.REVERSE);
            transAnim.setDuration(500);
            transAnim.setRepeatCount(0);
            transAnim.setFillAfter(true);
            exchangeView.startAnimation(transAnim);
        }
    }

    @Override
    public void showState(int state) {
        // The state is passed through unchanged, and EmptyErrorView decides what each value shows.
        emptyView.setState(state);
    }

    @Override
    public void showContent() {
        // The dialog is built once; later calls show the same instance again with the same
        // listener.
        if (confirmDialog == null) {
            confirmDialog = new CommonConfirmDialog(presenter.getContext());
            confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UEMAgent.onClick(this, dialog, which);
                    onConfirmClick(dialog, which);
                }
            });
        }
        confirmDialog.show(R.string.sol_confirm_vacation);
    }

    private void onConfirmClick(DialogInterface dialog, int which) {
        // A confirm always sends updateHoliday(true); the dialog and which arguments are not used.
        presenter.updateHoliday(true);
    }

    @Override
    public void showError() {
        // The more button is revealed and enabled so its clicks reach showMenu.
        moreView.setVisibility(View.VISIBLE);
        moreView.setEnabled(true);
    }

    @Override
    public TextView getTitleView() {
        return exchangeView;
    }

    private void initListeners() {
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        exchangeView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        // A double tap anywhere on the title bar asks the presenter to refresh the tab now shown.
        GestureDetectorCompat detectorCompat = new GestureDetectorCompat(presenter.getContext(), new GestureDetector
                .SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                presenter.refreshCurrentTab();
                return true;
            }
        });

        // The listener returns whatever the detector reports, so the title bar only consumes
        // touches the detector handles.
        titleLayout.setOnTouchListener((v, event)-> onTouchDetected(detectorCompat, v, event));
        // The empty/error view's refresh action reports the click and then asks the presenter to
        // reload.
        emptyView.setRefreshClickListener(v-> {
            UEMAgent.onClick(v);
            onRefreshClick(v); });
    }

    private static boolean onTouchDetected(GestureDetectorCompat detectorCompat, View v, MotionEvent event) {
        return detectorCompat.onTouchEvent(event);
    }

    private void onRefreshClick(View v) {
        presenter.reload();
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);

        // Clicks are dispatched by view id; an id that matches none of the four is ignored after
        // being reported.
        int i = v.getId();
        if (i == R.id.sol_iv_weekly_index_back) {
            // Back finishes the hosting activity itself.
            presenter.getActivity().finish();
        } else if (i == R.id.sol_iv_weekly_index_more) {
            showMenu(v);
        } else if (i == R.id.sol_iv_weekly_index_exchange) {
            presenter.switchRole();
        } else if (i == R.id.sol_search_weekly_index) {
            presenter.openStatistics();
        }
    }
    private void showMenu(View v) {
        if (menuDialog == null) {
            // The item click and dismiss listeners are attached once, together with the dialog.
            menuDialog = new DropDownMenuDialog(presenter.getContext());
            menuDialog.setMenuItemClickListener(this::onMenuItemSelected);
            menuDialog.setOnDismissListener(()-> resetWindowAlpha());
        }
        List<WeeklyDropMenuBean> data = presenter.getMenuItems();
        // When the presenter returns null items, no menu is shown and the window is not dimmed.
        if (data != null) {
            menuDialog.setMenuData(data);
            Window window = presenter.getActivity().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The whole activity window is dimmed to half opacity while the menu is open, and
            // resetWindowAlpha sets it back to 1.0 on dismiss.
            layoutParams.alpha = 0.5f;
            window.setAttributes(layoutParams);
            menuDialog.showAsDropDown(v);
        }
    }

    private void onMenuItemSelected(int position) {
        presenter.onMenuItemClick(position);
        // Dismissing after the choice is forwarded also fires the dismiss listener, which restores
        // the window alpha.
        menuDialog.dismiss();
    }

    private void resetWindowAlpha() {
        Window window = presenter.getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onDestroy() {
        // Any slide still running on the switch button is stopped when the screen is torn down.
        exchangeView.clearAnimation();
    }
}
