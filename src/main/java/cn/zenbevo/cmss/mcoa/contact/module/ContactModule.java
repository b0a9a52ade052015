package cn.zenbevo.cmss.mcoa.contact.module;

import android.app.Application;
import android.content.Context;

/** The contact module: the platform address, the application and the way into a chat. */
public final class ContactModule {

    private static final ContactModule INSTANCE = new ContactModule();

    public Application mApplication;
    public String mBaseUrl;
    private IContactModule mContactModule;

    private ContactModule() {
    }

    public static ContactModule getInstance() {
        return INSTANCE;
    }

    public void init(IContactModule contactModule) {
        mContactModule = contactModule;
        mApplication = contactModule.getApplication();
        mBaseUrl = contactModule.getBaseUrl();
    }

    public void gotoSingleChat(Context context, String userId) {
        mContactModule.goSingleChat(context, userId);
    }
}
