/*
 * Base activity that builds its screen from the view object returned by createView(), sets up an
 * optional toolbar, listens to the app event bus on the main thread and records lifecycle steps.
 * onCreate inflates the view's layout and passes the window's decor view to initView. It then
 * subscribes to events and calls initData, but only when a view object exists. Lifecycle changes
 * are stored in state and emitted through the LifecycleSubject, and one shared toast shows short
 * messages.
 */
package com.zendarel.frame.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.lifecycle.LifecycleState;
import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.impression.utils.TextUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseAPresenter<V extends MvpView> extends AppCompatActivity implements ResourceProvider {

    public String TAG = getClass().getSimpleName();
    public String dataReportType = "dataReport";
    /**
     * 生命周期状态记录
     */
    protected LifecycleSubject lifecycle;
    protected LifecycleState state;
    protected V mView;
    protected Toolbar mToolbar;
    /**
     * True between onResume and the next onPause or onStop.
     */
    protected AtomicBoolean resumed = new AtomicBoolean(false);
    private Toast cachedToast;
    private Toast toast = null;
    private Subscription subscription;

    /**
     * Returning null skips layout, toolbar, event subscription and initData.
     */
    public abstract V createView();

    /** The screen itself, as the context its views and dialogs use. */
    public Context getContext() {
        return this;
    }

    public abstract void initData(Bundle savedInstanceSate);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.logI("ACTIVITY", "onCreate:" + this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Must exist before any emit, since every later callback emits through it.
        lifecycle = new LifecycleSubject();
        state = LifecycleState.CREATE;
        lifecycle.emit(LifecycleState.CREATE);
        mView = createView();
        if (mView != null) {
            int layoutId = mView.getLayoutId();
            // Window features must be requested before setContentView, or Android throws.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            setContentView(layoutId);
            onLayoutInflated();

            // The decor view is the window's top view, so lookups on it reach both the toolbar and
            // the inflated layout.
            View root = getWindow().getDecorView();

            //初始化toolbar
            int toolbarId = getToolbarId();
            // 0 means no toolbar; subclasses override getToolbarId() to supply one.
            if (toolbarId != 0) {
                initToolbar(root, toolbarId);
            }
            mView.initView(root);
        }
        if (mView != null) {
            subscribeToEvents();
            // Runs after initView, so views are already bound when data loading starts.
            BaseAPresenter.this.initData(savedInstanceState);

        }
    }

    public int getToolbarId() {
        return 0;
    }

    public boolean shouldEnableHomeAsUp() {
        return true;
    }

    protected void onLayoutInflated() {
    }

    public void onEventReceived(Object event) {
    }

    /**
     * A failure while finding or installing the toolbar is logged, and the screen carries on
     * without one.
     */
    public void initToolbar(View root, int toolbarId) {
        try {
            //获得ActionBar 对象
            mToolbar = (Toolbar) root.findViewById(toolbarId);

            //获得ActionBar 成功时才开启返回按钮,否则报异常
            if (mToolbar != null) {
                setSupportActionBar(mToolbar);
                if (shouldEnableHomeAsUp()) {
                    enableHomeAsUp();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.logE(e);
        }
    }

    /**
     * 显示返回键
     */
    public void enableHomeAsUp() {
        if (mToolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home, which closes the screen; the item is
        // still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stored so onDestroy can release it; events arrive on the main thread, so handlers may touch
     * views.
     */
    private void subscribeToEvents() {
        subscription = EventBusManager.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        onEventReceived(event);
                    }
                });
    }

    protected void showToast(String msg) {
        if (!TextUtil.isEmpty(msg)) {
            try {
                // One toast is reused so that a new message replaces the current text instead of
                // queuing another toast. Its view is borrowed from a makeText toast because
                // setText needs that standard layout.
                if (cachedToast == null) {
                    View view = Toast.makeText(this, "", Toast.LENGTH_SHORT).getView();
                    cachedToast = new Toast(this);
                    cachedToast.setView(view);
                }
                cachedToast.setText(msg);
                cachedToast.setGravity(Gravity.CENTER, 0, 0);
                cachedToast.setDuration(Toast.LENGTH_SHORT);
                cachedToast.show();
            } catch (Exception e) {
                Logs.logE(e);
            }
        }
    }

    /**
     * The context argument is ignored; both helpers just call showToast.
     */
    protected void showMessage(Context context, String message) {
        showToast(message);
    }

    protected void showHint(Context context, String hint) {
        showToast(hint);
    }

    @Override
    protected void onDestroy() {
        Logs.logI("ACTIVITY", "onDestroy:" + this.getClass().getName());
        state = LifecycleState.DESTROY;
        // no subscription exists when createView() returned null
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // DESTROY is emitted as soon as finish is requested, before the activity is torn down.
        lifecycle.emit(LifecycleState.DESTROY);
        super.finish();
        ActivityNavigator.applyResumeTransition(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed.set(false);
        state = LifecycleState.STOP;
        lifecycle.emit(LifecycleState.STOP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logs.logI("ACTIVITY", "onResume:" + this.getClass().getName());
        // Only the state and the flag change here; nothing is emitted on lifecycle.
        state = LifecycleState.RESUME;
        resumed.set(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logs.logI("ACTIVITY", "onPause:" + this.getClass().getName());
        state = LifecycleState.PAUSE;
        lifecycle.emit(LifecycleState.PAUSE);
        resumed.set(false);
    }
}
