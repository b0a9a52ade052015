/*
 * Screen with two segment tabs that swaps a to-do or to-read fragment into one container. It
 * receives app entries, pending items and an initial tab choice through the launching intent,
 * shows the matching fragment in a first transaction, and builds a fresh transaction on each tab
 * selection. The intent lists stay on the activity behind public getters, and the app list also
 * serves logo lookups by app code.
 */
package cn.zenbevo.cmss.mcoa.work.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import cn.zenbevo.cmss.lib.base.AppBaseActivity;
import cn.zenbevo.cmss.lib.widget.tablayout.OnTabSelectListener;
import cn.zenbevo.cmss.lib.widget.tablayout.SegmentTabLayout;
import cn.zenbevo.cmss.mcoa.work.R;
import cn.zenbevo.cmss.mcoa.work.bean.AddAppBean;
import cn.zenbevo.cmss.mcoa.work.bean.PendingMobileInfo;
import cn.zenbevo.cmss.mcoa.work.ui.fragment.ToReadFragment;
import cn.zenbevo.cmss.mcoa.work.ui.fragment.TodoFragment;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class ToDoActivity extends AppBaseActivity {

    private SegmentTabLayout mTabLayout;
    private ImageView mGoBackView;
    /**
     * Array order defines tab positions: index 0 is the to-do tab and index 1 the to-read tab,
     * matching the positions checked in changeFragmentShow.
     */
    private String[] mTabTitles = {"待办", "待阅"};
    private ArrayList<Fragment> mFragmentsList = new ArrayList<>();
    private FragmentManager mFragmentManager;
    /**
     * Opened in initVariables and committed only once, at the end of initViews; tab switches build
     * their own transactions.
     */
    private FragmentTransaction mTransaction;
    private Fragment mToDoFragment;
    private Fragment mToReadFragment;
    public ArrayList<PendingMobileInfo> mPendingMobileInfos;
    public ArrayList<AddAppBean.AppListEntity> mAppListEntities;
    private int mShowType;

    /**
     * SHOW_TO_READ is 2 yet selects tab index 1; any other show type, such as 1, adds no fragment
     * to the container.
     */
    public final static int SHOW_TO_DO = 0;
    public final static int SHOW_TO_READ = 2;

    /**
     * The order matters: intent extras must be read before initViews switches on the show type,
     * and the transaction must exist before initViews fills and commits it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_todo);
        getIntentData();
        initVariables();
        initViews();
    }

    /**
     * The extra keys here must match those read in getIntentData.
     */
    public static void gotoToDoActivity(Context context, ArrayList<AddAppBean.AppListEntity> appListEntities,
            ArrayList<PendingMobileInfo> pendingMobileInfos, int showType) {
        Intent intent = new Intent(context, ToDoActivity.class);
        intent.putParcelableArrayListExtra("appListEntities", appListEntities);
        intent.putParcelableArrayListExtra("pendingMobileInfos", pendingMobileInfos);
        intent.putExtra("showType", showType);
        context.startActivity(intent);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mPendingMobileInfos = intent.getParcelableArrayListExtra("pendingMobileInfos");
        mAppListEntities = intent.getParcelableArrayListExtra("appListEntities");
        // A missing extra defaults to 0, which is SHOW_TO_DO.
        mShowType = intent.getIntExtra("showType", 0);
    }

    private void initVariables() {
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
    }

    private void initViews() {
        mTabLayout = (SegmentTabLayout) findViewById(R.id.stl_to_do);
        // On a fresh creation both fragments are still null, so this hides nothing.
        hideFragment(mTransaction);
        for (String title : mTabTitles) {
            mFragmentsList.add(SimpleCardFragment.getInstance("Switch Fragment " + title));
        }

        mTabLayout.setTabData(mTabTitles);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeFragmentShow(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        switch (mShowType) {
            case SHOW_TO_DO:
                mTabLayout.setCurrentTab(0);
                mToDoFragment = new TodoFragment();
                mTransaction.replace(R.id.fl_todo_container, mToDoFragment);
                break;
            case SHOW_TO_READ:
                mTabLayout.setCurrentTab(1);
                mToReadFragment = new ToReadFragment();
                mTransaction.replace(R.id.fl_todo_container, mToReadFragment);
                break;
            default:
                break;
        }

        mTransaction.commit();

        mGoBackView = (ImageView) findViewById(R.id.iv_go_back);
        mGoBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                finish();
            }
        });
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (null != mToDoFragment) {
            transaction.hide(mToDoFragment);
        }
        if (null != mToReadFragment) {
            transaction.hide(mToReadFragment);
        }
    }

    /**
     * Each selection creates a new fragment instance and replaces the container's content; a
     * position other than 0 or 1 commits only the hide step. Any exception is printed and
     * swallowed, leaving the current fragment shown.
     */
    private void changeFragmentShow(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        try {
            hideFragment(transaction);
            if (position == 0) {
                mToDoFragment = new TodoFragment();
                transaction.replace(R.id.fl_todo_container, mToDoFragment);
            } else if (position == 1) {
                mToReadFragment = new ToReadFragment();
                transaction.replace(R.id.fl_todo_container, mToReadFragment);
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the list from the intent, which is null when the extra was absent.
     */
    public ArrayList<PendingMobileInfo> getPendingMobileInfos() {
        return mPendingMobileInfos;
    }

    public ArrayList<AddAppBean.AppListEntity> getAppListEntities() {
        return mAppListEntities;
    }

    /**
     * Returns the logo of the first entry whose code equals appCode, or an empty string when the
     * list is null, empty or has no match; a null appCode throws NullPointerException.
     */
    public String getAppLogoByAppCode(String appCode) {
        if (mAppListEntities != null && mAppListEntities.size() > 0) {
            for (AddAppBean.AppListEntity entity : mAppListEntities) {
                if (appCode.equals(entity.getAppCode())) {
                    return entity.getLogo();
                }
            }
        }
        return "";
    }
}
