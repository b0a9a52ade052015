/*
 * A dialog that asks for a fingerprint and passes the result to a FingerprintListener. The static
 * show overloads put the purpose and try count into the arguments bundle. onCreate reads them back
 * and builds one FingerprintIdentify, and onCreateView sets the title from the purpose.
 * Identification starts on the first onResume, resumes on later ones and is cancelled on every
 * onPause. The identify and exception callbacks forward results to the listener and close the
 * dialog, which closes 200 ms later once a view exists.
 */
package cn.zenbevo.cmss.mcoa.verify.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.Logger;
import cn.zenbevo.cmss.mcoa.verify.R;
import cn.zenbevo.cmss.mcoa.verify.interf.FingerprintListener;

import com.zendarel.uem.amberio.UEMAgent;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintDialog extends DialogFragment {

    /**
     * Picks the title initView shows; DEFAULT and any unmatched value use the default string
     * formatted with the app name.
     */
    public static enum ForType {
        DEFAULT,
        LOGIN,
        LOCK,
        DOCUMENTS,
    }

    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_TRY_TIMES = "KEY_TRY_TIMES";
    private static final int DEFAULT_TRY_TIMES = 5;

    private TextView mTitleTextView;

    private ForType mForType = ForType.DEFAULT;
    private int mTryTimes = DEFAULT_TRY_TIMES;
    /**
     * Set by startIdentify so that later onResume calls resume the existing identification instead
     * of starting it again.
     */
    private boolean mIsCalledStartIdentify;

    private FingerprintIdentify mFingerprintIdentify;
    private FingerprintListener mListener;
    /**
     * Calls the superclass dismiss directly, skipping this class's delayed override so running it
     * does not post itself again; any exception while closing is only logged.
     */
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                FingerprintDialog.super.dismiss();
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    };
    /**
     * A match closes the dialog and cancels identification before onSuccess; a mismatch only
     * forwards the remaining attempt count and keeps the dialog open; a failure closes it and
     * reports onFailure.
     */
    private BaseFingerprint.IdentifyListener mFingerprintIdentifyListener = new BaseFingerprint.IdentifyListener() {
        @Override
        public void onSucceed() {
            FingerprintDialog.this.dismiss();
            cancelIdentify();
            if (mListener != null) {
                mListener.onSuccess();
            }
        }

        @Override
        public void onNotMatch(int availableTimes) {
            if (mListener != null) {
                mListener.onNotMatch(availableTimes);
            }
        }

        @Override
        public void onFailed() {
            FingerprintDialog.this.dismiss();
            if (mListener != null) {
                mListener.onFailure();
            }
        }
    };

    /**
     * The listener is set on the instance, not stored in the bundle, so only purpose and try count
     * live in the arguments; the current time in milliseconds serves as the fragment tag.
     */
    public static FingerprintDialog show(FragmentManager fm, ForType forType, int tryTimes, FingerprintListener listener) {
        FingerprintDialog dialog = new FingerprintDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_TYPE, forType);
        args.putInt(KEY_TRY_TIMES, tryTimes);
        dialog.setArguments(args);
        dialog.setListener(listener);
        dialog.show(fm, Long.toString(System.currentTimeMillis()));
        return dialog;
    }

    /**
     * Uses the default of 5 tries.
     */
    public static FingerprintDialog show(FragmentManager fm, ForType forType, FingerprintListener listener) {
        return FingerprintDialog.show(fm, forType, DEFAULT_TRY_TIMES, listener);
    }

    public static FingerprintDialog show(FragmentManager fm, int tryTimes, FingerprintListener listener) {
        return FingerprintDialog.show(fm, ForType.DEFAULT, tryTimes, listener);
    }

    public static FingerprintDialog show(FragmentManager fm, FingerprintListener listener) {
        return FingerprintDialog.show(fm, ForType.DEFAULT, DEFAULT_TRY_TIMES, listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The back key may cancel the dialog, but touches outside it do not.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_fingerprint, container, false);
        mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
        // Reports onCancel first, then closes, so the listener also receives onDismiss afterwards.
        view.findViewById(R.id.bt_update_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
            }
        });
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeIdentify();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here makes the next onResume go through resumeIdentify on the same
        // FingerprintIdentify rather than start anew.
        cancelIdentify();
    }

    @Override
    public void dismiss() {
        // Once the view exists, close the dialog after a short delay instead of immediately
        if (getView() == null) {
            super.dismiss();
        } else {
            // Each call posts the runnable again, so repeated calls schedule more than one close.
            getView().postDelayed(mDismissRunnable, 200);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        Bundle args = getArguments();
        mForType = (ForType) args.getSerializable(KEY_TYPE);
        // If the bundle has no try count, 5 is used.
        mTryTimes = args.getInt(KEY_TRY_TIMES, DEFAULT_TRY_TIMES);
        // Built only once per instance; an exception from it closes the dialog and hands the
        // throwable to the listener.
        if (mFingerprintIdentify == null) {
            mFingerprintIdentify = new FingerprintIdentify(getActivity(),
                    new BaseFingerprint.ExceptionListener() {
                        @Override
                        public void onCatchException(Throwable exception) {
                            dismiss();
                            if (mListener != null) {
                                mListener.onException(exception);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every close through this fragment ends here, so listeners get onDismiss after onSuccess,
        // onFailure, onCancel or onException.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    private void initView() {
        String title;
        switch (mForType) {
            case LOGIN:
                title = getString(R.string.finger_for_login);
                break;
            case LOCK:
                title = getString(R.string.finger_for_lock);
                break;
            case DOCUMENTS:
                title = getString(R.string.finger_for_documents);
                break;
            case DEFAULT:
            default:
                // The default string is a format pattern filled with the app name.
                title = String.format(getString(R.string.finger_for_default), getString(R.string.app_name));
        }
        mTitleTextView.setText(title);
    }

    private void startIdentify() {
        // Set before starting so that a later onResume takes the resume path.
        mIsCalledStartIdentify = true;
        mFingerprintIdentify.resumeIdentify();
        mFingerprintIdentify.startIdentify(mTryTimes, mFingerprintIdentifyListener);
    }

    private void resumeIdentify() {
        if (mIsCalledStartIdentify) {
            mFingerprintIdentify.resumeIdentify();
        } else {
            startIdentify();
        }
    }

    /**
     * Called from onPause and after a successful match.
     */
    private void cancelIdentify() {
        mFingerprintIdentify.cancelIdentify();
    }

    public void setListener(FingerprintListener listener) {
        mListener = listener;
    }
}
