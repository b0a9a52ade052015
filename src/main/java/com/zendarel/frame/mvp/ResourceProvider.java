/*
 * Supplies Android Resources; BasePresenter2 reads its resources through it.
 */
package com.zendarel.frame.mvp;

import android.content.res.Resources;

public interface ResourceProvider {

    Resources provideResources();
}
