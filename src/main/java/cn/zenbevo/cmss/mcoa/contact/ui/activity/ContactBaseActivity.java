/*
 * Base activity for the contact screens; getLoginUserId returns the "userId" value from SPUtils,
 * defaulting to an empty string.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.activity;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.SPUtils;

public class ContactBaseActivity extends AppBaseActivity {

    public String getLoginUserId(){
        return (String)SPUtils.get(this,"userId","");
    }
}
