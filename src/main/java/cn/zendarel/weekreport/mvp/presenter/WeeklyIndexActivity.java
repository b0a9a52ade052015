/*
 * Hosts the weekly report home as a navigation bar over a view pager with a single tab backed by a
 * lazy fragment. On Android M and above it draws a white, light status bar behind a full-screen
 * layout. The tab's fragment is taken from the fragment manager's saved state when present;
 * otherwise a new WeeklyMainPresenter is made. The bar is then wired to the pager and initialized.
 */
package cn.zendarel.weekreport.mvp.presenter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zendarel.impression.R;
import com.zendarel.impression.adapter.StringTitledPagerAdapter;
import com.zendarel.impression.presenter.FragmentPagePresenter;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.view.MViewPager;
import com.zendarel.impression.view.navigation.NavigationView;
import com.zendarel.impression.view.navigation.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

public class WeeklyIndexActivity extends AppCompatActivity implements NavigationView.OnTabSelectedListener {
    private NavigationView navigationBar;
    private MViewPager viewPager;

    private List<FragmentPagePresenter> presenters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag draws dark icons for the white bar set next, and
            // LAYOUT_FULLSCREEN lets content lay out beneath it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        setContentView(R.layout.sol_activity_weekly_index);

        viewPager = (MViewPager) findViewById(R.id.sol_vp_weekly_index);
        // The bar must exist before setupTabs adds tabs and attaches the pager to it.
        navigationBar = NavigationView.create(this, savedInstanceState);
        setupTabs(savedInstanceState);
    }

    private void setupTabs(Bundle savedInstanceState) {
        // Two ARGB colours, passed alongside the normal and selected tab icons.
        int[] colors = {0xFF999999, 0xFF489EFB};
        presenters = new ArrayList<FragmentPagePresenter>();
        FragmentManager manager = getSupportFragmentManager();

        LazyFragmentPresenter presenter1 = null;
        if (savedInstanceState != null) {
            // The key must match the one the fragment was saved under; a missing entry falls back
            // to a new instance.
            presenter1 = (LazyFragmentPresenter) manager.getFragment(savedInstanceState, "WeekReportIndexPresenter");
        }

        if (presenter1 == null)
            presenter1 = new WeeklyMainPresenter();

        presenters.add(presenter1);
        navigationBar.addTabs(getString(R.string.sol_week_report), new int[]{R.mipmap.sol_tab_weekly_normal, R.mipmap.sol_tab_weekly_selected}, colors);

        if (presenters != null && presenters.size() > 0) {
            StringTitledPagerAdapter adapter = new StringTitledPagerAdapter(presenters, null, manager);
            // Binds the adapter to the pager id, starts at index 0, and registers this activity as
            // the tab listener.
            navigationBar.setupPager(adapter, R.id.sol_vp_weekly_index, 0, this);
        }
        // init runs only after the tabs and pager are set up.
        navigationBar.init();
    }

    @Override
    public void onTabSelected(int index, TabItem tab) {
    }
}
