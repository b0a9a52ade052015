// Stand-in for the fingerprint library (com.wei.android.lib.fingerprintidentify), a device reader that
// is not rebuilt: it hands on to the system's FingerprintManager and maps its callbacks to the listener's
// (a match succeeds; a mismatch counts down the tries left, none left fails; an error fails).
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {

    private final FingerprintManager mManager;
    private BaseFingerprint.IdentifyListener mListener;
    private int mAvailableTimes;
    private CancellationSignal mSignal;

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

    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
        if (!isFingerprintEnable()) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        mListener = listener;
        mAvailableTimes = maxAvailableTimes;
        authenticate();
    }

    /** Listens again after a cancel, while tries are left. */
    public void resumeIdentify() {
        if (mListener != null && mAvailableTimes > 0 && (mSignal == null || mSignal.isCanceled())) {
            authenticate();
        }
    }

    /** Stops listening; a later resume goes on with the tries left. */
    public void cancelIdentify() {
        if (mSignal != null) {
            mSignal.cancel();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void authenticate() {
        final CancellationSignal signal = new CancellationSignal();
        mSignal = signal;
        mManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (!signal.isCanceled()) {
                    finish().onSucceed();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (signal.isCanceled()) {
                    return;
                }
                if (--mAvailableTimes > 0) {
                    mListener.onNotMatch(mAvailableTimes);
                } else {
                    finish().onFailed();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (!signal.isCanceled()) {
                    finish().onFailed();
                }
            }
        }, null);
    }

    private BaseFingerprint.IdentifyListener finish() {
        BaseFingerprint.IdentifyListener listener = mListener;
        mListener = null;
        mSignal.cancel();
        return listener;
    }
}
