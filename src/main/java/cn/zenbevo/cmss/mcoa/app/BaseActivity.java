/*
 * Adds to the shared base activity a lookup of the saved user id from SharedPreferences under
 * Constant.SharedPreference.USER_ID, with an empty string as the default.
 */
package cn.zenbevo.cmss.mcoa.app;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.SPUtils;

/**
 * base.
 */
public class BaseActivity extends AppBaseActivity {
    /**
     * 获取用户id.
     *
     * @return userId
     */
    public String getSavedUserId() {
        return (String) SPUtils.get(this, Constant.SharedPreference.USER_ID, "");
    }
}
