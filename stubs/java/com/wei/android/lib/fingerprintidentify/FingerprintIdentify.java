// Stand-in for the fingerprint library (com.wei.android.lib.fingerprintidentify), a device reader that
// is not rebuilt: it answers from the system's FingerprintManager where there is one (none under a test).
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {

    private final FingerprintManager mManager;
    private BaseFingerprint.IdentifyListener mListener;

    public FingerprintIdentify(Context context) {
        this(context, null);
    }

    public FingerprintIdentify(Context context, BaseFingerprint.ExceptionListener exceptionListener) {
        FingerprintManager manager = null;
        try {
            manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (RuntimeException e) {
            if (exceptionListener != null) {
                exceptionListener.onCatchException(e);
            }
        }
        mManager = manager;
    }

    @SuppressWarnings("MissingPermission")
    public boolean isHardwareEnable() {
        try {
            return mManager != null && mManager.isHardwareDetected();
        } catch (RuntimeException e) {
            return false;
        }
    }

    @SuppressWarnings("MissingPermission")
    public boolean isRegisteredFingerprint() {
        try {
            return mManager != null && mManager.hasEnrolledFingerprints();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean isFingerprintEnable() {
        return isHardwareEnable() && isRegisteredFingerprint();
    }

    /** No reader is driven here: without one the identification fails at once. */
    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        mListener = listener;
        if (!isFingerprintEnable() && listener != null) {
            listener.onFailed();
        }
    }

    public void resumeIdentify() {
    }

    public void cancelIdentify() {
        mListener = null;
    }
}
