/*
 * Base activity that applies a saved skin theme, registers itself on RxBus and owns a
 * CompositeSubscription for the activity's lifetime. It also has helpers that start other
 * activities and can finish this one. onCreate sets the theme and creates the subscription
 * container, and onDestroy unregisters and unsubscribes, so addSubscription only works between the
 * two.
 */
package cn.zenbevo.cmss.lib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.zenbevo.cmss.lib.R;
import cn.zenbevo.cmss.lib.utils.SkinUtils;

import com.hwangjr.rxbus.RxBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基础 {@link AppCompatActivity} 类
 */

public class AppBaseActivity extends AppCompatActivity {

    /**
     * 管理所有内部的订阅，适用于整个 Activity 生命周期内回收订阅；例如取消请求，被观察者停止生成Event
     */
    protected CompositeSubscription mSubscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a subclass that calls setContentView after its own
        // super.onCreate call inflates its layout with the chosen theme.
        initTheme();

        // Registering lets this instance's annotated subscriber methods receive bus events; it is
        // paired with the unregister call in onDestroy.
        RxBus.get().register(this);
        mSubscriptions = new CompositeSubscription();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);

        if (mSubscriptions != null) {
            // Unsubscribing cancels every subscription added through addSubscription; setting the
            // field to null makes later addSubscription calls do nothing.
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
    }

    /**
     * 初始化主题
     */
    protected void initTheme() {
        int theme = SkinUtils.getTheme(getActivity());
        // Only the values 0 to 3 select a style; any other value keeps the theme declared for the
        // activity.
        switch (theme) {
            case 0:
                setTheme(R.style.AppTheme0);
                break;
            case 1:
                setTheme(R.style.AppTheme1);
                break;
            case 2:
                setTheme(R.style.AppTheme2);
                break;
            case 3:
                setTheme(R.style.AppTheme3);
                break;
        }

    }

    protected Activity getActivity() {
        // Subclasses and the navigation helpers below use this as the Context for new Intents.
        return this;
    }

    /**
     * 跳转到新页面
     * @param isFinishCurrentPage 跳转后是否关闭当前页面
     * @param intent 页面跳转intent
     */
    protected void toActivity(boolean isFinishCurrentPage, Intent intent) {
        
        startActivity(intent);
        if (isFinishCurrentPage) {
            finish();
        }
    }

    protected void toActivity(boolean isFinishCurrentPage, Class<?> cls) {
        toActivity(isFinishCurrentPage, new Intent(getActivity(), cls));
    }

    /**
     * 跳转到新页面，跳转后关闭当前页面
     */
    protected void toActivity(Class<?> cls) {
        toActivity(true, cls);
    }

    /**
     * 带Flags 跳转
     * @param flags flags
     */
    protected void toActivityWithFlags(boolean isFinishCurrentPage, Class<?> cls, int... flags) {
        Intent intent = new Intent(getActivity(), cls);
        // Each flag is OR-ed into the intent by addFlags; with no flags the intent is plain.
        for (int flag : flags) {
            intent.addFlags(flag);
        }
        toActivity(isFinishCurrentPage, intent);
    }
    /**
     * 带Flags 跳转
     * @param flags flags
     */
    protected void toActivityWithFlags(Class<?> cls, int... flags) {
        toActivityWithFlags(true, cls, flags);
    }

    /**
     * 跳转 Activity 并携带参数
     * @param cls 跳转Activity
     * @param bundle 携带参数Bundle
     */
    protected void toActivityWithArgs(Class<?> cls, Bundle bundle) {
        toActivityWithArgs(true, cls, bundle);
    }

    protected void toActivityWithArgs(boolean isFinishCurrentPage, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        toActivity(isFinishCurrentPage, intent);
    }

    /**
     * A subscription passed before onCreate or after onDestroy is not stored, so this activity
     * never unsubscribes it.
     */
    public void addSubscription(Subscription s) {
        if (mSubscriptions != null) {
            mSubscriptions.add(s);
        }
    }
}
