package com.zendarel.impression.view.date_picker;

import android.view.View;

/** Lets a caller fill in its own picker layout once it is inflated. */
public interface CustomLayoutListener {
    void customLayout(View v);
}
