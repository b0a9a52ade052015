/*
 * Presenter for the about screen: it builds its view, sets the title, registers itself as the
 * view's click listener and routes each tapped row to another screen.
 */
package com.zendarel.impression.mvp.presenter;

import android.os.Bundle;
import android.view.View;

import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.impression.R;
import com.zendarel.impression.mvp.view.AboutMiguViewImpl;
import com.zendarel.impression.mvp.view.tab.ClickableTabView;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.uem.amberio.UEMAgent;

public class AboutMiguPresenter extends MiguBasePresenter<ClickableTabView> implements View.OnClickListener {

    @Override
    public ClickableTabView createView() {
        return new AboutMiguViewImpl(this);
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(getString(R.string.sol_about_solution));
        // Registers this presenter so that taps on the rows reach onClick below.
        mView.setClickListener(this);
    }

    @Override
    public int getToolbarId() {
        return R.id.sol_toolbar;
    }

    @Override
    public void onClick(View v) {
        // Reports the tap to UEMAgent before routing, so every click is recorded, including taps
        // on ids that match no branch.
        UEMAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.sol_ll_function_intro_fragment) {
            ActivityNavigator.startActivity(AppFuncListPresenter.class, this);
        } else if (id == R.id.sol_ll_use_protocol_fragment) {
            // Both agreement rows open MiguNoSignWithTitleWebPresenter with the same four extras
            // and differ only in the bundled asset page and the title string; show_loading is set
            // to false for these local asset pages.
            Bundle bundle = new Bundle();
            bundle.putString("migu_web_url", "file:///android_asset/UseProtocal.html");
            bundle.putString("migu_web_title", getString(R.string.sol_app_use_protocol_title));
            bundle.putBoolean("with_title", true);
            bundle.putBoolean("show_loading", false);
            ActivityNavigator.startActivity(MiguNoSignWithTitleWebPresenter.class, this, bundle);
        } else if (id == R.id.sol_ll_user_agreement_fragment) {
            Bundle bundle = new Bundle();
            bundle.putString("migu_web_url", "file:///android_asset/UserAgreement.html");
            bundle.putString("migu_web_title", getString(R.string.sol_user_agreement));
            bundle.putBoolean("with_title", true);
            bundle.putBoolean("show_loading", false);
            ActivityNavigator.startActivity(MiguNoSignWithTitleWebPresenter.class, this, bundle);
        }
    }
}
