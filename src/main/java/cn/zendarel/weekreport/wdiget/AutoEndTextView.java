/*
 * Draws an extra string, endText, right-aligned on the baseline of the text's last line, after the
 * normal text drawing. It reads TextView's private Layout by reflection to measure that line. When
 * the end text would not fit beside the last line, a newline is appended so a later draw places it
 * alone on a new, empty line.
 */
package cn.zendarel.weekreport.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class AutoEndTextView extends AppCompatTextView {

    /**
     * When this is null or empty, nothing extra is drawn.
     */
    private String endText;

    public AutoEndTextView(Context context) {
        super(context);
    }

    public AutoEndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoEndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEndText(String text) {
        this.endText = text;
        // Redraws so the new end text appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(endText)) drawEndText(canvas);
    }

    private void drawEndText(Canvas canvas) {
        try {
            // 父类中的Layout mLayout;
            Field field = TextView.class.getDeclaredField("mLayout");
            //无视private将field的访问权限设置为true
            field.setAccessible(true);
            // Reads TextView's private mLayout field, because the line metrics below come from it.
            Layout layout = (Layout)field.get(this);
            //最后一行在整体内容中的位置
            int index = layout.getLineForOffset(getText().length());
            //获取最后一行的宽度
            float endTextLineWidth = layout.getLineWidth(index);

            //最后一行底部坐标
            int lineBottom = layout.getLineBottom(index);

            //endText显示需要宽度
            float endTextWidth = getPaint().measureText(endText);

            //endText显示的基线的y坐标
            int endTextY = lineBottom - layout.getLineDescent(index) + getPaddingTop();

            //文字显示容器宽度
            int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

            //判断endText显示是否溢出
            if (endTextLineWidth > 0 && (endTextLineWidth + endTextWidth) > contentWidth) {
                // setText triggers a new layout and draw. On that pass the last line is empty with
                // a width of 0, so the width check fails and the else branch draws the end text.
                setText(getText() + "\n");
            } else {
                // x is the left padding plus contentWidth minus the endText width, so the text ends
                // at the right of the content area.
                canvas.drawText(endText, getPaddingLeft() + contentWidth - endTextWidth, endTextY, getPaint());
            }
            // Restores the field's accessibility after use.
            field.setAccessible(false);
        } catch (NoSuchFieldException e) {
            // A reflection failure is only printed, and the end text is not drawn.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
