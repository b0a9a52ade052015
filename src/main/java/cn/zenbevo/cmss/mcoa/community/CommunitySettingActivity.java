/*
 * Shows the community settings screen: a toolbar whose up arrow goes back, and a black-list entry.
 * Both click listeners pass the view to UEMAgent.onClick first. The black-list entry opens the
 * blackList page through CommunityHelper, which adds a ticket because the page is on the community
 * base URL.
 */
package cn.zenbevo.cmss.mcoa.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.mcoa.Config;
import cn.zenbevo.cmss.mcoa.R;

import com.zendarel.uem.amberio.UEMAgent;

public class CommunitySettingActivity extends AppBaseActivity {

    /**
     * Built from the community base, so isCommunityUrl accepts it and the page opens with a
     * ticket.
     */
    private String mBlackListUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/blackList.html");

    /**
     * Starts the screen with a plain intent and no extras.
     */
    public static void startWith(Activity activity) {
        Intent intent = new Intent(activity, CommunitySettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_setting);
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                onBackPressed();
            }
        });
        findViewById(R.id.view_black_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                CommunityHelper.loginToLoadUrl(getActivity(), "我的黑名单", mBlackListUrl);
            }
        });
    }


}
