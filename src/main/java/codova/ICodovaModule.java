package codova;

import android.app.Application;
import android.content.Context;

/** What the app hands the H5 module at start. */
public interface ICodovaModule {
    Application getApplication();

    void goSingleChat(Context context, String userId);

    void goGroupChat(Context context, String groupId);

    String getBaseUrl();

    boolean isJudgeCookieDomain();

    ICodovaShareToIMDelegate getShareToIMDelegate();
}
