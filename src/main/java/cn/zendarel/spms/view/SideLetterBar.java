/*
 * Draws a vertical index of 27 letters, "#" followed by A to Z, in rows of equal height. A touch
 * converts its y offset into a row index and highlights that row. When the index changes to a
 * valid row, the letter is reported; the listener also hears touching true on down and false on up
 * or cancel.
 */
package cn.zendarel.spms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendarel.impression.utils.DisplayUtil;

/**
 * 右侧字母导航栏
 *
 */

public class SideLetterBar extends View {

    private String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};

    private Paint paint; //画笔
    private int letterWidth;
    private float rowHeight;
    /**
     * -1 means no finger is down and no row is highlighted.
     */
    private int lastIndex = -1;

    private OnTouchLetterListener listener;

    public SideLetterBar(Context context) {
        super(context);
        init(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG); //抗锯齿
        paint.setColor(0xff333333);
        paint.setTextSize(new DisplayUtil().dip2px(context, 14));
        paint.setTextAlign(Paint.Align.CENTER); //设置画笔的对齐方式
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //计算每个字母的宽度和高度
        letterWidth = getMeasuredWidth();
        // Rows share the padded height equally; for example a height of 550 with 5 px padding at
        // the top and bottom gives 540 / 27 = 20 px per row.
        rowHeight = (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) * 1.0F / letters.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制在每一行居中
        for (int i = 0; i < letters.length; i++) {
            // Integer division centres the text horizontally, which works with the CENTER text
            // alignment.
            float x = letterWidth / 2;
            //画笔的y是从基线算起的，因此需要在行的中线上加上文本高度的一半
            float y = rowHeight / 2 + measureTextHeight(letters[i]) / 2 + i * rowHeight + getPaddingTop();
            //当手指按下时，就让当前位置的字母高亮
            paint.setColor(lastIndex == i ? 0xff2abaf6 : 0xff333333);
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    /**
     * 测量文本的高度
     *
     * @param text
     * @return
     */
    private int measureTextHeight(String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null)
                    listener.onTouching(true);
            // ACTION_DOWN falls through to this case, so the first touch also selects a letter.
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();//相对于控件顶部的偏移量
                // Example: with paddingTop 5 and rowHeight 20, y = 65 gives 60 / 20 = 3, which is
                // "C"; the cast truncates toward zero, so a touch up to one row above the padding
                // still maps to 0.
                int index = (int) ((y - getPaddingTop()) / rowHeight);
                if (lastIndex != index) {
                    if (index >= 0 && index < letters.length) //判断一下是否越界
                        if (listener != null)
                            listener.onLetterSelected(letters[index]);
                }
                // The index is stored even when out of range, so no row is highlighted then, and
                // moving back inside reports the letter again.
                lastIndex = index;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastIndex = -1;
                if (listener != null)
                    listener.onTouching(false);
                break;
        }
        invalidate(); //刷新画面
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.listener = listener;
    }

    public interface OnTouchLetterListener {
        /**
         * 首字母选择回调
         *
         * @param letter
         */
        void onLetterSelected(String letter);

        /**
         * 首字母touch状态回调
         *
         * @param isTouched
         */
        void onTouching(boolean isTouched);
    }
}
