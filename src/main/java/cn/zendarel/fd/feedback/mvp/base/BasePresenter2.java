/*
 * Base for presenters: keeps the owning activity and the view given at construction, and declares
 * the onStart hook that AbstractBaseActivity calls.
 */
package cn.zendarel.fd.feedback.mvp.base;

import android.app.Activity;

public abstract class BasePresenter2<T> {

  public abstract void onStart();

  protected AbstractBaseActivity activity;
  public Activity getActivity() {
    return activity;
  }

  protected T view;

  public BasePresenter2(AbstractBaseActivity activity, T view) {
    this.activity = activity;
    this.view = view;
  }
}
