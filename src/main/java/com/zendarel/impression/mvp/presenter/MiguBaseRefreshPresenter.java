package com.zendarel.impression.mvp.presenter;

import com.zendarel.impression.mvp.view.ContentView;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.scwang.smartrefresh.layout.e.a_2;
import com.scwang.smartrefresh.layout.e.c_2;

/**
 * Abstract base adding the a_2 and c_2 interfaces; it declares no members.
 */
public abstract class MiguBaseRefreshPresenter<T extends ContentView> extends MiguBasePresenter<T>
implements a_2, c_2 {

}
