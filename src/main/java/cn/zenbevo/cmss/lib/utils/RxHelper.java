package cn.zenbevo.cmss.lib.utils;

import rx.android.b.a_2;
import rx.b.g;
import rx.f_2;

public class RxHelper {

    private RxHelper(){

    }

    /**
     * One shared instance serves every T. The cast in applySchedulers works only because it holds
     * no type-specific state.
     */
    static f_2.c_2 schedulersTransformer = new f_2.c_2() {
        @Override public Object call(Object observable) {
            return ((f_2)observable).subscribeOn(rx.f.a_2.e())
                    .observeOn(a_2.a());
        }
    };

    public static <T> f_2.c_2<T, T> applySchedulers() {
        return (f_2.c_2<T, T>) schedulersTransformer;
    }

    public static g<f_2<? extends Throwable>, f_2<?>> getRetryFunc(
            Class<?> retryFunc){
        g<f_2<? extends Throwable>, f_2<?>>func;
        if(retryFunc==null){
            func = defaultRetryFunc();
        }
        else{
            try {
                func = (g<f_2<? extends Throwable>, f_2<?>>) retryFunc.newInstance

                        ();
            } catch (InstantiationException | IllegalAccessException e) {
                func = defaultRetryFunc();
            }
        }
        return func;
    }
    private static g<f_2<? extends Throwable>, f_2<?>> defaultRetryFunc(){
        return new g<f_2<? extends Throwable>, f_2<?>>() {
            @Override
            public f_2<?> call(f_2<? extends Throwable> notifications) {
                // Each notification Throwable is passed unchanged to f_2.error.
                return notifications.flatMap(new g<Throwable, f_2<?>>() {
                    @Override
                    public f_2<?> call(Throwable o) {
                        return f_2.error(o);
                    }
                });
            }
        };
    }
}
