package cn.zenbevo.cmss.auth.api;

import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.network.NotLoginException;
import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: where a call fails because the session is gone (NotLoginException), signs in
 * again with the saved account and repeats the call once; other failures pass on.
 */
public class RetryLogin implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private static final int MAX_RETRIES = 1;
    private int mRetries;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(error -> {
            if (error instanceof NotLoginException && mRetries++ < MAX_RETRIES) {
                AuthModule module = AuthModule.getInstance();
                return AuthObservableFactory.reLoginObservable(module.getUsername(), module.getPassword());
            }
            return Observable.error(error);
        });
    }
}
