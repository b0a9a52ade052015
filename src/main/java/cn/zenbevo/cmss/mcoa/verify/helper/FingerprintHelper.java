/*
 * Static, non-instantiable wrappers that answer fingerprint availability questions by building a
 * fresh FingerprintIdentify for the given activity on every call and returning one of its checks.
 */
package cn.zenbevo.cmss.mcoa.verify.helper;

import android.app.Activity;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

public final class FingerprintHelper {

    /**
     * The private constructor keeps callers to the static methods.
     */
    private FingerprintHelper() {
    }

    /**
     * 硬件是否存在/开启
     */
    public static boolean isHardwareEnabled(Activity activity) {
        return new FingerprintIdentify(activity).isHardwareEnable();
    }

    /**
     * 是否已注册指纹
     */
    public static boolean isRegisted(Activity activity) {
        return new FingerprintIdentify(activity).isRegisteredFingerprint();
    }

    /**
     * 硬件是否存在/开启且已注册指纹
     */
    public static boolean isEnabled(Activity activity) {
        return new FingerprintIdentify(activity).isFingerprintEnable();
    }
}
