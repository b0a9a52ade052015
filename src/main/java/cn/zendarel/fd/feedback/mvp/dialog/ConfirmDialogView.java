/*
 * A vertical LinearLayout that builds a confirm card in code: a white rounded background, a bold
 * title, a message text and a horizontal row holding two equally weighted text buttons. Callers
 * chain the setters to fill in the texts and a ButtonListener. ConfirmDialog uses it as its
 * content view. Each build step logs its own exceptions instead of throwing, so a failed step
 * leaves the matching view field null.
 */
package cn.zendarel.fd.feedback.mvp.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.fd.app.base.util.DensityUtil;
import cn.zendarel.fd.app.base.util.LayoutUtil;
import cn.zendarel.fd.feedback.config.ColorConstants;
import cn.zendarel.fd.log.Logger2;

import com.zendarel.uem.amberio.UEMAgent;

public class ConfirmDialogView extends LinearLayout {

    TextView titleView;
    TextView contentView;
    TextView leftButton;
    TextView rightButton;

    LinearLayout buttonLayout;


    public ConfirmDialogView(Context context) {
        this(context, null);
    }

    public ConfirmDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child order is fixed here: addViews adds the title and the content first, and the button row
     * is added last so it sits at the bottom of the card.
     */
    public ConfirmDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            setOrientation(LinearLayout.VERTICAL); //设置线性布局为竖向
            /*
             * 设置自定义布局的背景颜色
             */
            //背景样式
            final GradientDrawable _Background = new GradientDrawable();
            _Background.setCornerRadius(DensityUtil.dp2px(context, 4.0F)); // 设置圆角半径
            _Background.setColor(Color.WHITE);
            int sdk = Build.VERSION.SDK_INT;
            // setBackground exists only from API 16. Below that level the layout keeps its default
            // background and the rounded white drawable is not used.
            if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(_Background);//设置自定义布局背景颜色
            }

            buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(HORIZONTAL);
            // These params belong to the button row itself, which spans the full width and wraps
            // the height of its 56dp buttons.
            LayoutParams layoutParam = LayoutUtil.linearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addViews(context);
            addView(buttonLayout, layoutParam);

        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    private void addViews(Context context) {
        addTitleView(context);
        addContentView(context);
        // The right button is added to the row before the left one, so it sits at the start of the
        // horizontal row and the left button follows it.
        addRightButton(context);
        addLeftButton(context);
    }


    private void addTitleView(Context context) {
        try {
            titleView = new TextView(context);
            titleView.setTextSize(18);
            int padding20 = LayoutUtil.dip2px(context, 20.0F);
            // The title has 20dp padding on the top and sides but only 10dp at the bottom, so the
            // message sits closer under it.
            titleView.setPadding(padding20, padding20, padding20, LayoutUtil.dip2px(context, 10.0F));
            titleView.setTextColor(ColorConstants.COLOR_12);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            TextPaint paint = titleView.getPaint();
            paint.setFakeBoldText(true);
            LayoutParams layout = LayoutUtil.linearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(titleView, layout);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    private void addContentView(Context context) {
        try {
            contentView = new TextView(context);
            contentView.setTextSize(16);
            int padding20 = LayoutUtil.dip2px(context, 20.0F);
            contentView.setPadding(padding20, 0, padding20, 0);
            // Adds 1 pixel of extra spacing to each line on top of a 1.1 line-height multiplier.
            contentView.setLineSpacing(1, 1.1f);
            contentView.setTextColor(ColorConstants.COLOR_12);
            LayoutParams layout = LayoutUtil.linearParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(contentView, layout);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    private void addLeftButton(Context context) {
        try {
            leftButton = new TextView(context);
            leftButton.setTextSize(16);
            leftButton.setGravity(Gravity.CENTER);
            leftButton.setTextColor(ColorConstants.COLOR_1);
            // The width is WRAP_CONTENT with weight 1 on both buttons, so the row's leftover width
            // is split equally between them. The height is a fixed 56dp.
            LayoutParams layout = LayoutUtil.linearParams(LayoutParams.WRAP_CONTENT, LayoutUtil.dip2px(context, 56.0F));
            layout.weight = 1;
            buttonLayout.addView(leftButton, layout);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    private void addRightButton(Context context) {
        try {
            rightButton = new TextView(context);
            rightButton.setTextSize(16);
            rightButton.setGravity(Gravity.CENTER);
            rightButton.setTextColor(ColorConstants.COLOR_12);
            LayoutParams layout = LayoutUtil.linearParams(LayoutParams.WRAP_CONTENT, LayoutUtil.dip2px(context, 56.0F));
            layout.weight = 1;
            buttonLayout.addView(rightButton, layout);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Returns without wiring anything if the listener is null or either button failed to build.
     * Each click passes the tapped view to UEMAgent.onClick before calling the listener. Nothing
     * here dismisses the dialog.
     */
    public ConfirmDialogView setClickListener(final ButtonListener listener) {
        if (listener == null || leftButton == null || rightButton == null) {
            return this;
        }
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                listener.onLeftClick();
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                listener.onRightClick();
            }
        });
        return this;
    }


    /**
     * These setters use their views directly, so they require the constructor to have built them;
     * each returns this for chaining.
     */
    public ConfirmDialogView setTitle(String text) {
        titleView.setText(text);
        return this;
    }

    public ConfirmDialogView setContent(String text) {
        contentView.setText(text);
        return this;
    }

    public ConfirmDialogView setLeftText(String text) {
        leftButton.setText(text);
        return this;
    }

    public ConfirmDialogView setRightText(String text) {
        rightButton.setText(text);
        return this;
    }


    /**
     * onLeftClick is fired by leftButton and onRightClick by rightButton, as wired in
     * setClickListener.
     */
    public interface ButtonListener {

        void onRightClick();

        void onLeftClick();
    }

}
