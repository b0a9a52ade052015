package codova;

import android.app.Application;
import android.content.Context;

/** The H5 module: keeps what the app handed it at start. */
public final class CodovaModule {

    private static final CodovaModule INSTANCE = new CodovaModule();

    public Application mApplication;
    public String mBaseUrl;
    private ICodovaModule mModule;

    private CodovaModule() {
    }

    public static CodovaModule getInstance() {
        return INSTANCE;
    }

    public void init(ICodovaModule module) {
        mModule = module;
        mApplication = module.getApplication();
        mBaseUrl = module.getBaseUrl();
    }

    public void goSingleChat(Context context, String userId) {
        mModule.goSingleChat(context, userId);
    }

    public void goGroupChat(Context context, String groupId) {
        mModule.goGroupChat(context, groupId);
    }

    /** Whether only the cookies of the page's domain and root path go to the web view. */
    public boolean isJudgeCookieDomain() {
        return mModule.isJudgeCookieDomain();
    }

    public ICodovaShareToIMDelegate getShareToIMDelegate() {
        return mModule.getShareToIMDelegate();
    }
}
