/*
 * Shows text one piece at a time, flipping between single-line TextView children on a timer with
 * slide-in and slide-out animations. Construction reads interval, animation duration, text size,
 * colour and gravity from XML attributes. setNoticeText waits for layout, buildNotices cuts the
 * text into pieces that fit the view's width, and start() builds one child per piece. Measurement
 * and the children use the same textSize in sp, so measured widths match the size drawn.
 */
package com.zendarel.train.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {

    /**
     * True only when the XML sets the duration attribute; otherwise the animation resources keep
     * their own duration and animDuration is not applied.
     */
    private boolean customAnimDuration = false;
    private boolean stopped;

    private int interval = 2000;
    private int animDuration = 500;

    /**
     * Text size in sp; the XML value arrives in pixels and is converted back with pxToSp.
     */
    private int textSize = 14;
    private int textColor = 0xFFFFFFFF;
    private boolean ellipsize = false;
    private List<String> notices;

    private TextPaint textPaint = null;

    private ItemClickListener listener;

    private Context mContext;

    //文字的重力方向
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        this.mContext = context;
        if (notices == null) {
            notices = new ArrayList<String>();
        }

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.sol_MarqueeViewStyle, defStyle, 0);
        interval = ta.getInteger(R.styleable.sol_MarqueeViewStyle_sol_mvInterval, interval);
        customAnimDuration = ta.hasValue(R.styleable.sol_MarqueeViewStyle_sol_mvAnimDuration);
        animDuration = ta.getInteger(R.styleable.sol_MarqueeViewStyle_sol_mvAnimDuration, animDuration);
        if (ta.hasValue(R.styleable.sol_MarqueeViewStyle_sol_mvTextSize)) {
            // getDimension returns pixels, so 42px at a scaledDensity of 3 becomes 14 sp after
            // pxToSp.
            textSize = (int) ta.getDimension(R.styleable.sol_MarqueeViewStyle_sol_mvTextSize, textSize);
            textSize = pxToSp(textSize);
        }
        textColor = ta.getColor(R.styleable.sol_MarqueeViewStyle_sol_mvTextColor, textColor);

        // Values 0, 1 and 2 map to left, centre and right; any other value keeps the left,
        // vertically centred default.
        switch (ta.getInt(R.styleable.sol_MarqueeViewStyle_sol_mvGravity, 0)) {
            case 0:
                this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                this.gravity = Gravity.CENTER;
                break;
            case 2:
                this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                break;
        }
        ta.recycle();

        setFlipInterval(interval);
        Animation animIn = AnimationUtils.loadAnimation(this.mContext, R.anim.sol_anim_marquee_in);
        if (customAnimDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(this.mContext, R.anim.sol_anim_marquee_out);
        if (customAnimDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    /**
     * @param noticeText 文字
     */
    public void setNoticeText(final String noticeText) {
        if (!TextUtils.isEmpty(noticeText)) {
            // The view width is 0 before layout, so the split waits for the next global layout,
            // when getWidth() has its real value.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the split runs once per setNoticeText call instead of on
                    // every later layout.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    //根据widget宽度对字符串进行分割
                    buildNotices(noticeText, getWidth());
                }
            });
        }

    }

    /**
     * 按照某个宽度来分割字符串
     * @param noticeText 字符串
     * @param width 宽度
     */
    private void buildNotices(String noticeText, int width) {
        // The regex matches a literal backslash followed by n, not a newline character; empty
        // segments produce no piece.
        String[] split = noticeText.split("\\\\n");

        for (String s : split) {
            // Greedy per-character fit: when the next character would push the running width past
            // width, the current piece is saved and a new one started. With width 100 and every
            // character 30 wide, "ABCDE" gives "ABC" (D would make 120) and then "DE" at the last
            // index.
            StringBuilder sb = new StringBuilder();
            int len = 0;
            for (int i = 0; i < s.length(); i++) {
                int textWidth = measureTextWidth(String.valueOf(s.charAt(i)));
                if (len + textWidth > width) {
                    // Pieces are appended without clearing the list, so a later call adds to those
                    // built earlier.
                    notices.add(sb.toString());
                    sb.delete(0, sb.length());
                    len = 0;
                }
                sb.append(s.charAt(i));
                len = len + textWidth;
                if ((s.length() - 1) == i) {
                    notices.add(sb.toString());
                }
            }
        }

        start();
    }

    /**
     * stop flipping
     */
    public void stop() {
        // The flag makes repeated calls do nothing until start() runs again; children are removed
        // so nothing is left on screen.
        if (!stopped) {
            stopFlipping();
            removeAllViews();
            stopped = true;
        }
    }

    /**
     * start flipping
     *
     * @return boolean whether there were notices to show
     */
    private boolean start() {
        // With no pieces, the current children and the stopped flag are left as they are and false
        // is returned.
        if (notices == null || notices.size() == 0) {
            return false;
        }

        this.stopped = false;
        try {
            stopFlipping();
            removeAllViews();
            for (int i = 0; i < notices.size(); i++) {
                final TextView textView = createNoticeView(notices.get(i), i);
                final int index = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        if (listener != null)
                            listener.onItemClick(index, textView);
                    }
                });
                addView(textView);
            }
            // A single piece is shown without flipping, since there is nothing to switch to.
            if (notices.size() > 1) startFlipping();
        } catch (Exception e) {
            Logs.logE(e);
        }
        return true;
    }

    private void initPaint() {
        // A throwaway TextView gives a paint with the same sp scaling used by createNoticeView, so
        // measured widths match what is drawn.
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textPaint = textView.getPaint();
    }

    //获取文字的宽度
    private int measureTextWidth(String text) {
        if (textPaint == null) {
            initPaint();
        }
        return (int) Layout.getDesiredWidth(text, 0, text.length(), textPaint);
    }

    private TextView createNoticeView(String notice, int position) {
        TextView tv = new TextView(mContext);
        tv.setGravity(gravity);
        tv.setText(notice);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setSingleLine();
        if (ellipsize)
            tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTag(position);

        return tv;
    }

    public int getPosition() {
        // Needs a child on screen: the tag is the Integer set in createNoticeView, and after
        // stop() there are no children.
        return (int) getCurrentView().getTag();
    }

    public List<String> getNotices() {
        return notices;
    }

    private void setNotices(List<String> data) {
        this.notices = data;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {

        /**
         * 点击单条通知
         *
         * @param position 位置
         * @param textView 对应的textview
         */
        void onItemClick(int position, TextView textView);
    }

    public int pxToSp(float f) {
        // Divides by scaledDensity and adds 0.5 before the int cast, rounding to the nearest whole
        // sp for non-negative input.
        return (int) (f / mContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
