/*
 * Device identity helpers. getTerminalSign tries the Wi-Fi MAC from WifiManager, then the
 * telephony device id, then a fixed fallback string, so it never returns null. getMobileMAC uses
 * that chain below Android M and otherwise reads the address from sysfs, first wlan0 through a
 * shell cat and then the eth0 file directly.
 */
package cn.zenbevo.cmss.lib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

public class PackageUtil {

    private static final String DEVICE_ID = "Unknow";

    /**
     * 生成唯一终端标识号
     *
     * @return
     */
    public static String getTerminalSign(Context context) {
        // Each source is tried only when the one before returned null; an empty string is kept as
        // it is.
        String terminalSign = getLocalMacAddress(context);
        if (terminalSign == null) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            terminalSign = tm.getDeviceId();
        }
        if (terminalSign == null) {
            terminalSign = DEVICE_ID;
        }
        Logger.d(PackageUtil.class.getSimpleName(),
                "唯一终端标识号：" + terminalSign);
        return terminalSign;
    }


    public static String getMobileMAC(Context context) {
        String macAddress = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            macAddress = getHeightMac();
        } else {
            macAddress = PackageUtil.getTerminalSign(context);
        }
        return macAddress;
    }

    private static String getHeightMac() {
        String line = "";
        String macSerial = "";
        Process pp = null;
        try {
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // line starts non-null, so the loop runs once: readLine is called a single time and
            // its trimmed result is kept if present.
            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();
                    break;
                }
            }
            input.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (pp != null) {
                // The process is destroyed whether reading succeeded or not.
                pp.destroy();
            }
        }
        if (macSerial == null || "".equals(macSerial)) {
            try {
                // Read only when wlan0 gave nothing; the first 17 uppercased characters are kept,
                // and a missing or shorter file throws, is caught, and leaves the empty string, so
                // this method never returns null.
                macSerial = loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return macSerial;
    }

    private static String loadFileAsString(String fileName) throws IOException {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    private static String loadReaderAsString(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        // read returns -1 at end of input; 4096 is only the chunk size, and the whole file is
        // collected.
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }


    /* 获取设备类型(手机型号)
     * @return
     */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * 获取本机Mac地址
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager mwifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mwifiinfo = mwifiManager.getConnectionInfo();
        // May be null, which sends getTerminalSign on to its fallbacks.
        return mwifiinfo.getMacAddress();
    }

}
