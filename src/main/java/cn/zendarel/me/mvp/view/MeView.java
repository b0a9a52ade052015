/*
 * The "Me" screen's view layer: it inflates the sol_fragment_me layout, keeps references to its
 * rows and widgets, and lets a presenter fill and toggle them. initView must run before any other
 * method, because every setter reads fields that are only assigned there. Clicks from most rows go
 * to one shared listener. The exam reminder switch reports through its own checked listener, and
 * clearing the cache goes through a reusable confirm dialog.
 */
package cn.zendarel.me.mvp.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendarel.impression.R;
import com.zendarel.impression.bean.UserInfo;
import com.zendarel.impression.mvp.view.WithLoadingView;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.impression.view.widgets.CommonConfirmDialog;
import com.zendarel.impression.view.widgets.RoundImageView;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;
import com.suke.widget.SwitchButton;

import cn.zendarel.me.mvp.view.contract.MeContract;

/**
 * Implements MeContract, so presenters can hold it as an MvpView.
 */
public class MeView extends WithLoadingView implements MeContract {

    private ImageView learningTaskNoticeView;
    private ImageButton backButton;
    private TextView nameView;
    private TextView nickNameView;
    private RoundImageView avatarView;
    private View lessonLayout;
    private View examLayout;
    private View clearCacheLayout;
    private View hotlineLayout;
    private View examHinterLayout;
    private View learningTaskLayout;
    private SwitchButton examHinterSwitch;
    private TextView cacheSizeView;
    /**
     * Context kept from the constructor for Glide and the confirm dialog, so both use the host
     * context rather than the application one.
     */
    private Context mContext;
    /**
     * Created lazily on the first showClearCacheConfirm call and reused after that.
     */
    private CommonConfirmDialog confirmDialog;
    private TextView studyTimeView;

    private View environmentLayout;

    public MeView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_me;
    }

    /**
     * Looks up every widget by id; the casts fail if the layout changes a widget's type.
     */
    @Override
    public void initView(View view) {
        backButton = (ImageButton) view.findViewById(R.id.sol_ib_back_me);
        nameView = (TextView) view.findViewById(R.id.sol_tv_name_me_fragment);
        nickNameView = (TextView) view.findViewById(R.id.sol_tv_flower_name_me_presenter);
        avatarView = (RoundImageView) view.findViewById(R.id.sol_tv_user_name_me_presenter);
        lessonLayout = view.findViewById(R.id.sol_ll_my_lesson_fragment);
        learningTaskLayout = view.findViewById(R.id.sol_ll_my_learning_task_fragment);
        hotlineLayout = view.findViewById(R.id.sol_ll_hotline_fragment);
        examLayout = view.findViewById(R.id.sol_ll_my_exam_fragment);
        examHinterLayout = view.findViewById(R.id.sol_ll_exam_hinter_fragment);
        clearCacheLayout = view.findViewById(R.id.sol_ll_clear_cache_me_fragment);
        examHinterSwitch = (SwitchButton) view.findViewById(R.id.sol_switch_exam_hinter);
        cacheSizeView = (TextView) view.findViewById(R.id.sol_tv_cache_size_me_fragment);
        studyTimeView = (TextView) view.findViewById(R.id.sol_tv_study_time);
        learningTaskNoticeView = (ImageView) view.findViewById(R.id.sol_iv_learning_task_notice);
        environmentLayout = view.findViewById(R.id.sol_ll_environment_control_fragment);
    }

    /**
     * One listener serves the back button, the avatar and seven rows, so it must tell them apart
     * by view id. The exam reminder switch is not included; setExamHinterCheckedListener wires it
     * separately.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        examHinterLayout.setOnClickListener(listener);
        avatarView.setOnClickListener(listener);
        lessonLayout.setOnClickListener(listener);
        hotlineLayout.setOnClickListener(listener);
        examLayout.setOnClickListener(listener);
        learningTaskLayout.setOnClickListener(listener);
        clearCacheLayout.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        environmentLayout.setOnClickListener(listener);
    }

    /**
     * Name falls back from username to oaAccount to "--". A nickname such as "Lee" is shown as
     * "（Lee）" in full-width brackets; an empty nickname hides that view.
     */
    public void bindUserInfo(UserInfo userInfo) {
        if (!TextUtil.isEmpty(userInfo.username)) {
            nameView.setText(userInfo.username);
        } else if (!TextUtil.isEmpty(userInfo.oaAccount)) {
            nameView.setText(userInfo.oaAccount);
        } else {
            nameView.setText("--");
        }
        if (!TextUtil.isEmpty(userInfo.nickName)) {
            nickNameView.setVisibility(View.VISIBLE);
            nickNameView.setText("（" + userInfo.nickName + "）");
        } else {
            nickNameView.setVisibility(View.GONE);
        }
    }

    public void setExamHinterCheckedListener(SwitchButton.OnCheckedChangeListener listener) {
        examHinterSwitch.setOnCheckedChangeListener(listener);
    }

    /**
     * Null check allows calls before initView. If loading fails, Glide shows the default header
     * image.
     */
    public void loadAvatar(String url) {
        if (avatarView != null) {
            Glide.with(mContext).load(url)
                    .error(R.mipmap.sol_img_user_header)
                    .into(avatarView);
        }
    }

    /**
     * The confirm listener is bound when the dialog is first built, so the listener passed on that
     * first call is the one notified on every later confirm.
     */
    public void showClearCacheConfirm(final ClearCacheListener listener) {
        if (confirmDialog == null) {
            confirmDialog = new CommonConfirmDialog(mContext);
            confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reports the click to UEMAgent before dispatching it.
                    UEMAgent.onClick(this, dialog, which);
                    dispatchClearCacheConfirm(listener, dialog, which);
                }
            });
        }
        confirmDialog.show(R.string.sol_confirm_clear_cache);
    }

    /**
     * Only the listener is used; dialog and which are passed along but ignored.
     */
    private static void dispatchClearCacheConfirm(ClearCacheListener listener, DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Both rows share one flag, so they are always shown or hidden together.
     */
    public void setLessonAndClearCacheVisible(boolean visible) {
        lessonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        clearCacheLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setExamAndExamHinterVisible(boolean visible) {
        examLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        examHinterLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCacheSize(String size) {
        cacheSizeView.setText(size);
    }

    public void setExamHinterChecked(boolean checked) {
        examHinterSwitch.setChecked(checked);
    }

    /**
     * Only 0 minutes and 0 seconds shows "--" placeholders. For example, (0, 30) formats as "0"
     * and "30", while (0, 0) formats as "--" and "--". The string comes from the application's
     * resources.
     */
    public void setStudyTime(int minutes, int seconds) {
        if (minutes == 0 && seconds == 0) {
            studyTimeView.setText(ApplicationService.getService().getApplication().getString(R.string.sol_study_times, "--", "--"));
        } else {
            studyTimeView.setText(ApplicationService.getService().getApplication().getString(R.string.sol_study_times, minutes + "", seconds + ""));
        }
    }

    public void setLearningTaskVisible(boolean show) {
        learningTaskLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLearningTaskNoticeVisible(boolean visible) {
        learningTaskNoticeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Notified only when the user confirms the clear-cache dialog.
     */
    public interface ClearCacheListener {
        void onConfirm();
    }

    /**
     * Exposes the environment row directly, for callers that need the view itself and not just its
     * clicks.
     */
    public View getEnvironmentLayout() {
        return environmentLayout;
    }
}
