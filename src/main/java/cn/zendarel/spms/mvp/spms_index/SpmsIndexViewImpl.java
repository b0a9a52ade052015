/*
 * Looks up the home screen's back button, part container and background image once in initView and
 * hands them to the presenter; the getters return null until initView runs.
 */
package cn.zendarel.spms.mvp.spms_index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendarel.impression.R;

public class SpmsIndexViewImpl implements SpmsIndexView {

    private ImageView backBtn;
    private LinearLayout container;
    private ImageView bgImage;

    @Override
    public int getLayoutId() {
        return  R.layout.sol_activity_spms_index;
    }

    @Override
    public void initView(View contentView) {
        backBtn = (ImageView) contentView.findViewById(R.id.sol_img_spms_index_back);
        container = (LinearLayout) contentView.findViewById(R.id.sol_ll_spms_index_container);
        bgImage = (ImageView) contentView.findViewById(R.id.sol_img_spms_index_bg);
    }

    @Override
    public LinearLayout getContainer() {
        return container;
    }

    @Override
    public ImageView getBgImg() {
        return bgImage;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the back image gets this listener; the presenter closes the screen when that id is
        // clicked.
        backBtn.setOnClickListener(listener);
    }

}
