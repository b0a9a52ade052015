/*
 * Contract for the take-a-number screen: the presenter fills in the project details and the
 * taken-number result, registers one click listener, starts the ripple, sets the title and drives
 * the status panel.
 */
package cn.zendarel.appraise.mvp.offer_num_index;

import android.view.View;

import cn.zendarel.appraise.bean.AppraiseGMInfoBean;
import cn.zendarel.appraise.bean.OfferNumResult;

import com.zendarel.frame.mvp.MvpView;

public interface OfferNumIndexView extends MvpView {
    void setProjectInfo(AppraiseGMInfoBean appraiseGMInfoBean);
    void setOfferResult(OfferNumResult offerNumResult);
    void setOnClickListener(View.OnClickListener onClickListener);
    void startRipple();
    void setTitle(String text);
    void showError(boolean isShow);
    void setLoading(boolean isNetwork);
    void showEmpty();
    void showNetworkError();
}
