/*
 * Builds the about screen from sol_activity_about_app: it shows a fixed version string and finds
 * three clickable rows. setClickListener gives all three rows one shared listener, so the caller
 * tells them apart by view id. initView must run before setClickListener, because the row fields
 * are null until then.
 */
package com.zendarel.impression.mvp.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.mvp.presenter.AboutMiguPresenter;
import com.zendarel.impression.mvp.view.tab.ClickableTabView;

public class AboutMiguViewImpl implements ClickableTabView{

    private RelativeLayout functionIntroLayout, useProtocolLayout, userAgreementLayout;
    private TextView mVersionTv;
    private AboutMiguPresenter presenter;

    public AboutMiguViewImpl(AboutMiguPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_about_app;
    }

    @Override
    public void initView(View view) {
        mVersionTv = (TextView) view.findViewById(R.id.sol_version_tv);
        // The version text is a fixed string, not read from the installed package.
        mVersionTv.setText("Solution 12.7.74");
        functionIntroLayout = (RelativeLayout) view.findViewById(R.id.sol_ll_function_intro_fragment);
        useProtocolLayout = (RelativeLayout) view.findViewById(R.id.sol_ll_use_protocol_fragment);
        userAgreementLayout = (RelativeLayout) view.findViewById(R.id.sol_ll_user_agreement_fragment);
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        functionIntroLayout.setOnClickListener(onClickListener);
        useProtocolLayout.setOnClickListener(onClickListener);
        userAgreementLayout.setOnClickListener(onClickListener);
    }
}
