/*
 * Screen with no layout that passes its title and url extras to MemoryHelper.loginToLoadUrl, then
 * finishes on either outcome, showing the error as a toast on failure.
 */
package cn.zenbevo.cmss.mcoa.memory;

import android.os.Bundle;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.utils.PromptUtils;

public class MemoryTransitActivity extends AppBaseActivity {

    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        // Missing keys default to empty strings, but getExtras itself must be non-null.
        title = extras.getString("title", "");
        url = extras.getString(
                "url", "");

        MemoryHelper.loginToLoadUrl(
                getActivity(),
                title,
                url, new MemoryHelper.MemoryCallback() {
                    @Override
                    public void onSuccess() {
                        MemoryTransitActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        PromptUtils.showToastShort(getActivity(), errorMessage);
                        MemoryTransitActivity.this.finish();
                    }
                });
    }

    /**
     * Back is swallowed without calling super, so the screen stays until the ticket request
     * reports back.
     */
    @Override
    public void onBackPressed() {
        // disable backpressed
    }
}
