/*
 * A selectable tab chip: a 32dp-high rounded white box with a thin border around a single-line
 * label. setSelectStatus swaps the border and text colour. A click on the inner box reports this
 * view's id and the current text to the OnTabClickListener. setTabTv sets the text and also
 * computes a width, which callers read through getItemWidth to lay out tabs.
 */
package cn.zendarel.fd.feedback.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.util.DensityUtil;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

public class FeedbackTabItem extends LinearLayout {

    private LinearLayout bgLayout;
    private Context mContext;
    private Drawable normalBackground;
    private Drawable selectedBackground;
    private TextView label;
    /**
     * The text last passed to setTabTv, sent with each click; it is null until setTabTv is called.
     */
    private String tabText;
    private OnTabClickListener tabListener;
    /**
     * Stays 0 until setTabTv has measured the label.
     */
    private int itemWidth;

    public interface OnTabClickListener {
        void onTabClick(int id, String text);
    }

    public FeedbackTabItem(Context context) {
        this(context, null);
    }

    public FeedbackTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initView(context);
    }

    /**
     * Returns a white drawable with a 0.8dp stroke in the given colour and 4dp corners. The
     * drawable is still returned if styling it throws.
     */
    private Drawable createTabBackground(Context context, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        try {
            drawable.setColor(Color.WHITE);
            drawable.setStroke(DensityUtil.dpToPx(context, .8f), strokeColor);
            drawable.setCornerRadius(DensityUtil.dpToPx(context, 4.0f));
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return drawable;
    }

    private void initView(Context context) {
        try {
            bgLayout = new LinearLayout(context);
            bgLayout.setOrientation(VERTICAL);
            bgLayout.setGravity(Gravity.CENTER);
            LayoutParams ll_bgParams = LayoutUtil.linearParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dp(context, 32));
            bgLayout.setPadding(LayoutUtil.dp(context, 10), 0, LayoutUtil.dp(context, 10), 0);

            // The normal and selected backgrounds are built once and reused. The selected border
            // uses COLOR_1, the same colour setSelectStatus gives to selected text.
            normalBackground = createTabBackground(context, -2829100);
            selectedBackground = createTabBackground(context, ColorConstants.COLOR_1);
            // Below API 16 there is no initial background; setSelectStatus later uses
            // setBackgroundDrawable, which every API level has.
            if (Build.VERSION.SDK_INT >= 16)
                bgLayout.setBackground(normalBackground);

            bgLayout.setLayoutParams(ll_bgParams);
            // The listener sits on bgLayout, but getId() resolves to the enclosing
            // FeedbackTabItem, so the reported id is the id set on this outer view.
            bgLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    if (tabListener != null)
                        tabListener.onTabClick(getId(), tabText);
                }
            });

            label = new TextView(context);
            LayoutParams ll_labelParams = LayoutUtil.linearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            label.setTextColor(ColorConstants.COLOR_12);
            label.setSingleLine(true);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            bgLayout.addView(label, ll_labelParams);

            addView(bgLayout);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public LinearLayout getBgLayout() {
        return bgLayout;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabListener = listener;
    }

    public void setSelectStatus(boolean select) {
        // Swaps only the background and the label colour; nothing is stored, so callers must track
        // which tab is selected.
        try {
            if (selectedBackground != null && normalBackground != null)
                bgLayout.setBackgroundDrawable(select ? selectedBackground : normalBackground);
            label.setTextColor(select ? ColorConstants.COLOR_1 : ColorConstants.COLOR_12);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void setTabTv(String text) {
        // The width is computed from the label alone, measured without a parent limit, so it is
        // the full text width even when the text will not fit.
        this.tabText = text;
        this.label.setText(text);

        // measure the label unconstrained to derive the tab width
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.label.measure(w, w);
        // Label width plus the 10dp horizontal padding on each side, e.g. 100px of text at density 2 gives 140px.
        itemWidth = this.label.getMeasuredWidth() + LayoutUtil.dp(mContext, 10) * 2;
    }
}
