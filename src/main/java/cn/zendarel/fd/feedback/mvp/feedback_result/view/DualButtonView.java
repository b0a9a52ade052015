/*
 * Builds a centered horizontal row of two theme-colored text buttons: an outlined left button and
 * a filled right button. Each button reports its click to UEMAgent and then calls one method of a
 * caller-supplied ActionListener. The constructor creates and adds both buttons before it stores
 * the listener. This works because the click handlers read the listener field only when a click
 * happens. Text and visibility are set later through setters that return this view for chaining.
 * If styling a button throws, the exception is logged and the partly styled button is kept.
 */
package cn.zendarel.fd.feedback.mvp.feedback_result.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

public class DualButtonView extends LinearLayout {

    /**
     * Each button field is assigned at the start of its create method, before the try block, so it
     * is non-null even when styling throws.
     */
    TextView leftButton;
    TextView rightButton;
    /**
     * Both click handlers read this field when a click happens. It stays null until the
     * constructor's last statement.
     */
    ActionListener listener;

    public DualButtonView(Context context, AttributeSet attrs, int defStyleAttr,
            ActionListener listener) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        initButtons(context);
        // The listener is stored after the buttons exist. Clicks cannot arrive during
        // construction, so the handlers still see this value.
        this.listener = listener;
    }

    public DualButtonView(Context context, AttributeSet attrs, ActionListener listener) {
        this(context, attrs, 0, listener);
    }

    public DualButtonView(Context context, ActionListener listener) {
        this(context, null, listener);
    }

    private TextView createLeftButton(Context context) {
        leftButton = new TextView(context);

        try {


            GradientDrawable drawable = new GradientDrawable();
            // The drawable's intrinsic size of 100 by 32 dp becomes the button's minimum size
            // under WRAP_CONTENT. The button grows only if its text needs more room.
            drawable.setSize(LayoutUtil.dpToPx(context, 100.f),
                    LayoutUtil.dpToPx(context, 32.f));
            // The outline is 1 pixel wide in the theme color and the inside is left unfilled,
            // unlike the right button.
            drawable.setStroke(1, ColorConstants.themeColor);
            int r = LayoutUtil.dpToPx(context, 4.0f);
            // The eight values are x and y radii for each of the four corners, so every corner
            // gets radius r.
            drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
            // setBackground exists only from API 16, so on older devices the button shows no
            // drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                leftButton.setBackground(drawable);
            }
            leftButton.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = LayoutUtil.createLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // This 40 dp right margin is the only gap between the buttons. Because it belongs to
            // the left button, hiding that button removes the gap too.
            params.setMargins(0, 0, LayoutUtil.dpToPx(context, 40), 0);
            leftButton.setTextColor(ColorConstants.themeColor);
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.f);
            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is reported to the analytics agent first, then forwarded as the
                    // first callback.
                    UEMAgent.onClick(view);
                    listener.onFirstClick();
                }
            });
            addView(leftButton, params);

        } catch (Exception e) {
            Logger2.logException(e);
        }
        return leftButton;
    }

    private TextView createRightButton(Context context) {
        rightButton = new TextView(context);

        try {


            GradientDrawable drawable = new GradientDrawable();
            drawable.setSize(LayoutUtil.dpToPx(context, 100.f),
                    LayoutUtil.dpToPx(context, 32.f));
            drawable.setColor(ColorConstants.themeColor);
            int r = LayoutUtil.dpToPx(context, 4.0f);
            drawable.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rightButton.setBackground(drawable);
            }
            rightButton.setGravity(Gravity.CENTER);

            // These params set no margins, so the spacing comes entirely from the left button's
            // params.
            LinearLayout.LayoutParams params = LayoutUtil.createLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // White text sits on the filled theme-color background.
            rightButton.setTextColor(Color.WHITE);
            rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.f);
            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    UEMAgent.onClick(view);
                    // The right button maps to the listener's second callback.
                    listener.onSecondClick();
                }
            });
            addView(rightButton, params);

        } catch (Exception e) {
            Logger2.logException(e);
        }
        return rightButton;
    }

    private void initButtons(Context context) {
        // The call order places the left button before the right one in the row.
        createLeftButton(context);
        createRightButton(context);
    }

    /**
     * Each setter returns this for chaining and does nothing if the button field is null.
     */
    public DualButtonView setLeftText(CharSequence text) {
        if (leftButton != null) {
            leftButton.setText(text);
        }
        return this;
    }

    public DualButtonView setLeftVisible(boolean visible) {
        if (leftButton != null) {
            // GONE rather than INVISIBLE, so the right button re-centers alone in the row.
            leftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public DualButtonView setRightText(CharSequence text) {
        if (rightButton != null) {
            rightButton.setText(text);
        }
        return this;
    }

    /**
     * onFirstClick is the left button and onSecondClick is the right button.
     */
    public interface ActionListener {
        void onFirstClick();

        void onSecondClick();
    }

}
