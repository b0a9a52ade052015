/*
 * Renders the take-a-number screen. initView looks up each widget and must run before the other
 * methods. The screen switches between two modes through updateNumberVisibility: the ripple button
 * while no number is held, and the result views once a number is positive. setProjectInfo and
 * setOfferResult each pick the mode from their own number, while showError swaps the whole offer
 * layout for the status panel.
 */
package cn.zendarel.appraise.mvp.offer_num_index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.appraise.AppraiseText;
import cn.zendarel.appraise.bean.AppraiseGMInfoBean;
import cn.zendarel.appraise.bean.OfferNumResult;

import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.impression.view.RippleBackground;

public class OfferNumIndexViewImpl implements OfferNumIndexView {
    /**
     * Widget fields filled in by initView; they are null until it has run.
     */
    RippleBackground rippleView;
    TextView offerButton;
    TextView projectNameView;
    TextView levelView;
    TextView unitView;
    TextView currentNumView;
    TextView resultNumView;
    View resultLayout;
    View offerLayout;
    private ImageView telView;

    TextView takeNumView;
    TextView levelResultView;
    TextView categoryResultView;
    TextView numResultView;
    EmptyErrorView emptyView;
    TextView categoryView;
    private TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_offer_num_index;
    }

    @Override
    public void initView(View rootView) {
        rippleView = (RippleBackground) rootView.findViewById(R.id.sol_offer_num_ripple);
        offerButton = (TextView) rootView.findViewById(R.id.sol_offer_num_button);
        projectNameView = (TextView) rootView.findViewById(R.id.sol_project_name);
        levelView = (TextView) rootView.findViewById(R.id.sol_appraise_level);
        categoryView = (TextView) rootView.findViewById(R.id.sol_appraise_category);
        unitView = (TextView) rootView.findViewById(R.id.sol_appraise_unit);
        resultLayout = rootView.findViewById(R.id.sol_ll_offer_num_result);
        currentNumView = (TextView) rootView.findViewById(R.id.sol_current_num);
        resultNumView = (TextView) rootView.findViewById(R.id.sol_offer_num_button_result);
        takeNumView = (TextView) rootView.findViewById(R.id.sol_take_num);
        levelResultView = (TextView) rootView.findViewById(R.id.sol_tv_level);
        categoryResultView = (TextView) rootView.findViewById(R.id.sol_tv_appraise_category);
        numResultView = (TextView) rootView.findViewById(R.id.sol_tv_appraise_num);
        emptyView = (EmptyErrorView) rootView.findViewById(R.id.sol_emp_offer_num);
        offerLayout = rootView.findViewById(R.id.sol_ll_offer_num);
        telView = (ImageView) rootView.findViewById(R.id.sol_appraise_tel);
        titleView = (TextView) rootView.findViewById(R.id.sol_tv_title);

    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The offer button, the status panel's refresh and the phone icon all share this listener,
        // and the presenter tells them apart by view id.
        offerButton.setOnClickListener(onClickListener);
        emptyView.setRefreshClickListener(onClickListener);
        telView.setOnClickListener(onClickListener);
    }

    @Override
    public void startRipple() {
        rippleView.startRipple();
    }

    @Override
    public void setProjectInfo(AppraiseGMInfoBean appraiseGMInfoBean) {
        projectNameView.setText(appraiseGMInfoBean.getProjectName());
        // Level and category codes are turned into display names through AppraiseText.
        levelView.setText(AppraiseText.getLevelName(appraiseGMInfoBean.getAssessLevel()));
        categoryView.setText(AppraiseText.getCategoryName(appraiseGMInfoBean.getAssessCategory()));
        unitView.setText(appraiseGMInfoBean.getUnitName());
        // Example: a brief with number 7 shows the result views and sets the number text to "7";
        // with 0 the ripple shows and the hidden number text reads "0".
        if(appraiseGMInfoBean.getNumber() > 0) {
            updateNumberVisibility(true);
        } else {
            updateNumberVisibility(false);
        }
        resultNumView.setText("" + appraiseGMInfoBean.getNumber());
    }

    private void updateNumberVisibility(boolean isShow) {
        // The ripple and the result views are switched as opposites, so only one mode is visible
        // at a time.
        if(isShow) {
            resultLayout.setVisibility(View.VISIBLE);
            rippleView.setVisibility(View.GONE);
            currentNumView.setVisibility(View.VISIBLE);
            resultNumView.setVisibility(View.VISIBLE);
        } else {
            rippleView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            currentNumView.setVisibility(View.GONE);
            resultNumView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOfferResult(OfferNumResult offerNumResult) {
        // Picks the mode the same way as setProjectInfo, here from the taken number.
        if(offerNumResult.getNumber() > 0) {
            updateNumberVisibility(true);
        } else {
            updateNumberVisibility(false);
        }
        resultNumView.setText("" + offerNumResult.getNumber());
        takeNumView.setText("已取号");
        // Example: number 12 shows "12" in the number text and "12号" in the result panel.
        numResultView.setText(offerNumResult.getNumber() + "号");
        levelResultView.setText(AppraiseText.getLevelName(offerNumResult.getAssessLevel()));
        categoryResultView.setText(AppraiseText.getCategoryName(offerNumResult.getAssessCategory()));
    }

    @Override
    public void showEmpty() {
        // Sets only the panel's state; showError(true) is what makes the panel visible.
        emptyView.setState(3);
    }

    @Override
    public void showNetworkError() {
        emptyView.setState(5);
    }

    @Override
    public void showError(boolean isShow) {
        // The offer layout and the status panel are shown as opposites, so a failure replaces the
        // whole form.
        offerLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean isNetwork) {
        emptyView.setState(isNetwork ? 2 : 4);
    }

    @Override
    public void setTitle(String title) {
        // The presenter supplies the text and switches it between the confirmation title and the
        // result title.
        titleView.setText(title);
    }
}
