// Stand-in for the picker library (com.bigkoo.pickerview): fills a custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
