/*
 * Callback contract in which an implementation turns a produced file path into a typed success or
 * failure.
 */
package cn.zendarel.pk.img.util.compress.callback;

public interface BaseCallBack<T> {

    void onSuccess(T file);

    void onFailed(Exception e, String message);


    void setResultPath(String path);
}
