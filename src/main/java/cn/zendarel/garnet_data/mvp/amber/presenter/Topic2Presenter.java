/*
 * Shows a full-screen topic page with a white title and a back button. It slides in from the
 * bottom when created and slides out to the bottom on finish. A back click is reported to UEMAgent
 * before the page closes.
 */
package cn.zendarel.garnet_data.mvp.amber.presenter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.zendarel.garnet_data.mvp.amber.view.TitleContract;
import cn.zendarel.garnet_data.mvp.amber.view.Topic2View;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.uem.amberio.UEMAgent;

public class Topic2Presenter extends MiguBasePresenter implements View.OnClickListener {
  @Override public MvpView createView() {
    return createTopicView();
  }

  public TitleContract createTopicView() {
    return new Topic2View();
  }

  @Override public void initData(Bundle bundle) {
    setStatusBarColor(this, 0);
    setTitleColor(Color.WHITE);
    // The layout flags exist only on KITKAT and later. They let content draw under the status bar,
    // matching isTranslucentStateBar returning true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    ((TitleContract) mView).setTitle(R.string.sol_udpg_topic2_title);
    ((TitleContract) mView).setBackClickListener(this);
  }

  @Override public boolean isTranslucentStateBar() {
    return true;
  }

  @Override public String toString() {
    return getResources().getString(R.string.sol_uem_topic_2);
  }

  @Override public void finish() {
    super.finish();
    overridePendingTransition(R.anim.sol_pin, R.anim.sol_bottom_out);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // The enter transition is set before super.onCreate.
    overridePendingTransition(R.anim.sol_bottom_in, R.anim.sol_pin);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onClick(View v) {
    UEMAgent.onClick(v);
    finish();
  }
}
