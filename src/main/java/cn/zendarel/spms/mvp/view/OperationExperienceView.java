/*
 * Fills the experience screen: a main text block, plus a document row with an icon and name under
 * a title. initView sets the document icon drawable, and showResult only changes that drawable's
 * level, so initView has to run first. setLoading(true) shows the document row and title; false
 * removes both.
 */
package cn.zendarel.spms.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.spms.mvp.view.contract.OperationInfoView;

import com.zendarel.impression.R;

public class OperationExperienceView implements OperationInfoView {
    private ImageView docImage;
    private TextView docNameText;
    private View docContainer;
    private TextView mainText;
    private TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_operation_experience;
    }

    @Override
    public void initView(View view) {
        mainText = view.findViewById(R.id.sol_tv_operation_experience_main);
        docImage = view.findViewById(R.id.sol_img_operation_experience_doc);
        docNameText = view.findViewById(R.id.sol_tv_operation_experience_doc_name);
        // showResult only sets a level on this drawable, so the resource has to be in place before
        // any result arrives.
        docImage.setImageResource(R.drawable.sol_ll_doc_type);
        docContainer = view.findViewById(R.id.sol_ll_operation_experience_doc_container);
        titleText = view.findViewById(R.id.sol_tv_operation_experience_title);
    }

    @Override
    public void showMessage(String message) {
        mainText.setText(message);
    }

    @Override
    public void showResult(int imageId, String doc) {
        // imageId is applied as a drawable level, not as a resource id.
        docImage.setImageLevel(imageId);
        docNameText.setText(doc);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            docContainer.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
        } else {
            docContainer.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the document row takes this listener.
        docContainer.setOnClickListener(listener);
    }
}
