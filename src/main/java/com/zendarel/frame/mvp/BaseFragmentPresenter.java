/*
 * Base fragment that gets its view object from createView(), inflates that view's layout each time
 * the fragment's view is built, and calls initData with the fragment arguments. It listens to the
 * app event bus on the main thread while a view exists. It emits lifecycle steps through its
 * LifecycleSubject and forwards resume, pause and visibility changes to UEMAgent. Short messages
 * go through one reused toast.
 */
package com.zendarel.frame.mvp;

import android.content.Context;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zendarel.frame.lifecycle.LifecycleState;
import com.zendarel.frame.lifecycle.LifecycleSubject;
import com.zendarel.frame.log.Logs;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseFragmentPresenter<V extends MvpView> extends Fragment implements ResourceProvider {
    /**
     * 生命周期状态记录
     */
    protected LifecycleSubject lifecycle;
    protected V mView;
    private Toast cachedToast;
    private Subscription subscription;

    public abstract V createView();

    /** The application's context, which outlives the page. */
    public Context getAppContext() {
        // Goes through getActivity(), so call it only while the fragment is attached; otherwise it
        // throws a NullPointerException.
        return getActivity().getApplicationContext();
    }

    public abstract void initData(Bundle arg, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle = new LifecycleSubject();
        // Unlike the activity base, the view object is created before CREATE is emitted.
        mView = createView();
        lifecycle.emit(LifecycleState.CREATE);
        // Subclasses opt in by overriding needsOptionsMenu(); menu callbacks reach a fragment only
        // after setHasOptionsMenu(true).
        if (needsOptionsMenu()) {
            setHasOptionsMenu(true);
        }
        // Subscribed here; released in onDestroyView() and renewed in onCreateView() when a view
        // is recreated for the same instance.
        subscribeToEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (subscription.isUnsubscribed()) {
            subscribeToEvents();
        }
        if (mView != null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View root = inflater.inflate(mView.getLayoutId(), container, false);
            mView.initView(root);
            // Runs on every view creation, including a return from the back stack, so initData may
            // run more than once; getArguments() is null when no arguments were set.
            BaseFragmentPresenter.this.initData(getArguments(), savedInstanceState);
            return root;
        } else return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onEventReceived(Object event) {
    }

    private void subscribeToEvents() {
        subscription = EventBusManager.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        onEventReceived(event);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Releases the bus subscription together with the view, so no handler runs against
        // destroyed views.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycle.emit(LifecycleState.DESTROY);
        super.onDestroy();
    }

    protected void showToast(String msg) {
        // Skipped when the fragment is detached, since the toast needs the activity as its
        // context, or when TextUtil judges the message blank.
        if (getActivity() != null && TextUtil.isNotBlank(msg)) {
            try {
                // Reused so that a new message replaces the current one; the view comes from a
                // makeText toast because setText needs its standard layout.
                if (cachedToast == null) {
                    View view = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).getView();
                    cachedToast = new Toast(getActivity());
                    cachedToast.setView(view);
                }
                cachedToast.setText(msg);
                cachedToast.setDuration(Toast.LENGTH_SHORT);
                cachedToast.show();
            } catch (Exception e) {
                Logs.logE(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Emitted after super, so listeners see the fragment already resumed.
        lifecycle.emit(LifecycleState.RESUME);
        UEMAgent.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycle.emit(LifecycleState.PAUSE);
        UEMAgent.onFragmentPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycle.emit(LifecycleState.STOP);
    }

    protected boolean needsOptionsMenu() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        UEMAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UEMAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
