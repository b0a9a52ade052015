/*
 * Maps a numeric "url" extra to a community page, opens it with a ticket through CommunityHelper,
 * and finishes at once. The extra is a code and an optional id joined by "&": "4&123" opens
 * group_file.html?id=123. Codes 1 to 3 ignore the id, 4 to 6 append it, and any other value is
 * used as the URL unchanged.
 */
package cn.zenbevo.cmss.mcoa.community;

import android.content.Intent;
import android.os.Bundle;

import cn.zenbevo.cmss.cordova.CordovaViewActivity;
import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.mcoa.Config;

/**
 * 根据编号跳转到社区子模块页面
 */
public class EaseTransitActivity extends AppBaseActivity {
    private String title;
    private String url;

    private String mDiskUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/share_network.html");
    private String mAlbumUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/share_album.html");
    private String mCollectionUrl = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/share_collect.html");
    /**
     * The pages for codes 4 to 6 end in "?id=", so the id from the extra is appended directly.
     */
    private String mGroupFiles = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/group_file.html?id=");
    private String mGroupPicture = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/public_album.html?id=");
    private String mGroupReport = String.format("%s/%s", Config.getCommunityBaseUrl(), "views/reform_group.html?id=");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title", "");
        url = bundle.getString("url", "");
        // "" splits to one empty element, so url stays "" and id stays "". Any text after a second
        // "&" is dropped.
        String[] appUrls = url.split("&");
        if (appUrls.length > 0) {
            url = appUrls[0];
        }
        String id = "";
        if (appUrls.length > 1) {
            id = appUrls[1];
        }
        if ("1".equals(url)) {
            url = mDiskUrl;
        } else if ("2".equals(url)) {
            url = mAlbumUrl;
        } else if ("3".equals(url)) {
            url = mCollectionUrl;
        } else if ("4".equals(url)) {
            url = mGroupFiles + id;
        } else if ("5".equals(url)) {
            url = mGroupPicture + id;
        } else if ("6".equals(url)) {
            url = mGroupReport + id;
        }
        CommunityHelper.loginToLoadUrl(getActivity(), title, url);
        finish();
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Builds the same subsystemParam bundle keys as CommunityHelper, with the title bar turned
     * off.
     */
    private void goIntoModule(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getActivity(), CordovaViewActivity.class);
        bundle.putBoolean("subsystemShowTitle", false);
        bundle.putString("subsystemUrl", url);
        bundle.putString("subsystemAppName", title);
        intent.putExtra("subsystemParam", bundle);
        toActivity(true, intent);
    }
}
