/*
 * Builds one row with a left label and a right value shown in one of three ways. The value can
 * appear as a tappable city-choice container, as rightText with a right arrow that is also
 * tappable, or as plain text in either rightText or rightTextTop. Taps on the container or on the
 * arrow-styled text go through one shared click listener to the optional OnChooseClickListener.
 * setContent may be called again on the same view, so each call sets visibility, drawables, click
 * state and colours afresh.
 */
package cn.zendarel.spms.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.uem.amberio.UEMAgent;

/**
 * 操作日志通用显示的View
 */
public class OperationCommonView extends LinearLayout {
    /**
     * rightText and rightTextTop are alternative views for the right value; after setContent at
     * most one of them, or the choose container, is visible.
     */
    private TextView leftText, rightText, rightTextTop;
    private View chooseContainer;//地市选择的容器
    private Context mContext;

    /**
     * Null until setOnChooseClickListener is called; taps are then only passed to the agent call
     * and otherwise ignored.
     */
    private OnChooseClickListener chooseListener;

    /**
     * Shared by the choose container and by rightText in its arrow style, so both report to the
     * same listener.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UEMAgent.onClick(v);
            if (chooseListener != null)
                chooseListener.onClick();
        }
    };

    public OperationCommonView(Context context) {
        super(context);
        init(context);
    }

    public OperationCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OperationCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View rootView = inflate(context, R.layout.sol_layout_operation_common_view, this);
        leftText = (TextView) rootView.findViewById(R.id.sol_tv_operation_common_view_left);
        rightTextTop = (TextView) rootView.findViewById(R.id.sol_tv_operation_common_view_right3);
        rightText = (TextView) rootView.findViewById(R.id.sol_tv_operation_common_view_right2);
        chooseContainer = rootView.findViewById(R.id.sol_ll_operation_common_view_choose_container);

        // Only the container is wired here; rightText gets the listener only in the arrow branch
        // of setContent.
        chooseContainer.setOnClickListener(clickListener);
    }

    /**
     * 设置数据
     * @param visible 是否用rightText显示右侧的值
     * @param isChoose 是否是选择地市的样式
     */
    public void setContent(String leftValue, String rightValue, boolean visible, boolean isChoose, boolean visibleArrow) {
        leftText.setText(AndroidUtils.getString(leftValue));
        /************首先处理选择地市的样式**********/
        if (isChoose) {
            // The choose style starts by hiding both text views and showing the container.
            rightTextTop.setVisibility(GONE);
            rightText.setVisibility(GONE);
            chooseContainer.setVisibility(VISIBLE);
            //判断是否显示箭头
            if (visibleArrow) {
                // With an arrow the container is swapped out for rightText, which shows the value
                // with a right-arrow drawable and forwards taps like the container does.
                rightText.setVisibility(VISIBLE);
                chooseContainer.setVisibility(GONE);
                rightText.setText(AndroidUtils.getString(rightValue));
                rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_ic_right_arrow, 0);
                rightText.setOnClickListener(clickListener);
            }
        } else {
            /************选择显示右侧值的控件**********/
            chooseContainer.setVisibility(GONE);
            // The plain style uses rightText when visible is true and rightTextTop otherwise.
            if (visible) {
                rightTextTop.setVisibility(GONE);
                rightText.setVisibility(VISIBLE);
                rightText.setText(AndroidUtils.getString(rightValue));
                // The drawable and listener are cleared because this view may earlier have been
                // set to the arrow style, which would otherwise stay tappable.
                rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                rightText.setOnClickListener(null);
                rightText.setClickable(false);
            } else {
                rightTextTop.setVisibility(VISIBLE);
                rightText.setVisibility(GONE);
                rightTextTop.setText(AndroidUtils.getString(rightValue));
            }
        }
        /************颜色处理**********/
        if ("--".equals(AndroidUtils.getString(leftValue)) && "--".equals(AndroidUtils.getString(rightValue))) {
            leftText.setTextColor(Color.TRANSPARENT);
            rightText.setTextColor(Color.TRANSPARENT);
            rightTextTop.setTextColor(Color.TRANSPARENT);
        } else {
            leftText.setTextColor(ContextCompat.getColor(mContext, R.color.sol_text_gray88));
            rightText.setTextColor(ContextCompat.getColor(mContext, R.color.sol_text_prominent));
            rightTextTop.setTextColor(ContextCompat.getColor(mContext, R.color.sol_text_prominent));
        }
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        chooseListener = listener;
    }

    public interface OnChooseClickListener {

        void onClick();
    }
}
