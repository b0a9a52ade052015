/*
 * Declares a generic callback that reports either a typed result or an exception with its message.
 */
package cn.zendarel.fd.feedback.compress;

/**
 * 
 * 带泛型结果类型的Callback，onSuccess 接收结果，onError 接收异常及其消息 <br>
 * 
 *
 */
public interface Callback2<T> {
    public void onError(Exception e, String msg);

    public void onSuccess(T t);
}
