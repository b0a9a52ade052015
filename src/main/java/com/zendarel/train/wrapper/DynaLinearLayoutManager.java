package com.zendarel.train.wrapper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The vertical list layout of the exam result lists, whose rows change height as they bind. */
public class DynaLinearLayoutManager extends LinearLayoutManager {

    public DynaLinearLayoutManager(Context context) {
        super(context);
    }
}
