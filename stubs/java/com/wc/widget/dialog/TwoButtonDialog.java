// Stand-in for the alert-dialog widget library (com.wc.widget): a title, a message and two buttons, built in code.
package com.wc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TwoButtonDialog extends Dialog {
    /** A button of the dialog was pressed. */
    public interface ClickListener {
        void onClick(TwoButtonDialog alert, View id);
    }

    private TwoButtonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final TwoButtonDialog dialog;
        private final TextView title;
        private final TextView message;
        private final Button negative;
        private final Button positive;

        public Builder(Context context) {
            this.context = context;
            dialog = new TwoButtonDialog(context);
            title = new TextView(context);
            message = new TextView(context);
            negative = new Button(context);
            positive = new Button(context);
            negative.setVisibility(View.GONE);
            positive.setVisibility(View.GONE);
        }

        public Builder setTitle(String text) {
            title.setText(text);
            return this;
        }

        public Builder setTitleTextSize(int sp) {
            title.setTextSize(sp);
            return this;
        }

        public Builder setMessage(String text) {
            message.setText(text);
            return this;
        }

        public Builder setMessageTextSize(int sp) {
            message.setTextSize(sp);
            return this;
        }

        private Builder button(Button button, String text, final ClickListener listener) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, v);
                }
            });
            return this;
        }

        public Builder setNegativeButton(String text, ClickListener listener) {
            return button(negative, text, listener);
        }

        public Builder setPositiveButton(String text, ClickListener listener) {
            return button(positive, text, listener);
        }

        public Builder setNegativeButtonColor(int color) {
            negative.setTextColor(color);
            return this;
        }

        public Builder setPositiveButtonColor(int color) {
            positive.setTextColor(color);
            return this;
        }

        public Builder setNegativeButtonTextSize(int sp) {
            negative.setTextSize(sp);
            return this;
        }

        public Builder setPositiveButtonTextSize(int sp) {
            positive.setTextSize(sp);
            return this;
        }

        public TwoButtonDialog create() {
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(padding, padding, padding, padding);
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(negative, new LinearLayout.LayoutParams(0, -2, 1));
            buttons.addView(positive, new LinearLayout.LayoutParams(0, -2, 1));
            content.addView(title);
            content.addView(message);
            content.addView(buttons);
            dialog.setContentView(content);
            return dialog;
        }
    }
}
