/*
 * Lets a user switch between real and locally stored fake plugin permissions, and pick a server
 * environment. onCreate builds a fixed list of PermissionItem entries. loadPermissions then fills
 * each item's isOpen either from the real permission store or from the JSON saved under
 * key_fake_permission_data_list, and setupAdapter shows the list in the RecyclerView. Every change
 * made while the main switch is on goes through savePermissions, which also refreshes the all
 * switch; the main switch state itself persists under key_fake_permission_open in the file_main
 * cache. The environment dialog stages a choice in selectedEnv and applies it only on confirm.
 */
package cn.zendarel.environment_control;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.permission.MFun;
import com.zendarel.impression.permission.PermissionUtils;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class FakePermissionControlActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton;
    private Switch mainSwitch;
    private Switch allSwitch;
    private RecyclerView recyclerView;
    private View envContainer;
    /**
     * The list the adapter shows; loadPermissions may replace it with a deserialized list, so the
     * listener and loops always read this field rather than keeping their own reference.
     */
    private List<PermissionItem> mDataList;
    private AlertDialog envDialog;
    private TextView testEnvView;
    private TextView devEnvView;
    private TextView prePubEnvView;
    private TextView productionEnvView;
    private TextView envTitleView;
    private TextView cancelBtn;
    private TextView confirmBtn;
    /**
     * Environment picked in the dialog but not yet confirmed; null means no switch is pending.
     */
    private String selectedEnv;
    /**
     * Created once; later setupAdapter calls only hand it the current list.
     */
    private PermissionAdapter adapter;
    /**
     * Changes are ignored while fake mode is off. When two items share a key, as the two
     * REDSEA_APP_ENTRY entries do, every matching item's isOpen changes.
     */
    PermissionAdapter.OnPermissionChangeListener permissionListener = new PermissionAdapter.OnPermissionChangeListener() {
        @Override
        public void onPermissionChanged(String key, boolean isOpen) {
            if (mainSwitch.isChecked()) {
                for (int i = 0; i < mDataList.size(); i++) {
                    if (key.equals(mDataList.get(i).key)) {
                        mDataList.get(i).isOpen = isOpen;
                    }
                }
                savePermissions();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sol_activity_fake_permission_control);
        mDataList = new ArrayList<>();
        backButton = (ImageView) findViewById(R.id.sol_img_fake_permission_back);
        mainSwitch = (Switch) findViewById(R.id.sol_sw_fake_permission_main_control);
        allSwitch = (Switch) findViewById(R.id.sol_sw_fake_permission_all);
        recyclerView = (RecyclerView) findViewById(R.id.sol_rcv_fake_permission);
        recyclerView.setLayoutManager(new LinearLayoutManager(FakePermissionControlActivity.this,
				LinearLayoutManager.VERTICAL,
				false));
        envContainer = findViewById(R.id.sol_ll_environment_control_container);
        backButton.setOnClickListener(this);
        mainSwitch.setOnClickListener(this);
        allSwitch.setOnClickListener(this);
        envContainer.setOnClickListener(this);
        // The main switch is restored before initData because loadPermissions branches on its
        // checked state.
        boolean open =  InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                .getBoolean("key_fake_permission_open", false);
        mainSwitch.setChecked(open);
        initData();
    }

    private void initData() {
        // Arguments are (title, key, permissionFlag, pluginId, isOpen, index). Flags are bit
        // values within their pluginId, so a value can recur under another plugin, as 1 does for
        // P_M_TRAIN under PLUGIN_MAIN_TAB and P_M_DATA_OPER under CHILD_PLUGIN_GARNET_DATA.
        mDataList.add(new PermissionItem("培训", "P_M_TRAIN", 1, PluginPermission.PLUGIN_MAIN_TAB, false, 0));
        mDataList.add(new PermissionItem("月报", "P_M_MONTHLY_REPORT", 8, PluginPermission.PLUGIN_MAIN_TAB, false, 0));
        mDataList.add(new PermissionItem("用户中心", "P_M_UCENTER", 16, PluginPermission.PLUGIN_MAIN_TAB, false, 1));
        mDataList.add(new PermissionItem("考试", "P_M_EXAM", 32, PluginPermission.PLUGIN_MAIN_TAB, false, 2));
        mDataList.add(new PermissionItem("周报", "P_M_WEEK_REPORT", 64, PluginPermission.PLUGIN_MAIN_TAB, false, 3));
        mDataList.add(new PermissionItem("世界杯", "P_M_WORLD_CUP", 128, PluginPermission.PLUGIN_MAIN_TAB, false, 4));
        mDataList.add(new PermissionItem("世界杯PK项目入口", "P_M_WORLD_CUP_PK", 256, PluginPermission.PLUGIN_MAIN_TAB, false, 5));

        mDataList.add(new PermissionItem("大视频月报", "P_M_BIG_VIDEO", 4, PluginPermission.PLUGIN_MAIN_TAB, false, 6));
        // These entries belong to CHILD_PLUGIN_VIDEO_REPORT, so their small flag values do not
        // collide with the main-tab flags above.
        mDataList.add(new PermissionItem("日活", "P_M_BIG_VIDEO_MONTH_DATA", 1, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, false, 7));
        mDataList.add(new PermissionItem("月活", "P_M_BIG_VIDEO_DAILY_DATA", 2, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, false, 8));
        mDataList.add(new PermissionItem("分省月活", "P_M_BIG_VIDEO_PROVINCE_DATA_MONTHLY", 4, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, false, 9));
        mDataList.add(new PermissionItem("分省日活", "P_M_BIG_VIDEO_PROVINCE_DATA_DAILY", 8, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, false, 10));
        mDataList.add(new PermissionItem("魔百盒", "P_M_BIG_VIDEO_MAGIC_BOX", 16, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, false, 11));
        mDataList.add(new PermissionItem("指标通报", "P_M_BIG_VIDEO_INDICATORS", 32, PluginPermission.CHILD_PLUGIN_VIDEO_REPORT, false, 12));

        mDataList.add(new PermissionItem("spms入口", "P_M_SPMS_INDEX", 8192, PluginPermission.PLUGIN_MAIN_TAB, false, 13));
        mDataList.add(new PermissionItem("spms-运维工单", "P_M_YUN_WEI_GONG_DAN", 512, PluginPermission.PLUGIN_MAIN_TAB, false, 14));
        mDataList.add(new PermissionItem("spms-业务需求", "P_M_YE_WU_XU_QIU", 1024, PluginPermission.PLUGIN_MAIN_TAB, false, 15));
        mDataList.add(new PermissionItem("spms-外协管理", "P_M_WAI_XIE_GUAN_LI", 2048, PluginPermission.PLUGIN_MAIN_TAB, false, 16));

        mDataList.add(new PermissionItem("Garnet数据模块入口", "P_M_GARNET_DATA", 4096, PluginPermission.PLUGIN_MAIN_TAB, false, 17));
        mDataList.add(new PermissionItem("红海系统（接入）", "REDSEA_APP_ENTRY", 262144, PluginPermission.PLUGIN_MAIN_TAB, false, 18));

        // Garnet child entries use their own pluginId, so flags 1 to 32 restart here.
        mDataList.add(new PermissionItem("Garnet-运维数据", "P_M_DATA_OPER", 1, PluginPermission.CHILD_PLUGIN_GARNET_DATA, false, 19));
        mDataList.add(new PermissionItem("Garnet-Amber", "P_M_DATA_UEM", 2, PluginPermission.CHILD_PLUGIN_GARNET_DATA, false, 20));
        mDataList.add(new PermissionItem("Garnet-用户中心", "P_M_DATA_USER_CENTER", 4, PluginPermission.CHILD_PLUGIN_GARNET_DATA, false, 21));
        mDataList.add(new PermissionItem("Garnet-自动化拨测", "P_M_DATA_AUTODIAL", 8, PluginPermission.CHILD_PLUGIN_GARNET_DATA, false, 22));
        mDataList.add(new PermissionItem("Garnet-拨测", "P_M_DATA_DATS", 16, PluginPermission.CHILD_PLUGIN_GARNET_DATA, false, 23));
        mDataList.add(new PermissionItem("Garnet-体验测试", "P_M_DATA_EXTEST", 32, PluginPermission.CHILD_PLUGIN_GARNET_DATA, false, 24));

        mDataList.add(new PermissionItem("文化级评委", "P_M_CONTRIBUTION_JUDGE_CULTURE", 16384, PluginPermission.PLUGIN_MAIN_TAB, false, 25));
        mDataList.add(new PermissionItem("公司级评委", "P_M_CONTRIBUTION_JUDGE_COMPANY", 32768, PluginPermission.PLUGIN_MAIN_TAB, false, 26));
        mDataList.add(new PermissionItem("取号", "P_M_CONTRIBUTION_PM_APP", 65536, PluginPermission.PLUGIN_MAIN_TAB, false, 27));

        mDataList.add(new PermissionItem("培训指定tab入口", "P_M_BOSS_DATA_REPORT", 131072, PluginPermission.PLUGIN_MAIN_TAB, false, 28));
        mDataList.add(new PermissionItem("红海系统", "REDSEA_APP_ENTRY", 262144, PluginPermission.PLUGIN_MAIN_TAB, false, 29));
        mDataList.add(new PermissionItem("登录时间统计弹框", "P_M_SHOW_LOGIN_TIME", 524288, PluginPermission.PLUGIN_MAIN_TAB, false, 30));
        // Runs last, so the defaults exist before they are overwritten by real or stored state.
        loadPermissions();
    }

    private void loadPermissions() {
        // With fake mode off, the saved real permission keys are first passed to PermissionUtils.
        // Then each item asks PluginPermission about its (pluginId, permissionFlag) pair, and the
        // callback writes the answer into isOpen.
        if (!mainSwitch.isChecked()) {
            //读取真实权限
            String permissionList = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .getString("key_real_permission");
            // A blank or missing string skips that step, and items are checked against whatever
            // PluginPermission already holds.
            if (TextUtil.isNotBlank(permissionList)) {
				List<String> list = new Gson().fromJson(permissionList, new TypeToken<List<String>>() {}.getType());
				PermissionUtils.handleSavePermissions(list);
            }
            for (int i = 0; i < mDataList.size(); i++) {
                // Final so the anonymous callback can write to this item.
                final PermissionItem item = mDataList.get(i);
                PluginPermission.getPermission().checkPermission(item.pluginId, item.permissionFlag, new MFun() {
                    @Override
                    public void grant(int reqId, boolean granted) {
                        item.isOpen = granted;
                    }
                });
            }
        } else {
            //读取存储
            String permissionList = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .getString("key_fake_permission_data_list");
            if (TextUtil.isNotBlank(permissionList)) {
                // The stored list replaces the built one entirely, titles and order included; if
                // nothing is stored, the defaults from initData stay, all with isOpen false.
                mDataList = new Gson().fromJson(permissionList, new TypeToken<List<PermissionItem>>() {}.getType());
            }
        }
        // setupAdapter also saves, which in the real branch clears the stored fake list.
        setupAdapter();
    }

    private void setupAdapter() {
        // Reuses the existing adapter so the listener set at creation stays attached.
        if (adapter != null) {
            adapter.setData(mDataList);
        } else {
            adapter = new PermissionAdapter(this, mDataList);
            adapter.setListener(permissionListener);
        }
        recyclerView.setAdapter(adapter);
        // Saving here keeps the all switch and storage in step after every reload or bulk change.
        savePermissions();
    }

    private void syncAllSwitch() {
        // Counts open items from the start and stops at the first closed one. With 31 items all
        // open, open reaches 31 and the all switch turns on; one closed item unchecks it and
        // leaves open short of the size. An empty list also turns it on, since 0 equals 0.
        int open = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            if (!mDataList.get(i).isOpen) {
                allSwitch.setChecked(false);
                break;
            }
            open++;
        }
        if (open == mDataList.size()) {
            allSwitch.setChecked(true);
        }
    }

    private void savePermissions() {
        syncAllSwitch();
        //存储
        if (mainSwitch.isChecked()) {
            String permissionList = new Gson().toJson(mDataList);
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("key_fake_permission_data_list", permissionList);
        } else {
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putString("key_fake_permission_data_list", null);
        }
    }

    @Override
    public void onClick(View view) {
        // The click is reported to UEMAgent before any handling.
        UEMAgent.onClick(view);
        int id = view.getId();
        if (id == R.id.sol_img_fake_permission_back) {
            finish();
        } else if (id == R.id.sol_sw_fake_permission_main_control) {
            //设置fake权限开关
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main")
                    .putBoolean("key_fake_permission_open", mainSwitch.isChecked());
            // Turning fake mode on leaves the current items as they are; they are written to
            // storage on the next change.
            if (!mainSwitch.isChecked()) {
                //关闭获取真实权限
                loadPermissions();
            }
        } else if (id == R.id.sol_sw_fake_permission_all) {
            //全开按钮
            if (mainSwitch.isChecked()) {
                // Switching all off also clears PluginPermission before every item is marked
                // closed.
                if (!allSwitch.isChecked()) {
                    //item权限全关,清除数据
                    PluginPermission.getPermission().clearPermission();
                }
                //item按钮全开,fake权限
                for (int i = 0; i < mDataList.size(); i++) {
                    final PermissionItem item = mDataList.get(i);
                    // isOpen follows the all switch for every item, whatever it was before.
                    item.isOpen = allSwitch.isChecked();
                    if (allSwitch.isChecked()) {
                        // Turning all on also adds each missing (pluginId, permissionFlag) pair to
                        // PluginPermission, so the store holds the flag as well as the list.
                        PluginPermission.getPermission().checkPermission(item.pluginId, item.permissionFlag, new MFun() {
                            @Override
                            public void grant(int reqId, boolean granted) {
                                if (!granted) {
                                    //如果没有权限就设置权限
                                    PluginPermission.getPermission().addPermission(item.pluginId, item.permissionFlag);
                                }
                            }
                        });
                    }
                }
                // Redraws the rows with the new isOpen values and saves them.
                setupAdapter();
            } else {
                //未开启fake
                allSwitch.setChecked(false);
                ToastUtils.showShortToast(FakePermissionControlActivity.this, "请先开启fake权限");
            }
        } else if (id == R.id.sol_ll_environment_control_container) {
            //环境切换
            showEnvDialog();
        }
    }

    private void showEnvDialog() {
	    // A showing dialog is closed first, since the envDialog field is about to be overwritten.
	    if(envDialog != null && envDialog.isShowing()){
		    envDialog.dismiss();
	    }
        envDialog = new AlertDialog.Builder(this, R.style.sol_LogoutDialog).create();
        View view = View.inflate(this, R.layout.sol_dialog_environment_setting, null);
        envDialog.setView(view);
        final LinearLayout container = (LinearLayout) view.findViewById(R.id.sol_ll_environment_setting_dialog_container);
        final int screenWidth = AndroidUtils.getScreenWidthByContext(FakePermissionControlActivity.this);

	    // Posted so it runs after the dialog has attached the view and its layout params come from
	    // the parent; the cast expects that parent to be a FrameLayout. A 1080-pixel screen gives
	    // 1080 * 3 / 4 = 810, and integer division drops any remainder.
	    container.post(new Runnable() {
		    @Override
		    public void run() {
			    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
			    layoutParams.width = screenWidth * 3 / 4;
			    container.setLayoutParams(layoutParams);
		    }
	    });
        testEnvView = (TextView) view.findViewById(R.id.sol_environment_dialog_test);
        devEnvView = (TextView) view.findViewById(R.id.sol_environment_dialog_dev);
        prePubEnvView = (TextView) view.findViewById(R.id.sol_environment_dialog_pre_pub);
        productionEnvView = (TextView) view.findViewById(R.id.sol_environment_dialog_production);
        envTitleView = (TextView) view.findViewById(R.id.sol_environment_dialog_title_text);
        cancelBtn = (TextView) view.findViewById(R.id.sol_environment_dialog_cancel_btn);
        confirmBtn = (TextView) view.findViewById(R.id.sol_environment_dialog_confirm_btn);
        // Read once per dialog; each option's handler compares against this snapshot.
        final String currentEnv = EnvCenter.serverAddress().getGlobalType();
        // Cleared so a choice left over from an earlier dialog is not applied by this one's
        // confirm.
        selectedEnv = null;
        envTitleView.setText("当前网络环境为：" + currentEnv);
        testEnvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // Picking the current environment resets the title and clears selectedEnv.
                if (!"test".equals(currentEnv)) {
                    envTitleView.setText("将从:"
							+ currentEnv
							+ "环境 切换为:test环境\n（切换之后请杀掉进程重新登录）");
                    selectedEnv = "test";
				} else {
                    envTitleView.setText("当前网络环境为：" + currentEnv);
                    selectedEnv = null;
                }
            }
        });
        // Same pattern as the test option: another environment stages a switch, and the current
        // one clears it.
        devEnvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (!"dev".equals(currentEnv)) {
                    envTitleView.setText("将从:"
							+ currentEnv
							+ "环境 切换为:dev环境\n（切换之后请杀掉进程重新登录）");
                    selectedEnv = "dev";
                } else {
                    envTitleView.setText("当前网络环境为：" + currentEnv);
                    selectedEnv = null;
                }
            }
        });
        prePubEnvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (!"pre_pub".equals(currentEnv)) {
                    envTitleView.setText("将从:"
							+ currentEnv
							+ "环境 切换为:pre_pub环境\n（切换之后请杀掉进程重新登录）");
					selectedEnv = "pre_pub";
                } else {
                    envTitleView.setText("当前网络环境为：" + currentEnv);
                    selectedEnv = null;
                }
            }
        });
        productionEnvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                if (!"production".equals(currentEnv)) {
                    envTitleView.setText("将从:"
							+ currentEnv
							+ "环境 切换为:production环境\n（切换之后请杀掉进程重新登录）");
					selectedEnv = "production";
                } else {
                    envTitleView.setText("当前网络环境为：" + currentEnv);
                    selectedEnv = null;
                }
            }
        });
        // Cancel leaves selectedEnv as it is; the next dialog resets it before use.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                envDialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // selectedEnv is reset when a dialog opens and when the current environment is
                // picked, so only a pending switch from this dialog is applied. With nothing selected, the dialog
                // only closes. The new type is also stored under key_cur_environment, and the
                // title asks the user to kill the process and log in again.
                if (TextUtil.isNotBlank(selectedEnv)) {
                    EnvCenter.serverAddress().setGlobalType(selectedEnv);
                    InstanceCache.getOrCreate(ApplicationService
							.getService().getApplication(), "file_main")
						.putString("key_cur_environment", selectedEnv);
                }
                envDialog.dismiss();
            }
        });
        envDialog.show();
    }
}
