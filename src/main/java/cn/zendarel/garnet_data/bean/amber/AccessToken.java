/*
 * Stores a raw token and returns it only in encrypted form.
 */
package cn.zendarel.garnet_data.bean.amber;

import com.zendarel.frame.log.Logs;
import com.zendarel.impression.utils.AESUtils;

public class AccessToken {

    public String token;

    /**
     * 返回加密后的 token,失败时返回空串
     */
    public String getToken() {
        // A null token returns this empty string without logging; an exception is logged and also
        // gives an empty string.
        String result = "";
        try {
            if (token != null) {
                result = AESUtils.encryptData(token);
            }
        } catch (Exception e) {
            Logs.logE(e);
            result = "";
        }
        return result;
    }

}
