// Stand-in for the picker library (com.bigkoo.pickerview): a bottom window with up to three wheels
// (NumberPickers) under the caller's own layout; returnData reports the chosen positions.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder mBuilder;
    private final Dialog mDialog;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private View mCustomView;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.layoutRes != 0) {
            mCustomView = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            root.addView(mCustomView);
            if (builder.customListener != null) {
                builder.customListener.customLayout(mCustomView);
            }
        }
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            mWheels[i] = new NumberPicker(context);
            mWheels[i].setWrapSelectorWheel(builder.cyclic[i]);
            wheels.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        mDialog = new Dialog(context);
        mDialog.setContentView(root);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        List<?>[] options = new List<?>[]{options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            String[] texts = new String[options[i] == null ? 0 : options[i].size()];
            for (int j = 0; j < texts.length; j++) {
                texts[j] = String.valueOf(options[i].get(j));
            }
            mWheels[i].setVisibility(texts.length == 0 ? View.GONE : View.VISIBLE);
            mWheels[i].setDisplayedValues(null);
            mWheels[i].setMinValue(0);
            mWheels[i].setMaxValue(Math.max(0, texts.length - 1));
            if (texts.length > 0) {
                mWheels[i].setDisplayedValues(texts);
            }
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mWheels[0].setValue(option1);
        mWheels[1].setValue(option2);
        mWheels[2].setValue(option3);
    }

    public void returnData() {
        if (mBuilder.listener != null) {
            mBuilder.listener.onOptionsSelect(mWheels[0].getValue(), mWheels[1].getValue(), mWheels[2].getValue(), mCustomView);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private int dividerColor;
        private final boolean[] cyclic = new boolean[3];

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic[0] = cyclic1;
            cyclic[1] = cyclic2;
            cyclic[2] = cyclic3;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
