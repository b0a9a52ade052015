/*
 * Contract for screens that can show a loading state, error or message text with a state code, and
 * can hide their empty placeholder.
 */
package com.zendarel.impression.mvp.view;

import com.zendarel.frame.mvp.MvpView;

public interface ContentView extends MvpView {

    void setLoadingVisible(boolean visible);

    void showError(String errorText, int state);

    void showMessage(String text, int state);

    void hideEmptyView();

}
