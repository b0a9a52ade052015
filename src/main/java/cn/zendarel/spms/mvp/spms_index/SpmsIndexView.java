/*
 * View contract for the SPMS home screen: it exposes the part container and background image and
 * attaches the back-button listener.
 */
package cn.zendarel.spms.mvp.spms_index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendarel.frame.mvp.MvpView;

public interface SpmsIndexView extends MvpView {

    LinearLayout getContainer();

    ImageView getBgImg();

    void setOnClickListener(View.OnClickListener listener);
}
