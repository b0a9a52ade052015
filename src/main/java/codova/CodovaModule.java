package codova;

import android.app.Application;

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

    public ICodovaModule getModule() {
        return mModule;
    }
}
