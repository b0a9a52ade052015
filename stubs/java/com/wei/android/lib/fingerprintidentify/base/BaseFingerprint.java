// Stand-in for the fingerprint library (com.wei.android.lib.fingerprintidentify): its listeners.
package com.wei.android.lib.fingerprintidentify.base;

public abstract class BaseFingerprint {

    public interface IdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed();
    }

    public interface ExceptionListener {
        void onCatchException(Throwable exception);
    }
}
