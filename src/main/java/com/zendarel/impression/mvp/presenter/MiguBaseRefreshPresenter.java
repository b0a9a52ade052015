package com.zendarel.impression.mvp.presenter;

import com.zendarel.impression.mvp.view.ContentView;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Abstract base adding the OnRefreshListener and OnLoadmoreListener interfaces; it declares no members.
 */
public abstract class MiguBaseRefreshPresenter<T extends ContentView> extends MiguBasePresenter<T>
implements OnRefreshListener, OnLoadmoreListener {

}
