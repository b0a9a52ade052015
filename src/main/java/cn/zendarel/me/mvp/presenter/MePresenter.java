/*
 * Drives the personal page: it fills a MeView with the stored account, study time, avatar and
 * cache size, and reacts to the page's clicks, switch and events. initData reads the account from
 * the "file_main" cache and starts the loads. onFirstVisible shows or hides the lesson and exam
 * sections according to permissions. Network replies arrive asynchronously and write straight into
 * the view. The fields userInfo, cacheSize and hotlineDialog carry state between these callbacks,
 * and every view call casts mView to MeView, so the view must be a MeView.
 */
package cn.zendarel.me.mvp.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zendarel.environment_control.FakePermissionControlActivity;
import cn.zendarel.me.bean.DialDetail;
import cn.zendarel.me.mvp.view.MeView;

import cn.zendarel.worldcup.utils.HeadImageSaveTask;
import cn.zendarel.worldcup.utils.PkShareCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.frame.mvp.MvpView;
import com.zendarel.frame.util.ActivityNavigator;
import com.zendarel.frame.util.InstanceCache;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.impression.mvp.model.login.LoginModel;
import com.zendarel.impression.mvp.model.me.MeModel;
import com.zendarel.impression.mvp.presenter.MainPresenter;
import com.zendarel.impression.permission.Permissions;
import com.zendarel.impression.permission.PluginPermission;
import com.zendarel.impression.presenter.LazyFragmentPresenter;
import com.zendarel.impression.http.NetworkHelper;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.solution.ApplicationService;
import com.zendarel.train.bean.event.LearnTaskNumEvent;
import com.zendarel.train.http.StudyStatData;
import com.zendarel.train.http.TrainRepo;
import com.zendarel.train.mvp.course_learning_task.LearningTaskPresenter;
import com.zendarel.train.mvp.course_progress.TrainProgressPresenter;
import com.zendarel.train.mvp.exam_detail.ExamDetailPresenter;
import com.zendarel.uem.amberio.UEMAgent;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * The presenter is its own click, clear-cache-confirm and switch listener; initData and onClick
 * register it with the view.
 */
public class MePresenter extends LazyFragmentPresenter implements View.OnClickListener, MeView.ClearCacheListener, SwitchButton.OnCheckedChangeListener {

    private MeModel meModel;
    /**
     * Holds the last size reported by MeModel. The clear-cache toast shows this value, which is
     * still the size from before clearing.
     */
    private String cacheSize;
    /**
     * Built in initData from cached account fields and never reassigned, so it is non-null once
     * initData has run.
     */
    private UserInfo userInfo;
    /**
     * Created on the first showHotlineDialog call that has a context, then reused.
     */
    private BottomSheetDialog hotlineDialog;
    private LoginModel dataModel;

    @Override
	public MvpView createView() {
        return createMeView();
    }

    /**
     * Public and overridable, so a subclass can supply its own MeView.
     */
    public MeView createMeView() {
        return new MeView(getContext());
    }

    @Override
    protected String getPageName() {
        // Uses the runtime class, so a subclass reports its own simple name.
        return this.getClass().getSimpleName();
    }

    @Override
    public void onFirstVisible() {
        // The two checks are independent, and each callback toggles only its own section, so their
        // order does not matter. The request code is ignored.
        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.TRAIN,
            (requestCode, isHasPermission) -> {
                onLessonPermissionResult(requestCode, isHasPermission);
            });
        PluginPermission.getPermission().checkPermission(PluginPermission.PLUGIN_MAIN_TAB, Permissions.Main.TRAIN_EXAM,
            (requestCode, isHasPermission) -> {
                onExamPermissionResult(requestCode, isHasPermission);
            });
    }

    private void onLessonPermissionResult(int requestCode, boolean isHasPermission) {
        // Visibility mirrors the result: true shows the lesson and clear-cache entries, false
        // hides them.
        if (isHasPermission) {
			((MeView)mView).setLessonAndClearCacheVisible(true);
        } else {
			((MeView)mView).setLessonAndClearCacheVisible(false);
        }
    }

    private void onExamPermissionResult(int requestCode, boolean isHasPermission) {
        // Same mirroring for the exam entry and its hint switch.
        if (isHasPermission) {
			((MeView)mView).setExamAndExamHinterVisible(true);
        } else {
			((MeView)mView).setExamAndExamHinterVisible(false);
        }
    }

    /**
     * Binds the user and starts the message-status and study-stat requests only when userInfo
     * exists; both requests read userInfo.oaAccount. The avatar step runs either way and uses the
     * file name saved under "key_user_head", the same key uploadHeadPortrait writes. A blank value
     * leaves the avatar untouched.
     */
    private void loadUserInfo() {
        if (userInfo != null) {
			((MeView)mView).bindUserInfo(userInfo);
            loadMessageStatus();
            loadStudyStat();
        }
        String headKey = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").stringValue("key_user_head");
        if (TextUtil.isNotBlank(headKey)) {
			((MeView)mView).loadAvatar(headKey);
        }
    }

    /**
     * Errors and completion are ignored, so a failed request leaves whatever study time the view
     * already shows. The emitted value is cast to StudyStatData.
     */
    private void loadStudyStat() {
        TrainRepo.api().getStudyStatData(userInfo.oaAccount)
            .compose(NetworkHelper.bindToLifecycle(lifecycle))
            .subscribe(new Observer() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object jsonData) {
                    showStudyStat((StudyStatData) jsonData);
                }

                private void showStudyStat(StudyStatData data) {
                    // A null reply shows 0 hours and 0 minutes.
                    if (data != null) {
                        // The total is treated as hours with a fraction. For 2.75, hour is 2 and
                        // minute is (int)(165.0) % 60 = 45. Both parts truncate, so 1.999 gives
                        // hour 1 and (int)119.94 % 60 = 59.
                        int hour = (int) data.getDurationTotal();
                        int minute = (int) (data.getDurationTotal() * 60.0F) % 60;

						((MeView)mView).setStudyTime(hour, minute);
                    } else {
						((MeView)mView).setStudyTime(0, 0);
                    }
                }
            });
    }

    /**
     * Loads whether the exam hint switch should be on. The emitted value must be the raw JSON
     * String, because onNext casts it.
     */
    private void loadMessageStatus() {
        TrainRepo.api().getStatusForSendMessage(userInfo.oaAccount)
            .compose(NetworkHelper.bindToLifecycle(lifecycle))
            .subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object jsonData) {
                    handleMessageStatus((String) jsonData);
                }

                private void handleMessageStatus(String jsonData) {
                    try {
                        // The switch changes only when code is 0 and a data object exists. In that
                        // case status 1 checks it, and any other status, including a missing one
                        // read as 0 by optInt, unchecks it. Another code, a missing data object or
                        // unparseable text leaves the switch as it is; a parse failure only logs
                        // the stack trace.
                        JSONObject object = new JSONObject(jsonData);
                        if (object.optInt("code") == 0) {
                            JSONObject data = object.optJSONObject("data");
                            if (data != null) {
								((MeView)mView).setExamHinterChecked(1 == data.optInt("status"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    @Override
    public void initData(Bundle savedState, Bundle arguments) {
        // Order matters: userInfo must be filled before loadUserInfo, because the requests it
        // starts send oaAccount.
        meModel = new MeModel(getContext());
		((MeView)mView).setOnClickListener(this);
        dataModel = new LoginModel(getActivity(), lifecycle);
        userInfo = new UserInfo();
        // All three account fields come from the same "file_main" cache.
        userInfo.oaAccount = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").stringValue("account_oa_account");
        userInfo.username = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").stringValue("key_account_username");
        userInfo.nickName = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").stringValue("key_account_nickname");
        loadUserInfo();
        // The size arrives asynchronously; updateCacheSize keeps it for the later clear-cache
        // toast.
        meModel.getCacheSize().subscribe(s -> updateCacheSize(s));
		((MeView)mView).setExamHinterCheckedListener(this);
        setupDebugView();
    }

    private void updateCacheSize(String size) {
        cacheSize = size;
		((MeView)mView).setCacheSize(cacheSize);
    }

    /**
     * Debug builds show the environment control entry. Otherwise the entry is hidden, and the
     * stored environment, fake-permission flag and fake-permission list are written back to null
     * or false each time this runs.
     */
    private void setupDebugView() {
        if (AndroidUtils.isApkInDebug(ApplicationService.getService().getApplication().getApplicationContext())) {
			((MeView)mView).getEnvironmentLayout().setVisibility(View.VISIBLE);
        } else {
			((MeView)mView).getEnvironmentLayout().setVisibility(View.GONE);
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").stringValue("key_cur_environment", null);
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").booleanValue("key_fake_permission_open", false);
            InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").stringValue("key_fake_permission_data_list", null);
        }
    }

    @Override
    public void onClick(View view) {
        // The click is reported to UEMAgent before dispatching on the view id; ids not listed here
        // do nothing further.
        UEMAgent.onClick(view);
        if (view.getId() == R.id.sol_ll_hotline_fragment) {
            showHotlineDialog();
        } else if (view.getId() == R.id.sol_ll_my_lesson_fragment) {
            ActivityNavigator.startActivity(TrainProgressPresenter.class, this);
        } else if (view.getId() == R.id.sol_ll_my_learning_task_fragment) {
            ActivityNavigator.startActivity(LearningTaskPresenter.class, this);
        } else if (view.getId() == R.id.sol_ll_my_exam_fragment) {
            ActivityNavigator.startActivity(ExamDetailPresenter.class, this);
        } else if (view.getId() == R.id.sol_tv_user_name_me_presenter) {
            // modify portrait
            AndroidUtils.generatePkHeader(getActivity(), new PkShareCallBack() {
                @Override
                public void replacePortrait(Bitmap bitmap) {
                    // The bitmap from the portrait generator is passed on to be stored as the new
                    // avatar.
                    uploadHeadPortrait(bitmap);
                }
            });

        } else if (view.getId() == R.id.sol_ll_clear_cache_me_fragment) {
			((MeView)mView).showClearCacheConfirm(this);
        } else if (view.getId() == R.id.sol_ib_back_me) {
            // The back button finishes the host activity only while the fragment is attached to
            // one.
            if (getActivity() != null) {
                getActivity().finish();
            }

        } else if (view.getId() == R.id.sol_ll_environment_control_fragment) {
            ActivityNavigator.startActivity(FakePermissionControlActivity.class, this);
        }
    }

    /**
     * HeadImageSaveTask works from the bitmap and reports a file name. Only a non-blank name is
     * stored under "key_user_head", shown as the avatar, confirmed by a toast and followed by
     * opening MainPresenter. A blank name does nothing at all.
     */
    private void uploadHeadPortrait(Bitmap bitmap) {
        new HeadImageSaveTask(bitmap) {
            @Override
            public void onHandleResult(String fileName) {
                if (TextUtil.isNotBlank(fileName)) {
                    InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").stringValue(
                        "key_user_head", fileName);
                    ((MeView)mView).loadAvatar(fileName);

                    ToastUtils.showShortToast(MePresenter.this.getContext(), "一键换头像成功~");
                    ActivityNavigator.startActivity(MainPresenter.class, MePresenter.this.getActivity());
                }
            }
        }.start();

    }

    private void showHotlineDialog() {
        // The dialog and its adapter are built once, the first time a context is available. Later
        // calls only show the dialog again, so the number list from getHotlineNumbers is read just
        // that once.
        if (hotlineDialog == null && getContext() != null) {
            hotlineDialog = new BottomSheetDialog(getContext());
            hotlineDialog.setContentView(R.layout.sol_dialog_dial_custom_service);
            ((TextView) hotlineDialog.findViewById(R.id.sol_title)).setText(getString(R.string.sol_hot_line));
            RecyclerView numberList = (RecyclerView) hotlineDialog.findViewById(R.id.sol_rv_number_dial);
            numberList.setLayoutManager(new LinearLayoutManager(getContext()));
            BaseQuickAdapter<DialDetail, BaseViewHolder> adapter = new BaseQuickAdapter<DialDetail, BaseViewHolder>(getHotlineNumbers()) {
                @Override
                protected void convert(BaseViewHolder helper, DialDetail item) {
                    bindDetail(helper, item);
                }

                @Override
                protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                    // Rows are built in code: a full-width row 50dp tall, centring a 20sp text
                    // with the call icon on its left and 10dp between them. The text gets the id
                    // R.id.title so bindDetail can find it again.
                    LinearLayout ll = new LinearLayout(mContext);
                    ll.setGravity(Gravity.CENTER);
                    ll.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 50.0F)));

                    TextView tv = new TextView(mContext);
                    tv.setTextColor(ApplicationService.getService().getApplication().getResources().getColor(R.color.sol_text_prominent));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                    tv.setGravity(Gravity.CENTER);
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sol_icon_call_hotline, 0, 0, 0);
                    tv.setCompoundDrawablePadding(AndroidUtils.dip2px(MePresenter.this.getContext(), 10.0F));
                    tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(mContext, 50.0F)));
                    tv.setId(R.id.title);
                    ll.addView(tv);
                    return new BaseViewHolder(ll);
                }

                // String.format with "%s" turns the number into text; a null number would show as
                // "null".
                protected void bindDetail(BaseViewHolder helper, DialDetail item) {
                    ((TextView) helper.itemView.findViewById(R.id.title)).setText(String.format("%s", item.getPhoneNumber()));
                }

            };

            numberList.setAdapter(adapter);
            // Cancel reports the click, then closes the dialog if it is showing.
            hotlineDialog.findViewById(R.id.sol_tv_btn_cancel_dial).setOnClickListener(view -> {
                UEMAgent.onClick(view);
                dismissHotlineDialog(view);
            });

            // Dials the number at the clicked position, taken from the outer adapter, and passes
            // the dialog along with it.
            adapter.setOnItemClickListener((clickedAdapter, view, position) -> onHotlineItemClick(adapter, clickedAdapter, view, position));
        }

        hotlineDialog.show();
    }

    private void dismissHotlineDialog(View view) {
        if (hotlineDialog != null && hotlineDialog.isShowing()) {
            hotlineDialog.dismiss();
        }
    }

    private void onHotlineItemClick(BaseQuickAdapter<DialDetail, BaseViewHolder> adapter, BaseQuickAdapter clickedAdapter, View view, int position) {
        AndroidUtils.dial(getActivity(), adapter.getItem(position).getPhoneNumber(), hotlineDialog);

    }

    /**
     * Builds a new list with a single entry on each call.
     */
    public List<DialDetail> getHotlineNumbers() {
        List<DialDetail> phoneNumberList = new ArrayList<>();
        phoneNumberList.add(new DialDetail("10000000000", "", ""));
        return phoneNumberList;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // With no user there is no account to send, so the switch is set back to the state it had
        // before the tap.
        if (userInfo == null) {
			((MeView)mView).setExamHinterChecked(!isChecked);
            return;
        }
        // When the reply arrives, the switch is set again from the returned status, so the
        // server's value overrides the tap. On error the switch is flipped back.
        TrainRepo.api().updateStatusForSendMessage(userInfo.oaAccount, isChecked ? 0 : 1)
            .compose(NetworkHelper.bindToLifecycle(lifecycle))
            .subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
					((MeView)mView).setExamHinterChecked(!isChecked);
                }

                @Override
                public void onNext(Object jsonData) {
                    handleMessageStatus((String) jsonData);
                }

                // Same rules as the status load: only code 0 with a data object sets the switch,
                // and status 1 means checked.
                private void handleMessageStatus(String jsonData) {
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        if (object.optInt("code") == 0) {
                            JSONObject data = object.optJSONObject("data");
                            if (data != null) {
								((MeView)mView).setExamHinterChecked(1 == data.optInt("status"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    @Override
    public void onConfirm() {
        // Clearing, re-measuring and display run as one chain. After clearCache emits,
        // clearCacheAndReload shows the toast and switches to a fresh getCacheSize, and
        // refreshCacheSize stores and shows its result.
        meModel.clearCache().flatMap(o -> clearCacheAndReload(o)).subscribe(s -> refreshCacheSize(s));
    }

    private Observable<String> clearCacheAndReload(String o) {
        // cacheSize still holds the pre-clear size at this point, so the toast reports the amount
        // that was there before clearing. The field is replaced only when the new size arrives.
        ToastUtils.showShortToast(ApplicationService.getService().getApplication(), getString(R.string.sol_clear_cache_result, cacheSize));
        return meModel.getCacheSize();
    }

    private void refreshCacheSize(String s) {
        cacheSize = s;
		((MeView)mView).setCacheSize(cacheSize);
    }

    @Override
    public void onEventReceived(Object eventBusBean) {
        // The parent handles every event first; this class reacts only to LearnTaskNumEvent.
        super.onEventReceived(eventBusBean);
        if (!(eventBusBean instanceof LearnTaskNumEvent)) {
            return;
        }
        LearnTaskNumEvent learnTaskNumEvent = (LearnTaskNumEvent) eventBusBean;
		((MeView)mView).setLearningTaskVisible(true);
        // Any such event shows the learning-task entry. The notice appears only for a count above
        // zero, so 3 shows it, while 0 or a negative count hides it.
        if (learnTaskNumEvent.mUpDateLearingTaskNum > 0) {
			((MeView)mView).setLearningTaskNoticeVisible(true);
        } else {
			((MeView)mView).setLearningTaskNoticeVisible(false);
        }
    }
}
