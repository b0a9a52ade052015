/*
 * A TextView that claims a touch only when it lands on a clickable span, so touches on plain text
 * fall through to the enclosing views. The nested LocalLinkMovementMethod maps each touch to a
 * character offset and finds the span there. It highlights the span on press and opens it on a
 * quick release; after a slow release it calls handleLongClick on the attached chat row instead.
 * It tells the view about the hit through the shared linkHit flag, which onTouchEvent reads right
 * after delegating to the superclass.
 */
package com.easemob.easeui.widget.photoview;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.easemob.easeui.widget.chatrow.EaseChatRowText;

public class TextViewFixTouchConsume extends TextView {

    /**
     * Cleared at the start of every onTouchEvent; in the shown code only LocalLinkMovementMethod
     * sets it to true.
     */
    boolean linkHit;
    /**
     * Defaults to true, so the view's consumed/not-consumed answer comes from linkHit and not from
     * the superclass.
     */
    boolean dontConsumeNonUrlClicks = true;
    private EaseChatRowText parentChatView;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    public EaseChatRowText getParentChatView() {
        return parentChatView;
    }

    public void setParentChatView(EaseChatRowText parentChatView) {
        this.parentChatView = parentChatView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Must be reset before super.onTouchEvent, because the movement method sets it during that
        // call for the current event.
        linkHit = false;
        boolean res = super.onTouchEvent(event);

        if (dontConsumeNonUrlClicks) {
            return this.linkHit;
        } else {
            return res;
        }
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        /**
         * Created lazily and shared, so lastClickTime is shared by every widget that uses this
         * instance.
         */
        static LocalLinkMovementMethod sInstance;
        private long lastClickTime;
        private static final long CLICK_DELAY = 500;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null)
                sInstance = new LocalLinkMovementMethod();

            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {            int action = event.getAction();

            boolean res;

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates. For example, a touch at x 120
                // with 20 px of total left padding and scrollX 0 gives 100, which
                // getOffsetForHorizontal turns into a character offset on that line.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Finds the spans that cover that exact offset; only the first one is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // a short press opens the link, a longer one is handed to the chat row as a long click
                        if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                            link[0].onClick(widget);
                        } else if (widget instanceof TextViewFixTouchConsume
                                && ((TextViewFixTouchConsume) widget).getParentChatView() != null) {
                            ((TextViewFixTouchConsume) widget).getParentChatView().handleLongClick();
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                        // This press time is compared on ACTION_UP. A release 300 ms later opens
                        // the link, while a release 800 ms later goes to handleLongClick, or does
                        // nothing if no parent chat view is set.
                        lastClickTime = System.currentTimeMillis();
                    }

                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkHit = true;
                    }
                    // Returns false even on a link; the outer view reports that the touch was
                    // consumed through linkHit instead.
                    res = false;
                } else {
                    // A press or release off any link clears an earlier highlight and still lets
                    // Touch scroll, but returns false whatever Touch reports.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    res = false;
                }
            } else {
                // Moves and all other actions return whatever Touch reports.
                res = Touch.onTouchEvent(widget, buffer, event);
            }

            return res;
        }
    }

    public void setTextViewHTML(String html) {

        Spanned fromHtml = Html.fromHtml(html);

        // Wrapping the parsed HTML keeps the text Spannable, which the movement method needs in
        // order to select spans.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(fromHtml);

        setText(stringBuilder);

    }
}
