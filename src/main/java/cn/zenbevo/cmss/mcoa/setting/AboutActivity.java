/*
 * Shows an about screen. onCreate inflates the layout, sets up a toolbar with an up arrow and the
 * about title, then writes a fixed version label into a text view; tapping the up arrow goes back
 * the same way the back key does.
 */
package cn.zenbevo.cmss.mcoa.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.app.BaseActivity;

public class AboutActivity extends BaseActivity {

    private TextView mVersionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initToolbar();
        mVersionTextView = (TextView) findViewById(R.id.tv_app_version);
        // The version label is a literal in code rather than being read from the package, so it
        // changes only when this line is edited.
        mVersionTextView.setText("V 2.0.78");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.about);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is consumed here and reported as handled; every other item is passed to the
        // base class.
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
