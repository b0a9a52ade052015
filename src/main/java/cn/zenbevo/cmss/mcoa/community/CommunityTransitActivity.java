/*
 * Short-lived launcher, started with extras id, title, url, showTitle and viewDetail. It rewrites
 * the URL path, opens it through CommunityHelper, removes the notification with that id, and
 * finishes at once.
 */
package cn.zenbevo.cmss.mcoa.community;

import android.os.Bundle;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.mcoa.push.MyNotification;

public class CommunityTransitActivity extends AppBaseActivity {
    private int id;
    private String title;
    private String url;
    private boolean showTitle;
    private boolean viewDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras, or getExtras returns null and the reads below fail.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id", 0);
        title = bundle.getString("title", "");
        url = bundle.getString("url", "");
        showTitle = bundle.getBoolean("showTitle", false);
        viewDetail = bundle.getBoolean("viewDetail", false);
        // Every "mec-web/" becomes "mec-webapp/", for example ".../mec-web/x" becomes
        // ".../mec-webapp/x".
        url = url.replace("mec-web/", "mec-webapp/");
        CommunityHelper.loginToLoadUrl(getActivity(), title, url, showTitle, viewDetail);
        MyNotification.getInstance(getActivity()).removeNotificationById(id);
        finish();
    }

    /**
     * Back is ignored while this activity is finishing.
     */
    @Override
    public void onBackPressed() {

    }

}
