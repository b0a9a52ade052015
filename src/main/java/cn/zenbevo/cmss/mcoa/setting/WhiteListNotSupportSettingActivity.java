/*
 * Shows a static screen for devices where the allow-list setting is not supported, with a link
 * that opens the system Settings app. The toolbar's up arrow acts like the back button.
 */
package cn.zenbevo.cmss.mcoa.setting;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;

import com.zendarel.uem.amberio.UEMAgent;

public class WhiteListNotSupportSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list_not_support);
        initToolbar();
        findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // The generic ACTION_SETTINGS intent opens the top-level Settings screen, not a
                // specific page.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed, so the previous screen shows again.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.white_list);
    }
}
