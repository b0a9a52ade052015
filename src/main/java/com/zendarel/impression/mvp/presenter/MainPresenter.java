/*
 * Hosts the app's main screen as a tab pager and picks which modules to show from the
 * "showModeType" extra. initData checks the launch extras, attaches the view, asks for runtime
 * permissions, builds the tabs through setupTabs and the pager through initPager, and then counts
 * the user's in-progress learning tasks. For each feature in a mode, a plugin permission check
 * either adds a tab (reusing a fragment restored from saved state under a fixed key) or starts
 * another screen and finishes this one. tabPresenters and tabIndexMap are filled together so that
 * each key maps to its tab's position; onSaveInstanceState writes fragments back under the same
 * keys. The static route handlers reopen this screen from course or exam notices.
 */
package com.zendarel.impression.mvp.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog.Builder;

import cn.zendarel.appraise.mvp.appraise_index.AppriaseIndexPresenter;
import cn.zendarel.appraise.mvp.offer_num_index.OfferNumIndexPresenter;
import cn.zendarel.data_month_port.mvp.presenter.DmrReportTabPresenter;
import cn.zendarel.data_report.mvp.index.DataReportPresenter;
import cn.zendarel.garnet_data.mvp.datafragcontainermarket.presenter.DataFragContainerMarketPresenter;
import cn.zendarel.me.mvp.presenter.MePresenter;
import cn.zendarel.spms.mvp.spms_index.SpmsIndexPresenter;
import cn.zendarel.weekreport.mvp.presenter.WeeklyMainPresenter;
import cn.zendarel.worldcup.mvp.ball_index.BallIndexPresenter;

import com.zendarel.frame.log.Logs;
import com.zendarel.frame.mvp.BaseFragmentPresenter;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.adapter.StringTitledPagerAdapter;
import com.zendarel.impression.bean.TabControlBean;
import com.zendarel.impression.environment.EnvCenter;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.mvp.view.MainPageViewImpl;
import com.zendarel.impression.mvp.view.tab.TabControlView;
import com.zendarel.impression.permission.MFun;
import com.zendarel.impression.permission.Permissions;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.impression.presenter.FragmentPagePresenter;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.router.MiguRouteExaminationDetail;
import com.zendarel.impression.utils.router.MiguRouterCourseDetail;
import com.zendarel.impression.utils.router.RouteHandler;
import com.zendarel.impression.view.navigation.NavigationView;
import com.zendarel.impression.view.navigation.tab.TabItem;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.bean.LearnTaskBean;
import com.zendarel.train.bean.event.LearnTaskNumEvent;
import com.zendarel.train.bean.event.NoticeEvent;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.exam_detail.ExamDetailPresenter2;
import com.zendarel.train.mvp.home.TrainHomePresenter;
import com.zendarel.uem.amberio.UEMAgent;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import rx.functions.Action1;

public class MainPresenter extends MiguBasePresenter<TabControlView> implements NavigationView.OnTabSelectedListener {
	/**
	 * Set in initData so the static route handlers can reach the live screen and finish it.
	 */
	public static MainPresenter instance;

	/**
	 * Stays -1 unless the extra is present; -1 fails the mode check in initData, which finishes
	 * the screen.
	 */
	private int showModeType = -1;// 首页显示模式，决定加载哪些模块
	private String pushKey; // 通知栏推送pushkey
	private boolean headImage = false; // 是否点击头像
	/**
	 * Filled only by setupTabs, in the order permissions are granted; a tab's position here is its
	 * pager position.
	 */
	private List<FragmentPagePresenter> tabPresenters;
	private int currentIndex;
	/**
	 * Maps each fragment key to its index in tabPresenters, taken as the list size just before the
	 * add.
	 */
	private Map<String, Integer> tabIndexMap;

	/**
	 * A field rather than a local so the U_CENTER callback can assign a restored or new instance
	 * to it.
	 */
	FragmentPagePresenter mePresenter = null;
	/**
	 * Count of in-progress tasks from countLearningTasks; it only grows.
	 */
	public int mUpDateLearingTaskNum = 0;
	public static boolean globalFlag = false;
	// Read by the course, monthly-video and province pages: while a page's flag is set it leaves its first
	// load's dialog to the home page and posts FinishLoadingEvent. Nothing sets them, so each page shows its own.
	public static boolean firstLoading, isFirstLoading, flagCA;

	@Override
	public TabControlView createView() {
		return new MainPageViewImpl();
	}

	@Override
	public void initData(final Bundle savedInstanceState) {
		instance = this;

		InstanceCache m = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(),
				"file_main");
		// The stored environment type is applied before any request is made, so loadLearnTasks
		// uses the selected server.
		final String endType = m.getString("key_cur_environment");
		if (TextUtil.isNotBlank(endType))
			EnvCenter.serverAddress().setGlobalType(endType);


		// A missing intent, missing extras or an unknown mode each show the same message and close
		// the screen before any view work.
		if (getIntent() == null) {
			showMessage(this, "传入参数错误！");
			finish();
			return;
		}
		Bundle b = getIntent().getExtras();
		if (b == null) {
			showMessage(this, "传入参数错误！");
			finish();
			return;
		}

		showModeType = b.getInt("showModeType", -1);
		headImage = b.getBoolean("headImg");
		pushKey = b.getString("push_key");
		// Only these mode values may continue; any other value, including the default -1, ends the
		// screen here.
		if (showModeType != 1010 && showModeType != 1011 && showModeType != 1022 && showModeType != 1099 && showModeType != 1066 && showModeType != 1077 && showModeType != 1088 && showModeType!=1110 && showModeType!=1100) {
			showMessage(this, "传入参数错误！");
			finish();
			return;
		}
		tabIndexMap = new HashMap<>();

		// 设置页面的view
		mView.hideLoading();
		// The view must be attached before setupTabs, because the permission callbacks call
		// mView.setTabs.
		mView.attach(this, savedInstanceState);
		requestStoragePermissions();
		initPager(savedInstanceState);

		// Starts after the pager exists, since countLearningTasks may call mView.setScrollable.
		loadLearnTasks();

	}

	/**
	 * Adds tabs or redirects according to showModeType, one plugin permission check per feature. A
	 * granted tab reuses the fragment saved under its key when state is restored, or else creates
	 * a new one. Modes 1099, 1066, 1077 and 1100 start another screen and finish instead of adding
	 * tabs.
	 */
	private void setupTabs(final Bundle savedInstanceState,final FragmentManager fragmentManager) {
		// The same two-color pair is passed to every tab this method adds.
		int[] colors = new int[] { -6710887, -12017925, };

		tabPresenters = new ArrayList<>();


		if (showModeType == 1010) { // 首页目前进入：培训 --->训练列表，我的 --->个人入口
			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.TRAIN, (requestCode, isPeimit) -> {
				if (isPeimit) {
					LazyFragmentPresenter lazyFragmentPresenter = null;
					if (savedInstanceState != null)
						lazyFragmentPresenter = (LazyFragmentPresenter) fragmentManager.getFragment(savedInstanceState, "TrainIndex");
					if (lazyFragmentPresenter == null)
						lazyFragmentPresenter = new TrainHomePresenter();

					// Records the position before adding; if the training check is denied and the
					// exam check granted, "ExamHomeIndexPresenter" maps to 0.
					tabIndexMap.put("TrainIndex", tabPresenters.size());
					tabPresenters.add(lazyFragmentPresenter);
					mView.setTabs(new TabControlBean(getString(
							R.string.sol_main_tab_train), new int[] { R.mipmap.sol_tab_train_normal,
							R.mipmap.sol_tab_train_pressed }, colors));

				}
			});
			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.TRAIN_EXAM, (requestCode, isPeimit) -> {
				if (isPeimit) {
					LazyFragmentPresenter lazyFragmentPresenter = null;
					if (savedInstanceState != null)
						lazyFragmentPresenter = (LazyFragmentPresenter) fragmentManager.getFragment(savedInstanceState, "ExamHomeIndexPresenter");
					if (lazyFragmentPresenter == null)
						lazyFragmentPresenter = new ExamDetailPresenter2();

					tabIndexMap.put("ExamHomeIndexPresenter", tabPresenters.size());
					tabPresenters.add(lazyFragmentPresenter);
					mView.setTabs(new TabControlBean(getString(
							R.string.sol_main_tab_exam_test), new int[] { R.mipmap.sol_icon_exam_normal,
							R.mipmap.sol_icon_exam_checked }, colors));

				}
			});

			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.WEEKLY_PORT, (requestCode, isPeimit) -> {
				if (isPeimit) {
					LazyFragmentPresenter lazyFragmentPresenter = null;
					if (savedInstanceState != null)
						lazyFragmentPresenter = (LazyFragmentPresenter) fragmentManager.getFragment(savedInstanceState, "WeekReportIndexPresenter");
					if (lazyFragmentPresenter == null)
						lazyFragmentPresenter = new WeeklyMainPresenter();

					tabIndexMap.put("WeekReportIndexPresenter", tabPresenters.size());
					tabPresenters.add(lazyFragmentPresenter);
					mView.setTabs(new TabControlBean(getString(
							R.string.sol_week_report), new int[] { R.mipmap.sol_tab_weekly_normal,
							R.mipmap.sol_tab_weekly_selected }, colors));

				}
			});


			// Whenever this grant comes after the other 1010 checks, the user tab is the last one
			// added, which onNewIntent relies on.
			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.U_CENTER, (requestCode, isPeimit) -> {
				if (isPeimit) {
					if (savedInstanceState != null)
						mePresenter = (FragmentPagePresenter) fragmentManager.getFragment(savedInstanceState, "MePresenter");

					if (mePresenter == null)
						mePresenter = new MePresenter();

					tabIndexMap.put("MePresenter", tabPresenters.size());
					tabPresenters.add(mePresenter);
					mView.setTabs(new TabControlBean(getString(
							R.string.sol_main_tab_self), new int[] { R.mipmap.sol_tab_user_normal,
							R.mipmap.sol_tab_user_pressed }, colors));

				}
			});
		}
		if (showModeType == 1022) {

			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.WORLD_CUP, (requestCode, isPeimit) -> {
				if (isPeimit)
				{
					LazyFragmentPresenter lazyFragmentPresenter = null;
					if (savedInstanceState != null)
						lazyFragmentPresenter = (LazyFragmentPresenter) fragmentManager.getFragment(savedInstanceState, "WorldCupIndexPresenter");
					if (lazyFragmentPresenter == null)
						lazyFragmentPresenter = new BallIndexPresenter();

					tabIndexMap.put("WorldCupIndexPresenter", tabPresenters.size());
					tabPresenters.add(lazyFragmentPresenter);
					// This tab is given an empty title, so sendTabEvent emits no event for it.
					mView.setTabs(new TabControlBean("", new int[] {
							R.mipmap.sol_icon_default_world_cup,
							R.mipmap.sol_icon_world_cup }, colors));

				}
			});
		}
		if (showModeType == 1011) {
			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.VIDEO_REPORT, (requestCode, isPeimit) -> {
				if (isPeimit) {
					LazyFragmentPresenter lazyFragmentPresenter = null;
					if (savedInstanceState != null)
						lazyFragmentPresenter = (LazyFragmentPresenter) fragmentManager.getFragment(savedInstanceState, "ReportDetailPresenter");
					if (lazyFragmentPresenter == null)
						lazyFragmentPresenter = new DmrReportTabPresenter();

					tabIndexMap.put("ReportDetailPresenter", tabPresenters.size());
					tabPresenters.add(lazyFragmentPresenter);
					mView.setTabs(new TabControlBean(getString(
							R.string.sol_main_tab_video_report), new int[] { R.mipmap.sol_video_report_nomal,
							R.mipmap.sol_video_report_pressed }, colors));
				}
			});
		}
		if (showModeType == 1099) { //SPMS系统
			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.SPMS_INDEX, (requestCode, isPeimit) -> {
				if (isPeimit) {
					startActivity(new Intent(this, SpmsIndexPresenter.class));
					finish();
				}
			});
		}

		if (showModeType == 1066) { //评价系统
			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.JUDGE_CULTURE, (requestCode, isPeimit) -> {
				if (isPeimit) {
					ActivityNavigator.startActivity(AppriaseIndexPresenter.class, this);
					finish();
				}
			});

		}

		// The second evaluation check runs only if the first did not already finish the screen.
		if (showModeType == 1066 && !isFinishing()) { //评价系统
			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.JUDGE_COMPANY, (requestCode, isPeimit) -> {
				if (isPeimit) {
					ActivityNavigator.startActivity(AppriaseIndexPresenter.class, MainPresenter.this);
					finish();
				}
			});

		}

		if (showModeType == 1077) {
			// This check uses a literal permission value instead of a Permissions.Main constant.
			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, 65536, (requestCode, isPeimit) -> {
				if (isPeimit) {
					startActivity(new Intent(MainPresenter.this, OfferNumIndexPresenter.class));
					finish();
				}
			});
		}

		if (showModeType == 1110) {

			// Combines the two permission results: DATA_MARKET alone gives 2, GARNET_DATA alone
			// gives 1, both give 3, neither gives 0.
			final AtomicInteger perState = new AtomicInteger();
			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.DATA_MARKET, (requestCode, isPeimit) -> {
				if (isPeimit) {
					perState.set(2);
				} else {
					perState.set(0);
				}
			});

			// A granted result after 2 becomes 3; a denied one after 2 keeps 2, otherwise 0.
			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.GARNET_DATA, new MFun() {
				@Override
				public void grant(int requestCode, boolean isPeimit) {
					if (isPeimit) {
						if (perState.get() == 2) {
							perState.set(3);
						} else {
							perState.set(1);
						}
					} else {
						if (perState.get() == 2) {
							perState.set(2);
						} else {
							perState.set(0);
						}
					}

				}
			});

			// perState is read right after both calls, so only results whose callbacks have
			// already run are counted; a nonzero value is passed on as the "redseayunwei" extra.
			if (perState.get() != 0) {
				Intent intent = new Intent();
				intent.setClass(this, DataFragContainerMarketPresenter.class);
				intent.putExtra("redseayunwei",perState.get());
				startActivity(intent);
				finish();
			}

		}

		if (showModeType == 1100) { //数据报表模块
			PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.BOSS_DATA_REPORT, (requestCode, isPeimit) -> {
				if (isPeimit) {
					startActivity(new Intent(this, DataReportPresenter.class));
					finish();
				}
			});
		}


		// With fewer than two tabs, including modes that only redirect, the loading view is shown
		// again.
		if (tabPresenters.size() < 2) {
			mView.showLoading();
		}
	}

	/**
	 * A later launch only updates headImage; when it is true, the pager jumps to the last tab
	 * added.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Bundle bundle=intent.getExtras();
		if(bundle!=null)
			headImage = bundle.getBoolean("headImg");
		// tabIndexMap is null if initData returned before creating it.
		if(headImage && tabIndexMap!=null)
			mView.setCurrentIndex(tabIndexMap.size()-1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		mView.onSaveInstanceState(outState);
		FragmentManager fm = getSupportFragmentManager();
		// Each fragment is written under the key setupTabs reads back with getFragment; only added
		// fragments are saved, since FragmentManager.putFragment rejects fragments that are not
		// attached.
		if(tabPresenters!=null && tabIndexMap != null) {
			Integer index = tabIndexMap.get("TrainIndex");
			if(index!=null && tabPresenters.get(index).isAdded()) {
				fm.putFragment(outState, "TrainIndex", tabPresenters.get(index));
			}
			index = tabIndexMap.get("WeekReportIndexPresenter");
			if(index!=null && tabPresenters.get(index).isAdded()) {
				fm.putFragment(outState, "WeekReportIndexPresenter", tabPresenters.get(index));
			}
			index = tabIndexMap.get("WorldCupIndexPresenter");
			if(index!=null && tabPresenters.get(index).isAdded()) {
				fm.putFragment(outState, "WorldCupIndexPresenter", tabPresenters.get(index));
			}
			index = tabIndexMap.get("ExamHomeIndexPresenter");
			if(index!=null && tabPresenters.get(index).isAdded()) {
				fm.putFragment(outState, "ExamHomeIndexPresenter", tabPresenters.get(index));
			}
			index = tabIndexMap.get("ReportDetailPresenter");
			if(index!=null && tabPresenters.get(index).isAdded()) {
				fm.putFragment(outState, "ReportDetailPresenter", tabPresenters.get(index));
			}

			index = tabIndexMap.get("MePresenter");
			if(index!=null && tabPresenters.get(index).isAdded()) {
				fm.putFragment(outState, "MePresenter", tabPresenters.get(index));
			}


			// Read back as "index" in initPager to reopen the same tab after recreation.
			outState.putInt("index", mView.getCurrentIndex());
		}
		super.onSaveInstanceState(outState);

	}

	@Override
	public boolean shouldEnableHomeAsUp() {
		return false;
	}

	/**
	 * Refreshes the chosen tab, logs a tab event and posts a NoticeEvent that is true only for the
	 * first tab.
	 */
	@Override
	public void onTabSelected(int position, TabItem tab) {
		currentIndex = position;
		setTitle(tab.title);

		// 刷新当前显示的列表
		tabPresenters.get(position).onRefreshData();
		sendTabEvent(tab.title);

		if(position == 0)
			EventBusManager.getInstance().post(new NoticeEvent(true));
		else
			EventBusManager.getInstance().post(new NoticeEvent(false));

	}

	/**
	 * Builds the pager after setupTabs; with no tabs it returns before setting up the adapter or
	 * sending an event.
	 */
	private void initPager(Bundle mSavedInstanceState) {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		int index = 0;
		setupTabs(mSavedInstanceState, fragmentManager);
		if (tabPresenters == null || tabPresenters.size() <= 0) {
			return;
		}

		// A push key takes priority over a saved index: "exam_push" opens position 1 (in mode
		// 1010, the exam tab when both the training and exam tabs were granted), and "course_push"
		// or an unknown key stays at 0.
		if (TextUtil.isNotBlank(pushKey)) {
			switch (pushKey) {
				case "course_push":
					break;
				case "exam_push":
					index = 1;

					break;
			}
		} else {
			if (mSavedInstanceState != null)
				index = mSavedInstanceState.getInt("index", 0);
			else
				index = 0 >= tabPresenters.size() ? 0 : 0;
		}

		mView.setupPager(new StringTitledPagerAdapter(
				tabPresenters, null, fragmentManager), R.id.sol_mainPager, index, this);
		sendTabEvent(mView.getTabTitle(index));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Back is ignored while the current tab is a LazyFragmentPresenter whose lazy load is
	 * disabled; otherwise the default behavior applies.
	 */
	@Override
	public void onBackPressed() {
		// Guards against a currentIndex outside the list, for example when no tab was added.
		if (tabPresenters != null && tabPresenters.size() > currentIndex) {
			BaseFragmentPresenter lazyFragmentPresenter = tabPresenters
					.get(currentIndex);
			if(lazyFragmentPresenter instanceof LazyFragmentPresenter && ((LazyFragmentPresenter)lazyFragmentPresenter).isLazyLoadDisabled())
				return;
		}
		super.onBackPressed();
	}

	/**
	 * 请求存储、定位、电话状态等运行权限
	 * */
	private void requestStoragePermissions() {
		// Runtime permissions exist only from API 23 onward; older versions grant them at install
		// time.
		if (Build.VERSION.SDK_INT >= 23) {
			RxPermissions permission = new RxPermissions(this);
			permission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.GET_TASKS)
					.subscribe(new Action1<Boolean>() {
						@Override
						public void call(Boolean aBoolean) {
							// RxPermissions emits a single false if any of the listed permissions
							// is refused, and then a dialog is offered.
							if (!aBoolean){
								Builder builder = new Builder(MainPresenter.this, R.style.sol_AlertDialogCustom);
								builder.setMessage(getResources().getString(R.string.sol_permission_refused_notice));
								builder.setNegativeButton(getResources().getString(R.string.sol_permission_cancel), dialogClickListener);
								builder.setPositiveButton(getResources().getString(R.string.sol_permission_setup), dialogClickListener);
								builder.show();
							}
						}
					});
		}

	}
	/**
	 * The positive button opens this app's system settings page in a new task so the user can
	 * grant permissions there; the negative button only closes the dialog.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
			UEMAgent.onClick(this, dialog, which);
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri=Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
					startActivity(intent);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Maps a tab title to an analytics event name by comparing it with string resources; titles
	 * that match none of them emit nothing.
	 */
	private void sendTabEvent(String title){
		HashMap<String, String> args = new HashMap<String, String>();
		String eventName ="";
		if (getString(R.string.sol_main_tab_train).equals(title)){
			eventName = getString(R.string.sol_event_train_main);
		}else if(getString(R.string.sol_main_tab_exam_test).equals(title)){
			eventName = getString(R.string.sol_event_exam_main);
		}else if(getString(R.string.sol_week_report).equals(title)){
			eventName = getString(R.string.sol_event_weekly_report_main);
		}
		// Sent with an empty argument map.
		if(TextUtil.isNotBlank(eventName))
			AndroidUtils.emitAmberEvent(eventName,args);
	}

	/**
	 * Set in onResume and never cleared, so after the first resume it stays true until the
	 * instance is gone.
	 */
	private boolean resumed2;

	/**
	 * 加载用户的学习任务，并统计进行中的任务数量
	 */
	private void loadLearnTasks() {
		// The user id comes from the same "file_main" cache that initData reads the environment
		// from.
		InstanceCache m = InstanceCache.getOrCreate(MainPresenter.this,
				"file_main");

		String userID=m.getString("ACC_USER_NAME_RAW");
		TrainRepo.api().getUserCourseLearnTask(userID)
				.compose(NetworkHelper.bindToLifecycle(this.lifecycle)).subscribe((learnTaskResponse) -> {
			countLearningTasks(learnTaskResponse);
		}, (Throwable ex) -> {
			logRequestError(ex);
		});
	}

	//判断课程是否是正在进行中
	private void countLearningTasks(List<LearnTaskBean> learnTaskResponse) {
		long time = System.currentTimeMillis();
		for (int i = 0; i < learnTaskResponse.size(); i++) {
			if (time <=(learnTaskResponse.get(i).getEndTime())) {
				if ((time >= learnTaskResponse.get(i).getStartTime()) && learnTaskResponse.get(i).getCourseProgress() < 0.98f) {
					mUpDateLearingTaskNum++;
				}
			}
		}
		// Pager scrolling is turned on only when at least one task is in progress.
		if (mUpDateLearingTaskNum > 0){
			mView.setScrollable(true);
		}
		// Posts the total number of tasks alongside the in-progress count for other screens.
		EventBusManager.getInstance().post(new LearnTaskNumEvent(learnTaskResponse.size(),mUpDateLearingTaskNum));
	}

	private static void logRequestError(Throwable ex) {
		Logs.logI("TEST","requestCourse============= "+ex.getMessage());
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed2 = true;
	}

	/**
	 * Reopens the main screen in training mode with "course_push" so that initPager selects the
	 * first tab, passing the course type and id along as extras.
	 */
	@RouteHandler(host = MiguRouterCourseDetail.class)
	public static void handleCourseNotice(MiguRouterCourseDetail course, Context context, Bundle args) {
		// An existing instance is finished only once it has been resumed.
		if(instance!=null && instance.resumed2) {
			instance.finish();
		}

		Bundle b = new Bundle();
		b.putInt("train_course_multi_type", course.multiCourseType);
		b.putString("TRAIN_COURSE_FIRST_CATEGORY_ID", course.course_id);
		b.putString("push_key", "course_push");
		b.putInt("showModeType", 1010);

		ActivityNavigator.startActivityNewTask(MainPresenter.class, context, b);
	}

	/**
	 * Same as handleCourseNotice but with "exam_push", which makes initPager select position 1.
	 */
	@RouteHandler(host = MiguRouteExaminationDetail.class)
	public static void handleExaminationNotice(MiguRouteExaminationDetail exam, Context context, Bundle args) {
		if(instance!=null && instance.resumed2)
			instance.finish();

		Bundle b = new Bundle();

		b.putString("push_key", "exam_push");
		b.putInt("showModeType", 1010);

		ActivityNavigator.startActivityNewTask(MainPresenter.class, context, b);
	}
}
