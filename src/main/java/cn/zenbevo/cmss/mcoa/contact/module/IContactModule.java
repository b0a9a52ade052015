package cn.zenbevo.cmss.mcoa.contact.module;

import android.app.Application;
import android.content.Context;

/** What the app hands the contact module at start. */
public interface IContactModule {

    String getBaseUrl();

    Application getApplication();

    void goSingleChat(Context context, String userId);
}
