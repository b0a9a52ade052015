/*
 * Binds a title text and a Lottie back button from the topic layout; initView must run before
 * setTitle or setBackClickListener, which use the views it finds.
 */
package cn.zendarel.garnet_data.mvp.amber.view;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zendarel.impression.R;

public class Topic2View implements TitleContract{
    private TextView titleView;
    private LottieAnimationView animationView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_udpg_topic2_activity;
    }

    @Override
    public void initView(View rootView) {
        titleView = rootView.findViewById(R.id.sol_tv_title_topic2);
        animationView = rootView.findViewById(R.id.sol_btn_back_amber_container);

        // Loads the back-button animation from the named asset file.
        animationView.setAnimation("lottie_back.json");
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setBackClickListener(View.OnClickListener listener) {
        animationView.setOnClickListener(listener);
    }
}
